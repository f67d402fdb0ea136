/*
 * Static helpers for screen metrics and the soft keyboard. They convert dp to rounded pixels, read
 * the screen width, test for usable text, toggle or hide the input method, and measure a
 * navigation bar as the gap between the real and usable display heights.
 */
package com.live.tidemedia.juxian.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 字符串不为空时返回 true
     */
    public static boolean checkStringIsNull(String str) {
        // Returns true only for usable text and is the exact negation of CommonUtils.isNull, so
        // null, empty and the text null all give false.
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 虚拟导航栏高度：屏幕真实高度减去可用高度
     */
    public static int getVirtualBarHeight(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // The result is clamped at 0, so a usable height at or above the real height cannot give a
        // negative bar; a real height of 2340 and a usable height of 2200 give 140.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
