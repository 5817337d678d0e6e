package com.zalvitor.taxidriver.orderapp.presentation.viewmodel.payment;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.api.OrderApi;
import com.zalvitor.taxidriver.orderapp.gson.element.PaymentResult;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.model.db.CardEntity;

/**
 * E-card payment steps: the server's prompt of cards waiting for activation, the requests that add
 * or activate a card, their result, and saving a card that succeeded.
 */
public class PaymentViewModel extends ViewModel {
    private final MutableLiveData<ApiResponse> paymentPrompt = new MutableLiveData<>();
    private final MutableLiveData<ApiResponse> paymentResult = new MutableLiveData<>();
    private boolean awaitingResult;
    private boolean unactivatedCheckPending;

    /** Asks the server for the cards waiting for activation. */
    public void init(Context context, Response.ErrorListener errorListener) {
        unactivatedCheckPending = true;
        OrderApi.getPaymentPrompt(paymentPrompt::setValue, errorListener);
    }

    public MutableLiveData<ApiResponse> getPaymentPrompt() {
        return paymentPrompt;
    }

    /** Adds the card with its PIN, or activates a waiting one; the answer arrives as the payment result. */
    public void requestPayment(String cardNumber, String pin, boolean activate, Response.ErrorListener errorListener) {
        OrderApi.sendEcard(cardNumber, pin, activate, paymentResult::setValue, errorListener);
    }

    public MutableLiveData<ApiResponse> getPaymentResult() {
        return paymentResult;
    }

    public boolean isAwaitingResult() {
        return awaitingResult;
    }

    public void setAwaitingResult(boolean awaitingResult) {
        this.awaitingResult = awaitingResult;
    }

    public boolean isUnactivatedCheckPending() {
        return unactivatedCheckPending;
    }

    public void setUnactivatedCheckPending(boolean pending) {
        unactivatedCheckPending = pending;
    }

    /** Saves the card of a successful result among the e-cards. */
    public void onPaymentSuccess(Context context, PaymentResult result) {
        AppDatabase.getInstance(context).cardDao().insert(new CardEntity(result.title, result.cardId, result.cardToken));
    }
}
