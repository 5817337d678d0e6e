package com.zalvitor.taxidriver.orderapp.network.response;

import com.zalvitor.taxidriver.orderapp.gson.element.CouponItem;

/** The server's prompt to confirm e-cards waiting for activation: the text and the cards. */
public class PaymentPromptResponse {
    public String message;
    public CouponItem[] items;

    @Override
    public String toString() {
        return "PaymentPromptResponse{message=" + message + ", items=" + (items == null ? 0 : items.length) + "}";
    }
}
