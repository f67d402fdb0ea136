/*
 * Static relay between the SDK and the host app. Each listener type has one static slot, and its
 * setter replaces the previous listener. Each dispatch method forwards its arguments to the
 * registered listener and does nothing when the slot is empty. The web login round trip goes out
 * through isLogin to the OnWebLoginListener and comes back through doWebLoginSuccess to the
 * OnWebLoginSuccessListener.
 */
package com.live.tidemedia.juxian.impl;

import com.live.tidemedia.juxian.util.LogUtils;

/**
 * 回传工具类
 */

public class CallBackUtils {
    private static onLoginSuccessListener mListener;
    private static OnUpdateUserInfoListener onUpdateUserInfoListener;
    private static OnWebLoginListener onWebLoginListener;
    private static OnWebLoginSuccessListener onWebLoginSuccessListener;

    public static void setLoginSuccessListener(onLoginSuccessListener listener){
        mListener = listener;
    }

    public static void doCallBackMethod(String liveUserName, String liveUserAvatar, String liveUserId) {
        if (mListener != null) {
            LogUtils.e("doCallBackMethod");
            mListener.onLoginSuccess(liveUserName, liveUserAvatar, liveUserId);
        }
    }


    /**
     * Notifies both the login listener and the update listener, passing the same five values to
     * each in the same order.
     */
    public static void doSdkLoginSuccess(String liveUserName, String liveUserAavatar, String liveUserId, int type, String session) {
        if (mListener != null) {
            mListener.sdkLogin(liveUserName, liveUserAavatar, liveUserId, type, session);
        }
        if (onUpdateUserInfoListener != null){
            onUpdateUserInfoListener.onUpdateUser(liveUserName, liveUserAavatar, liveUserId, type, session);
        }
    }

    public static void setOnWebLoginListener(OnWebLoginListener onWebLoginListener) {
        CallBackUtils.onWebLoginListener = onWebLoginListener;
    }

    public static void setOnWebLoginSuccessListener(OnWebLoginSuccessListener onWebLoginSuccessListener) {
        CallBackUtils.onWebLoginSuccessListener = onWebLoginSuccessListener;
    }


    /**
     * Called by the web fragment when the page has no logged-in user; forwards the request to the
     * registered web-login listener.
     */
    public static void isLogin() {
        if (onWebLoginListener != null) {
            onWebLoginListener.onWebLogin();
        }
    }

    public static void doWebLoginSuccess(String liveUserName, String liveUserAavatar, String liveUserId) {
        if (onWebLoginSuccessListener != null) {
            LogUtils.e("doCallBackMethod");
            onWebLoginSuccessListener.onWebLoginSuccess(liveUserName, liveUserAavatar, liveUserId);
        }
    }

    public static void setOnUpdateUserInfoListener(OnUpdateUserInfoListener onUpdateUserInfoListener){
        CallBackUtils.onUpdateUserInfoListener = onUpdateUserInfoListener;
    }

    //更新个人信息
    public static void updateUser(String userId, String companyId, String appCode, int thridParty, String packageCode) {
        // Only the update listener is notified here, unlike doSdkLoginSuccess.
        if (onUpdateUserInfoListener != null) {
            onUpdateUserInfoListener.onUpdateUser(userId, companyId, appCode, thridParty, packageCode);
        }
    }

}
