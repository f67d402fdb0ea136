/*
 * Callback that ShareManager.share invokes with the activity and the share content.
 */
package com.live.tidemedia.juxian.impl;

import android.app.Activity;

/**
 * 分享监听
 */

public interface onShareListener {
    void onShare(Activity context, String title, String description, String thumb, String path);
}
