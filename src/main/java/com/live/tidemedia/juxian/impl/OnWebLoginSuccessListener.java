/*
 * Receives the logged-in user from CallBackUtils.doWebLoginSuccess; the web fragment implements
 * it.
 */
package com.live.tidemedia.juxian.impl;

/**
 * 登陆成功监听
 */

public interface OnWebLoginSuccessListener {
    void onWebLoginSuccess(String liveUserName, String liveUserAavatar, String liveUserId);
}
