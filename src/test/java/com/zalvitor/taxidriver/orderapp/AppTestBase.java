package com.zalvitor.taxidriver.orderapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.server.OrderServer;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.utils.SessionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Starts the order-server stand-in once, resets its data before each test, and drives the app as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static OrderServer server;
    protected ActivityMain main;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = new OrderServer(OrderServer.PORT);
        server.reset();
    }

    @After
    public void closeDatabase() {
        AppDatabase.destroyInstance();
    }

    /** Idles the main looper until the condition holds (server answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a server answer that changes nothing visible arrive. */
    public static void settle() {
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > 500);
    }

    /** The message of the dialog shown last, once one is shown. */
    public static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Launches the manifest's launcher activity with the given stored token (none: null). */
    public static Activity launch(String token) throws Exception {
        if (token != null) SessionUtils.saveToken(token);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    /** Waits until the activity starts another, and starts that one as Android would. */
    public static Activity follow(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The main screen reached from the app's start, its start-up prompt put away. */
    protected void start() throws Exception {
        main = startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    protected int destination() {
        return main.navController.getCurrentDestination().getId();
    }

    protected Bundle arguments() {
        return main.navController.getBackStackEntry(destination()).getArguments();
    }

    /** The screen shown by the main navigation host. */
    protected Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected void openDrawerItem(int id) {
        main.binding.navView.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The app from its start to the main screen, for a registered passenger. */
    public static ActivityMain startMain() throws Exception {
        return (ActivityMain) follow(launch("token-jana"));
    }
}
