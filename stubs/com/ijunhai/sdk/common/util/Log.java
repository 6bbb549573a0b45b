// Stand-in for an outside logging helper that no registry serves: writes to Android's log.
package com.ijunhai.sdk.common.util;

public class Log {
    private static final String TAG = "channel";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
