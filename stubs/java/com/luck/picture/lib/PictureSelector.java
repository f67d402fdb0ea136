/*
 * Stand-in for the PictureSelector image picker library: it hands the pick to the system image picker
 * (ACTION_GET_CONTENT) for a result and reads the picked image(s) back from the result Intent.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the pick to the system picker through ACTION_GET_CONTENT, unlike PictureSelector, which
 * opens its own gallery screen; results come back from the result Intent's URIs, so a content URI
 * is returned as its URI string rather than a local file path.
 */
public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The images picked, one per returned URI (file URIs give their file path). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(media(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(media(data.getData()));
        }
        return result;
    }

    private static LocalMedia media(Uri uri) {
        LocalMedia media = new LocalMedia();
        media.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        return media;
    }

    public static final class PictureSelectionModel {
        private final PictureSelector selector;
        private final int mimeType;
        private int selectionMode = com.luck.picture.lib.config.PictureConfig.MULTIPLE;

        PictureSelectionModel(PictureSelector selector, int mimeType) {
            this.selector = selector;
            this.mimeType = mimeType;
        }

        public PictureSelectionModel selectionMode(int mode) {
            selectionMode = mode;
            return this;
        }

        /** The size the preview thumbnails load at; the system picker draws its own. */
        public PictureSelectionModel glideOverride(int width, int height) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == com.luck.picture.lib.config.PictureMimeType.ofImage() ? "image/*" : "*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                    selectionMode == com.luck.picture.lib.config.PictureConfig.MULTIPLE);
            selector.start(intent, requestCode);
        }
    }
}
