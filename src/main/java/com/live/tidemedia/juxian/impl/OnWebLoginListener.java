/*
 * Host hook that CallBackUtils.isLogin invokes to start a web login.
 */
package com.live.tidemedia.juxian.impl;

/**
 * 发起登陆
 */

public interface OnWebLoginListener {
    void onWebLogin();
}
