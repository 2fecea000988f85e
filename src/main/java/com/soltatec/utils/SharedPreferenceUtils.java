package com.soltatec.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preferences file. init must run once (SplashScreenActivity does
 * it at every start) before any other call.
 */
public class SharedPreferenceUtils {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean prefExists(String key) {
        return preferences.contains(key);
    }

    /**
     * Removes every stored value, the player name and the saved levels included.
     */
    public static void clear() {
        preferences.edit().clear().apply();
    }
}
