/*
 * Robolectric tests of the passenger's payment pages, run against AppTestBase's started app and
 * its local test server. Each test opens a payment destination by navigation or from the drawer.
 * It then reaches the page with child(), which finds the fragment inside the current screen's
 * fragment_container, and with tabs() and list(). Results are read from AppDatabase's DAOs, from
 * ActiveRideViewModel and from server.state, the JSON the test server keeps and edits.
 * bankCardAddedInTheApp changes that state before start(), so the app loads the changed config.
 */
package com.zalvitor.taxidriver.orderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.model.db.CardEntity;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.ActiveRideViewModel;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment.BankCardFragment;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment.FragmentAddEcard;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment.InAppPaymentFragment;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment.PaymentListFragment;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment.UrlPaymentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class PaymentTest extends AppTestBase {
    /**
     * Runs idle() before the lookup, so the fragment found is the one shown after the last click
     * or navigation, not the one before it.
     */
    private Fragment child() {
        idle();
        return screen().getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private TabLayout tabs() {
        idle();
        return screen().requireView().findViewById(R.id.sliding_tabs);
    }

    private RecyclerView list() {
        RecyclerView list = child().requireView().findViewById(R.id.recycler_view);
        // A RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition would return null; the 1000 by 1000 box leaves room for
        // the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void companyCardChosenForTheRideSetsOnlinePayment() throws Exception {
        start();
        // The card goes into the local database before the payment page opens, so the company tab
        // has a row to click.
        AppDatabase.getInstance(main).cardDao().insert(new CardEntity("Company card 4444", "1111222233334444", "t"));
        // Builds the back stack pickup map, order options, payment; picking a card pops back to
        // order options, which the last assert checks.
        main.navigateWithParent(R.id.nav_fragment_order_options, null, R.id.nav_fragment_pickup_map);
        main.navigateWithParent(R.id.nav_fragment_payment, null, R.id.nav_fragment_order_options);
        assertEquals("Bank card", tabs().getTabAt(0).getText());
        assertEquals("Company card", tabs().getTabAt(1).getText());
        // The page opens on tab 1, the company card tab, not on tab 0.
        assertEquals(1, tabs().getSelectedTabPosition());
        assertTrue(child() instanceof BankCardFragment);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Picking a company card sets the payment type of the ride's order options to "ONLINE".
        assertEquals("ONLINE", main.obtainViewModel(ActiveRideViewModel.class).getOrderOptions().getValue().getPaymentType());
        assertEquals(R.id.nav_fragment_order_options, destination());
    }

    @Test
    public void bankCardAddedOnThePaymentPageIsSavedAndListed() throws Exception {
        start();
        openDrawerItem(R.id.nav_fragment_add_payment);
        tabs().getTabAt(0).select();
        assertTrue(child() instanceof UrlPaymentFragment);
        child().requireView().findViewById(R.id.btnAdd).performClick();
        // btnAdd starts another activity, such as a browser, with the card page's address; the
        // address carries the session token of the signed-in passenger.
        String page = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getData().toString();
        assertTrue(page.startsWith("http://localhost:8765/bankcard/page?token=token-jana"));
        // the passenger fills the page in the browser
        HttpURLConnection c = (HttpURLConnection) new URL(page.replaceFirst("\\?.*", "")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("token=token-jana&number=4111+1111+1111+1111".getBytes());
        assertEquals(200, c.getResponseCode());
        // Pausing and resuming the fragment makes it look again for saved cards, after which the
        // page switches to the list.
        child().onPause();
        child().onResume();
        waitFor(() -> child() instanceof PaymentListFragment);
        // The row title ends with the last four digits: 1111.
        assertEquals("Bank card 1111", ((android.widget.TextView) list().findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    @Test
    public void bankCardAddedInTheApp() throws Exception {
        // The first payment setting's method becomes INAPP, so the add-payment page opens the
        // in-app form on tab 0 instead of the page in the browser.
        server.state.getAsJsonObject("config").getAsJsonArray("paymentSettings").get(0).getAsJsonObject().addProperty("method", "INAPP");
        start();
        openDrawerItem(R.id.nav_fragment_add_payment);
        assertEquals(0, tabs().getSelectedTabPosition());
        assertTrue(child() instanceof InAppPaymentFragment);
        ((EditText) child().requireView().findViewById(R.id.edtEcardNumber)).setText("4111111111111112");
        ((EditText) child().requireView().findViewById(R.id.edtEcardPin)).setText("123");
        child().requireView().findViewById(R.id.btnConfirm).performClick();
        settle();
        // The refused number differs from the accepted one only in its last digit;
        // 4111111111111111 passes the Luhn check and 4111111111111112 does not. Nothing is saved.
        assertTrue(AppDatabase.getInstance(main).bankCardDao().getAll().isEmpty());
        ((EditText) child().requireView().findViewById(R.id.edtEcardNumber)).setText("4111111111111111");
        child().requireView().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> child() instanceof PaymentListFragment);
        assertEquals("Bank card 1111", AppDatabase.getInstance(main).bankCardDao().getAll().get(0).getTitle());
    }

    @Test
    public void unactivatedCardIsConfirmedActivatedAndListed() throws Exception {
        start();
        openDrawerItem(R.id.nav_fragment_add_payment);
        // The server holds one company card that is not yet activated, so opening the page first
        // asks whether to activate it.
        assertEquals("Activate 1 company card(s)?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("Company card 8888", AppDatabase.getInstance(main).cardDao().getAll().get(0).getTitle());
        // Only the second entry of the server's ecards, index 1, is the card just activated.
        assertTrue(server.state.getAsJsonArray("ecards").get(1).getAsJsonObject().get("activated").getAsBoolean());
    }

    @Test
    public void addEcardGroupsTheNumberAndSavesOnSuccess() throws Exception {
        start();
        openDrawerItem(R.id.nav_fragment_add_payment);
        child().requireView().findViewById(R.id.btnAdd).performClick();
        idle();
        assertTrue(screen() instanceof FragmentAddEcard);
        EditText number = main.findViewById(R.id.edtEcardNumber);
        number.setText("1111222233334444");
        // The number field inserts a space after each group of four digits as the text is set.
        assertEquals("1111 2222 3333 4444", number.getText().toString());
        ((EditText) main.findViewById(R.id.edtEcardPin)).setText("0000");
        main.findViewById(R.id.btnConfirm).performClick();
        settle();
        // The wrong PIN 0000 leaves the form open and saves nothing; PIN 1234 is then accepted.
        assertTrue(screen() instanceof FragmentAddEcard);
        ((EditText) main.findViewById(R.id.edtEcardPin)).setText("1234");
        main.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> destination() == R.id.nav_fragment_add_payment);
        // The card is stored with the bare 16 digits, without the spaces shown in the field.
        assertEquals("1111222233334444", AppDatabase.getInstance(main).cardDao().getAll().get(0).getCardId());
        assertFalse(AppDatabase.getInstance(main).cardDao().getAll().isEmpty());
    }
}
