package com.evterio.base.musicplay;

/**
 * One audio to play: its id, title, the URL or file path of the sound and what it belongs to.
 */
public class Music {

    public enum Type {
        NEWS
    }

    private String id;
    private String title;
    private String path;
    private Type type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
