/*
 * Plain public-field holder for order card text, price string and remote URLs, without logic.
 */
package com.hyphenate.kefusdk.entity;

public class MsgTypeOrderEntity {
    public String title;
    public String desc;
    public String imgRemoteUrl;
    public String price;
    public String itemRemoteUrl;
    public String orderTitle;
}
