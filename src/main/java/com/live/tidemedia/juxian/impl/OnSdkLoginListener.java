/*
 * SDK login callback taking an Activity plus user fields, login type and session.
 */
package com.live.tidemedia.juxian.impl;

import android.app.Activity;

/**
 * Sdk登录监听
 */

public interface OnSdkLoginListener {
    void sdkLogin(Activity activity, String liveUserName, String liveUserAvatar, String liveUserId, int type, String session);
}
