package com.evterio.base.onair;

/**
 * Hosts and identities of this app on the publishing platform. The URL builders join
 * publicUrl() or COMMENT_HOST, a path and one of the query suffixes below.
 */
public class OnAirConsts {

    public static final String COMPANY_ID = "1001";
    public static final String PRODUCT_ID = "1";
    public static final String APP_CODE = "jx_app";
    public static final String COMPANY_NAME = "宁武县融媒体中心";
    public static final String UGC_USER_ID = "ugc_admin";
    public static final String ACCESS_TOKEN = "ningwu_access_token";

    public static final String COMMENT_HOST = "http://comment.example/";
    public static final String defaultHeadUrl = "http://img.example/head/default_head.png";

    private static final String PUBLIC_URL = "http://public.example/";

    public static String publicUrl() {
        return PUBLIC_URL;
    }

    /** Suffix of the fan account endpoints: the app code only. */
    public static String appCode() {
        return "?appCode=" + APP_CODE;
    }

    /** Suffix of the published-content endpoints: app code with this app's company and product. */
    public static String faBuAppCode() {
        return faBuAppCode(COMPANY_ID, PRODUCT_ID);
    }

    public static String faBuAppCode(String companyId, String productId) {
        return "?appCode=" + APP_CODE + "&companyId=" + companyId + "&productId=" + productId;
    }
}
