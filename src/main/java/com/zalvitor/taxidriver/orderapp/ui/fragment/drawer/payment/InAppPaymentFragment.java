/*
 * Lets the user type a card number and security code, sends them with OrderApi.addBankCard, and
 * stores a card the server accepts in the local bank card table. The number field is grouped in
 * fours by CardNumberWatcher, and the spaces are stripped before sending. After a card is stored,
 * the listener given at creation, or else the parent fragment, is told that payment settings
 * changed. Failed requests go to showError, and answers the activity handles stop at hasApiError.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.api.OrderApi;
import com.zalvitor.taxidriver.orderapp.enums.PaymentResultType;
import com.zalvitor.taxidriver.orderapp.gson.element.PaymentResult;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.model.db.CardEntity;
import com.zalvitor.taxidriver.orderapp.network.response.ActiveRideResponse;
import com.zalvitor.taxidriver.orderapp.shared.fragment.base.BaseFragment;
import com.zalvitor.taxidriver.orderapp.ui.view.CardNumberWatcher;

/** Adds a bank card in the app: number and security code go to the server; a card it accepts is saved. */
public class InAppPaymentFragment extends BaseFragment {
    private final PaymentSettingsListener listener;

    InAppPaymentFragment(PaymentSettingsListener listener) {
        this.listener = listener;
    }

    /** Used when the system re-creates the screen: the listener is then the parent payment screen. */
    public InAppPaymentFragment() {
        this(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_ecard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        EditText number = view.findViewById(R.id.edtEcardNumber);
        EditText code = view.findViewById(R.id.edtEcardPin);
        number.addTextChangedListener(new CardNumberWatcher());
        // The fields are read at click time; spaces are removed so "1234 5678" goes out as
        // "12345678", while the code is sent exactly as typed.
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> OrderApi.addBankCard(
                number.getText().toString().replaceAll(" ", ""), code.getText().toString(),
                this::handleResult, this::showError));
    }

    private void handleResult(ApiResponse response) {
        // Stops when the activity handled the answer or its status is not success, so only good
        // answers reach parsing.
        if (hasApiError(response)) return;
        ActiveRideResponse data = response.getItem(0, ActiveRideResponse.class);
        // Only a SUCCESS result is stored; a missing item, a missing result or any other type ends
        // here without a message.
        if (data == null || data.result == null || data.result.getType() != PaymentResultType.SUCCESS) return;
        PaymentResult card = data.result;
        // The database is reached through the App context, not the fragment; when no listener was
        // passed, the parent fragment must implement PaymentSettingsListener or the cast on the
        // next line throws.
        AppDatabase.getInstance(App.getContext()).bankCardDao().insert(new CardEntity(card.title, card.cardId, card.cardToken));
        (listener != null ? listener : (PaymentSettingsListener) getParentFragment()).onPaymentSettingsChanged();
    }
}
