/*
 * Plain public-field record of an id with hidden and updated flags, no logic.
 */
package com.hyphenate.kefusdk.entity;

public class UserCustomInfoEntity {
    public String id;
    public boolean categoryIsHidden;
    public boolean categoryIsUpdated;
}
