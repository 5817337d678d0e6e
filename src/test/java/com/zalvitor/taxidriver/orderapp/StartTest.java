/*
 * Launch tests: launch() starts the splash screen with the given stored token, or with none, and
 * follow() returns the activity the splash starts next. The token decides the route through the
 * test server's accounts: a registered passenger reaches the main screen, an unknown token reaches
 * sign-in and a passenger with no profile reaches profile creation. A blocked passenger gets a
 * dialog, and a stopped server gets a toast.
 */
package com.zalvitor.taxidriver.orderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityCommonSigninAndProfile;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;
import com.zalvitor.taxidriver.orderapp.utils.SessionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
    @Test
    public void launcherIsSplashOfTheApp() throws Exception {
        Activity splash = launch(null);
        // The process runs the app's own Application subclass, App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(splash instanceof SplashScreenActivity);
        // no token was stored: one is made and kept
        assertNotNull(SessionUtils.getToken());
    }

    @Test
    public void registeredPassengerReachesMainScreen() throws Exception {
        Activity splash = launch("token-jana");
        ActivityMain main = (ActivityMain) follow(splash);
        assertTrue(splash.isFinishing());
        assertEquals(R.id.nav_fragment_pickup_map, main.navController.getCurrentDestination().getId());
        // The user name and the preorder limit of 7 are loaded during start-up.
        assertEquals("Jana Nováková", SessionUtils.getUserName());
        assertEquals(7, App.getPreorderLimit());
    }

    @Test
    public void unknownTokenReachesSignIn() throws Exception {
        Activity next = follow(launch("token-unknown"));
        assertTrue(next instanceof ActivityCommonSigninAndProfile);
        assertEquals(R.navigation.nav_graph_signin, next.getIntent().getIntExtra("key_nav", 0));
    }

    @Test
    public void passengerWithoutProfileReachesCreateProfile() throws Exception {
        Activity next = follow(launch("token-petr"));
        assertEquals(R.navigation.nav_graph_profile, next.getIntent().getIntExtra("key_nav", 0));
    }

    @Test
    public void serverOutOfReachIsToldToTheUser() throws Exception {
        // With the server stopped before launch, the splash screen's first request fails.
        server.stop();
        server = null;
        launch("token-jana");
        // The failure comes back only after the request has run, so the test waits for the toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The server could not be reached. Try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockedPassengerIsShownTheMessageAndStays() throws Exception {
        Activity splash = launch("token-blocked");
        assertEquals("Your account is blocked. Call the dispatch.", dialogMessage());
        // A blocked account keeps the splash screen open behind the dialog and starts no other
        // activity.
        assertTrue(!splash.isFinishing());
    }
}
