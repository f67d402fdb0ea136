/*
 * Login response that uses code, msg and data rather than status, message and result. data carries
 * the company and user ids as ints, plus the display name, photo and token.
 */
package com.live.tidemedia.juxian.bean;

/**
 * sdkLoginToC 的返回
 */
public class SdkLoginBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int companyId;
        private String name;
        private String photo;
        private int userId;
        private String token;

        public int getCompanyId() {
            return companyId;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
