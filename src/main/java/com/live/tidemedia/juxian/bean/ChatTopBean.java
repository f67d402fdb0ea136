/*
 * Carries a pinned chat message's sender, text and flag fields between Android components as a
 * Parcel; it has no getters, setters or JSON parsing. CREATOR calls the protected constructor,
 * which reads the eleven fields in the exact order writeToParcel writes them.
 */
package com.live.tidemedia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatTopBean implements Parcelable {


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
     * This order must match writeToParcel one for one, because a Parcel holds values by position
     * and not by name.
     */
    protected ChatTopBean(Parcel in) {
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
    }

    /**
     * The Parcel layout is eight leading values, two ints and six strings, followed by three ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatTopBean> CREATOR = new Creator<ChatTopBean>() {
        @Override
        public ChatTopBean createFromParcel(Parcel in) {
            return new ChatTopBean(in);
        }

        @Override
        public ChatTopBean[] newArray(int size) {
            return new ChatTopBean[size];
        }
    };
}
