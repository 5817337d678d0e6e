/*
 * Lists the bank cards stored in the local database and reacts to payment prompts and results
 * delivered through a fragment-scoped PaymentViewModel. onViewCreated fills the list and
 * subscribes to both streams. A prompt with a message opens a confirm dialog, and confirming it
 * requests payment for the prompt's items and sets an awaiting flag. A later result is handled,
 * and the list reloaded, only while that flag is set. onPause and onViewCreated clear the flag,
 * and onPause and onResume rely on the viewModel that onViewCreated creates.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.common.adapter.CardAdapter;
import com.zalvitor.taxidriver.orderapp.shared.fragment.base.BaseNavFragment;
import com.zalvitor.taxidriver.orderapp.enums.PaymentResultType;
import com.zalvitor.taxidriver.orderapp.gson.element.CouponItem;
import com.zalvitor.taxidriver.orderapp.gson.element.PaymentResult;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.network.response.ActiveRideResponse;
import com.zalvitor.taxidriver.orderapp.network.response.PaymentPromptResponse;
import com.zalvitor.taxidriver.orderapp.presentation.viewmodel.payment.PaymentViewModel;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.view.dialog.DialogHelper;

import logging.util.core.AppLog;

public class BankCardFragment extends BaseNavFragment {
    private PaymentViewModel viewModel;
    private CardAdapter cardAdapter;
    /**
     * When null, onViewCreated uses the parent fragment instead, cast to PaymentSelectionListener,
     * so that parent must implement it.
     */
    private final PaymentSelectionListener cardSource;

    /**
     * The listener is handed to the CardAdapter built in onViewCreated.
     */
    BankCardFragment(PaymentSelectionListener cardSource) {
        this.cardSource = cardSource;
    }

    /** Used when the system re-creates the screen: the listener is then the parent payment screen. */
    public BankCardFragment() {
        this(null);
    }

    private void openAddCard(View view) {
        // The host must be an ActivityMain, whose navController moves to the
        // nav_fragment_add_ecard destination.
        final ActivityMain activity = (ActivityMain) requireActivity();
        activity.navController.navigate(R.id.nav_fragment_add_ecard);
    }

    private void handlePaymentResult(ApiResponse response) {
        // Results are dropped while no request from this screen is outstanding, including the
        // value LiveData re-delivers when observation starts.
        if(!viewModel.isAwaitingResult()){
            return;
        }
        if (response != null && !hasApiError(response) && response.getItems() != null) {
            // Only the first item is read; a null first item ends handling with the awaiting flag
            // still set.
            final ActiveRideResponse activation = response.getItem(0, ActiveRideResponse.class);
            if (activation == null) {
                return ;
            }
            final PaymentResult result = activation.result;
            final PaymentResultType type = result.getType();
            // Only SUCCESS reaches the view model; PENDING and FAILED are just logged, like
            // unknown types.
            switch (type) {
                case SUCCESS:
                    viewModel.onPaymentSuccess(requireContext(), result);
                    break;
                case PENDING:
                case FAILED:
                    AppLog.error("error. Type=" + type);
                    break;
                default:
                    AppLog.error("unknown type: " + type);
                    break;
            }
            // The flag is cleared for every type, so a second result for the same request is
            // ignored, and the list is then re-read from the card table.
            viewModel.setAwaitingResult(false);
            cardAdapter.setItems(AppDatabase.getInstance(requireContext())
                .cardDao()
                .getAll());
        }
    }

    private void confirmUnactivatedCard(PaymentPromptResponse response, DialogInterface dialog, int which) {
        for (CouponItem s : response.items){
            // Each prompt item's id gets its own payment request, with errors routed to showError;
            // the awaiting flag lets handlePaymentResult accept the answer.
            viewModel.requestPayment(s.id,
                null,
                true, this::showError);
            viewModel.setAwaitingResult(true);
            dialog.cancel();
        }
    }

    private void handleUnactivatedResponse(ApiResponse response) {
        if(response == null || hasApiError(response)) {
            return;
        }
        // Error responses leave the pending flag untouched; any other response consumes it before
        // parsing, so a prompt without an item or message still clears it.
        if(!viewModel.isUnactivatedCheckPending()) {
            return;
        }
        viewModel.setUnactivatedCheckPending(false);
        PaymentPromptResponse prompt = response.getItem(0, PaymentPromptResponse.class);
        if (prompt == null) {
            return;
        }
        String message = "onViewCreated: GsonResponseUnactivatedECards response: " + prompt;
        // Without a message no dialog is shown and nothing is requested.
        if (prompt.message != null) {
            DialogHelper.showConfirmDialog(requireContext(), prompt.message,
                (dialog, which) -> confirmUnactivatedCard(prompt, dialog, which));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.fragment_bankcard, null);
    }

    @Override
    public void onPause () {
        super.onPause();
        // A result that arrives after leaving the screen is therefore ignored.
        viewModel.setAwaitingResult(false);
    }

    @Override
    public void onResume () {
        super.onResume();
        viewModel.init(requireContext(), this::showError);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        cardAdapter = new CardAdapter((ActivityMain) getActivity(), R.layout.view_ecard,
            this.cardSource != null ? this.cardSource : (PaymentSelectionListener) getParentFragment());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(cardAdapter);

        cardAdapter.setItems(AppDatabase.getInstance(getActivity())
            .cardDao()
            .getAll());

        view.findViewById(R.id.btnAdd)
            .setOnClickListener(this::openAddCard);

        // Starting with the flag cleared means a result already held by the LiveData is ignored
        // when the observer below first receives it.
        viewModel.setAwaitingResult(false);
        // Both observers are bound to the view lifecycle, so they stop with the view and are
        // registered again on each onViewCreated.
        viewModel.getPaymentResult().observe(getViewLifecycleOwner(), this::handlePaymentResult);
        viewModel.getPaymentPrompt().observe(getViewLifecycleOwner(), this::handleUnactivatedResponse);
    }
}
