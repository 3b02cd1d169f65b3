/*
 * Plain row object for the message table, with one field per column. HDMessageDaoBeanDao reads and
 * writes it, and DaoBeanUtils fills it from HDMessage. id is a nullable Long, so a new row has no
 * key until insert assigns one. type, isRead and timestap are primitives mapped to NOT NULL
 * columns and default to 0.
 */
package com.chat.dao;

/**
 * Entity mapped to table "HDMESSAGE_DAO_BEAN".
 */
public class HDMessageDaoBean {

    /**
     * Null means the row has not been stored yet. hasKey tests exactly this, and insert fills it
     * with the new row id.
     */
    private Long id;
    private String toUserId;
    private String toNicename;
    private String toAvtar;
    private String fromUserId;
    private String fromNicename;
    private String fromAvtar;
    /**
     * JSON text of the message's ext object, or null when the message has none.
     */
    private String extJson;
    private String txtContent;
    /**
     * Numeric message type. toBean turns it into a string, for example 2 becomes "2".
     */
    private int type;
    /**
     * Kept as an int column; DaoBeanUtils never sets it, so converted messages start at 0.
     */
    private int isRead;
    /**
     * Copied straight from the message timestamp, and its getter and setter carry the same
     * spelling.
     */
    private long timestap;

    /**
     * Used by DaoBeanUtils.toDaoBean, which leaves strings null and primitives 0 until its setters
     * run.
     */
    public HDMessageDaoBean() {
    }

    /**
     * Arguments follow column ordinals 0 to 11, which is the order readEntity passes cursor values
     * in.
     */
    public HDMessageDaoBean(Long id, String toUserId, String toNicename, String toAvtar, String fromUserId, String fromNicename, String fromAvtar, String extJson, String txtContent, int type, int isRead, long timestap) {
        this.id = id;
        this.toUserId = toUserId;
        this.toNicename = toNicename;
        this.toAvtar = toAvtar;
        this.fromUserId = fromUserId;
        this.fromNicename = fromNicename;
        this.fromAvtar = fromAvtar;
        this.extJson = extJson;
        this.txtContent = txtContent;
        this.type = type;
        this.isRead = isRead;
        this.timestap = timestap;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getTimestap() {
        return timestap;
    }

    public void setTimestap(long timestap) {
        this.timestap = timestap;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNicename() {
        return toNicename;
    }

    public void setToNicename(String toNicename) {
        this.toNicename = toNicename;
    }

    public String getToAvtar() {
        return toAvtar;
    }

    public void setToAvtar(String toAvtar) {
        this.toAvtar = toAvtar;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromNicename() {
        return fromNicename;
    }

    public void setFromNicename(String fromNicename) {
        this.fromNicename = fromNicename;
    }

    public String getFromAvtar() {
        return fromAvtar;
    }

    public void setFromAvtar(String fromAvtar) {
        this.fromAvtar = fromAvtar;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
