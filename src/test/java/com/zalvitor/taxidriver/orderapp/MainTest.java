/*
 * Exercises the main activity end to end: messages by type, location and network loss, language,
 * the drawer and navigation, the ride and payment panels, help and promo codes. Most tests begin
 * with start(), which reaches the main screen and dismisses its start-up dialog. server.state is
 * the JSON the server answers from: tests edit it to set up a case and read it to check what the
 * app sent. A ride status is set through order(), which writes it into the stored order and parses
 * that order as a RideInfo.
 */
package com.zalvitor.taxidriver.orderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage;
import com.zalvitor.taxidriver.orderapp.gson.element.HistoryItem;
import com.zalvitor.taxidriver.orderapp.gson.element.RideInfo;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.model.db.CardEntity;
import com.zalvitor.taxidriver.orderapp.network.response.AdvertResponse;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.ActiveRideViewModel;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.OrderStateStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTestBase {
    /**
     * Looks up views inside the included ride panel, not the whole activity, so the panel's ids
     * are checked in their own layout.
     */
    private View ride(int id) {
        return main.binding.rideInfo.getRoot().findViewById(id);
    }

    private View pay(int id) {
        return main.binding.paymentInclude.getRoot().findViewById(id);
    }

    /**
     * Changes the server's stored order as well as returning it, so later server answers report
     * the same status.
     */
    private RideInfo order(String status) {
        JsonObject order = server.state.getAsJsonObject("orders").getAsJsonObject("token-jana");
        order.addProperty("status", status);
        return new Gson().fromJson(order, RideInfo.class);
    }

    /**
     * Each message type takes its own path: TOAST shows a toast, DEVELOPER shows nothing, and
     * CONFIRM opens a dialog.
     */
    @Test
    public void messagesByType() throws Exception {
        start();
        GsonMessage m = new GsonMessage();
        m.message = "Hello";
        m.type = "TOAST";
        main.showMessage(m);
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        m.type = "DEVELOPER";
        m.message = "Internal";
        main.showMessage(m);
        // The latest toast is still the earlier text, which shows that a DEVELOPER message raised
        // no toast.
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        m.type = "CONFIRM";
        m.message = "Confirm me";
        main.showMessage(m);
        assertEquals("Confirm me", dialogMessage());
    }

    @Test
    public void gpsOffAsksToOpenSettingsAndTheFixResetsTheRide() throws Exception {
        start();
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off the check returns false and raises the dialog that asks to open the
        // settings.
        assertFalse(main.checkGpsEnabled());
        assertEquals("Location is off. Turn it on in the settings?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts the location settings for a result, and the request code has
        // to match the one passed back to onActivityResult below.
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(183, settings.requestCode);

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // An active ride and the rides screen are set up first, so the reset after returning from
        // settings can be seen.
        main.obtainViewModel(ActiveRideViewModel.class).setActiveRide(order("ALLOCATED"));
        main.openRides();
        // Returning from settings with GPS on leads the app to take the next location fix; the fix
        // is stored, the active ride is cleared and navigation goes back to the pickup map.
        main.onActivityResult(183, 0, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.08);
        fix.setLongitude(14.42);
        // simulateLocation hands the fix to the registered listeners, and idle lets their
        // callbacks run on the main looper.
        shadowOf(lm).simulateLocation(fix);
        idle();
        assertEquals(fix, main.getLastLocation());
        assertNull(main.obtainViewModel(ActiveRideViewModel.class).getActiveRide().getValue());
        assertEquals(R.id.nav_fragment_pickup_map, destination());
    }

    @Test
    public void connectionLossShowsTheAlertBar() throws Exception {
        start();
        assertEquals(View.VISIBLE, main.binding.toolbar.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered network callback is told the network was lost, so the app's own
        // callback is reached without looking it up.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(null);
        idle();
        // On connection loss the toolbar is hidden and the status bar is shown in its place.
        assertEquals(View.GONE, main.binding.toolbar.getVisibility());
        assertEquals(View.VISIBLE, main.binding.statusBar.getVisibility());
    }

    @Test
    public void languageSettingIsApplied() throws Exception {
        // The preference is written and committed synchronously before start, so the activity
        // reads it while it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("language", "cs").commit();
        start();
        assertEquals("cs", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void drawerFollowsConfigAndDestinations() throws Exception {
        // An empty payment method list and preorderDisabled set to true must hide those two drawer
        // items, while help stays visible.
        server.state.getAsJsonObject("config").add("paymentMethods", new com.google.gson.JsonArray());
        server.state.getAsJsonObject("config").addProperty("preorderDisabled", true);
        start();
        assertFalse(main.binding.navView.getMenu().findItem(R.id.nav_fragment_add_payment).isVisible());
        assertFalse(main.binding.navView.getMenu().findItem(R.id.nav_fragment_preorder).isVisible());
        assertTrue(main.binding.navView.getMenu().findItem(R.id.nav_fragment_help).isVisible());
        View header = main.binding.navView.getHeaderView(0);
        assertEquals("Jana Nováková", text(header.findViewById(R.id.tvNavHeaderUserName)));
        // 0 is DrawerLayout.LOCK_MODE_UNLOCKED: the drawer can be opened on the pickup map.
        assertEquals(0, main.binding.drawerLayout.getDrawerLockMode(Gravity.START));

        header.performClick();
        assertEquals(R.id.nav_fragment_edit_profile, destination());
        // 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED: on the profile editor the drawer is locked
        // shut.
        assertEquals(1, main.binding.drawerLayout.getDrawerLockMode(Gravity.START));
        main.onBackPressed();
        assertEquals(R.id.nav_fragment_pickup_map, destination());

        main.binding.drawerLayout.openDrawer(Gravity.START, false);
        // With the drawer open, back closes it and neither finishes the activity nor leaves the
        // pickup map.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(R.id.nav_fragment_pickup_map, destination());

        openDrawerItem(R.id.nav_fragment_rides);
        // The default true means the check fails unless the rides screen was given
        // preorder_visible set to false.
        assertFalse(arguments().getBoolean("preorder_visible", true));
    }

    @Test
    public void ridePanelFollowsTheStatus() throws Exception {
        start();
        // SEARCHING shows the bottom sheet and the cancel button, hides the call button and driver
        // block, and fills destination and price from the order.
        main.setRideState(order("SEARCHING"));
        idle();
        assertEquals(View.VISIBLE, main.binding.bottomSheet.getVisibility());
        assertEquals(View.VISIBLE, ride(R.id.btnCancelOrder).getVisibility());
        assertEquals(View.GONE, ride(R.id.btnCall).getVisibility());
        assertEquals(View.GONE, ride(R.id.llDriver).getVisibility());
        assertEquals("Letiště Václava Havla", text(ride(R.id.tvDest)));
        assertEquals("250 Kč", text(ride(R.id.tvPrice)));

        // ARRIVED swaps cancel for call and fills the driver name and plate.
        main.setRideState(order("ARRIVED"));
        idle();
        assertEquals(View.GONE, ride(R.id.btnCancelOrder).getVisibility());
        assertEquals(View.VISIBLE, ride(R.id.btnCall).getVisibility());
        assertEquals("Pavel\nDvořák", text(ride(R.id.tvDriverName)));
        assertEquals("1AB 2345", text(ride(R.id.tvPlate)));

        // ONGOING hides the call-and-cancel row and the arrival block but keeps the driver block.
        main.setRideState(order("ONGOING"));
        idle();
        assertEquals(View.GONE, ride(R.id.llCallAndCancel).getVisibility());
        assertEquals(View.GONE, ride(R.id.arriveContainer).getVisibility());
        assertEquals(View.VISIBLE, ride(R.id.llDriver).getVisibility());

        // Tapping the top handle expands the bottom sheet.
        ride(R.id.ivTop).performClick();
        idle();
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED,
                com.google.android.material.bottomsheet.BottomSheetBehavior.from(main.binding.bottomSheet).getState());
    }

    @Test
    public void callTheDriverDialsAndTellsTheServer() throws Exception {
        start();
        main.setRideState(order("ALLOCATED"));
        idle();
        ride(R.id.btnCall).performClick();
        // The dial intent carries a tel: URI; its scheme-specific part is the bare number.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+420777123456", dial.getData().getSchemeSpecificPart());
        // The app reports the call to the server in the background, so the check waits for the
        // server's calls list to grow.
        waitFor(() -> server.state.getAsJsonArray("calls").size() == 1);
    }

    @Test
    public void cancelReturnsToPickupAndRateOpensTheRateScreen() throws Exception {
        start();
        main.setRideState(order("ALLOCATED"));
        main.openRides();
        ride(R.id.btnCancelOrder).performClick();
        // Navigation happens only after the server confirms the cancel, so the check waits for it;
        // the server then no longer holds the order.
        waitFor(() -> destination() == R.id.nav_fragment_pickup_map);
        assertFalse(server.state.getAsJsonObject("orders").has("token-jana"));

        // Gson's lenient parsing accepts the unquoted keys; RATE opens the rate screen with the
        // driver's name as an argument and hides the bottom sheet.
        main.setRideState(new Gson().fromJson("{status:RATE,details:{driver:{name:Pavel,photoUrl:'http://localhost:8765/p.png'}}}", RideInfo.class));
        idle();
        assertEquals(R.id.nav_fragment_rate, destination());
        assertEquals("Pavel", arguments().getString("name"));
        assertEquals(View.GONE, main.binding.bottomSheet.getVisibility());
    }

    @Test
    public void advertShowsItsParts() throws Exception {
        start();
        main.setRideState(order("SEARCHING"));
        // A TEXT item fills the title and a COMMENT item fills the message; with no image item the
        // advert image stays hidden.
        main.setAdvertData(new Gson().fromJson("{items:[{type:TEXT,value:'Night rides'},{type:COMMENT,value:'10 % off'}]}", AdvertResponse.class));
        idle();
        assertEquals(View.VISIBLE, ride(R.id.llAdvert).getVisibility());
        assertEquals("Night rides", text(ride(R.id.tvTitle)));
        assertEquals("10 % off", text(ride(R.id.tvMessage)));
        assertEquals(View.GONE, ride(R.id.ivAdvert).getVisibility());
    }

    @Test
    public void promptConfirmedActivatesAndSavesTheCard() throws Exception {
        // startMain is used here instead of start so that the start-up card prompt stays open to
        // be confirmed.
        main = startMain();
        assertEquals("Activate 1 company card(s)?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The card is saved after a server answer, so the check polls the database until a row
        // appears.
        waitFor(() -> !AppDatabase.getInstance(main).cardDao().getAll().isEmpty());
        CardEntity card = AppDatabase.getInstance(main).cardDao().getAll().get(0);
        assertEquals("Company card 8888", card.getTitle());
        assertEquals("5555666677778888", card.getCardId());
    }

    @Test
    public void paymentPanelPaysWithTheSavedCard() throws Exception {
        start();
        main.setRideState(order("PAYMENT_REQUEST"));
        main.startPayment();
        idle();
        assertEquals(View.VISIBLE, main.binding.paymentInclude.getRoot().getVisibility());
        // With no saved card the panel shows the no-card warning and hides the accept button.
        assertEquals(View.VISIBLE, pay(R.id.tvWarningNoCard).getVisibility());
        assertEquals(View.GONE, pay(R.id.btnAccept).getVisibility());

        // The server's card and the new database row share the same token, which lets the panel
        // pick that card.
        server.state.getAsJsonArray("ecards").get(0).getAsJsonObject().addProperty("cardToken", "t-4444");
        AppDatabase.getInstance(main).cardDao().insert(new CardEntity("Company card 4444", "1111222233334444", "t-4444"));
        main.startPayment();
        idle();
        // With a usable card the selector is shown together with the order's price.
        assertEquals(View.VISIBLE, pay(R.id.spinnerContainer).getVisibility());
        assertEquals("250 Kč", text(pay(R.id.tvPrice)));
        pay(R.id.btnAccept).performClick();
        // The panel closes only after the server accepts the payment, and the server records the
        // card id as paidWith.
        waitFor(() -> main.binding.paymentInclude.getRoot().getVisibility() == View.GONE);
        assertEquals("1111222233334444", server.state.getAsJsonObject("orders").getAsJsonObject("token-jana").get("paidWith").getAsString());
    }

    @Test
    public void helpListsTheFaqAndSendsAComment() throws Exception {
        start();
        openDrawerItem(R.id.nav_fragment_help);
        waitFor(() -> destination() == R.id.nav_fragment_help_list);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Robolectric gives the list no size until it is measured and laid out, and before that
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(3, list.getAdapter().getItemCount());
        // The third FAQ entry opens a description without content text and with a comment box.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(R.id.nav_fragment_description, destination());
        assertEquals(View.GONE, main.findViewById(R.id.tvContent).getVisibility());
        TextView comment = main.findViewById(R.id.edtComment);
        comment.setText("Please add card payments");
        main.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Thank you, your message was sent.", ShadowToast.getTextOfLatestToast());
        // After a successful send the app clears the comment field and the server stores the text.
        assertEquals("", comment.getText().toString());
        assertEquals("Please add card payments", server.state.getAsJsonArray("comments").get(0).getAsJsonObject().get("text").getAsString());

        main.onBackPressed();
        idle();
        list = main.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The list is laid out again because going back rebuilt it; the second entry shows content
        // text and hides the comment box.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("Rides are ordered under the terms of the dispatch.", text(main.findViewById(R.id.tvContent)));
        assertEquals(View.GONE, main.findViewById(R.id.edtComment).getVisibility());
    }

    @Test
    public void promocodesOpenWithTheServersData() throws Exception {
        start();
        openDrawerItem(R.id.nav_fragment_promocode);
        waitFor(() -> destination() == R.id.nav_fragment_promocode);
        // The promo screen receives the server's codes as a HistoryItem array under key_data, and
        // the progress bar is hidden once they have loaded.
        HistoryItem[] codes = (HistoryItem[]) arguments().getSerializable("key_data");
        assertEquals("WELCOME", codes[0].title);
        assertEquals(View.GONE, main.binding.progressBar.getVisibility());
    }

    @Test
    public void navigationCallsCarryTheirData() throws Exception {
        start();
        openDrawerItem(R.id.nav_fragment_preorder);
        assertEquals(R.id.nav_fragment_preorder, destination());
        // The preorder screen is its own parent menu, and opening it fills the order options in
        // OrderStateStore.
        assertEquals(R.id.nav_fragment_preorder, arguments().getInt("key_parent_menu"));
        assertNotNull(main.obtainViewModel(OrderStateStore.class).getOrderOptions().getValue());
        // Called from the preorder screen, openPickupMap goes to the drop-off point with
        // key_dropoff set and the preorder screen as caller.
        main.openPickupMap();
        assertEquals(R.id.nav_fragment_dropoff_point, destination());
        assertTrue(arguments().getBoolean("key_dropoff"));
        assertEquals(R.id.nav_fragment_preorder, arguments().getInt("key_caller_menu"));
        main.openAddPayment();
        assertEquals(R.id.nav_fragment_add_payment, destination());
        // The payment screen records the drop-off point as its parent.
        assertEquals(R.id.nav_fragment_dropoff_point, arguments().getInt("key_parent_menu"));
        main.openHistoryDetails(new HistoryItem());
        assertEquals(R.id.nav_fragment_history_details, destination());
        main.showProgress();
        assertEquals(View.VISIBLE, main.binding.progressOverlay.getVisibility());
        main.resetToPickup();
        assertEquals(R.id.nav_fragment_pickup_map, destination());
        // resetToPickup leaves the pickup map as the only entry, so there is nothing to pop.
        assertFalse(main.navController.popBackStack());
    }
}
