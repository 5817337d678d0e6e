package com.zalvitor.taxidriver.orderapp.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.TimeItem;

import java.text.DateFormat;
import java.util.Date;

public class ViewUtils {
    /** Shows the time of day of the given moment, or nothing when it has no value. */
    public static void showTime(TextView view, TimeItem time) {
        if (time == null || time.getValue() == null) {
            view.setText("");
        } else {
            view.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(time.getValue())));
        }
    }

    /** A disabled button is also dimmed. */
    public static void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    public static Drawable getMarkerIcon(int drawableRes) {
        return ContextCompat.getDrawable(App.getContext(), drawableRes);
    }
}
