/*
 * Groups a username, nickname and user id as private fields.
 */
package com.chat.bean;

public class MessageBean {
    private String username;
    private String nicename;
    private String userId;
}
