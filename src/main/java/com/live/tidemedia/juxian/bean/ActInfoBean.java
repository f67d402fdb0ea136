/*
 * Holds the activity state of a live room, made up of counters, ids, text fields and a list of
 * goods, and builds it from JSON or moves it between Android components. The static objectFromData
 * and arrayCircleBeanFromData methods use Gson, which fills fields by matching JSON keys to field
 * names. writeToParcel and the protected Parcel constructor form a matched pair that CREATOR
 * drives, so both must handle the same thirteen fields in the same order. The nested GoodBean is
 * filled only through Gson.
 */
package com.live.tidemedia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActInfoBean implements Parcelable {


    private int status;
    private int reward_number;
    private int online;
    private int message;
    private int vote;
    /**
     * Unlike most counters here, this is a String, and Gson fills it from the JSON key
     * "live_state" exactly as spelled.
     */
    private String live_state;
    private int mes_id;
    private int host_id;
    private int mes_toptime;
    private int host_toptime;

    private int s2;
    private String isCollects;
    private int isCollect;
    private int isChat;
    private String address;
    /**
     * Gson builds this from a JSON array of objects, one GoodBean per element; it stays null when
     * the key is absent.
     */
    private List<GoodBean> goods;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReward_number() {
        return reward_number;
    }

    public void setReward_number(int reward_number) {
        this.reward_number = reward_number;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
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

    public String getLive_state() {
        return live_state;
    }

    public void setLive_state(String live_state) {
        this.live_state = live_state;
    }

    public int getMes_id() {
        return mes_id;
    }

    public void setMes_id(int mes_id) {
        this.mes_id = mes_id;
    }

    public int getHost_id() {
        return host_id;
    }

    public void setHost_id(int host_id) {
        this.host_id = host_id;
    }

    public int getMes_toptime() {
        return mes_toptime;
    }

    public void setMes_toptime(int mes_toptime) {
        this.mes_toptime = mes_toptime;
    }

    public int getHost_toptime() {
        return host_toptime;
    }

    public void setHost_toptime(int host_toptime) {
        this.host_toptime = host_toptime;
    }

    public int getS2() {
        return s2;
    }

    public void setS2(int s2) {
        this.s2 = s2;
    }

    public int getIsChat() {
        return isChat;
    }

    public void setIsChat(int isChat) {
        this.isChat = isChat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, and the Parcel constructor below must read it back
        // in this same order, as a Parcel carries no field names.
        dest.writeInt(this.status);
        dest.writeInt(this.reward_number);
        dest.writeInt(this.online);
        dest.writeInt(this.message);
        dest.writeInt(this.vote);
        dest.writeString(this.live_state);
        dest.writeInt(this.mes_id);
        dest.writeInt(this.host_id);
        dest.writeInt(this.mes_toptime);
        dest.writeInt(this.host_toptime);
        dest.writeInt(this.s2);
        dest.writeInt(this.isChat);
        dest.writeString(this.address);
    }


    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If, for example, mes_id and
     * host_id were swapped here, the values 7 and 9 would come back as 9 and 7 without any error,
     * because both are ints; swapping an int with a string would misalign every read after it.
     */
    protected ActInfoBean(Parcel in) {
        this.status = in.readInt();
        this.reward_number = in.readInt();
        this.online = in.readInt();
        this.message = in.readInt();
        this.vote = in.readInt();
        this.live_state = in.readString();
        this.mes_id = in.readInt();
        this.host_id = in.readInt();
        this.mes_toptime = in.readInt();
        this.host_toptime = in.readInt();
        this.s2 = in.readInt();
        this.isChat = in.readInt();
        this.address = in.readString();
    }


    /**
     * A new Gson is built on each call, and keys are matched to field names case-sensitively. A
     * null input returns null, and malformed JSON throws JsonSyntaxException.
     */
    public static com.live.tidemedia.juxian.bean.ActInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, com.live.tidemedia.juxian.bean.ActInfoBean.class);
    }

    public static List<com.live.tidemedia.juxian.bean.ActInfoBean> arrayCircleBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // creates ActInfoBean elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<com.live.tidemedia.juxian.bean.ActInfoBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Android finds this public static CREATOR field by name when it unparcels an ActInfoBean, and
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<ActInfoBean> CREATOR = new Creator<ActInfoBean>() {
        public ActInfoBean createFromParcel(Parcel source) {
            return new ActInfoBean(source);
        }

        // Only allocates the array, so every slot starts as null.
        public ActInfoBean[] newArray(int size) {
            return new ActInfoBean[size];
        }
    };

    public List<GoodBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodBean> goods) {
        this.goods = goods;
    }

    @Override
    public String toString() {
        return "ActInfoBean{" +
                "status=" + status +
                ", reward_number=" + reward_number +
                ", online=" + online +
                ", message=" + message +
                ", vote=" + vote +
                ", live_state='" + live_state + '\'' +
                ", mes_id=" + mes_id +
                ", host_id=" + host_id +
                ", mes_toptime=" + mes_toptime +
                ", host_toptime=" + host_toptime +
                ", s2=" + s2 +
                ", isChat=" + isChat +
                ", address='" + address + '\'' +
                '}';
    }

    /**
     * A plain holder with no Parcelable support, filled by Gson through its own objectFromData or
     * as an element of the goods list.
     */
    public static class GoodBean {

        private int id;
        /**
         * Title and title are separate fields because Gson matches JSON keys case-sensitively, so
         * "Title" and "title" fill different fields.
         */
        private String Title;
        private String title;
        private String photo;
        private String url;
        /**
         * Both prices are held as text, so Gson keeps what the JSON sends and does no numeric
         * parsing.
         */
        private String live_price;
        private String price;
        /**
         * Capitalised to match the JSON key "OrderNumber" exactly.
         */
        private int OrderNumber;

        public static GoodBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodBean.class);
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the capital-T Title; the lowercase title is read through gettitle.
         */
        public String getTitle() {
            return Title;
        }

        public String gettitle() {
            return title;
        }

        public void settitle(String title) {
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLive_price() {
            return live_price;
        }

        public void setLive_price(String live_price) {
            this.live_price = live_price;
        }

        public int getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(int OrderNumber) {
            this.OrderNumber = OrderNumber;
        }

        @Override
        public String toString() {
            return "GoodBean{" +
                    "id=" + id +
                    ", Title='" + Title + '\'' +
                    ", photo='" + photo + '\'' +
                    ", url='" + url + '\'' +
                    ", live_price='" + live_price + '\'' +
                    '}';
        }
    }

}
