/*
 * One live event in the list response, with fields named after their JSON keys. Every field is a
 * string except live_state, so online_number must be parsed before any arithmetic.
 */
package com.live.tidemedia.juxian.bean;

/**
 * 直播活动列表的一项
 */
public class LiveListBean {
    private String id;
    private String title;
    private String summary;
    private String coverpicture;
    private String h5_url;
    private String online_number;
    private int live_state; // 0 未开始 1 直播中 2 可回看

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverpicture() {
        return coverpicture;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getOnline_number() {
        return online_number;
    }

    public int getLive_state() {
        return live_state;
    }
}
