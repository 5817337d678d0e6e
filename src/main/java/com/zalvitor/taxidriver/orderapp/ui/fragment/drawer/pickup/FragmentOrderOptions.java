/*
 * Edits the options of an order, either before it is placed or during an active ride: arrival now
 * or at a preorder time, switches and selectors defined by the config, a comment and the payment
 * type. onViewCreated takes a DriverInfo from ActiveRideViewModel or OrderStateStore, depending on
 * isActiveRide, and the listeners then edit that object in place. Choosing the second arrival tab
 * opens a date picker and then a time picker, and applyPreorderTime validates their result.
 * Cancelling either picker returns to the first tab. onConfirm stores the payment type and writes
 * the object and a clone back to the same view model.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.shared.fragment.base.BaseNavFragment;
import com.zalvitor.taxidriver.orderapp.gson.element.AppConfig;
import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.OrderOption;
import com.zalvitor.taxidriver.orderapp.gson.element.PreorderTime;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.ActiveRideViewModel;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.OrderStateStore;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import logging.util.core.AppLog;

public class FragmentOrderOptions extends BaseNavFragment {

    /**
     * Null while arrival is "now"; otherwise holds the date and time being picked, starting from
     * the current moment.
     */
    private Calendar arrivalCalendar;
    /**
     * The DriverInfo taken from the view model; the listeners change it directly and onConfirm
     * stores it back.
     */
    private DriverInfo orderOptions;
    private TabLayout arrivalTabs;
    private TabLayout paymentTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_options, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AppConfig appConfig = App.getConfig();
        // App.getConfig must be non-null here, or requireNonNull throws; the config can hide the
        // whole arrival row.
        if(Objects.requireNonNull(appConfig).isArrivalHidden()) {
            view.findViewById(R.id.llArrival).setVisibility(View.GONE);
        }

        arrivalTabs = view.findViewById(R.id.tlArrivalTime);
        paymentTabs = view.findViewById(R.id.tlPaymentMethod);

        final ActivityMain activityMain = (getMainActivity());
        view.findViewById(R.id.btnConfirm)
            .setOnClickListener((v) -> onConfirm(activityMain, v));
        // onConfirm repeats the same choice, so options are read from and written back to the same
        // view model.
        if (isActiveRide()) {
            ActiveRideViewModel activeRideViewModel = activityMain.obtainViewModel(ActiveRideViewModel.class);
            this.orderOptions = activeRideViewModel.getOrderOptions()
                .getValue();
        } else {
            OrderStateStore orderState = activityMain.obtainViewModel(OrderStateStore.class);
            this.orderOptions = orderState.getOrderOptions()
                .getValue();
        }

        // The tab is selected before setupArrivalTabListener attaches its listener, so this does
        // not open the date picker; applyPreorderTime re-checks the stored time and may clear it.
        if (this.orderOptions != null && this.orderOptions.getPreorderTime() != null) {
            arrivalTabs.selectTab(arrivalTabs.getTabAt(1));
            applyPreorderTime(this.orderOptions.getPreorderTime());
        }
        // setupOptions dereferences orderOptions without a null check, so the view model must
        // already hold a value.
        setupOptions();
        setupArrivalTabListener();
        setupCommentField();
        setupPaymentTabs();
    }

    private void showDatePicker() {
        final int year = arrivalCalendar.get(Calendar.YEAR);
        final int month = arrivalCalendar.get(Calendar.MONTH);
        final int day = arrivalCalendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog d = new DatePickerDialog(requireActivity(), dateSetListener, year,
            month, day);
        // Selectable dates run from now to 364 days ahead, one day short of a full 365-day year.
        d.getDatePicker().setMinDate((new Date()).getTime());
        d.getDatePicker()
            .setMaxDate((new Date()).getTime() + TimeUnit.DAYS.toMillis(364));
        d.show();
        // The buttons are fetched only after show, because an AlertDialog creates them then.
        d.getButton(DatePickerDialog.BUTTON_NEGATIVE)
            .setTextColor(Color.GRAY);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE)
            .setTextColor(Color.RED);
        d.setOnCancelListener(this::onDatePickerCancel);

    }

    /**
     * Any position other than 1 counts as "ONBOARD", including -1 when no tab is selected.
     */
    private String getPaymentType() {
        //ponechat posloupnost vybírátek v layoutu pro index 1
        return paymentTabs.getSelectedTabPosition() == 1 ? "ONLINE" : "ONBOARD";
    }

    private View createSelectorView(final OrderOption option) {
        final FragmentActivity activity = (requireActivity());
        final View view = View.inflate(activity, R.layout.view_option_selector, null);
        final TextView tvTitle = view.findViewById(R.id.tvTitle);
        if (TextUtils.isEmpty(option.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(option.getTitle());
        }
        final TabLayout selector = view.findViewById(R.id.tlSelector);
        TabLayout.Tab selectedTab = null;
        for (int i = 0; i < option.getValues().length; i++) {
            final TabLayout.Tab tab = selector.newTab()
                .setText(option.getValues()[i]);
            selector.addTab(tab);
            // Tab 0 is picked first and then replaced by the tab at getSelectedIndex; with values
            // {A, B, C} and index 2, tab C ends up selected, while an out-of-range index leaves
            // tab 0.
            if (i == 0 || option.getSelectedIndex() == i) {
                selectedTab = tab;
            }
        }
        // Selecting before the listener is added keeps the initial selection from writing back to
        // the option.
        selector.selectTab(selectedTab);
        selector.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab p1) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab p1) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab p1) {
                option.setSelectedIndex(p1.getPosition());
            }
        });
        return view;
    }

    private View createSwitchView(final OrderOption option) {
        final androidx.appcompat.widget.SwitchCompat view = (androidx.appcompat.widget.SwitchCompat) View.inflate(requireActivity(),
            R.layout.view_option_switch, null);
        view.setText(option.getTitle());
        // The switch starts checked when the current value is "ON"; toggling stores index 1 when
        // checked and 0 when unchecked.
        view.setChecked("ON".equals(option.getValues()[option.getSelectedIndex()]));
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p1, boolean p2) {
                option.setSelectedIndex(p2 ? 1 : 0);
            }
        });
        return view;
    }

    private void onConfirm(ActivityMain activityMain, View v) {
        // The payment type is set before storing, and a clone is kept as the saved copy so that
        // later edits to the live object leave it unchanged.
        if (isActiveRide()) {
            ActiveRideViewModel activeRideViewModel = activityMain.obtainViewModel(ActiveRideViewModel.class);
            orderOptions.setPaymentType(getPaymentType());
            activeRideViewModel.setOrderOptions(orderOptions);
            activeRideViewModel.setSavedOrderOptions(orderOptions.clone());
            // An active ride simply returns to the previous screen.
            activityMain.navController.popBackStack();
        } else {
            OrderStateStore orderState = activityMain.obtainViewModel(OrderStateStore.class);
            orderOptions.setPaymentType(getPaymentType());
            orderState.setOrderOptions(orderOptions);
            orderState.setSavedOrderOptions(orderOptions.clone());
            // A new order opens the point picker instead of popping back.
            activityMain.openPointPicker(false, R.id.nav_fragment_preorder, "");
        }
    }

    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker p1, int p2, int p3, int p4) {
            // The time of day is reset to 00:00:00 before the time picker opens; the month arrives
            // zero-based from DatePicker, as Calendar expects.
            arrivalCalendar.set(p2, p3, p4, 0, 0, 0);
            showTimePicker();
        }
    };

    private void onDatePickerCancel(DialogInterface dialog) {
        resetArrivalTab();
    }

    private void onTimePickerCancel(DialogInterface dialog) {
        resetArrivalTab();
    }

    /**
     * Once the listener is attached, selecting tab 0 from tab 1 fires onTabSelected for position
     * 0, which clears the calendar and preorder time; if tab 0 is already selected, only
     * onTabReselected runs, and it ignores position 0.
     */
    private void resetArrivalTab() {
        arrivalTabs.selectTab(arrivalTabs.getTabAt(0), true);
    }

    private void setupArrivalTabListener() {
        arrivalTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab p1) {
                // Position 0 drops the chosen time and the preorder time, and puts back the
                // default label on tab 1.
                // Position 1 starts from the current time and opens the date picker.
                int pos = p1.getPosition();
                if (pos == 0) {
                    arrivalCalendar = null;
                    orderOptions.setPreorderTime(null);
                    TabLayout.Tab tab = arrivalTabs.getTabAt(1);
                    tab.setText(R.string.label_later);
                } else if (p1.getPosition() == 1) {
                    arrivalCalendar = Calendar.getInstance();
                    showDatePicker();
                }
                // For tab 1 this stores the current moment, because the pickers answer later; the
                // chosen date and time reach orderOptions only as the preorder time set by
                // applyPreorderTime.
                orderOptions.setArrivalTime(arrivalCalendar != null ?
                    arrivalCalendar.getTimeInMillis() : null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab p1) {
                // Reselecting tab 1 reopens the pickers, starting from the previously chosen date
                // while the calendar is still set.
                if (p1.getPosition() == 1) {
                    if (arrivalCalendar == null) {
                        arrivalCalendar = Calendar.getInstance();
                    }
                    showDatePicker();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab p1) {
            }
        });
    }

    private void setupCommentField() {
        final EditText comment = requireView().findViewById(R.id.edtComment);
        // An absent or empty comment leaves the field blank.
        comment.setText(this.orderOptions != null && !TextUtils.isEmpty(this.orderOptions.getComment()) ? this.orderOptions.getComment() : null);
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p1) {
                // Each edit goes into orderOptions at once, so onConfirm needs no separate step
                // for the comment.
                FragmentOrderOptions.this.orderOptions.setComment(p1.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }
        });
    }

    private void applyPreorderTime(final PreorderTime preorderTime) {
        // An invalid time shows the warning with the configured limit and returns to the first
        // arrival tab. No preorder time is kept.
        if (App.isPreorderInvalid(preorderTime)) {
            orderOptions.setPreorderTime(null);
            notifier.showMessage(getResources().getString(
                R.string.warn_preorder,
                App.getPreorderLimit()));
            resetArrivalTab();
        } else {
            orderOptions.setPreorderTime(preorderTime);
            // The tab label uses the default locale's short date and time style.
            String dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT)
                .format(preorderTime.getDate());
            TabLayout.Tab tab = arrivalTabs.getTabAt(1);
            tab.setText(dateFormat);
        }
    }

    private void setupOptions() {
        final LinearLayout container = requireView().findViewById(R.id.llOptions);
        // Options missing from the order are filled from the config's defaults; an empty or
        // missing list hides the container.
        if (this.orderOptions.getOptions() == null) {
            this.orderOptions.setOptions(Objects.requireNonNull(App.getConfig())
                                    .getDefaultOptions());
        }
        if (this.orderOptions.getOptions() == null || this.orderOptions.getOptions().length == 0) {
            container.setVisibility(View.GONE);
        } else {
            for (OrderOption option : this.orderOptions.getOptions()) {
                switch (option.getType()) {
                    case "SWITCH":
                        container.addView(createSwitchView(option));
                        break;
                    case "SELECT":
                        container.addView(createSelectorView(option));
                        break;
                    default:
                        // Each option type must be "SWITCH" or "SELECT"; any other type aborts
                        // view creation with this exception.
                        throw new RuntimeException("Unknown option type: " + option.getType());
                }
            }
        }
    }

    private void setupPaymentTabs() {
        final AppConfig appConfig = App.getConfig();
        // The payment row is hidden when the config lists no payment methods; the tabs themselves
        // come from the layout, not from that list.
        if (Objects.requireNonNull(appConfig).getPaymentMethods() == null
                || Objects.requireNonNull(App.getConfig().getPaymentMethods()).length == 0) {
            requireView().findViewById(R.id.llPayment).setVisibility(View.GONE);
            return;
        }
        //ponechat posloupnost vybírátek na index 1
        int defaultTab = this.orderOptions == null || "ONLINE".equals(this.orderOptions.getPaymentType()) ? 1 : 0;
        // Tab 1 ("ONLINE") is the default when orderOptions is null or its type is "ONLINE";
        // because it is selected before the listener is attached, paymentHandler is not called for
        // it.
        paymentTabs.getTabAt(defaultTab).select();
        paymentTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 1) {
                        // paymentHandler is notified on both selecting and reselecting the online
                        // tab, so tapping it again repeats the call.
                        FragmentOrderOptions.this.paymentHandler.onOnlinePaymentSelected();
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 1) {
                        FragmentOrderOptions.this.paymentHandler.onOnlinePaymentSelected();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }
            });
    }

    private void showTimePicker() {
        // After onDateSet this is 00:00, so the 24-hour picker opens at midnight of the chosen
        // day.
        final int hour = arrivalCalendar.get(Calendar.HOUR_OF_DAY);
        final int minute = arrivalCalendar.get(Calendar.MINUTE);
        final TimePickerDialog d = new TimePickerDialog(requireActivity(),
            new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker p1, int p2, int p3) {
                    AppLog.debug("onTimeSet");
                    arrivalCalendar.set(Calendar.HOUR_OF_DAY, p2);
                    arrivalCalendar.set(Calendar.MINUTE, p3);
                    // The picked date and time become a PreorderTime in milliseconds, which
                    // applyPreorderTime accepts or rejects.
                    applyPreorderTime(new PreorderTime(arrivalCalendar.getTimeInMillis()));
                }
            }, hour, minute,
            true);
        d.show();
        d.getButton(TimePickerDialog.BUTTON_NEGATIVE)
            .setTextColor(Color.GRAY);
        d.getButton(TimePickerDialog.BUTTON_POSITIVE)
            .setTextColor(Color.RED);
        // Cancelling here also returns to tab 0, even though a date was already chosen.
        d.setOnCancelListener(this::onTimePickerCancel);
    }
}
