package com.evterio.base.utils;

import android.text.TextUtils;

public class UrlUtils {

    /** Whether the URL names a GIF image (its path ends in .gif, any case, query ignored). */
    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.toLowerCase().endsWith(".gif");
    }
}
