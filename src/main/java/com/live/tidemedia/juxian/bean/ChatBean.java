/*
 * Represents one chat message in a live room, with its sender, text, reply data and reward and
 * red-pack details, and builds it from JSON with Gson or moves it between components as a Parcel.
 * Gson fills every field by name. The Parcel constructor and writeToParcel form a matched pair
 * that CREATOR drives, and they cover only the first fourteen fields, from id through
 * reply_user_name, in the same order. red_pack_id, sponsor, packUrl and top are filled by Gson or
 * the setters.
 */
package com.live.tidemedia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChatBean implements Parcelable {

    private int id;
    private int host;
    private String host_name;
    private String user_logo;
    private String user_name;
    private String date;
    private String time;
    private String msg_content;
    private int is_reward;
    private int is_luck;
    private int type;
    /**
     * In a Parcel this boolean travels as a single byte, 1 for true and 0 for false, because the
     * write and read below use bytes.
     */
    private boolean is_reply;
    private String reply_msg;
    private String reply_user_name;
    private int red_pack_id;
    private String sponsor;
    private String packUrl;

    /**
     * Stays false unless setTop is called: the parcel constructor never reads it, and false is
     * also the boolean default if Gson builds the object.
     */
    private boolean top = false;

    /**
     * Each read must line up with the write at the same position in writeToParcel; for example,
     * is_reply is the twelfth item and is read as a byte.
     */
    protected ChatBean(Parcel in) {
        this.id = in.readInt();
        this.host = in.readInt();
        this.host_name = in.readString();
        this.user_logo = in.readString();
        this.user_name = in.readString();
        this.date = in.readString();
        this.time = in.readString();
        this.msg_content = in.readString();
        this.is_reward = in.readInt();
        this.is_luck = in.readInt();
        this.type = in.readInt();
        // Any non-zero byte counts as true, and writeToParcel only ever writes 1 or 0.
        this.is_reply = in.readByte() != 0;
        this.reply_msg = in.readString();
        this.reply_user_name = in.readString();
    }

    public static final Creator<ChatBean> CREATOR = new Creator<ChatBean>() {
        @Override
        public ChatBean createFromParcel(Parcel in) {
            return new ChatBean(in);
        }

        @Override
        public ChatBean[] newArray(int size) {
            return new ChatBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHost() {
        return host;
    }

    public void setHost(int host) {
        this.host = host;
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public int getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(int is_reward) {
        this.is_reward = is_reward;
    }

    public int getIs_luck() {
        return is_luck;
    }

    public void setIs_luck(int is_luck) {
        this.is_luck = is_luck;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Named after the field instead of getIs_reply. Gson reads fields directly and does not call
     * getters.
     */
    public boolean is_reply() {
        return is_reply;
    }

    public void setIs_reply(boolean is_reply) {
        this.is_reply = is_reply;
    }

    public String getReply_msg() {
        return reply_msg;
    }

    public void setReply_msg(String reply_msg) {
        this.reply_msg = reply_msg;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public int getRed_pack_id() {
        return red_pack_id;
    }

    public void setRed_pack_id(int red_pack_id) {
        this.red_pack_id = red_pack_id;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * A new Gson is built on each call; a null input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static com.live.tidemedia.juxian.bean.ChatBean objectFromData(String str) {

        return new Gson().fromJson(str, com.live.tidemedia.juxian.bean.ChatBean.class);
    }

    public static List<com.live.tidemedia.juxian.bean.ChatBean> arrayCircleBeanFromData(String str) {

        // The TypeToken subclass keeps the element type ChatBean at runtime, so the list holds
        // ChatBean objects and not generic maps.
        Type listType = new TypeToken<ArrayList<com.live.tidemedia.juxian.bean.ChatBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the order the Parcel constructor reads, fourteen items ending
        // with reply_user_name.
        dest.writeInt(this.id);
        dest.writeInt(this.host);
        dest.writeString(this.host_name);
        dest.writeString(this.user_logo);
        dest.writeString(this.user_name);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.msg_content);
        dest.writeInt(this.is_reward);
        dest.writeInt(this.is_luck);
        dest.writeInt(this.type);
        dest.writeByte(this.is_reply ? (byte) 1 : (byte) 0);
        dest.writeString(this.reply_msg);
        dest.writeString(this.reply_user_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
