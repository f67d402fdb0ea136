/*
 * Plain bean that fastjson fills when CollectionApi converts the reply's data array. Property
 * names match the JSON keys, so renaming a field or accessor changes which key it reads. Every
 * server value, ctime included, is kept as a string.
 */
package com.evterio.usercenter.model;

/**
 * One entry of the browsing history as the server sends it. select is kept on the client only,
 * for the edit mode of the history list.
 */
public class CollectionModel {
    private String _id;
    private String type;
    private String beFollowedId;
    private String beFollowedName;
    private String thumbnail;
    private String author;
    private String source;
    private String ctime;
    /**
     * Absent from the reply, so each parsed entry starts unselected and changes only through
     * setSelect.
     */
    private boolean select;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBeFollowedId() {
        return beFollowedId;
    }

    public void setBeFollowedId(String beFollowedId) {
        this.beFollowedId = beFollowedId;
    }

    public String getBeFollowedName() {
        return beFollowedName;
    }

    public void setBeFollowedName(String beFollowedName) {
        this.beFollowedName = beFollowedName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
