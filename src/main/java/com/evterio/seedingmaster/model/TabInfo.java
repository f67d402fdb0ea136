/*
 * Plain holder for one tab's title and type; only TYPE_MEMBER has a constant, and
 * CircleTabFragment treats every other type as the dynamics list.
 */
package com.evterio.seedingmaster.model;

/**
 * 圈子首页的一个 tab：type 1 圈子成员，type 2 圈子动态。
 */
public class TabInfo {
    public static final int TYPE_MEMBER = 1;

    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
