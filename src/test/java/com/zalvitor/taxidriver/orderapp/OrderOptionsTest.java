/*
 * Checks the order options screen: choices saved into the active ride, server defaults kept for
 * new preorders, and the preorder time limit and reset. pickLater goes through the date dialog and
 * then the time dialog that the arrival tab opens. The screen is opened with navigateWithParent,
 * and the parent menu decides where confirm leads: back to the pickup map for a ride, or to the
 * pickup point picker for a preorder.
 */
package com.zalvitor.taxidriver.orderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.PreorderTime;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.ActiveRideViewModel;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.OrderStateStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class OrderOptionsTest extends AppTestBase {
    /**
     * Idles first so pending navigation and fragment transactions finish before the view is looked
     * up.
     */
    private TabLayout tabs(int id) {
        idle();
        return main.findViewById(id);
    }

    /**
     * Selecting the second arrival tab opens a DatePickerDialog, and confirming it opens a
     * TimePickerDialog. The date is today plus the given days, and Calendar.add rolls over into
     * the next month or year, while the time is always 10:30.
     */
    private void pickLater(int days) {
        tabs(R.id.tlArrivalTime).getTabAt(1).select();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void rideOptionsAreEditedAndSaved() throws Exception {
        start();
        main.navigateWithParent(R.id.nav_fragment_order_options, null, R.id.nav_fragment_pickup_map);
        idle();
        LinearLayout options = main.findViewById(R.id.llOptions);
        // The server config gives two options: a switch first and a tab selector second.
        assertEquals(2, options.getChildCount());
        ((SwitchCompat) options.getChildAt(0)).setChecked(true);
        ((TabLayout) options.getChildAt(1).findViewById(R.id.tlSelector)).getTabAt(2).select();
        ((EditText) main.findViewById(R.id.edtComment)).setText("Two suitcases");
        main.findViewById(R.id.btnConfirm).performClick();
        idle();
        ActiveRideViewModel vm = main.obtainViewModel(ActiveRideViewModel.class);
        DriverInfo saved = vm.getSavedOrderOptions().getValue();
        assertEquals("Two suitcases", saved.getComment());
        assertEquals("ONBOARD", saved.getPaymentType());
        // A checked switch is saved as index 1, and the selector keeps the selected tab index,
        // here 2.
        assertEquals(1, saved.getOptions()[0].getSelectedIndex());
        assertEquals(2, saved.getOptions()[1].getSelectedIndex());
        // The saved options are separate objects from the config's, so editing a ride does not
        // change the defaults.
        assertNotSame(vm.getOrderOptions().getValue().getOptions()[0], saved.getOptions()[0]);
        assertEquals(R.id.nav_fragment_pickup_map, destination());
        // the config keeps the server's defaults: a new preorder shows them, not the ride's choice
        openDrawerItem(R.id.nav_fragment_preorder);
        main.navigateWithParent(R.id.nav_fragment_order_options, null, R.id.nav_fragment_preorder);
        idle();
        options = main.findViewById(R.id.llOptions);
        // A new preorder starts from the defaults: the switch is off and the first tab is
        // selected.
        assertFalse(((SwitchCompat) options.getChildAt(0)).isChecked());
        assertEquals(0, ((TabLayout) options.getChildAt(1).findViewById(R.id.tlSelector)).getSelectedTabPosition());

        main.navigateWithParent(R.id.nav_fragment_order_options, null, R.id.nav_fragment_pickup_map);
        // Choosing the second payment tab opens the payment screen, with the options screen as its
        // parent.
        tabs(R.id.tlPaymentMethod).getTabAt(1).select();
        idle();
        assertEquals(R.id.nav_fragment_payment, destination());
        assertEquals(R.id.nav_fragment_order_options, arguments().getInt("key_parent_menu"));
    }

    @Test
    public void preorderTimeWithinTheLimitIsKeptAndConfirmOpensThePointPicker() throws Exception {
        start();
        openDrawerItem(R.id.nav_fragment_preorder);
        main.navigateWithParent(R.id.nav_fragment_order_options, null, R.id.nav_fragment_preorder);
        // Thirty days is over the seven-day limit: a toast is shown, the tab falls back to "now"
        // and no preorder time is set.
        pickLater(30);
        assertEquals("A preorder can be made at most 7 days ahead.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabs(R.id.tlArrivalTime).getSelectedTabPosition());
        DriverInfo options = main.obtainViewModel(OrderStateStore.class).getOrderOptions().getValue();
        assertNull(options.getPreorderTime());

        // Two days ahead is within the limit and is kept. `options` is the same object the store
        // holds, so it now reads the picked 10:30.
        pickLater(2);
        assertEquals(1, tabs(R.id.tlArrivalTime).getSelectedTabPosition());
        Calendar picked = Calendar.getInstance();
        picked.setTime(options.getPreorderTime().getDate());
        assertEquals(10, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, picked.get(Calendar.MINUTE));
        main.findViewById(R.id.btnConfirm).performClick();
        idle();
        // the code opens the point picker with isDropoff false, which is the pickup point's destination
        assertEquals(R.id.nav_fragment_pickup_point, destination());
        assertEquals(R.id.nav_fragment_preorder, arguments().getInt("key_parent_menu"));

        // the order is made a ride for now again: its preorder time goes
        main.navigateWithParent(R.id.nav_fragment_order_options, null, R.id.nav_fragment_preorder);
        assertEquals(1, tabs(R.id.tlArrivalTime).getSelectedTabPosition());
        // Going back to the first tab and confirming saves the options without a preorder time.
        tabs(R.id.tlArrivalTime).getTabAt(0).select();
        main.findViewById(R.id.btnConfirm).performClick();
        assertNull(main.obtainViewModel(OrderStateStore.class).getSavedOrderOptions().getValue().getPreorderTime());

        // a preorder time that has passed is shown as "now" and not kept
        options.setPreorderTime(new PreorderTime(System.currentTimeMillis() - 60000));
        main.navigateWithParent(R.id.nav_fragment_order_options, null, R.id.nav_fragment_preorder);
        assertEquals(0, tabs(R.id.tlArrivalTime).getSelectedTabPosition());
        main.findViewById(R.id.btnConfirm).performClick();
        assertNull(main.obtainViewModel(OrderStateStore.class).getSavedOrderOptions().getValue().getPreorderTime());
    }
}
