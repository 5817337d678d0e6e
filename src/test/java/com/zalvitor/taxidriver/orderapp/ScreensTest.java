/*
 * Robolectric tests that build single activities straight from intents instead of going through
 * the splash screen. point() makes a route point from a name and coordinates, and order() opens
 * ActivityOrder with a fixed pickup in Prague, extra "pp", and the drop-off it is given, extra
 * "dp", which may be null. The tests check the fare and ride time, single location fixes, the
 * filtered phone-code list and how the sign-in screens switch between navigation graphs.
 */
package com.zalvitor.taxidriver.orderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.google.gson.Gson;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;
import com.zalvitor.taxidriver.orderapp.gson.element.RoutePoint;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityCommonSigninAndProfile;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityOrder;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityPhoneNumbers;
import com.zalvitor.taxidriver.orderapp.utils.MapController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppTestBase {
    private static RoutePoint point(String name, double lat, double lng) {
        return new RoutePoint(null, new RoutePoint.Place(new RoutePoint.Address(name), new RoutePoint.Point(lat, lng)));
    }

    private static ActivityOrder order(RoutePoint dp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrder.class)
                .putExtra("pp", point("Václavské náměstí 1", 50.0810, 14.4280)).putExtra("dp", dp);
        return Robolectric.buildActivity(ActivityOrder.class, intent).setup().get();
    }

    @Test
    public void orderShowsPickupAndTheFareForTheRoute() throws Exception {
        ActivityOrder activity = order(point("Letiště", 50.1008, 14.2600));
        // mapController is private, so reflection reads it to check that the first marker sits on
        // the pickup, latitude 50.0810.
        java.lang.reflect.Field map = ActivityOrder.class.getDeclaredField("mapController");
        map.setAccessible(true);
        MapController.MarkerOptions marker = ((MapController) map.get(activity)).getMarkers().get(0);
        assertEquals(50.0810, marker.position.latitude, 1e-9);
        // Price and ride time appear only after the route is known, so the test waits for the time
        // text.
        waitFor(() -> text(activity.findViewById(R.id.tvRideTime)).length() > 0);
        // 12.2 km: 40 + 28 Kč a km, and a quarter more; 30 km/h
        assertEquals("381 - 476", text(activity.findViewById(R.id.tvPrice)));
        assertEquals("~24 min", text(activity.findViewById(R.id.tvRideTime)));
    }

    @Test
    public void orderWithoutDropOffAsksNoFareAndSingleLocationArrivesOnce() {
        ActivityOrder activity = order(null);
        settle();
        // With no drop-off there is no route, and the price text stays empty.
        assertEquals("", text(activity.findViewById(R.id.tvPrice)));

        List<Location> found = new ArrayList<>();
        activity.requestSingleLocation(found::add);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location first = new Location(LocationManager.GPS_PROVIDER);
        first.setLatitude(50.08);
        // The location client under test passes requests on to LocationManager's GPS provider, so
        // locations simulated on the shadow LocationManager reach requestSingleLocation.
        shadowOf(lm).simulateLocation(first);
        shadowOf(lm).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle();
        // Only the first fix is passed on. The second, simulated right after it, is ignored, and
        // the first also becomes the activity's last location.
        assertEquals(Arrays.asList(first), found);
        assertEquals(first, activity.getLastLocation());
        // a screen left before its fix asks for no more updates
        ActivityController<ActivityOrder> left = Robolectric.buildActivity(ActivityOrder.class, activity.getIntent()).setup();
        left.get().requestSingleLocation(found::add);
        left.destroy();
        // An empty listener list proves two things: the first activity stopped its updates after
        // its single fix, and the second activity, destroyed before any fix, removed its request.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void phoneNumbersAreSearchedAndTheRowIdReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhoneNumbers.class)
                .putExtra("list", new ArrayList<>(Arrays.asList("+420 Czechia", "+421 Slovakia", "+48 Poland")));
        ActivityPhoneNumbers activity = Robolectric.buildActivity(ActivityPhoneNumbers.class, intent).setup().get();
        ((SearchView) activity.findViewById(R.id.search)).setQuery("slov", false);
        idle();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        // The clicked row is at position 0 of the filtered list, yet the result code is 1,
        // Slovakia's place in the list extra, which is the row id passed to the click.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInShowsItsGraphTermsAndOpensTheProfile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommonSigninAndProfile.class)
                .putExtra("key_nav", R.navigation.nav_graph_signin);
        ActivityCommonSigninAndProfile activity = Robolectric.buildActivity(ActivityCommonSigninAndProfile.class, intent).setup().get();
        View header = activity.findViewById(R.id.header);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Sign in", activity.getSupportActionBar().getTitle().toString());

        // The JSON has unquoted keys and values, which Gson's fromJson(String) accepts. The terms
        // page hides the header and takes its title from the term.
        activity.showHelpTerm(new Gson().fromJson("{id:TERMS,title:'Terms of use',body:[{type:TEXT,value:'The terms'}]}", GsonDescription.class));
        idle();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals("The terms", text(activity.findViewById(R.id.tvContent)));
        assertEquals("Terms of use", activity.getSupportActionBar().getTitle().toString());

        Bundle phone = new Bundle();
        phone.putString("phone", "+420777123456");
        activity.openSmsVerification(phone);
        idle();
        // The SMS verification page shows the header again.
        assertEquals(View.VISIBLE, header.getVisibility());

        activity.openCreateProfile();
        // openCreateProfile starts a new ActivityCommonSigninAndProfile on the profile graph and
        // finishes the sign-in one.
        Activity profile = follow(activity);
        assertTrue(activity.isFinishing());
        assertEquals(R.navigation.nav_graph_profile, profile.getIntent().getIntExtra("key_nav", 0));
        assertEquals("Taxi Order", ((ActivityCommonSigninAndProfile) profile).getSupportActionBar().getTitle().toString());
    }
}
