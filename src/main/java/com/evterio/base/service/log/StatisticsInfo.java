package com.evterio.base.service.log;

/**
 * One behaviour log record: what was seen or done (document, page, type), by whom and where.
 */
public class StatisticsInfo {

    public String docId;
    public String title;
    public String source;
    public String userId;
    public String userName;
    public String docCompanyId;
    public String docType;
    public String type;
    public String pageId;
    public String docUserId;
    public String provice;
    public String city;
    public String district;

    /**
     * The log's name of a content type: 0 article, 1 picture set, 2 video, 3 live, 4 special
     * topic, 5 link, -6 a navigation channel (column list).
     */
    public static String getDocType(int type) {
        switch (type) {
            case 0:
                return "article";
            case 1:
                return "atlas";
            case 2:
                return "video";
            case 3:
                return "live";
            case 4:
                return "special";
            case 5:
                return "link";
            case -6:
                return "column";
            default:
                return "other";
        }
    }
}
