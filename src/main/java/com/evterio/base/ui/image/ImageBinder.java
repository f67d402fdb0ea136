package com.evterio.base.ui.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Loads pictures into views with Glide. A placeholder resource of 0 means none; it is also shown
 * when the load fails.
 */
public class ImageBinder {

    public interface UpdateImageViewWH {
        /** The picture's size in pixels, and the screen width. */
        void updateSuccessWH(int width, int height, int spw);
    }

    public static void bind(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).apply(options(placeholder)).into(view);
    }

    public static void bindGifFromNet(ImageView view, String url, int placeholder) {
        Glide.with(view).asGif().load(url).apply(options(placeholder)).into(view);
    }

    /** A picture from a local file; an empty path shows the placeholder. */
    public static void bindLocalFile(ImageView view, String path, int placeholder) {
        if (TextUtils.isEmpty(path)) {
            Glide.with(view).clear(view);
            view.setImageResource(placeholder);
            return;
        }
        Glide.with(view).load(new File(path)).apply(options(placeholder)).into(view);
    }

    /** Fetches a picture into the cache so a later bind shows it at once. */
    public static void loadGetDrawable(Context context, String url) {
        Glide.with(context.getApplicationContext()).load(url).preload();
    }

    /** Fetches the picture and reports its size, so the caller can size the view before binding. */
    public static void bindToImageViewWH(final ImageView view, String url, final UpdateImageViewWH listener) {
        Glide.with(view).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (listener != null && resource.getIntrinsicHeight() > 0) {
                    listener.updateSuccessWH(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(),
                            view.getResources().getDisplayMetrics().widthPixels);
                }
            }
        });
    }

    private static RequestOptions options(int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        return options;
    }
}
