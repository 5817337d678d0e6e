package com.zalvitor.taxidriver.orderapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvitor.taxidriver.orderapp.App;

/** The passenger's session kept on the device: the token the app logs in with and the user's name. */
public class SessionUtils {
    private static final String TOKEN = "token";
    private static final String USER_NAME = "user_name";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return prefs().getString(TOKEN, null);
    }

    public static void saveToken(String token) {
        prefs().edit().putString(TOKEN, token).apply();
    }

    public static String getUserName() {
        return prefs().getString(USER_NAME, null);
    }

    public static void saveUserName(String name) {
        prefs().edit().putString(USER_NAME, name).apply();
    }

    /** Forgets the token and the name, so the next start registers the device anew. */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
