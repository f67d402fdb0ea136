/*
 * Holds a set of ad entries plus display settings such as state, position and sort order, and
 * builds them from JSON with Gson or passes the object between Android components as a Parcel.
 * Gson fills every field by name, including the nested ListBean entries. writeToParcel and the
 * protected constructor form a matched pair that CREATOR drives: they handle state, s1, s2,
 * live_state, set_y and sort, in that order.
 */
package com.live.tidemedia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdListBean implements Parcelable {

    private int state;
    private String s1;
    private String s2;
    private int live_state;
    private int set_y;
    /**
     * Gson fills this from a JSON array of ad objects, one ListBean per element.
     */
    private List<ListBean> list;
    /**
     * Each JSON array element becomes one String, in the order sent.
     */
    private List<String> sort;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public int getLive_state() {
        return live_state;
    }

    public void setLive_state(int live_state) {
        this.live_state = live_state;
    }

    public int getSet_y() {
        return set_y;
    }

    public void setSet_y(int set_y) {
        this.set_y = set_y;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<String> getSort() {
        return sort;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout and must match the reads in the protected constructor
        // one for one.
        dest.writeInt(this.state);
        dest.writeString(this.s1);
        dest.writeString(this.s2);
        dest.writeInt(this.live_state);
        dest.writeInt(this.set_y);
        // writeStringList writes a count and then each string, and a null list is recorded as
        // absent.
        dest.writeStringList(this.sort);
    }


    protected AdListBean(Parcel in) {
        this.state = in.readInt();
        this.s1 = in.readString();
        this.s2 = in.readString();
        this.live_state = in.readInt();
        this.set_y = in.readInt();
        // Returns null when a null list was written, so a missing sort comes back as null and not
        // as an empty list.
        this.sort = in.createStringArrayList();
    }


    public static com.live.tidemedia.juxian.bean.AdListBean objectFromData(String str) {

        return new Gson().fromJson(str, com.live.tidemedia.juxian.bean.AdListBean.class);
    }

    public static List<com.live.tidemedia.juxian.bean.AdListBean> arrayCircleBeanFromData(String str) {

        // The TypeToken subclass keeps ArrayList<AdListBean> at runtime so Gson builds typed
        // elements; null input yields null.
        Type listType = new TypeToken<ArrayList<com.live.tidemedia.juxian.bean.AdListBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static final Creator<AdListBean> CREATOR = new Creator<AdListBean>() {
        public AdListBean createFromParcel(Parcel source) {
            return new AdListBean(source);
        }

        public AdListBean[] newArray(int size) {
            return new AdListBean[size];
        }
    };

    /**
     * Filled only by Gson; the capitalised fields Photo and Summary match JSON keys with exactly
     * that spelling.
     */
    public static class ListBean {

        private String is_show;
        private String url;
        private String Photo;
        private String type;
        /**
         * Typed Object, so Gson stores whatever JSON shape arrives: a string stays a String, a
         * number becomes a Double (5 is printed as 5.0 by toString), an object becomes a map and
         * an array becomes a list.
         */
        private Object Summary;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getSummary() {
            return Summary;
        }

        public void setSummary(Object Summary) {
            this.Summary = Summary;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "is_show='" + is_show + '\'' +
                    ", url='" + url + '\'' +
                    ", Photo='" + Photo + '\'' +
                    ", type='" + type + '\'' +
                    ", Summary=" + Summary +
                    '}';
        }
    }
}
