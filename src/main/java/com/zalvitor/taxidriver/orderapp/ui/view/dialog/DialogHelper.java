package com.zalvitor.taxidriver.orderapp.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogHelper {
    /** Asks the user to confirm the text; OK calls the listener, cancel only closes. */
    public static AlertDialog showConfirmDialog(Context context, String text, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
