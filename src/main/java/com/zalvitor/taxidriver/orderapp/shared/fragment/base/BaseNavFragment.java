package com.zalvitor.taxidriver.orderapp.shared.fragment.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

/**
 * A screen of ActivityMain's navigation. Its parent (the key_parent_menu argument that
 * ActivityMain.navigateWithParent puts) tells whose order it edits: the preorder's, or the active ride's.
 */
public class BaseNavFragment extends BaseFragment {
    protected ActivityMain mainActivity;

    protected final Notifier notifier = message -> mainActivity.showToast(message);

    /** Online payment opens the payment screen for the order this screen edits. */
    protected final PaymentHandler paymentHandler = () -> mainActivity.navigateWithParent(R.id.nav_fragment_payment, null,
            isActiveRide() ? R.id.nav_fragment_order_options : R.id.nav_fragment_preorder);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mainActivity = (ActivityMain) context;
    }

    public ActivityMain getMainActivity() {
        return mainActivity;
    }

    /** The parent destination this screen was opened for, 0 when none was given. */
    public int getNavId() {
        return getArguments() == null ? 0 : getArguments().getInt(getString(R.string.key_parent_menu));
    }

    public boolean isActiveRide() {
        return getNavId() != R.id.nav_fragment_preorder;
    }

    public interface Notifier {
        void showMessage(String message);
    }

    public interface PaymentHandler {
        void onOnlinePaymentSelected();
    }
}
