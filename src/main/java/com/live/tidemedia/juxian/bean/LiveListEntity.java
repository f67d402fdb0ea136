/*
 * Top-level response of the live list call: status, message and the events in result.
 */
package com.live.tidemedia.juxian.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * list_web.php 的返回
 */
public class LiveListEntity {
    private int status;
    private String message;
    private List<LiveListBean> result;

    public static LiveListEntity objectFromData(String str) {
        // Gson gives null for null or empty input and throws on malformed JSON. A missing result
        // key leaves the list null.
        return new Gson().fromJson(str, LiveListEntity.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LiveListBean> getResult() {
        return result;
    }
}
