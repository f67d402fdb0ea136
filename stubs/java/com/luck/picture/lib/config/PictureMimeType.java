/* Stand-in for the PictureSelector image picker library: the kinds of media it picks. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
