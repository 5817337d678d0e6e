/*
 * Chooses how to pay from the payment-settings entries in the app config. It builds one tab per
 * entry, in config order, so a tab's index equals its entry's index. Picking a tab swaps a child
 * fragment into fragment_container. A bank card with no saved cards goes to an in-app or URL
 * add-card flow, chosen by the entry's method. Saved cards show a list. A taxi card shows
 * BankCardFragment. Child screens call back through the three listener interfaces, and
 * onPaymentSelected writes "ONLINE" into the order options of the current navigation destination,
 * then goes back.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.enums.CardType;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.ActiveRideViewModel;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.OrderStateStore;
import com.zalvitor.taxidriver.orderapp.shared.fragment.base.BaseNavFragment;
import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.PaymentSettings;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;

import d.f.a.b_2;

import java.util.Objects;

public class FragmentPayment extends BaseNavFragment implements PaymentSettingsListener, CardRefreshListener, PaymentSelectionListener {
    /**
     * Each tab's tag holds its PaymentSettings entry; tabs are added in the same order as the
     * config array.
     */
    private TabLayout tabLayout;

    /**
     * Linear scan that returns the first index whose card type matches, or -1 if none does. For
     * entries [TAXICARD, BANKCARD], BANKCARD gives 1.
     */
    private int indexOfCardType(CardType paymentCardType) {
        for (int i1 = 0; i1 < App.getConfig().getPaymentSettings().length; i1++) {
            PaymentSettings ps = App.getConfig().getPaymentSettings()[i1];
            CardType cardType = CardType.fromString(ps.getCardType());
            if (cardType == paymentCardType) return i1;
        }
        return -1;
    }

    /**
     * With no saved bank cards in the database, refresh opens the add-card flow; otherwise the
     * list of saved cards is shown, with this fragment as both of its listeners.
     */
    private void showBankCardPayment() {
        if (AppDatabase.getInstance(App.getContext()).bankCardDao().getAll().isEmpty())
            refresh();
        else showPaymentFragment(new PaymentListFragment(this, this));
    }

    private void showTaxiCardPayment() {
        showPaymentFragment(new BankCardFragment(this::onPaymentSelected));
    }

    /**
     * replace keeps exactly one payment child in the container at a time.
     */
    private void showPaymentFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, null);
    }

    @Override
    public void refresh() {
        // The config must contain a BANKCARD entry, because its index is used directly; the
        // entry's method picks the add-card screen.
        String method = App.getConfig().getPaymentSettings()[indexOfCardType(CardType.BANKCARD)].getMethod();
        // Only "INAPP" and "URL" are handled; any other method throws, with the value in the
        // message.
        switch (method) {
            default:
                throw new RuntimeException("Wrong method: " + method);
            case "INAPP":
                showPaymentFragment(new InAppPaymentFragment(this));
                break;
            case "URL":
                showPaymentFragment(new UrlPaymentFragment(this));
                break;
        }
    }

    @Override
    public void onPaymentSettingsChanged() {
        // The callback can arrive after this fragment is detached, when tabLayout must not be
        // used.
        if (!isAdded()) return;

        TabLayout.Tab bankCardTab = tabLayout.getTabAt(indexOfCardType(CardType.BANKCARD));
        // The bank-card content is only rebuilt when that tab is the one on screen.
        if (bankCardTab.isSelected()) {
            showBankCardPayment();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.sliding_tabs);
        // The listener is registered before any tab is added. Adding the first tab to an empty
        // TabLayout selects it, so onTabSelected fires and shows that tab's content.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the PaymentSettings entry attached when the tab was created in the
                // loop below.
                PaymentSettings ps = (PaymentSettings) tab.getTag();
                CardType cardType = CardType.fromString(ps.getCardType());

                switch (cardType) {
                    default:
                        b_2.c( "unknown");
                        break;
                    case BANKCARD:
                        showBankCardPayment();
                        break;
                    case TAXICARD:
                        showTaxiCardPayment();
                        break;
                }

            }
        });

        // Without config or payment settings, no tabs are built and the container stays empty.
        if (App.getConfig() == null) return;
        if (App.getConfig().getPaymentSettings() == null) return;
        PaymentSettings[] paymentSettings = App.getConfig().getPaymentSettings();
        if (paymentSettings.length == 0) return;


        for (PaymentSettings ps : App.getConfig().getPaymentSettings()) {
            TabLayout.Tab tab = tabLayout.newTab().setTag(ps);
            String cardType = ps.getCardType();

            switch (CardType.fromString(cardType)) {
                default:
                    // Unknown card types use the raw config string as the tab label.
                    tab.setText(cardType);
                    break;
                case BANKCARD:
                    tab.setText(R.string.label_bankcard);
                    break;
                case TAXICARD:
                    tab.setText(R.string.label_company_card);
                    break;
            }
            tabLayout.addTab(tab);
        }

        // With a single entry, the tab strip is hidden and that entry's content is opened
        // directly.
        if (App.getConfig().getPaymentSettings().length==1) {
            tabLayout.setVisibility(View.GONE);
            String cardType = App.getConfig().getPaymentSettings()[0].getCardType();

            switch (CardType.fromString(cardType)) {
                default:
                    b_2.c( "Unhandled payment type: " + cardType);
                    break;
                case BANKCARD:
                    showBankCardPayment();
                    break;
                case TAXICARD:
                    showTaxiCardPayment();
                    break;
            }
        }
        else {
            boolean bankCardFirst = indexOfCardType(CardType.BANKCARD)==0;
            // Entry 0 is read here, which is the bank-card entry only because bankCardFirst is
            // also required. Example: [BANKCARD with URL, TAXICARD] and an empty card table select
            // tab 1, the taxi card.
            boolean urlPay = "URL".equals(App.getConfig().getPaymentSettings()[0].getMethod());
            boolean noBankCardSaved = AppDatabase.getInstance(App.getContext()).bankCardDao().getAll().isEmpty();

            // select the second tab when the bank card tab (paid via URL) is first and no card is saved yet
            if (bankCardFirst && urlPay && noBankCardSaved)
                tabLayout.getTabAt(1).select();
        }
    }

    @Override
    public void onPaymentSelected(long id) {
        // Which order-options store is updated depends on the navigation destination this screen
        // was opened for.
        if (getNavId() == R.id.nav_fragment_order_options) {


            ActiveRideViewModel screenFreeTaxi = mainActivity.obtainViewModel(ActiveRideViewModel.class);
            DriverInfo driverInfo = screenFreeTaxi.getOrderOptions().getValue();
            // Throws if no order options were set before payment was chosen.
            Objects.requireNonNull(driverInfo).setPaymentType("ONLINE");
            screenFreeTaxi.setOrderOptions(driverInfo);
        } else if (getNavId() == R.id.nav_fragment_preorder) {



            OrderStateStore viewModel = mainActivity.obtainViewModel(OrderStateStore.class);
            DriverInfo driverInfo = viewModel.getOrderOptions().getValue();
            Objects.requireNonNull(driverInfo).setPaymentType("ONLINE");
            viewModel.setOrderOptions(driverInfo);
        }
        else if (getNavId() == R.id.nav_fragment_add_payment) {
            // From the add-payment destination, the selection changes nothing and the screen stays
            // open.
            return;
        }

        // Other destinations, including unmatched ones, return to the previous screen.
        mainActivity.navController.popBackStack();
    }
}
