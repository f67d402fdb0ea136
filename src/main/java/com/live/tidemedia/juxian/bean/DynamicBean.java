/*
 * Response model for the room's feed of posts, parsed by Gson, so each field name is also its JSON
 * key. Each ResultBean carries text plus either photos or a video. Its photos are Parcelable so
 * the list can travel in an Intent to the full-screen image viewer, which reads it back under
 * "image". Pinned posts arrive in a separate top list.
 */
package com.live.tidemedia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间动态列表的返回：list 中 result 为动态、top 为置顶动态，min_id 为下一页的起点
 */
public class DynamicBean {
    private int status;
    private String message;
    private ListBean list;
    private int min_id;

    public static DynamicBean objectFromData(String str) {
        // Null or empty input gives null; malformed JSON throws JsonSyntaxException; missing keys
        // leave ints at 0 and objects null.
        return new Gson().fromJson(str, DynamicBean.class);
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

    public int getMin_id() {
        return min_id;
    }

    public static class ListBean {
        private List<ResultBean> result;
        private List<ResultBean> top;

        public List<ResultBean> getResult() {
            return result;
        }

        public List<ResultBean> getTop() {
            return top;
        }

        /** 一条动态：文字、图片（photos）或视频（video） */
        public static class ResultBean {
            private int id;
            private String user_logo;
            private String user_name;
            private String host_name;
            private String date;
            private String msg_content;
            /**
             * Declared as ArrayList because that is the type Intent's parcelable-list extras
             * accept.
             */
            private ArrayList<PhotosBean> photos;
            private VideoBean video;
            /**
             * Filled from a JSON "top" key when one is present; setTop lets client code change the
             * flag after parsing.
             */
            private boolean top;

            public int getId() {
                return id;
            }

            public String getUser_logo() {
                return user_logo;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHost_name() {
                return host_name;
            }

            public String getDate() {
                return date;
            }

            public String getMsg_content() {
                return msg_content;
            }

            public ArrayList<PhotosBean> getPhotos() {
                return photos;
            }

            public VideoBean getVideo() {
                return video;
            }

            public boolean isTop() {
                return top;
            }

            public void setTop(boolean top) {
                this.top = top;
            }

            public static class VideoBean {
                private String pic;
                private String url;

                public String getPic() {
                    return pic;
                }

                public String getUrl() {
                    return url;
                }
            }

            /** 动态中的一张图片，big 为大图地址 */
            public static class PhotosBean implements Parcelable {
                private String big;

                public String getBig() {
                    return big;
                }

                /**
                 * Reads the fields in the same order writeToParcel writes them. With a single
                 * field that is just big, and any new field must be added at the same position on
                 * both sides.
                 */
                protected PhotosBean(Parcel in) {
                    big = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(big);
                }

                @Override
                public int describeContents() {
                    // Returns 0 because no file descriptors are written into the parcel.
                    return 0;
                }

                /**
                 * Android looks up this static CREATOR field by name to rebuild instances when the
                 * list is unparcelled. newArray supplies a typed array of the requested size.
                 */
                public static final Creator<PhotosBean> CREATOR = new Creator<PhotosBean>() {
                    @Override
                    public PhotosBean createFromParcel(Parcel in) {
                        return new PhotosBean(in);
                    }

                    @Override
                    public PhotosBean[] newArray(int size) {
                        return new PhotosBean[size];
                    }
                };
            }
        }
    }
}
