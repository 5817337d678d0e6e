/*
 * Thin static wrappers over android.util.Log; report always logs a warning under the fixed tag
 * Report.
 */
package app.logging.util;

import android.util.Log;

public class Logger {
    public static void report(String message) {
        Log.w("Report", message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
