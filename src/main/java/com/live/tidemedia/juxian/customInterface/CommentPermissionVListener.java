/*
 * The same login callback for the portrait room, typed to VerticalLiveActivity instead.
 */
package com.live.tidemedia.juxian.customInterface;

import com.live.tidemedia.juxian.VerticalLiveActivity;

/**
 * 竖屏直播间网页要求登录时回调
 */
public interface CommentPermissionVListener {
    void userLogin(VerticalLiveActivity activity);
}
