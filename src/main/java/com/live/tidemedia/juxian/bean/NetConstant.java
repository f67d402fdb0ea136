/*
 * Holds the server roots and endpoint paths for the SDK's HTTP calls. The private isTest switch
 * picks production or test roots for SDK_LOGIN_TOC and the three getters, and most endpoint
 * constants join one of those roots to a script name. These final constants are computed once, in
 * declaration order, at class initialisation.
 */
package com.live.tidemedia.juxian.bean;

/**
 * 各类Url 参数
 */

public class NetConstant {
    public static final String BASE_URL = "http://portal.example/";
    public static String SDK_LOGIN = "https://login.example/live/console/v1/";
    public static String SDK_LOGIN_TEST = "http://login-test.example/live/console/v1/";
    /**
     * If this were declared below the constants that read it and set to true, they would still see
     * false, because static initialisers run top to bottom.
     */
    private static boolean isTest = false;     //接口调试用

    public static final String SDK_LOGIN_TOC = (isTest ?SDK_LOGIN_TEST : SDK_LOGIN) + "userLogin/sdkLoginToC";


    // 正式地址
    public static String BASIC_URL = "https://api.example/api/";
    public static String BASIC_URL_NO_API = "http://web.example/";
    // 测试地址
    public static String BASIC_URL_TEST = "http://test.example/api/";
    public static String BASIC_URL_NO_API_TEST = "http://test.example/";

    /**
     * The roots are declared above the constants built from them; if one were moved below, it
     * would still be null during initialisation and the endpoint would begin with the text null.
     */
    public static String NEW_BASIC_URL = "http://api2.example/api/";
    public static String NEW_BASIC_URL_TEST = "http://test.example/api/";
    // 获取m3u8 流地址
    public static final String M3U8 = "apiv3.7/m3u8.php";
    // 收听或观看记录
    public static final String WHATCH_RECORD = getHomeURL() + "view.php";
    // 发过来的消息
    public static final String CHAT_LIST = getNewHomeURL() + "api_list_message.php";
    // 发送的消息
    public static final String SEND_MESSGAE = getHomeURL()  + "sxymt_send_message.php";

    //电视栏目id
    public static final String JUSHI_TELEVISION = "television/list_1_0.shtml";
    public static final String JUXIAN_TELEVISION = "television/list_1_0.shtml";
    //广播栏目id
    public static final String JUSHI_AUDIO = "a/b/radio/list_1_0.shtml";
    public static final String JUXIAN_AUDIO = "a/b/radio/list_1_0.shtml";
    /**
     * Like M3U8 and the column paths, this has no root prefix, so whoever uses it supplies one.
     */
    public static final String EPG_LIST = "epg_list.php";//首页节目预告
    // 直播间活动信息
    public static final String LIVE_ACT_INFO = getHomeURL() + "live_info.php";

     //获取视频列表 获取视频点播
    public static final String ACT_VIDEO_URL = getHomeURL() + "video_clips.php";

    // 点赞
    public static final String GOOD = BASIC_URL_NO_API + "api/good.php";
    // 获取直播活动列表
    public static final String LIVE_LIST = getNewBasicUrl() + "list_web.php";

    // 用于 播放器中的首页   chat + userinfo
    public static final String ACT_MSG = getHomeURL() + "info.php";

    //聊天用户相关
    public static final String ACT_CHAT_SSO = getHomeURL() + "sso_address.php";  //聊天地址
    public static final String ACT_CHAT_USER_MSG = getHomeURL() + "userinfo.php"; //用户信息 签到  登录  会话开启 是否禁言
    public static final String ACT_CHAT_USER_TOKEN = getHomeURL() + "is_open.php"; //播放器相关  保持token 有效性

    public static final String ACT_CHAT_CLEAR_SESSION = getHomeURL() + "clear_session.php"; //退出登录 清空数据
    public static final String SESSION_LOGIN = getHomeURL() + "session_login.php";

    // 动态
    public static final String ACT_DYNAMIC = getHomeURL() + "list_admin_message.php";


    public static final String ACT_TONGJI = getNewHomeURL() + "tongji.php"; //统计信息参数

    public static final String ACT_AD = getHomeURL() + "init.php"; //广告页


    //获取商品列表
    public static final String SHOP_LIST = getHomeURL() + "v2.0/goods_list.php";


    /**
     * Reads isTest and BASIC_URL on every call, so unlike the precomputed constants it follows
     * later changes to the public root strings.
     */
    public static String getHomeURL() {
        return isTest ? BASIC_URL_TEST : BASIC_URL;
    }

    public static String getNewHomeURL() {
        return isTest ? NEW_BASIC_URL_TEST : NEW_BASIC_URL;
    }

    /**
     * Returns the root without the api segment, which LIVE_LIST builds on; GOOD reads
     * BASIC_URL_NO_API directly and so does not follow isTest.
     */
    public static String getNewBasicUrl() {
        return isTest ? BASIC_URL_NO_API_TEST : BASIC_URL_NO_API;
    }

    public static final String M3U8_KEY = "YOUR_M3U8_KEY" ;

}
