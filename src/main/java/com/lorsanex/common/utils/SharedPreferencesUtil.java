/*
 * Static read and save helpers over one private preferences file, looked up on every call through
 * the application instance. Each save uses apply, which writes to disk in the background but
 * updates memory at once. A read right after a save in the same process therefore already sees the
 * new value.
 */
package com.lorsanex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsanex.common.BaseApplication;

/**
 * The app's settings, kept in one SharedPreferences file of the application.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences getPreferences() {
        // MODE_PRIVATE limits the file to this app.
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean readBoolean(String key, boolean defValue) {
        // A key saved with another type, such as saveString followed by readBoolean, makes
        // SharedPreferences throw ClassCastException.
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int readInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static String readString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
