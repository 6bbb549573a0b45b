/*
 * Debug logging under the single tag "galratro".
 */
package com.galratro.core.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "galratro";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
