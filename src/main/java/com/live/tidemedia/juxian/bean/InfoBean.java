/*
 * Models one live-room info record that arrives as JSON and is passed between Android components
 * as a Parcelable. objectFromData and arrayCircleBeanFromData let Gson fill fields by matching
 * JSON keys to field names, so any key that is absent leaves its field null or 0. The Parcel
 * constructor and writeToParcel move the flat fields one by one in a shared fixed order. The
 * nested ListBean, NarrBean and Menu list are not Parcelable, so they travel inside the Parcel as
 * Gson JSON strings. CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package com.live.tidemedia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InfoBean implements Parcelable {

    private String is_show;//是否在美元大屏上显示
    private int id;
    private String title;//标题
    private String photo;
    private String name;//昵称
    private String type;
    private String summary;//概述
    private String coverpicture;//大屏背景图
    private String address;//座位号
    private String display;//显示
    private String ad_url;//广告图连接
    private String ad_pic;//广告图
    private String stream;
    /**
     * online, message, vote, bespeak and reward_number are plain ints, so a JSON key that is
     * absent reads as 0 and cannot be told apart from a real zero.
     */
    private int online;
    private int message;
    private int vote;
    private int bespeak;
    private int reward_number;
    private String show_video;
    private String show_view;
    /**
     * Stays null, not an empty object, when the JSON has no list or narr key, so readers of their
     * inner fields must check for null first.
     */
    private ListBean list;
    private NarrBean narr;
    /**
     * Filled from a JSON array; after a Parcel round trip a null list stays null, because Gson
     * writes it as the text null and reads that back as null.
     */
    private List<Menu> menu;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default one; Gson
     * calls a no-argument constructor when one exists.
     */
    public InfoBean() {

    }

    public List<Menu> getMenu() {
        return menu;
    }

    public void setMenu(List<Menu> menu) {
        this.menu = menu;
    }

    /**
     * Menu entry filled by Gson from the keys name, url, content_type, type and content; its
     * fields are public as well as having accessors. It has no Parcel support of its own, which is
     * why InfoBean carries the menu list as JSON text.
     */
    public static class Menu{

        public String name ;
        public String url ;
        public int content_type ;
        public int type ;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Declared after the accessors but mapped by Gson like the other fields, since Gson goes
         * by field names, not by declaration order.
         */
        public String content ;
    }
    /**
     * Returns null for null or empty input and throws Gson's JsonSyntaxException on malformed
     * JSON. Keys that match no field are ignored. Example: {"id":5,"title":"a"} gives id 5, title
     * a, and every other field null or 0.
     */
    public static InfoBean objectFromData(String str) {

        return new Gson().fromJson(str, InfoBean.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<InfoBean> at runtime, so
     * Gson builds InfoBean elements instead of generic maps. The input must be a JSON array, and
     * null or empty input yields null.
     */
    public static List<InfoBean> arrayCircleBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<InfoBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverpicture() {
        return coverpicture;
    }

    public void setCoverpicture(String coverpicture) {
        this.coverpicture = coverpicture;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public NarrBean getNarr() {
        return narr;
    }

    public void setNarr(NarrBean narr) {
        this.narr = narr;
    }

    public int getReward_number() {
        return reward_number;
    }

    public void setReward_number(int reward_number) {
        this.reward_number = reward_number;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getBespeak() {
        return bespeak;
    }

    public void setBespeak(int bespeak) {
        this.bespeak = bespeak;
    }

    public String getAd_pic() {
        return ad_pic;
    }

    public void setAd_pic(String ad_pic) {
        this.ad_pic = ad_pic;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getName() {
        return name;
    }

    public String getShow_video() {
        return show_video;
    }

    public void setShow_video(String show_video) {
        this.show_video = show_video;
    }

    public String getShow_view() {
        return show_view;
    }

    public void setShow_view(String show_view) {
        this.show_view = show_view;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Nested under the list key; every value is kept as the String received, with no parsing, so
     * number stays text.
     */
    public static class ListBean {
        private String number;//序号
        private String title_dynamic;//最新动态
        private String title_chat;//话题互动
        private String title_introduce;//活动介绍
        private String title_custom1;//标题自定义1
        private String content_custom1;//内容自定义1

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTitle_dynamic() {
            return title_dynamic;
        }

        public void setTitle_dynamic(String title_dynamic) {
            this.title_dynamic = title_dynamic;
        }

        public String getTitle_chat() {
            return title_chat;
        }

        public void setTitle_chat(String title_chat) {
            this.title_chat = title_chat;
        }

        public String getTitle_introduce() {
            return title_introduce;
        }

        public void setTitle_introduce(String title_introduce) {
            this.title_introduce = title_introduce;
        }

        public String getTitle_custom1() {
            return title_custom1;
        }

        public void setTitle_custom1(String title_custom1) {
            this.title_custom1 = title_custom1;
        }

        public String getContent_custom1() {
            return content_custom1;
        }

        public void setContent_custom1(String content_custom1) {
            this.content_custom1 = content_custom1;
        }

    }

    /**
     * Nested under the narr key; each value is an int, so keys that are absent read as 0.
     */
    public static class NarrBean {
        private int chat;//话题
        private int enter;//进场
        private int exam;//考试
        /**
         * The capital S means Gson, under its default field naming, matches the JSON key Sign
         * exactly and not sign; the accessors are still getSign and setSign.
         */
        private int Sign;//签到
        private int question;//提问
        private int rank;//等级
        private int good;//点赞
        private int luck;//抽奖
        private int reward; // 打赏
        private int pic;//上墙图片
        private int vote; // 投票


        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public int getChat() {
            return chat;
        }

        public void setChat(int chat) {
            this.chat = chat;
        }

        public int getPic() {
            return pic;
        }

        public void setPic(int pic) {
            this.pic = pic;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getVote() {
            return vote;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }

        public int getLuck() {
            return luck;
        }

        public void setLuck(int luck) {
            this.luck = luck;
        }

        public int getExam() {
            return exam;
        }

        public void setExam(int exam) {
            this.exam = exam;
        }

        public int getSign() {
            return Sign;
        }

        public void setSign(int sign) {
            Sign = sign;
        }

        public int getQuestion() {
            return question;
        }

        public void setQuestion(int question) {
            this.question = question;
        }

        public int getEnter() {
            return enter;
        }

        public void setEnter(int enter) {
            this.enter = enter;
        }
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A Parcel stores no field names,
     * so if one read is out of place, for example id read after title, every later value is taken
     * from the wrong slot.
     */
    protected InfoBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        summary = in.readString();
        coverpicture = in.readString();
        display = in.readString();
        online = in.readInt();
        reward_number = in.readInt();
        message = in.readInt();
        vote = in.readInt();
        bespeak = in.readInt();
        ad_pic = in.readString();
        ad_url = in.readString();
        name = in.readString();
        photo = in.readString();
        address = in.readString();
        stream = in.readString();
        type = in.readString();
        show_video = in.readString();
        show_view = in.readString();
        is_show = in.readString();
        // The three nested values come last as JSON strings; the text null written for an absent
        // value parses back to null.
        list = new Gson().fromJson(in.readString(), ListBean.class);
        narr = new Gson().fromJson(in.readString(), NarrBean.class);
        menu = new Gson().fromJson(in.readString(), new TypeToken<List<Menu>>() {
        }.getType());
    }

    /**
     * Writes twenty int or String values and then three JSON strings. Any new field must be added
     * here and in the Parcel constructor at the same position and with the same type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(coverpicture);
        dest.writeString(display);
        dest.writeInt(online);
        dest.writeInt(reward_number);
        dest.writeInt( message);
        dest.writeInt(vote);
        dest.writeInt(bespeak );
        dest.writeString( ad_pic);
        dest.writeString(ad_url);
        dest.writeString( name);
        dest.writeString(photo);
        dest.writeString(address);
        dest.writeString(stream);
        dest.writeString(type);
        dest.writeString(show_video);
        dest.writeString(show_view);
        dest.writeString(is_show);
        // Gson turns a null field into the text null and a set field into its JSON form, so both
        // cases round-trip through the Parcel constructor without special handling.
        dest.writeString(new Gson().toJson(list));
        dest.writeString(new Gson().toJson(narr));
        dest.writeString(new Gson().toJson(menu));
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild InfoBean objects.
     * createFromParcel delegates to the Parcel constructor, and newArray returns a typed array of
     * the requested size holding nulls.
     */
    public static final Parcelable.Creator<InfoBean> CREATOR = new Parcelable.Creator<InfoBean>() {
        @Override
        public InfoBean createFromParcel(Parcel in) {
            return new InfoBean(in);
        }

        @Override
        public InfoBean[] newArray(int size) {
            return new InfoBean[size];
        }
    };
}
