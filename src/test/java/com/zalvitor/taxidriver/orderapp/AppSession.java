/*
 * Drives the app from launch to its first screen and records what it shows. The session relies on
 * AppTestBase: launch stores the token and starts the launcher activity, and follow waits for the
 * activity it starts next. It then waits for the start-up dialog, prints the visible text of the
 * window and of that dialog, and saves each as a PNG.
 */
package com.zalvitor.taxidriver.orderapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test (surefire skips the name): the app's start. The order-server stand-in runs, the
 * launcher activity starts as a registered passenger, the app's own flow runs, and the screen it
 * reaches is printed and saved as target/screenshots/app-session.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession extends AppTestBase {
    @Test
    public void run() throws Exception {
        // The token is stored before the launcher activity is created, so the app starts as signed
        // in.
        Activity splash = launch("token-jana");
        System.out.println("Started " + splash.getClass().getSimpleName());
        Activity screen = follow(splash);
        // The start-up dialog appears only after a server answer, so it is waited for before
        // anything is printed or drawn.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The cast holds only if the flow ends on ActivityMain; any other screen throws
        // ClassCastException here.
        ActivityMain main = (ActivityMain) screen;
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", destination: "
                + main.getResources().getResourceEntryName(main.navController.getCurrentDestination().getId()));
        dump(screen.getWindow().getDecorView(), "");
        shoot(screen.getWindow().getDecorView(), "app-session");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog:");
        dump(dialog.getWindow().getDecorView(), "  ");
        shoot(dialog.getWindow().getDecorView(), "app-session-dialog");
        server.stop();
    }

    /**
     * An invisible view is skipped together with its whole subtree; only TextViews with text are
     * printed, and the indent never grows, so nested views print flat.
     */
    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    static void shoot(View root, String name) throws Exception {
        // The bitmap takes the view's laid-out size; a view with zero width or height makes
        // createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        // The directory is relative to the working directory, and an existing one is kept.
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + f.getPath());
    }
}
