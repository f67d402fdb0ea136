/*
 * Response model for one page of chat messages, filled by Gson from the JSON field names. Regular
 * and pinned messages are kept apart in ListBean.
 */
package com.live.tidemedia.juxian.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 聊天列表的返回：status、message，list 中 result 为普通消息、top 为置顶消息，
 * num1 为此页之后还剩的页数，min_id 为下一页的起点
 */
public class ChatUserBean {
    private int status;
    private String message;
    private ListBean list;
    private int num1;
    private int min_id;

    public static ChatUserBean objectFromData(String str) {
        // Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
        // JSON. Keys missing from the JSON leave ints at 0 and lists null.
        return new Gson().fromJson(str, ChatUserBean.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ListBean getList() {
        return list;
    }

    public int getNum1() {
        return num1;
    }

    public int getMin_id() {
        return min_id;
    }

    public static class ListBean {
        private List<ChatBean> result;
        private List<ChatBean> top;

        public List<ChatBean> getResult() {
            return result;
        }

        public List<ChatBean> getTop() {
            return top;
        }
    }
}
