/*
 * Adds an e-card payment. The user enters a number and a PIN, and submitting sends them through
 * PaymentViewModel.requestPayment. The outcome comes back through the view model's payment-result
 * LiveData, which handleResult observes. Only a SUCCESS result changes state: it notifies the view
 * model and pops the navigation back stack. Other outcomes are only passed to b_2.c.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.enums.PaymentResultType;
import com.zalvitor.taxidriver.orderapp.network.response.ActiveRideResponse;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.payment.PaymentViewModel;
import com.zalvitor.taxidriver.orderapp.shared.fragment.base.BaseFragment;
import com.zalvitor.taxidriver.orderapp.gson.element.PaymentResult;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.view.CardNumberWatcher;

import d.f.a.b_2;

public class FragmentAddEcard extends BaseFragment {
    private PaymentViewModel viewModel;

    private void submitEcard(EditText edtNumber, EditText edtPin, View view) {
        // Strips every space from the entered number, for example "1234 5678" becomes "12345678",
        // so any grouping typed into the field is not sent.
        String ecardNumber = edtNumber.getText().toString().replaceAll(" ", "");
        String ecardPin = edtPin.getText().toString();

        // Request errors go to showError; a response arrives later through the observed LiveData,
        // not through this call.
        viewModel.requestPayment(ecardNumber, ecardPin, false, this::showError);
    }


    /**
     * A null response, an API error or a missing first item each returns with no visible change.
     */
    private void handleResult(ApiResponse r) {
        if (r == null) return;
        if (hasApiError(r)) return;

        // The payment outcome is the ecard part of the first item, read as an ActiveRideResponse.
        ActiveRideResponse data = r.getItem(0, ActiveRideResponse.class);
        if (data == null) return;
        PaymentResult ecardResult = data.ecard;
        PaymentResultType resultType = ecardResult.getType();

        // Only SUCCESS leaves the screen. FAILED, PENDING and any other type keep the user here so
        // they can retry.
        switch (resultType) {
            case SUCCESS:
                viewModel.onPaymentSuccess(requireContext(), ecardResult);
                ((ActivityMain) requireActivity()).navController.popBackStack();
                break;
            case FAILED:
            case PENDING:
                b_2.c("error. Type=" + resultType);
                break;
            default:
                b_2.c("unknown type: " + resultType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_ecard, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model and its result LiveData last as long as the
        // fragment does.
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

        EditText edtNumber = view.findViewById(R.id.edtEcardNumber);
        EditText edtPin = view.findViewById(R.id.edtEcardPin);
        View btnConfirm = view.findViewById(R.id.btnConfirm);

        // CardNumberWatcher reacts to edits of the number field.
        edtNumber.addTextChangedListener(new CardNumberWatcher());

        btnConfirm.setOnClickListener(v -> submitEcard(edtNumber, edtPin, v));
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so handleResult never runs against a dead view.
        viewModel.getPaymentResult().observe(getViewLifecycleOwner(), this::handleResult);

    }
}
