/*
 * Reads the language code stored under "language" in the "settings" preferences and returns a
 * context whose configuration uses that locale, also making it the process default. An empty or
 * missing value returns the given context itself, untouched.
 */
package com.zalvitor.taxidriver.orderapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/** Applies the language chosen in the app's settings ("language"); without one the device's stays. */
public class LocaleHelper {
    public static Context applyLocale(Context context) {
        String language = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("language", null);
        if (TextUtils.isEmpty(language)) return context;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // The configuration is copied so the resources' own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
