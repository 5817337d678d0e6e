/*
 * Runs the app's main screen: a drawer and toolbar around a navigation host, with three overlay
 * panels (the ride bottom sheet, a payment panel and an info panel) whose visibility follows a
 * ViewState. Ride data comes in through OrderViewModel's LiveData, which setRideState feeds. The
 * ride-info observer picks the view state from the ride status and fills the bottom sheet. Server
 * calls through OrderApi pass each reply to handleResponse first and send failures to
 * onRequestError, which also hides the progress overlay. onCreate must set binding and
 * navController before initNavigationDrawer, because the drawer setup and every observer read
 * them.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import c.h.l.c0;
import c.h.l.k0;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.api.OrderApi;
import com.zalvitor.taxidriver.orderapp.api.OrderUtils;
import com.zalvitor.taxidriver.orderapp.type.CancelAction;
import com.zalvitor.taxidriver.orderapp.type.RideStatus;
import com.zalvitor.taxidriver.orderapp.type.ViewState;
import com.zalvitor.taxidriver.orderapp.network.response.AdvertResponse;
import com.zalvitor.taxidriver.orderapp.network.response.ActiveRideResponse;
import com.zalvitor.taxidriver.orderapp.network.response.FaqResponse;
import com.zalvitor.taxidriver.orderapp.network.response.HistoryResponse;
import com.zalvitor.taxidriver.orderapp.network.response.PaymentPromptResponse;
import com.zalvitor.taxidriver.orderapp.callback.OnLocationFoundListener;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.ActiveRideViewModel;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.OrderStateStore;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.OrderViewModel;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.RideInfoViewModel;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.payment.PaymentViewModel;
import com.zalvitor.taxidriver.orderapp.utils.ErrorLogger;
import com.zalvitor.taxidriver.orderapp.utils.SessionUtils;
import com.zalvitor.taxidriver.orderapp.utils.ViewUtils;
import com.zalvitor.taxidriver.orderapp.gson.element.AdvertItem;
import com.zalvitor.taxidriver.orderapp.gson.element.BaseRideInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.CouponItem;
import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;
import com.zalvitor.taxidriver.orderapp.gson.element.HistoryItem;
import com.zalvitor.taxidriver.orderapp.gson.element.PaymentResult;
import com.zalvitor.taxidriver.orderapp.gson.element.PreorderDetails;
import com.zalvitor.taxidriver.orderapp.gson.element.PriceItem;
import com.zalvitor.taxidriver.orderapp.gson.element.RideDetails;
import com.zalvitor.taxidriver.orderapp.gson.element.RideInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.RoutePoint;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.model.db.CardEntity;
import com.zalvitor.taxidriver.orderapp.ui.view.dialog.DialogHelper;

import app.logging.util.Logger;
import app.ui.attrs.databinding.ActivityMainBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ActivityMain extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned only in onCreate when there is no saved state. When the activity is recreated it
     * stays null, because that path finishes the activity right away.
     */
    public ActivityMainBinding binding;

    /**
     * Found from nav_host_fragment_main after setContentView. Every navigation helper below goes
     * through it.
     */
    public NavController navController;

    /**
     * Takes the activity so it can reach the RideInfoViewModel scoped to it. The avatar observer
     * registered in initNavigationDrawer then redraws the drawer header with the new bitmap.
     */
    public static void updateAvatar(ActivityMain main, Bitmap bitmap) {
        new ViewModelProvider(main).get(RideInfoViewModel.class).setAvatar(bitmap);
    }

    /**
     * The sheet's tag records which content view it was last set up for. Repeated calls with the
     * same view, one per POLLING update, therefore neither collapse the sheet again nor add
     * another callback. A different view collapses the sheet and gets a callback that swaps the
     * ivTop arrow icon.
     */
    private void setupBottomSheet(View view) {
        if (binding.bottomSheet.getTag() != view) {
            binding.bottomSheet.setTag(view);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(binding.bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // A one-element array lets the anonymous callback update the value. It starts as
            // collapsed to match the state set just above, so the icon changes only on a real move
            // between expanded and collapsed. Dragging and settling states are ignored.
            final int[] lastState = {BottomSheetBehavior.STATE_COLLAPSED};
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // The arrow is looked up inside the content view given to setupBottomSheet,
                    // not inside the sheet container.
                    ImageView arrow = view.findViewById(R.id.ivTop);
                    if (newState == BottomSheetBehavior.STATE_EXPANDED && newState != lastState[0]) {
                        lastState[0] = BottomSheetBehavior.STATE_EXPANDED;
                        arrow.setImageResource(R.drawable.ic_arrow_down_accent);
                    }
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED && newState != lastState[0]) {
                        lastState[0] = BottomSheetBehavior.STATE_COLLAPSED;
                        arrow.setImageResource(R.drawable.ic_arrow_up_accent);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    /**
     * false means GONE, not INVISIBLE, so a hidden view takes no layout space. The visibility is
     * written only when it differs from the current value.
     */
    private void setViewVisible(View view, boolean bool) {
        if (view.getVisibility() != (bool ? View.VISIBLE : View.GONE)) {
            view.setVisibility(bool ? View.VISIBLE : View.GONE);
        }
    }

    public static void applyTopInsetMargin(View view, boolean applyBottom) {
        c0.C0(view,
                (v, insets) -> {
                    // The cast requires the view's parent to give it MarginLayoutParams; any other
                    // params type throws ClassCastException here.
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    p.topMargin = insets.m();
                    if (applyBottom) {
                        p.bottomMargin = insets.j();
                    }
                    return insets.c();
                }
        );
        c0.n0(view);
    }

    /**
     * Needs binding and navController to be set already. It builds the drawer toggle, shows or
     * hides the payment and preorder items from config, and connects the toolbar to the nav
     * controller. It delays the header setup until the first layout, then registers the ride-info
     * and advert observers that drive the bottom sheet.
     */
    private void initNavigationDrawer() {
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        // The payment item is visible only when the config's payment methods array is non-null and
        // has at least one entry; an empty array hides it, just as null does.
        boolean showPayments = App.getConfig().getPaymentMethods() != null && App.getConfig().getPaymentMethods().length > 0;
        binding.navView.getMenu().findItem(R.id.nav_fragment_add_payment).setVisible(showPayments);
        boolean showPreorder = !App.getConfig().isPreorderDisabled();
        binding.navView.getMenu().findItem(R.id.nav_fragment_preorder).setVisible(showPreorder);
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this);

        NavigationUI.setupActionBarWithNavController(this, navController, binding.drawerLayout);
        // These destinations show the drawer icon instead of an up arrow. onDestinationChanged
        // unlocks the drawer only on them.
        Set<Integer> topLevelDestinations = new HashSet<>(Arrays.asList(new Integer[]{
                R.id.nav_fragment_pickup_map, R.id.nav_fragment_tracking, R.id.nav_fragment_searching,
                R.id.nav_fragment_allocated, R.id.nav_fragment_arrived, R.id.nav_fragment_ongoing, R.id.nav_fragment_payment}));
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).setOpenableLayout(binding.drawerLayout).build();
        NavigationUI.setupWithNavController(binding.toolbar, navController, appBarConfiguration);
        // Runs once, on the first layout pass, and then removes itself. This keeps the header
        // click handler and the LiveData observers from being added again on later layouts.
        binding.navView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                binding.navView.removeOnLayoutChangeListener(this);
                View navigationHeader = binding.navView.getHeaderView(0);
                navigationHeader.setOnClickListener(view -> {
                    binding.drawerLayout.closeDrawer(Gravity.START);
                    navController.navigate(R.id.nav_fragment_edit_profile);
                });
                final TextView userName = navigationHeader.findViewById(R.id.tvNavHeaderUserName);
                obtainViewModel(RideInfoViewModel.class).getUserName().observe(ActivityMain.this, new Observer<String>() {
                    @Override
                    public void onChanged(String newName) {
                        userName.setText(newName);
                    }
                });

                final ImageView avatar = navigationHeader.findViewById(R.id.ivNavHeader);
                // When an avatar file is already stored, the view model is seeded with it so the
                // observer below shows it at once. Otherwise the header waits for updateAvatar.
                if (App.getAvatarFile().exists()) {
                    obtainViewModel(RideInfoViewModel.class).setAvatar(App.getAvatar());
                }
                obtainViewModel(RideInfoViewModel.class).getAvatar().observe(ActivityMain.this, new Observer<Bitmap>() {
                    @Override
                    public void onChanged(Bitmap newBitmap) {
                        com.bumptech.glide.b_2.u(avatar)
                                .s(newBitmap)
                                .c()
                                .w0(avatar);
                    }
                });
            }
        });
        // The lambda captures the same top-level set, so drawer locking and the
        // AppBarConfiguration always agree.
        navController.addOnDestinationChangedListener((controller, destination, arguments) ->
                onDestinationChanged(topLevelDestinations, controller, destination, arguments));
        OrderViewModel orderViewModel = obtainViewModel(OrderViewModel.class);
        // Maps each ride update to a screen state. null gives NONE. RATE clears the ride, returns
        // to pickup and opens the rating screen when a driver is known. PAYMENT_REQUEST leaves the
        // current state unchanged. Any other status switches to POLLING and refreshes every field
        // of the bottom sheet.
        orderViewModel.getRideInfo().observe(this, new Observer<RideInfo>() {
            @Override
            public void onChanged(RideInfo rideInfo) {
                if (rideInfo == null) {
                    setViewState(ViewState.NONE);
                } else {
                    RideDetails rideDetails = rideInfo.getDetails();
                    switch (rideInfo.getStatus()) {
                        case RATE:
                            // The observer runs on the main thread, so runOnUiThread applies NONE
                            // immediately, before resetToPickup navigates. The rating screen is
                            // then opened from the pickup destination with the driver's photo URL
                            // and name.
                            setViewState(ViewState.NONE);
                            resetToPickup();
                            if (rideDetails != null && rideDetails.driver != null) {
                                Bundle data = new Bundle();
                                data.putString("url", rideDetails.driver.photoUrl);
                                data.putString("name", rideDetails.driver.name);
                                navController.navigate(R.id.nav_fragment_rate, data);
                            }
                            break;
                        case PAYMENT_REQUEST:
                            break;
                        default:
                            setViewState(ViewState.POLLING);
                            if (rideDetails != null) {
                                if (rideDetails.car != null) {
                                    ((TextView) binding.rideInfo.getRoot().findViewById(R.id.tvPlate))
                                            .setText(rideDetails.car.plate);
                                    ((TextView) binding.rideInfo.getRoot().findViewById(R.id.tvCar))
                                            .setText(rideDetails.car.model);
                                    ImageView car = binding.rideInfo.getRoot().findViewById(R.id.ivCar);
                                    com.bumptech.glide.b_2.u(car).u(rideDetails.car.photoUrl).w0(car);
                                }
                                if (rideDetails.driver != null) {
                                    ((TextView)binding.rideInfo.getRoot().findViewById(R.id.tvDriverName))
                                            .setText(rideDetails.driver.name == null ? null : rideDetails.driver.name.replaceAll("\\s+", "\n"));
                                    ((TextView)binding.rideInfo.getRoot().findViewById(R.id.tvRating))
                                            .setText(String.format(Locale.getDefault(), "%.1f", rideDetails.driver.rating));
                                    ImageView driver = binding.rideInfo.getRoot().findViewById(R.id.ivDriver);
                                    com.bumptech.glide.b_2.u(driver).u(rideDetails.driver.photoUrl).w0(driver);
                                }
                            }

                            ((TextView) binding.rideInfo.getRoot().findViewById(R.id.tvSource))
                                    .setText(rideInfo.getRoute()[0].getPlace().getAddress().getName());

                            TextView dest = binding.rideInfo.getRoot().findViewById(R.id.tvDest);

                            // The destination is the last point, and only when the route has two
                            // or more points. With three points it reads index 2; with a single
                            // point the field is cleared.
                            if (rideInfo.getRoute().length > 1) {
                                dest.setText(rideInfo.getRoute()[rideInfo.getRoute().length-1].getPlace().getAddress().getName());
                            } else {
                                dest.setText("");
                            }

                            // Worked cases. SEARCHING shows cancel and arrival time but no driver
                            // row or call button. ALLOCATED shows cancel, call, arrival and the
                            // driver row. ARRIVED shows call, arrival and the driver row without
                            // cancel. Any other polling status shows only the driver row of these.
                            boolean showCancel = rideInfo.getStatus() == RideStatus.SEARCHING || rideInfo.getStatus() == RideStatus.ALLOCATED;
                            boolean showArrivalTime = showCancel || rideInfo.getStatus() == RideStatus.ARRIVED;
                            // ETA appears only when the config's ETA mode is non-zero and the ride
                            // carries an ETA whose value is present.
                            boolean showETA = App.getConfig().getEtaMode() != 0 && rideInfo.getEta() != null && rideInfo.getEta().getValue() != null;

                            setViewVisible(binding.rideInfo.getRoot().findViewById(R.id.arriveContainer), showArrivalTime);
                            setViewVisible(binding.rideInfo.getRoot().findViewById(R.id.etaContainer), showETA);
                            if (showETA) ViewUtils.showTime(binding.rideInfo.getRoot().findViewById(R.id.tvEta), rideInfo.getEta());
                            if (showArrivalTime) ViewUtils.showTime(binding.rideInfo.getRoot().findViewById(R.id.tvArrive), rideInfo.getArrival());

                            boolean showDriver = rideInfo.getStatus() == RideStatus.ALLOCATED;
                            showDriver |= rideInfo.getStatus() == RideStatus.ARRIVED;

                            setViewVisible(binding.rideInfo.getRoot().findViewById(R.id.llCallAndCancel), showDriver || showCancel);
                            setViewVisible(binding.rideInfo.getRoot().findViewById(R.id.btnCall), showDriver);
                            setViewVisible(binding.rideInfo.getRoot().findViewById(R.id.btnCancelOrder), showCancel);

                            setViewVisible(binding.rideInfo.getRoot().findViewById(R.id.llDriver), rideInfo.getStatus() != RideStatus.SEARCHING);

                            TextView tvPrice = binding.rideInfo.getRoot().findViewById(R.id.tvPrice);
                            ConstraintLayout couponPrice = binding.rideInfo.getRoot().findViewById(R.id.couponPriceContainer);
                            TextView tvPriceDiscount = binding.rideInfo.getRoot().findViewById(R.id.tvPriceDiscount);
                            TextView tvPriceFull = binding.rideInfo.getRoot().findViewById(R.id.tvPriceFull);
                            PriceItem[] prices = rideInfo.getPrices();
                            PriceItem[] coupons = rideInfo.getCoupons();
                            // With a coupon, the discounted amount goes into tvPriceDiscount and
                            // the full price into tvPriceFull inside the coupon container. Without
                            // one, only tvPrice is shown.
                            boolean hasCoupon = OrderUtils.hasCoupon(coupons);
                            if (hasCoupon) {
                                String couponMessage = "ViewDriver: Ride information view has coupon " + OrderUtils.formatPrice(coupons);
                                tvPrice.setVisibility(View.GONE);
                                couponPrice.setVisibility(View.VISIBLE);
                                tvPriceDiscount.setText(OrderUtils.formatPrice(coupons));
                                tvPriceFull.setText(OrderUtils.formatPrice(prices));
                                // The strike-through paint flag is added only below API level M.
                                // On M and later the paint flags are left as they are.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    tvPriceFull.setPaintFlags(tvPriceFull.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                }
                            } else {
                                tvPrice.setVisibility(View.VISIBLE);
                                couponPrice.setVisibility(View.GONE);
                                tvPrice.setText(OrderUtils.formatPrice(prices));
                            }
                            // The call handler is set only while the driver is shown and is
                            // cleared to null otherwise. ACTION_DIAL opens the dialer with the
                            // driver's number filled in without placing the call, and the server
                            // is then told about the call. Any exception, such as missing details
                            // or no dialer, is logged instead of crashing.
                            binding.rideInfo.getRoot().findViewById(R.id.btnCall).setOnClickListener(showDriver ? v -> {
                                try {
                                    Intent telephone = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", rideInfo.getDetails().driver.phone.getNumber(), null));
                                    startActivity(telephone);
                                    OrderApi.notifyDriverCall(response -> {}, ActivityMain.this::onRequestError);
                                } catch (Exception e) {
                                    ErrorLogger.getInstance().logException(e);
                                }
                            } : null);
                            break;
                    }
                }
            }
        });
        // Hides the advert block when the response or its item list is null. Otherwise TEXT items
        // become the title, COMMENT items the message and LINK items the image link. A later item
        // of the same type overwrites an earlier one, and unknown types are reported and skipped.
        orderViewModel.getAdvert().observe(this, new Observer<AdvertResponse>() {
            @Override
            public void onChanged(AdvertResponse advertResponse) {
                boolean show = advertResponse != null && advertResponse.items != null;
                setViewVisible(binding.rideInfo.getRoot().findViewById(R.id.llAdvert), show);
                if (!show) return;

                String link = null;
                String title = null;
                String message = null;

                for (AdvertItem item : advertResponse.items) {
                    switch (item.getType()) {
                        case TEXT:
                            title = item.value;
                            break;
                        case COMMENT:
                            message = item.value;
                            break;
                        case LINK:
                            link = item.value;
                            break;
                        default:
                            Logger.report("unknown type: " + item.getTypeName());
                    }
                }
                showAdvert(link, title, message);
            }
        });
        binding.rideInfo.getRoot().findViewById(R.id.btnCancelOrder).setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * Makes the ride view visible and attaches the sheet behaviour, which happens once per view
     * thanks to the tag check. It then binds the ivTop arrow to toggle the sheet; the listener is
     * replaced on every POLLING update.
     */
    private void setRideStateBottomSheet() {
        setViewVisible(binding.rideInfo.getRoot(), true);
        setupBottomSheet(binding.rideInfo.getRoot());
        binding.rideInfo.getRoot().findViewById(R.id.ivTop).setOnClickListener(v -> toggleBottomSheet(v));
    }

    /**
     * If handleResponse returns true, the reply is treated as dealt with and nothing else happens.
     * An unsuccessful status is ignored. A successful reply with the RESTART action resets to
     * pickup; any other action is reported and the response is logged.
     */
    private void requestCancelOrder() {
        OrderApi.cancelOrder(null, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (handleResponse(response)) return;
                if (!response.getStatus().isSuccess()) return;
                if (CancelAction.RESTART == response.getStatus().getAction()) {
                    resetToPickup();
                } else {
                    Logger.report("wrong cancel action");
                    ErrorLogger.getInstance().log(response.toString());
                    onPermissionsGranted("wrong cancel action " + response.getStatus().getMessage());
                }
            }
        }, this::onRequestError);
    }

    /**
     * Returns null for a null point. Otherwise it expects the point's place and address to be
     * non-null.
     */
    public static String getAddressText(RoutePoint point) {
        if (point == null) return null;
        return point.getPlace().getAddress().getName();
    }

    /**
     * Shows the progress overlay before the request. hideProgress runs only after handleResponse
     * returns false; on network failure onRequestError hides it instead. The first item's data
     * goes to the promo code screen under key_data.
     */
    private void openPromocode() {
        showProgress();
        OrderApi.getPromocodes(new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (handleResponse(response)) return;
                hideProgress();
                if (!response.hasData()) return;
                if (!response.getStatus().isSuccess()) return;
                HistoryResponse historyResponse = response.getItem(0, HistoryResponse.class);
                Bundle data = new Bundle();
                data.putSerializable(getString(R.string.key_data), historyResponse.data);
                navController.navigate(R.id.nav_fragment_promocode, data);
            }
        }, this::onRequestError);

    }

    /**
     * Builds the help list in a fixed order: an FAQ entry wrapping the FAQ items when present, the
     * about entry when present, and always a final entry titled for messages to developers. With
     * both present the list is [FAQ, about, developers]; with neither it holds only the last
     * entry.
     */
    private void openHelp() {
        showProgress();
        OrderApi.getHelp(new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (handleResponse(response)) return;
                hideProgress();
                if (!response.hasData()) return;
                FaqResponse data = response.getItem(0, FaqResponse.class);
                if (data == null) return;
                List<GsonDescription> list = new ArrayList<>();
                // data.help is read without a null check, so the reply must always include it.
                if (data.help.faq != null) {
                    GsonDescription descriptionApp = new GsonDescription();
                    descriptionApp.title = getString(R.string.title_faq);
                    descriptionApp.subs = data.help.faq;
                    list.add(descriptionApp);
                }
                if (data.help.about != null) list.add(data.help.about);
                GsonDescription descriptionDevelopers = new GsonDescription();
                descriptionDevelopers.title = getString(R.string.title_message_to_developers);
                list.add(descriptionDevelopers);
                openHelpList(getString(R.string.title_help), list.toArray(new GsonDescription[0]));
            }
        }, this::onRequestError);
    }

    /**
     * Moves the root view down by insets.m() and pads the status bar view by the same value. When
     * the theme defines actionBarSize, the status bar height becomes that size plus the margin.
     * For example, 147 px plus a 63 px margin gives 210 px.
     */
    private k0 setupWindowInsets(View v, k0 insets) {
        ViewGroup.MarginLayoutParams partyBarParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        partyBarParams.topMargin = insets.m();
        ViewGroup.MarginLayoutParams statusBarParams = (ViewGroup.MarginLayoutParams) binding.statusBar.getLayoutParams();
        binding.statusBar.setPadding(0, insets.m(), 0, 0);
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            statusBarParams.height = actionBarHeight + partyBarParams.topMargin;
        }
        return insets.c();
    }

    /**
     * Besides locking the drawer, the listed destinations hide all three overlay panels. Any other
     * destination keeps whichever panel was showing.
     */
    private void onDestinationChanged(Set<Integer> topLevelDestinations, NavController navController, NavDestination destination, Bundle arguments) {
        // 0 unlocks the drawer, 1 keeps it locked closed
        if (topLevelDestinations.contains(destination.getId())) {
            binding.drawerLayout.setDrawerLockMode(0);
        } else {
            binding.drawerLayout.setDrawerLockMode(1);
        }
        switch (destination.getId()) {
            case R.id.nav_fragment_help:
            case R.id.nav_fragment_history_rides:
            case R.id.nav_fragment_payment:
            case R.id.nav_fragment_pickup_map:
            case R.id.nav_fragment_preorder:
            case R.id.nav_fragment_rides:
            case R.id.nav_fragment_service_area:
                setViewState(ViewState.NONE);
        }
    }

    private void onCancelClick(View v) {
        requestCancelOrder();
    }

    /**
     * Must run on the UI thread, which setViewState guarantees. NONE hides all three panels.
     * POLLING and PAYMENT each show one panel and hide the other two. INFO only shows the info
     * panel and leaves the sheet and payment panel as they were.
     */
    private void updateUiState(ViewState state) {
        switch (state) {
            case NONE:
                setViewVisible(binding.infoInclude.getRoot(), false);
                setViewVisible(binding.bottomSheet, false);
                setViewVisible(binding.paymentInclude.getRoot(), false);
                break;
            case POLLING:
                setViewVisible(binding.infoInclude.getRoot(), false);
                setViewVisible(binding.paymentInclude.getRoot(), false);
                setViewVisible(binding.bottomSheet, true);
                setRideStateBottomSheet();
                break;
            case PAYMENT:
                setViewVisible(binding.bottomSheet, false);
                setViewVisible(binding.infoInclude.getRoot(), false);
                setViewVisible(binding.paymentInclude.getRoot(), true);
                break;
            case INFO:
                setViewVisible(binding.infoInclude.getRoot(), true);
                break;
        }
    }

    /**
     * Only a collapsed sheet expands. Any other state, including dragging or settling, collapses
     * it.
     */
    private void toggleBottomSheet(View view) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(binding.bottomSheet);
        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        else
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The button is disabled so the payment cannot be sent twice while the request runs. The
     * spinner position indexes directly into cards, because startPayment built the adapter from
     * the same list in the same order. On error the button is re-enabled unless the activity is
     * finishing.
     */
    private void payWithCard(List<CardEntity> cards, Spinner spinner, View button) {
        button.setEnabled(false);
        CardEntity ec = cards.get(spinner.getSelectedItemPosition());
        OrderApi.sendPayment(OrderUtils.cardPaymentParams(ec.getCardId(), ec.getCardToken()), new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse data) {
                handlePaymentResponse(button, data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestError(error);
                if (!isFinishing()) {
                    button.setEnabled(true);
                }
            }
        });
    }

    /**
     * Sends the reject-payment parameters with the same disable-until-reply handling as
     * payWithCard.
     */
    private void rejectPayment(View button) {
        button.setEnabled(false);
        OrderApi.sendPayment(OrderUtils.rejectPaymentParams(), new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse data) {
                handlePaymentResponse(button, data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestError(error);
                if (!isFinishing()) {
                    button.setEnabled(true);
                }
            }
        });
    }

    /**
     * When handleResponse returns true, the button stays disabled. Otherwise it is re-enabled, and
     * a successful status also hides the payment panel.
     */
    private void handlePaymentResponse(View button, ApiResponse data) {
        if (handleResponse(data)) return;
        button.setEnabled(true);
        if (data.getStatus().isSuccess()) {
            setViewVisible(binding.paymentInclude.getRoot(), false);
        }
    }

    /**
     * Only stores the value. The ride-info observer in initNavigationDrawer does all the UI work
     * and picks the view state.
     */
    public void setRideState(RideInfo rideInfo) {
        obtainViewModel(OrderViewModel.class).setRideInfo(rideInfo);
    }

    public void resetRideInfo() {
        obtainViewModel(RideInfoViewModel.class).setUserName(SessionUtils.getUserName());
    }

    /**
     * Can be called from any thread, because the panel change is always posted to the UI thread.
     */
    public void setViewState(ViewState state) {
        runOnUiThread(() -> updateUiState(state));
    }

    public void openDescription(GsonDescription data) {
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_title), data.title);
        bundle.putSerializable(getString(R.string.key_data), data);
        navController.navigate(R.id.nav_fragment_description, bundle);
    }

    public void openPreorderDetails(PreorderDetails data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.key_data), data);
        navController.navigate(R.id.nav_fragment_preorder_details, bundle);
    }

    public void openHelpList(String title, GsonDescription[] data) {
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_title), title);
        bundle.putSerializable(getString(R.string.key_data), data);
        navController.navigate(R.id.nav_fragment_help_list, bundle);
    }

    public void openHistoryDetails(HistoryItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.key_data), item);
        navController.navigate(R.id.nav_fragment_history_details, bundle);
    }

    /**
     * Skipped while the activity is finishing, so late replies don't touch a closing screen.
     */
    public void showProgress() {
        if (isFinishing()) return;
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * With preorders enabled the rides screen opens with no arguments. With them disabled it
     * receives a false flag under nav_data_key_preorder_visible.
     */
    public void openRides() {
        if (!App.getConfig().isPreorderDisabled()) {
            navController.navigate(R.id.nav_fragment_rides);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean(getString(R.string.nav_data_key_preorder_visible), false);
            navController.navigate(R.id.nav_fragment_rides, bundle);
        }
    }

    /**
     * Reads the current ride and returns silently if there is none, or if the first price is
     * missing or has an empty amount string. prices[0].getAmount() must not be null. It then fills
     * the price and card views and switches to PAYMENT.
     */
    public void startPayment() {
        BaseRideInfo rideInfo = obtainViewModel(OrderViewModel.class).getRideInfo().getValue();
        if (rideInfo == null) return;
        TextView tvPrice = binding.paymentInclude.getRoot().findViewById(R.id.tvPrice);
        ConstraintLayout couponPrice = binding.paymentInclude.getRoot().findViewById(R.id.couponPriceContainer);
        TextView tvPriceDiscount = binding.paymentInclude.getRoot().findViewById(R.id.tvPriceDiscount);
        TextView tvPriceFull = binding.paymentInclude.getRoot().findViewById(R.id.tvPriceFull);
        PriceItem[] prices = rideInfo.getPrices();

        if (prices == null || prices.length == 0 || prices[0].getAmount().length() == 0) {
            Logger.error(TAG, "startPayment price error");
            return;
        }
        if (prices.length > 1) {
            String pricesMessage = "startPayment: response has more than one price. Number of prices: " + prices.length;
        }

        PriceItem[] coupons = rideInfo.getCoupons();
        boolean hasCoupon = OrderUtils.hasCoupon(coupons);
        if (hasCoupon) {
            String couponMessage = "startPayment: bottomSheetPayment view has coupon " + OrderUtils.formatPrice(coupons);
            tvPrice.setVisibility(View.GONE);
            couponPrice.setVisibility(View.VISIBLE);
            tvPriceDiscount.setText(OrderUtils.formatPrice(coupons));
            tvPriceFull.setText(OrderUtils.formatPrice(prices));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tvPriceFull.setPaintFlags(tvPriceFull.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            couponPrice.setVisibility(View.GONE);
            tvPrice.setText(OrderUtils.formatPrice(prices));
        }
        Spinner spinnerCard = (Spinner) binding.paymentInclude.getRoot().findViewById(R.id.spinnerCard);
        List<String> dropDownItems = new ArrayList<>();
        // Reads all stored cards on the calling thread. The accept handler captures this same
        // list, so spinner positions stay aligned with it.
        List<CardEntity> cards = AppDatabase.getInstance(this).cardDao().getAll();
        RelativeLayout spinnerContainer = binding.paymentInclude.getRoot().findViewById(R.id.spinnerContainer);
        TextView noCardWarning = binding.paymentInclude.getRoot().findViewById(R.id.tvWarningNoCard);

        View btnAccept = binding.paymentInclude.getRoot().findViewById(R.id.btnAccept);
        // With no cards, a warning replaces the card selector and the accept button is both hidden
        // and disabled. Reject stays available.
        if (cards.isEmpty()) {
            spinnerContainer.setVisibility(View.GONE);
            noCardWarning.setVisibility(View.VISIBLE);
            btnAccept.setVisibility(View.GONE);
        } else {
            spinnerContainer.setVisibility(View.VISIBLE);
            noCardWarning.setVisibility(View.GONE);
            btnAccept.setVisibility(View.VISIBLE);
            for (CardEntity ec : cards) {
                dropDownItems.add(ec.getTitle());
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_spinner_item, dropDownItems);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinnerCard.setAdapter(spinnerAdapter);
        }

        ViewUtils.setButtonEnabled(btnAccept, cards.size() > 0);
        btnAccept.setOnClickListener(v -> payWithCard(cards, spinnerCard, v));
        binding.paymentInclude.getRoot().findViewById(R.id.btnReject).setOnClickListener(v -> rejectPayment(v));

        setViewState(ViewState.PAYMENT);
    }

    public void openAddPayment() {
        // The current destination becomes both the parent and the caller, so it must be non-null.
        navigateWithParent(R.id.action_to_add_payment, null, navController.getCurrentDestination().getId());
    }

    public void openPreorder() {
        // Resets the order options to a new DriverInfo so choices from an earlier preorder don't
        // carry over. The preorder screen is also its own parent.
        obtainViewModel(OrderStateStore.class).getOrderOptions().setValue(new DriverInfo());
        navigateWithParent(R.id.nav_fragment_preorder, null, R.id.nav_fragment_preorder);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        binding.drawerLayout.closeDrawer(Gravity.START);
        switch (item.getItemId()) {
            case R.id.nav_fragment_rides:
                openRides();
                break;
            case R.id.nav_fragment_preorder:
                openPreorder();
                break;
            case R.id.nav_fragment_help:
                openHelp();
                break;
            case R.id.nav_fragment_promocode:
                openPromocode();
                break;
            case R.id.nav_fragment_add_payment:
                openAddPayment();
                break;
            case R.id.nav_fragment_service_area:
                navController.navigate(R.id.nav_fragment_service_area);
                break;
        }
        return false;
    }

    public void openPickupMap() {
        // Because true is passed, this opens the dropoff point screen with an empty address and
        // pickup_map as its parent.
        openPointPicker(true, R.id.nav_fragment_pickup_map, "");
    }

    /**
     * Stores the parent id and the current destination as the caller, then navigates. A bundle
     * passed in by the caller is changed in place, and null gets a new bundle.
     */
    public void navigateWithParent(int destination, Bundle bundle, int parent) {
        if (bundle == null) bundle = new Bundle();
        bundle.putInt(getString(R.string.key_parent_menu), parent);
        bundle.putInt(getString(R.string.key_caller_menu), navController.getCurrentDestination().getId());
        navController.navigate(destination, bundle);
    }

    /**
     * isDropoff selects the dropoff or pickup point screen and is also passed on as an argument.
     * callerDestination is stored as the parent, not the caller.
     */
    public void openPointPicker(boolean isDropoff, int callerDestination, String address) {
        Bundle data = new Bundle();
        data.putBoolean(getString(R.string.key_dropoff), isDropoff);
        data.putString(getString(R.string.key_data), address);
        navigateWithParent(isDropoff ? R.id.nav_fragment_dropoff_point : R.id.nav_fragment_pickup_point, data, callerDestination);
    }

    public void hideProgress() {
        if (isFinishing()) return;
        binding.progressBar.setVisibility(View.GONE);
        binding.progressOverlay.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navController.navigateUp();
    }

    /**
     * For request code 183, and only while GPS is enabled, it waits for one location fix. It then
     * clears the active ride and sets the main graph again, which restarts navigation from that
     * graph's start destination.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 183 && checkGpsEnabled()) {
            requestSingleLocation(new OnLocationFoundListener() {
                @Override
                public void onLocationFound(Location location) {
                    obtainViewModel(ActiveRideViewModel.class).setActiveRide(null);
                    navController.setGraph(R.navigation.nav_graph_main);

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (!navController.popBackStack()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            final PaymentViewModel paymentViewModel = obtainViewModel(PaymentViewModel.class);
            paymentViewModel.init(this, this::onRequestError);
            // Removes itself on its first call, before any check. LiveData delivers the current
            // value when observation starts, so an existing value, even null, is that first call.
            // It acts only while the awaiting flag is set. SUCCESS is passed to onPaymentSuccess,
            // and the flag is cleared after every result type.
            paymentViewModel.getPaymentResult().observe(this, new Observer<ApiResponse>() {
                @Override
                public void onChanged(ApiResponse data) {
                    paymentViewModel.getPaymentResult().removeObserver(this);
                    if (data == null) return;
                    if (handleResponse(data)) return;
                    if (!paymentViewModel.isAwaitingResult()) return;
                    if (data.getItems() == null) return;
                    ActiveRideResponse dataItem = data.getItem(0, ActiveRideResponse.class);
                    if (dataItem == null) {
                        return;
                    }
                    PaymentResult result = dataItem.result;
                    switch (result.getType()) {
                        case SUCCESS:
                            paymentViewModel.onPaymentSuccess(ActivityMain.this, result);
                            break;
                        case FAILED:
                        case PENDING:
                            Logger.report("error. Type=" + result.getType());
                            break;
                        default:
                            Logger.report("unknown type: " + result.getType());
                    }
                    paymentViewModel.setAwaitingResult(false);
                }
            });
            paymentViewModel.getPaymentPrompt().observe(this, new Observer<ApiResponse>() {
                @Override
                public void onChanged(ApiResponse data) {
                    // Unlike the result observer, this one is removed only after passing the null
                    // and handleResponse checks. Null or consumed replies leave it attached for
                    // the next value.
                    if (data == null) return;
                    if (handleResponse(data)) return;
                    PaymentPromptResponse dataItem = data.getItem(0, PaymentPromptResponse.class);
                    paymentViewModel.getPaymentPrompt().removeObserver(this);
                    if (dataItem == null) {
                        return;
                    }
                    if (dataItem.message == null) {
                        return;
                    }
                    DialogHelper.showConfirmDialog(ActivityMain.this, dataItem.message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, a payment request is sent for each coupon in the prompt,
                            // and the awaiting flag is set so the result observer will handle the
                            // reply.
                            for (CouponItem coupon : dataItem.items) {
                                paymentViewModel.requestPayment(coupon.id, null, true, ActivityMain.this::onRequestError);
                                paymentViewModel.setAwaitingResult(true);
                                dialog.cancel();
                            }
                        }
                    });
                }
            });
            // Starts the active ride and preorder with empty pickup and dropoff endpoints before
            // any screen reads them.
            obtainViewModel(ActiveRideViewModel.class).setStart(new DriverInfo());
            obtainViewModel(ActiveRideViewModel.class).setEnd(new DriverInfo());
            obtainViewModel(OrderStateStore.class).setPreorderStart(new DriverInfo());
            obtainViewModel(OrderStateStore.class).setPreorderEnd(new DriverInfo());

            resetRideInfo();
            // The binding is created here, after the view-model setup. navController can be looked
            // up only after setContentView, and initNavigationDrawer needs both.
            binding = ActivityMainBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            navController = Navigation.findNavController(this, R.id.nav_host_fragment_main);
            initNavigationDrawer();
            c0.C0(binding.root, (v, insets) -> setupWindowInsets(v, insets));
        } else {
            // CLEAR_TOP with NEW_TASK routes the restore through the splash screen, and finish()
            // drops this half-built instance whose binding is null.
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared database instance before the base teardown.
        AppDatabase.destroyInstance();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // loading true shows the toolbar, hides the custom status bar view and uses a
        // semi-transparent translucent status bar with dark icons on M and later. false hides the
        // toolbar, shows the status bar view and uses an opaque alert-coloured bar with light
        // icons.
        getLoadingViewModel().getState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    binding.toolbar.setVisibility(View.VISIBLE);
                    binding.statusBar.setVisibility(View.GONE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setStatusBarColor(ContextCompat.getColor(ActivityMain.this, R.color.colorSemiTransparent));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        int flags = getWindow().getDecorView().getSystemUiVisibility();
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        getWindow().getDecorView().setSystemUiVisibility(flags);
                    }
                } else {
                    binding.toolbar.setVisibility(View.GONE);
                    binding.statusBar.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(ContextCompat.getColor(ActivityMain.this, R.color.colorAlert));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        int flags = getWindow().getDecorView().getSystemUiVisibility();
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        getWindow().getDecorView().setSystemUiVisibility(flags);
                    }
                }
            }
        });
    }

    /**
     * Clears the active ride before navigating, so the pickup screen starts without a ride.
     */
    public void resetToPickup() {
        Logger.debug(TAG, "resetToPickup");
        obtainViewModel(ActiveRideViewModel.class).setActiveRide(null);
        navController.navigate(R.id.action_to_pickup);
    }

    @Override
    public void onRequestError(VolleyError error) {
        super.onRequestError(error);
        hideProgress();
    }

    /**
     * Only stores the advert. The advert observer decides visibility and calls showAdvert.
     */
    public void setAdvertData(AdvertResponse item) {
        obtainViewModel(OrderViewModel.class).setAdvert(item);
    }

    /**
     * Each part is hidden when its value is null or empty and shown otherwise. The link is loaded
     * as an image URI into ivAdvert.
     */
    public void showAdvert(String link, String title, String message) {
        ImageView ivAdvert = binding.rideInfo.getRoot().findViewById(R.id.ivAdvert);
        TextView tvTitle = binding.rideInfo.getRoot().findViewById(R.id.tvTitle);
        TextView tvMessage = binding.rideInfo.getRoot().findViewById(R.id.tvMessage);
        if (TextUtils.isEmpty(link)) {
            ivAdvert.setVisibility(View.GONE);
        } else {
            ivAdvert.setVisibility(View.VISIBLE);
            com.bumptech.glide.b_2.u(ivAdvert).t(Uri.parse(link)).w0(ivAdvert);
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }
}
