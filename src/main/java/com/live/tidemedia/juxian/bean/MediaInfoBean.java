/*
 * Response for a media account's profile and follow state, mapped field for field from JSON.
 * Unlike the other responses, it has no objectFromData helper.
 */
package com.live.tidemedia.juxian.bean;

/**
 * 媒体号信息与关注的返回；result.isWatch 为 1 表示已关注
 */
public class MediaInfoBean {
    private int status;
    private String message;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private String photo;
        private String summary;
        /**
         * An int rather than a boolean because the JSON sends a number; 1 means followed and any
         * other value means not followed.
         */
        private int isWatch;

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSummary() {
            return summary;
        }

        public int getIsWatch() {
            return isWatch;
        }
    }
}
