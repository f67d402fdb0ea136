/*
 * Host login listener: CallBackUtils.doSdkLoginSuccess calls sdkLogin, and doCallBackMethod calls
 * onLoginSuccess.
 */
package com.live.tidemedia.juxian.impl;

/**
 * Sdk登录监听
 */

public interface onLoginSuccessListener {
    void sdkLogin(String liveUserName, String liveUserAvatar, String liveUserId, int type, String session);

    void onLoginSuccess(String liveUserName, String liveUserAvatar, String liveUserId);
}
