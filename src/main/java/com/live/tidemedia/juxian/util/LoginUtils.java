/*
 * Stores and reads login details, plus arbitrary string and int values, in one private
 * SharedPreferences file that is cached in a static field after the first call. Getters open the
 * file as the package name plus "_jxSp". Setters open it as the given application name plus
 * "_jxSp". Either one opens the file only while the cache is empty, so whichever call runs first
 * fixes the file that every later call in the process uses. Setters write with commit, which
 * writes synchronously. Getters return "" or 0 when a key is absent.
 */
package com.live.tidemedia.juxian.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginUtils {
    /**
     * Shared by every method and never reset; it stays null until the first get or set call opens
     * the file.
     */
    private static SharedPreferences prefs;

    public static String getJxUserId(Context context) {
        String userId = "";
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_jxSp", Activity.MODE_PRIVATE);
        }
        if (prefs != null) {
            // The key is "jxUserId" with a lowercase j, while the name and avatar keys start with
            // an uppercase J; getString with the exact same key reads the same value.
            userId = prefs.getString("jxUserId", "");
        }
        return userId;
    }

    public static void setJxUserId(Context context, String mApplicationName,String UserId) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(mApplicationName + "_jxSp", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("jxUserId", UserId);
        editor.commit();
    }
    public static String getJxUserName(Context context) {
        String UserName = "";
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_jxSp", Activity.MODE_PRIVATE);
        }
        if (prefs != null) {
            UserName = prefs.getString("JxUserName", "");
        }
        return UserName;
    }

    public static void setJxUserName(Context context, String mApplicationName,String UserName) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(mApplicationName + "_jxSp", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("JxUserName", UserName);
        editor.commit();
    }
    public static String getJxUserAvatar(Context context) {
        String UserAvatar = "";
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_jxSp", Activity.MODE_PRIVATE);
        }
        if (prefs != null) {
            UserAvatar = prefs.getString("JxUserAvatar", "");
        }
        return UserAvatar;
    }

    public static void setJxUserAvatar(Context context, String mApplicationName,String UserAvatar) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(mApplicationName + "_jxSp", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("JxUserAvatar", UserAvatar);
        editor.commit();
    }

    /**
     * Accepts any key, including "jxUserId" or "JxUserName", so a value written here can replace
     * what the dedicated login getters return.
     */
    public static void setString(Context context, String mApplicationName, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(mApplicationName + "_jxSp", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static String getString(Context context, String key) {
        String userId = "";
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_jxSp", Activity.MODE_PRIVATE);
        }
        if (prefs != null) {
            userId = prefs.getString(key, "");
        }
        return userId;
    }

    public static void setInt(Context context, String mApplicationName, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(mApplicationName + "_jxSp", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getInt(Context context,String key) {
        // Returns 0 both for a stored 0 and for a missing key; a key that holds a string makes
        // getInt throw ClassCastException.
        int userId = 0;
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_jxSp", Activity.MODE_PRIVATE);
        }
        if (prefs != null) {
            userId = prefs.getInt(key, 0);
        }
        return userId;
    }
}
