/*
 * Writes error and debug messages to the Android log under one fixed tag.
 */
package logging.util.core;

import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
