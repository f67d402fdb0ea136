/*
 * Forwards share requests to one static onShareListener. Setting a listener replaces the previous
 * one, and share does nothing while none is set.
 */
package com.live.tidemedia.juxian.impl;

import android.app.Activity;

/**
 * 分享回传
 */

public class ShareManager {
    private static onShareListener onShareListener;

    public static void setOnShareListener(onShareListener onShareListener) {
       ShareManager.onShareListener = onShareListener;
    }

    public static void share(Activity context, String title, String description, String thumb, String path) {
        if (onShareListener != null) {
            onShareListener.onShare(context, title, description, thumb, path);
        }
    }
}
