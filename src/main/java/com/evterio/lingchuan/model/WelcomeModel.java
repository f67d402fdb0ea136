/*
 * Welcome screen settings: a show flag, an image list and a display time, all filled by setters,
 * with strings for the flag and the duration.
 */
package com.evterio.lingchuan.model;

import java.util.List;

/**
 * 欢迎页：show 为 "1" 时展示 imgs 的第一张，displayTime 秒
 */
public class WelcomeModel {

    private String show;
    private List<ImgsBean> imgs;
    /**
     * Seconds as text, so a reader must parse it and handle a blank or non-numeric value.
     */
    private String displayTime;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * One image, with an optional link beside its URL.
     */
    public static class ImgsBean {
        private String imgUrl;
        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
