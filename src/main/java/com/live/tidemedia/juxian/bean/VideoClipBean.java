/*
 * Clip list response. Each ClipBean has an id, a title and a play URL, plus a check flag the UI
 * sets on the clip that is playing now.
 */
package com.live.tidemedia.juxian.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 直播间的视频片段（点播）列表
 */
public class VideoClipBean {
    private int status;
    private String message;
    private List<ClipBean> result;

    public static VideoClipBean objectFromData(String str) {
        // Null or empty input gives null, and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, VideoClipBean.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ClipBean> getResult() {
        return result;
    }

    public static class ClipBean {
        private int id;
        private String title;
        private String url;
        /** 是否为正在播放的片段（界面状态） */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
