/*
 * Plain public-field record of a tag's id and name plus a checked flag.
 */
package com.hyphenate.kefusdk.entity;

public class UserTag {
    public long tagId;
    public String tagName;
    public boolean checked;
}
