package com.evterio.base.business;

import android.text.TextUtils;

/**
 * Asks the image host for a scaled copy of a picture: type 1 large, 2 medium (list thumbnails),
 * 3 small. GIFs and URLs that already carry a query are left as they are.
 */
public class ImageSizeUtils {

    public static String getLoadedImageSize(String url, int type) {
        if (TextUtils.isEmpty(url) || url.contains("?") || url.toLowerCase().endsWith(".gif")) {
            return url;
        }
        int width;
        if (type == 1) {
            width = 750;
        } else if (type == 2) {
            width = 360;
        } else {
            width = 180;
        }
        return url + "?w=" + width;
    }
}
