/*
 * Callback through which CallBackUtils passes five user-update values to the host.
 */
package com.live.tidemedia.juxian.impl;

/**
 * 更新用户信息
 */

public interface OnUpdateUserInfoListener {
    void onUpdateUser(String userId, String companyId, String appCode, int thridParty, String packageCode);
}
