package com.live.tidemedia.juxian.impl;

/**
 * 更新用户信息
 */

public interface OnUpdateUserInfoListener {
    void onUpdateUser(String liveUserName, String liveUserAavatar, String liveUserId, int type, String session);
}
