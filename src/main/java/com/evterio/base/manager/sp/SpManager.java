package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.evterio.base.utils.ApplicationUtils;

/**
 * The app's settings, kept in one SharedPreferences file. set() writes in the background,
 * setCommit() writes at once.
 */
public class SpManager {

    private static final String NAME = "base_sp";
    private static SpManager instance;
    private final SharedPreferences sp;

    private SpManager(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpManager getInstance() {
        if (instance == null) {
            instance = new SpManager(ApplicationUtils.getContext());
        }
        return instance;
    }

    /** Binds the settings to the application's context; called once at app start. */
    public static synchronized void init(Context context) {
        ApplicationUtils.init(context);
        instance = new SpManager(context.getApplicationContext());
    }

    public String get(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void setCommit(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
