/*
 * Turns the colour strings stored in SpManager into colour ints, and falls back to another colour
 * when a stored value is empty or cannot be parsed.
 */
package com.evterio.base.business;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

/**
 * The app's main and selected-tab colours, as SplashActivity stores them from the app config.
 */
public class MainColorUtils {

    public static int getMainColor(Context context) {
        return parse(SpManager.getInstance().get("APP_MAIN_COLOR_KEY", ""),
                context.getResources().getColor(R.color.base_main_color));
    }

    public static int getMainTabColor(Context context) {
        // The tab colour falls back to the main colour, and the main colour falls back to the
        // base_main_color resource, so with neither key stored both methods return the resource
        // colour.
        return parse(SpManager.getInstance().get("APP_TAB_SELECTED_COLOR_KEY", ""), getMainColor(context));
    }

    private static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
