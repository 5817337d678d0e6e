package com.zalvitor.taxidriver.orderapp;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvitor.taxidriver.orderapp.gson.element.AppConfig;
import com.zalvitor.taxidriver.orderapp.gson.element.PreorderTime;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Holds the application context and the configuration that the server sends at login.
 */
public class App extends Application {
    private static App instance;
    private static AppConfig config;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static AppConfig getConfig() {
        return config;
    }

    public static void setConfig(AppConfig appConfig) {
        config = appConfig;
    }

    public static File getAvatarFile() {
        return new File(getContext().getFilesDir(), "avatar.png");
    }

    public static Bitmap getAvatar() {
        return BitmapFactory.decodeFile(getAvatarFile().getAbsolutePath());
    }

    /** How many days ahead a preorder may be made. */
    public static int getPreorderLimit() {
        return config.getPreorderLimitDays();
    }

    /** A preorder time is invalid when it is in the past or beyond the preorder limit. */
    public static boolean isPreorderInvalid(PreorderTime time) {
        long now = System.currentTimeMillis();
        return time.getTime() < now || time.getTime() > now + TimeUnit.DAYS.toMillis(getPreorderLimit());
    }
}
