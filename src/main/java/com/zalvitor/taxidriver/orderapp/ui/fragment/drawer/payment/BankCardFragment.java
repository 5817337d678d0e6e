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
import com.zalvitor.taxidriver.orderapp.common.fragment.base.BaseNavFragment;
import com.zalvitor.taxidriver.orderapp.enums.PaymentResultType;
import com.zalvitor.taxidriver.orderapp.gson.element.CouponItem;
import com.zalvitor.taxidriver.orderapp.gson.element.EcardResult;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.net.response.ActiveRideResponse;
import com.zalvitor.taxidriver.orderapp.net.response.PaymentPromptResponse;
import com.zalvitor.taxidriver.orderapp.state.viewmodel.payment.PaymentViewModel;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.view.dialog.ConfirmDialog;

import logging.util.core.AppLog;

/**
 * Lists the cards stored in the local database and activates cards that the server reports as
 * unactivated, after the user confirms.
 */
public class BankCardFragment extends BaseNavFragment {
    private PaymentViewModel viewModel;
    private CardAdapter cardAdapter;
    private final PaymentSelectionListener cardSource;

    /**
     * The listener is handed unchanged to the CardAdapter built in onViewCreated.
     */
    BankCardFragment(PaymentSelectionListener cardSource) {
        this.cardSource = cardSource;
    }

    private void openAddCard(View view) {
        final ActivityMain activity = (ActivityMain) T1();
        activity.navController.L(R.id.nav_fragment_add_ecard);
    }

    private void handlePaymentResult(ApiResponse response) {
        // LiveData hands its last value to every new observer, so this flag keeps an old
        // activation result from being handled again.
        if(!viewModel.isActivationPending()){
            return;
        }
        // Only the first response is read. On a null or error response the pending flag stays set.
        if (response != null && !hasError(response) && response.getResponses() != null) {
            final ActiveRideResponse activation = response.getResponse(0, ActiveRideResponse.class);
            if (activation == null) {
                return ;
            }
            final EcardResult result = activation.result;
            final PaymentResultType type = result.getType();
            // Only SUCCESS stores the card. PENDING and FAILED are logged, and the list is still
            // reloaded below.
            switch (type) {
                case SUCCESS:
                    viewModel.saveCard(V1(), result);
                    break;
                case PENDING:
                case FAILED:
                    AppLog.error("error. Type=" + type);
                    break;
                default:
                    AppLog.error("unknown type: " + type);
                    break;
            }
            viewModel.setActivationPending(false);
            cardAdapter.setItems(AppDatabase.getInstance(V1())
                .cardDao()
                .getAll());
        }
    }

    /**
     * Sends one activation request per item. With no items, no request is sent and the dialog is
     * not cancelled here.
     */
    private void confirmUnactivatedCard(PaymentPromptResponse response, DialogInterface dialog, int which) {
        for (CouponItem s : response.items){
            viewModel.activateCard(s.id,
                null,
                true, this::onRequestResult);
            // Set after the request call, so handlePaymentResult accepts the next activation
            // result.
            viewModel.setActivationPending(true);
            dialog.cancel();
        }
    }

    private void handleUnactivatedResponse(ApiResponse response) {
        // Error responses return before the flag check, so the check stays pending for a later
        // response.
        if(response == null || hasError(response)) {
            return;
        }
        if(!viewModel.isUnactivatedCheckPending()) {
            return;
        }
        // Cleared before parsing, so a null prompt or a null message still uses up this response.
        viewModel.setUnactivatedCheckPending(false);
        PaymentPromptResponse prompt = response.getResponse(0, PaymentPromptResponse.class);
        if (prompt == null) {
            return;
        }
        String message = "onViewCreated: GsonResponseUnactivatedECards response: " + prompt;
        if (prompt.message != null) {
            ConfirmDialog.show(V1(), prompt.message,
                (dialog, which) -> confirmUnactivatedCard(prompt, dialog, which));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the layout params of the layout's root element.
        return inflater.inflate(R.layout.fragment_bankcard, null);
    }

    @Override
    public void g1 () {
        super.g1();
        // A result that arrives after this point is ignored by handlePaymentResult.
        viewModel.setActivationPending(false);
    }

    @Override
    public void l1 () {
        super.l1();
        viewModel.loadUnactivatedCards(V1(), this::onRequestResult);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This ViewModel belongs to this fragment, so it is not shared with other screens.
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        cardAdapter = new CardAdapter((ActivityMain) G(), R.layout.view_ecard, this.cardSource);

        recyclerView.setLayoutManager(new LinearLayoutManager(G()));
        recyclerView.setAdapter(cardAdapter);

        cardAdapter.setItems(AppDatabase.getInstance(G())
            .cardDao()
            .getAll());

        view.findViewById(R.id.btnAdd)
            .setOnClickListener(this::openAddCard);

        // Cleared before observing, so a value redelivered on subscription is ignored.
        viewModel.setActivationPending(false);
        viewModel.getActivationResult().observe(u0(), this::handlePaymentResult);
        viewModel.getUnactivatedCards().observe(u0(), this::handleUnactivatedResponse);
    }
}
