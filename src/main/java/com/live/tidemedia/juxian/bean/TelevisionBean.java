/*
 * Serializable list item of JxBaseBean, filled by Gson from the JSON keys title, contentID,
 * publishdate, photo, sharewapurl and contentUrl. Every field is a String kept as received, so
 * publishdate and contentID are never parsed into dates or numbers. Any key that is absent leaves
 * its field null, and nothing checks for that here.
 */
package com.live.tidemedia.juxian.bean;

import java.io.Serializable;

public class TelevisionBean implements Serializable{

    private String title;
    private String contentID;
    private String publishdate;
    private String photo;
    private String sharewapurl;
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSharewapurl() {
        return sharewapurl;
    }

    public void setSharewapurl(String sharewapurl) {
        this.sharewapurl = sharewapurl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
