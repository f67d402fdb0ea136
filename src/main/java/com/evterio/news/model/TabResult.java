/*
 * Response envelope for the tab query: an integer code, message text and the channel list;
 * HomeFragment checks for code 0 and a non-null list.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;

import java.util.ArrayList;

/**
 * 按菜单查询页面(tab)的结果
 */
public class TabResult {

    private int code;
    private String message;
    private ArrayList<ChannelItem> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ChannelItem> getData() {
        return data;
    }

    public void setData(ArrayList<ChannelItem> data) {
        this.data = data;
    }
}
