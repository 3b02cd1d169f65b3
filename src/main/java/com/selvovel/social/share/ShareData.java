/*
 * A Serializable bean, so it can travel in an Intent extra. Title, description and URL have
 * getters, while the app name and the image have only setters here.
 */
package com.selvovel.social.share;

import java.io.Serializable;

/**
 * What ShareActivity shares: a web page with its title, description and image.
 */
public class ShareData implements Serializable {
    private String app_name;
    private String share_title;
    private String share_desc;
    private String share_image;
    /**
     * The page link; ShareUtils copies it into the WeChat webpage object as webpageUrl.
     */
    private String share_url;

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
