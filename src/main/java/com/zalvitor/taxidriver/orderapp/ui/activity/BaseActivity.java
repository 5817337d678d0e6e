/*
 * Shared base for screens, adding dialogs, toasts, server-response handling, view-model creation
 * and a loading flag on top of LocationActivity. Every dialog helper ends in showFullAlertDialog,
 * and the resource-id helpers turn an id of 0 into null so that text or button is left out.
 * handleResponse and processResponse tell callers to stop on a finishing activity or an invalid
 * response, and otherwise show any server message. A merlin object built in onCreate is used in
 * onStart and onStop, and the m and z callbacks set the ViewLoading flag on and off on the UI
 * thread.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.utils.LocaleHelper;
import com.zalvitor.taxidriver.orderapp.viewmodel.connection.ViewLoading;
import com.novoda.merlin.n;
import com.novoda.merlin.s;
import com.novoda.merlin.z;

import d.f.a.b_2;

public abstract class BaseActivity extends LocationActivity
        implements com.novoda.merlin.d_2,
        n
{
    /**
     * Created on first use and reused afterwards, so every obtainViewModel call on this activity
     * goes through one factory.
     */
    private SavedStateViewModelFactory viewModelFactory;

    final String TAG = getClass().getSimpleName();

    /**
     * synchronized keeps two threads from each creating a factory during the first call.
     */
    private synchronized ViewModelProvider.Factory getViewModelFactory() {
        if (viewModelFactory == null) {
            viewModelFactory = new SavedStateViewModelFactory(App.getInstance(), this);
        }
        return viewModelFactory;
    }
    private void showLoading() {
        getLoadingViewModel().setLoading(true);
    }
    private void hideLoading() {
        getLoadingViewModel().setLoading(false);
    }

    /**
     * A new provider is built on each call, but it reads this activity's ViewModelStore, so
     * repeated calls with the same class return the same instance for the activity's lifetime.
     */
    public <T extends ViewModel> T obtainViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this, getViewModelFactory()).get(modelClass);
    }

    public boolean checkGpsEnabled() {
        // Only the GPS provider is checked, so location from the network provider alone still
        // counts as off.
        boolean enabled = ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            // The method returns enabled right away, before the user answers; the dialog only
            // offers to open the location settings.
            showDialogRes(0, R.string.message_location_off, android.R.string.no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {}
                    }, R.string.yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Started with request code 183; no result handler in this class reads
                            // it.
                            startActivityForResult(intent, 183);
                        }
                    });
        }
        return enabled;
    }

    void setLayoutNoLimits() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS , WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Any id of 0 means absent and becomes null, which showFullAlertDialog then skips. The first
     * button pair is forwarded into the neutral slot and the second into the positive slot, so no
     * negative button appears; in checkGpsEnabled "no" is neutral and "yes" is the red positive
     * button.
     */
    public void showDialogRes(final int title, final int message,
                                 final int textOk, final DialogInterface.OnClickListener listenerOk,
                                 final int textCancel, final DialogInterface.OnClickListener listenerCancel) {
        showAlertDialog(title == 0 ? null : getString(title), message == 0 ? null : getString(message),
                textOk == 0 ? null : getString(textOk), listenerOk,
                textCancel == 0 ? null : getString(textCancel), listenerCancel, null, null);
    }
    public void showDialogResTitle(final int message, final int title,
                                   final String textOk, final DialogInterface.OnClickListener listenerOk) {
        showDialogResMessage(message, title, null, null, textOk, listenerOk);
    }
    /**
     * message is always resolved, so it must be a real resource id; only a title of 0 is treated
     * as absent. Through showAlertDialog the ok pair becomes the neutral button and the cancel
     * pair the positive one.
     */
    public void showDialogResMessage(final int title, final int message,
                                 final String textOk, final DialogInterface.OnClickListener listenerOk,
                                 final String textCancel, final DialogInterface.OnClickListener listenerCancel) {
        showAlertDialog(title == 0 ? null : getString(title), getString(message), textOk, listenerOk,
                textCancel, listenerCancel, null, null);
    }
    /**
     * The single button goes into the positive slot, so it gets the red text set in
     * showFullAlertDialog.
     */
    public void showDialogText(final String title, final String message,
                               final String textOk, final DialogInterface.OnClickListener listenerOk) {
        showAlertDialog(title, message, null, null,
                textOk, listenerOk, null, null);
    }
    /**
     * Only a positive button is added; dismissListener also runs when the dialog closes without a
     * button press.
     */
    public void showDialogWithDismiss(final String title, final String message,
                                          final String textOk, final DialogInterface.OnClickListener listenerOk,
                                          final DialogInterface.OnDismissListener dismissListener) {
        showFullAlertDialog(title, message, null, null,
                textOk, listenerOk, null, null,
                dismissListener);
    }
    public void showAlertDialog(String title, String message,
                                          String textNeutral, DialogInterface.OnClickListener listenerNeutral,
                                          String textOk, DialogInterface.OnClickListener listenerOk,
                                          String textCancel, DialogInterface.OnClickListener listenerCancel) {
        showFullAlertDialog(title, message, textNeutral, listenerNeutral,
                textOk, listenerOk,
                textCancel, listenerCancel,
                null);
    }
    /**
     * Buttons whose text is null or empty are not added, and a null dismiss listener is not set.
     * Colors are applied after show() because the dialog creates its buttons only when shown.
     */
    public void showFullAlertDialog(String title, String message,
                                          final String textNeutral, final DialogInterface.OnClickListener listenerNeutral,
                                          final String textOk, final DialogInterface.OnClickListener listenerOk,
                                          final String textCancel, final DialogInterface.OnClickListener listenerCancel,
                                          final DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        if (!TextUtils.isEmpty(textNeutral)) {
            builder.setNeutralButton(textNeutral, listenerNeutral);
        }
        if (!TextUtils.isEmpty(textOk)) {
            builder.setPositiveButton(textOk, listenerOk);
        }
        if (!TextUtils.isEmpty(textCancel)) {
            builder.setNegativeButton(textCancel, listenerCancel);
        }
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        final AlertDialog dialog = builder.create();

        dialog.show();
        // Negative text is grey and positive text red, whatever labels they carry.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
    }
    public void showMessage(com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage message) {
        showMessageWithListener(message, null);
    }
    /**
     * A null message is ignored without a trace; one with empty text or type is passed to b_2.c
     * and nothing is shown.
     */
    public void showMessageWithListener(com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage message, DialogInterface.OnClickListener listener) {
        if (message == null) return;
        if (TextUtils.isEmpty(message.message) || TextUtils.isEmpty(message.type)) {
            b_2.c("showMessage: " + message);
            return;
        }

        switch (message.type) {
            // Only "CONFIRM" opens a dialog, with one OK button in the positive slot carrying the
            // listener; for every other type the listener is never used.
            case "CONFIRM":
                showAlertDialog(message.title, message.message,
                        null, null,
                        getString(android.R.string.ok), listener,
                        null, null);
                break;
            case "TOAST":
                showToast(message.message);
            // "DEVELOPER" messages are accepted but show nothing.
            case "DEVELOPER":
                break;
            default:
                b_2.c("showMessage: type error: " + message.type);
        }
    }
    public void showToastRes(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every request error gets the same short toast; the VolleyError itself is not inspected.
     */
    public void onRequestError(VolleyError error) {
        showToastRes(R.string.message_request_error);
    }
    public void onPermissionsGranted(String... permissions) { }

    /**
     *
     * @return true - activity is finishing or the response is invalid (no more response processing needed)
     */
    public boolean handleResponse(com.zalvitor.taxidriver.orderapp.api.ApiResponse response) {
        return processResponse(response, true);
    }
    /**
     * True means stop processing, checked in order: first when the activity is finishing, then
     * when the response is invalid. Otherwise any server message is shown and false lets the
     * caller go on.
     */
    public boolean processResponse(com.zalvitor.taxidriver.orderapp.api.ApiResponse response, boolean isFatal) {
        if (isFinishing()) {
            return true;
        }

        if (!response.isValid()) return true;

        // showMessage ignores a null message, so a valid response without one passes through with
        // nothing shown.
        showMessage(response.getMessage());
        return false;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper wraps the base context before the activity uses it, so strings and
        // resources loaded here follow the locale it applies.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }
    @Override
    public void finish() {
        super.finish();
    }

    public ViewLoading getLoadingViewModel() {
        return obtainViewModel(ViewLoading.class);
    }
    @Override
    public void m() {
        // runOnUiThread keeps the view-model change on the main thread whichever thread calls m; z
        // does the same when clearing the flag.
        runOnUiThread(() -> showLoading());
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The loading flag is cleared here only when merlinBinder.b() returns false; otherwise it
        // keeps the value last set through m or z.
        merlin.a();
        if (!merlinBinder.b()) {
            getLoadingViewModel().setLoading(false);
        }
        merlin.b(this);
        merlin.c(this);
    }

    @Override
    protected void onStop() {
        // merlin.d() runs before super.onStop, matching the merlin calls made in each onStart.
        merlin.d();
        super.onStop();
    }

    @Override
    public void z() {
        runOnUiThread(() -> hideLoading());
    }

    private s merlin;
    private z merlinBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a single merlin per activity instance, and both merlin and
        // merlinBinder exist before onStart reads them.
        if (merlin == null) {
            merlin = new s.a()
                    .b()
                    .c()
                    .a(this);
        }
        merlinBinder = new z.a()
                .a(this);
    }
}
