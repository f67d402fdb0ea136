/*
 * Write-only request body with setters and no getters. Gson serialises the private fields under
 * their exact names, including thridParty as spelled. By default Gson leaves out fields that are
 * still null.
 */
package com.live.tidemedia.juxian.bean;

/**
 * sdkLoginToC 的请求体（以 JSON 发送）
 */
public class SdkResponseBean {
    private String appCode;
    private String companyID;
    private String userID;
    private String packageCode;
    private int thridParty;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setThridParty(int thridParty) {
        this.thridParty = thridParty;
    }
}
