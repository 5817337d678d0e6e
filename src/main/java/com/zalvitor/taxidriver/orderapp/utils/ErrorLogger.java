/*
 * Sends error messages and exceptions to the Android log under the ErrorLogger tag through one
 * shared instance. logException turns a null message into the text "null" and logs the stack trace
 * with it.
 */
package com.zalvitor.taxidriver.orderapp.utils;

import android.util.Log;

public class ErrorLogger {
    private static final String TAG = "ErrorLogger";
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.e(TAG, message);
    }

    public void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
