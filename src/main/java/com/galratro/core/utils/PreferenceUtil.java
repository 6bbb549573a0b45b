/*
 * Boolean flags stored in the private shared preferences file "galratro_sdk".
 */
package com.galratro.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's flags, kept in the app's shared preferences. */
public class PreferenceUtil {
    private static final String NAME = "galratro_sdk";

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
