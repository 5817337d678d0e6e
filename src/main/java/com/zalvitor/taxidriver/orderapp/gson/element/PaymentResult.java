package com.zalvitor.taxidriver.orderapp.gson.element;

import com.zalvitor.taxidriver.orderapp.enums.PaymentResultType;

/** The outcome of a card payment or activation, with the card it concerns. */
public class PaymentResult {
    private PaymentResultType type;
    public String cardId;
    public String cardToken;
    public String title;

    public PaymentResultType getType() {
        return type;
    }
}
