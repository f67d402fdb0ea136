package com.evterio.base.business.model;

/**
 * One channel (page tab) of a menu: its page id, name, the link of a web page and its type.
 */
public class ChannelItem {

    private String pageId;
    private String name;
    private String link;
    private String type;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
