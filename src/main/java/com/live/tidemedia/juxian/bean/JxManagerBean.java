/*
 * Serializable settings object that carries live-room and company ids, tokens, third-party user
 * details, display switches and server choices as plain fields with accessors. It has no logic of
 * its own: callers fill it through setters and read it back. Because it implements Serializable,
 * it can be passed whole with every field written out. Fields without initializers start as null,
 * 0 or false, while some of the fields below are given explicit defaults.
 */
package com.live.tidemedia.juxian.bean;

import java.io.Serializable;

/**
 * 发布参数
 */

public class JxManagerBean implements Serializable {

    private int jxLiveId;//直播id
    private int jxCompanyId;//公司id
    private String jxToken;//修改昵称,密码的token
    private String userID;//用户id
    private String companyID;//公司ID
    private String appCode;// appCode
    private String packageCode;
    /**
     * These booleans start false until their setters are called.
     */
    private boolean userAnonymous;//是否匿名
    private boolean showStatusBar;//是否显示虚拟状态栏
    private int statusBarHeight;//虚拟状态栏高度
    private boolean hiddenLiveTitle;//是否隐藏直播标题
    private boolean hiddenTelevision;//是否隐藏电视
    private boolean hiddenRadio;//是否隐藏广播
    private boolean hiddenLive;//是否隐藏直播
    private String thirdUserName;//第三方用户名
    private String thirdUserAvater;//第三方头像
    private String thireUserId;//第三方用户id
    private String urlCode;//urlCode
    private String m3u8_key;//密钥

    /**
     * These media fields start as 0, empty strings and false rather than null, so their getters
     * return no null unless a caller sets one.
     */
    private int MediaId = 0;//媒体的id
    private String MmediaInfo = "";//媒体详情信息内容
    private String MfocusMedia = "";//媒体关注地址信息
    private boolean mneed_seek_play = false;//回放视频是否需要seek播放
    /**
     * isYouZan and isPush keep the is prefix in the field name, so their accessors are
     * isYouZan/setYouZan and isPush/setPush; Java serialization records the field names
     * themselves.
     */
    private boolean isYouZan = false;

    private boolean isPush = false;

    /**
     * Defaults to 1, not 0, so an object on which setJxBaseUrl is never called still carries 1.
     */
    private int jxBaseUrl = 1;

    private String title;
    private String titleColor;

    private String baseUrl; //后台管理
    /**
     * Stays 0 unless setThridParty is called.
     */
    private int thridParty; // 第三方类型
    /**
     * Starts as true, so a new object reports isDeBug() as true until setDeBug(false) is called.
     */
    private boolean isDeBug = true;


    public boolean isDeBug() {
        return isDeBug;
    }

    public void setDeBug(boolean deBug) {
        isDeBug = deBug;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public String getM3u8_key() {
        return m3u8_key;
    }

    public void setM3u8_key(String m3u8_key) {
        this.m3u8_key = m3u8_key;
    }

    public String getUrlCode() {
        return urlCode;
    }

    public void setUrlCode(String urlCode) {
        this.urlCode = urlCode;
    }

    public int getJxLiveId() {
        return jxLiveId;
    }

    public void setJxLiveId(int jxLiveId) {
        this.jxLiveId = jxLiveId;
    }

    public int getJxCompanyId() {
        return jxCompanyId;
    }

    public void setJxCompanyId(int jxCompanyId) {
        this.jxCompanyId = jxCompanyId;
    }

    public String getJxToken() {
        return jxToken;
    }

    public void setJxToken(String jxToken) {
        this.jxToken = jxToken;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getThirdUserAvater() {
        return thirdUserAvater;
    }

    public void setThirdUserAvater(String thirdUserAvater) {
        this.thirdUserAvater = thirdUserAvater;
    }

    public String getThireUserId() {
        return thireUserId;
    }

    public void setThireUserId(String thireUserId) {
        this.thireUserId = thireUserId;
    }

    public boolean isUserAnonymous() {
        return userAnonymous;
    }

    public void setUserAnonymous(boolean userAnonymous) {
        this.userAnonymous = userAnonymous;
    }

    public boolean isHiddenLiveTitle() {
        return hiddenLiveTitle;
    }

    public void setHiddenLiveTitle(boolean hiddenLiveTitle) {
        this.hiddenLiveTitle = hiddenLiveTitle;
    }

    public boolean isHiddenTelevision() {
        return hiddenTelevision;
    }

    public void setHiddenTelevision(boolean hiddenTelevision) {
        this.hiddenTelevision = hiddenTelevision;
    }

    public boolean isHiddenRadio() {
        return hiddenRadio;
    }

    public void setHiddenRadio(boolean hiddenRadio) {
        this.hiddenRadio = hiddenRadio;
    }

    public boolean isHiddenLive() {
        return hiddenLive;
    }

    public void setHiddenLive(boolean hiddenLive) {
        this.hiddenLive = hiddenLive;
    }

    public int getMediaId() {
        return MediaId;
    }

    /**
     * Assigns the capitalised field MediaId directly; the parameter differs from it only in case,
     * so no this prefix is needed, and the two setters below follow the same pattern.
     */
    public void setMediaId(int mediaId) {
        MediaId = mediaId;
    }

    public String getMmediaInfo() {
        return MmediaInfo;
    }

    public void setMmediaInfo(String mmediaInfo) {
        MmediaInfo = mmediaInfo;
    }

    public String getMfocusMedia() {
        return MfocusMedia;
    }

    public void setMfocusMedia(String mfocusMedia) {
        MfocusMedia = mfocusMedia;
    }

    public boolean isMneed_seek_play() {
        return mneed_seek_play;
    }

    public void setMneed_seek_play(boolean mneed_seek_play) {
        this.mneed_seek_play = mneed_seek_play;
    }

    public boolean isYouZan() {
        return isYouZan;
    }

    public void setYouZan(boolean youZan) {
        isYouZan = youZan;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public int getJxBaseUrl() {
        return jxBaseUrl;
    }

    public void setJxBaseUrl(int jxBaseUrl) {
        this.jxBaseUrl = jxBaseUrl;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getThridParty() {
        return thridParty;
    }

    public void setThridParty(int thridParty) {
        this.thridParty = thridParty;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }
}
