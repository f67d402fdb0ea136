package com.evterio.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application's context for the base layer, and facts about the installed app.
 */
public class ApplicationUtils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
