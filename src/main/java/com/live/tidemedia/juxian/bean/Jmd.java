/*
 * Programme guide model: a list of days, each with a title and its programme entries, and each
 * entry with start and end times.
 */
package com.live.tidemedia.juxian.bean;

import java.util.ArrayList;

/**
 * 节目单：一周每天一项，每天的节目在 epg 中
 */
public class Jmd {
    private ArrayList<JmdBean> list;

    public ArrayList<JmdBean> getList() {
        return list;
    }

    public static class JmdBean {
        private String title;
        private ArrayList<Epg> epg;

        public String getTitle() {
            return title;
        }

        public ArrayList<Epg> getEpg() {
            return epg;
        }
    }

    public static class Epg {
        private String title;
        private String starttime;
        private String endtime;
        /**
         * Marked transient, so Gson neither reads nor writes it. It only holds whether the entry
         * is marked as playing in the UI, and it starts false.
         */
        private transient boolean playing;

        public String getTitle() {
            return title;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
