/*
 * Callback through which a live room's page asks the host LibLiveActivity to log the user in.
 */
package com.live.tidemedia.juxian.customInterface;

import com.live.tidemedia.juxian.LibLiveActivity;

/**
 * 直播间网页要求登录时回调
 */
public interface CommentPermissionListener {
    void userLogin(LibLiveActivity activity);
}
