package com.zalvitor.taxidriver.orderapp.gson.element;

/** A way to pay by card: the card type and, for bank cards, how one is added ("INAPP" or "URL" with its page). */
public class PaymentSettings {
    private String cardType;
    private String method;
    private String url;

    public String getCardType() {
        return cardType;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}
