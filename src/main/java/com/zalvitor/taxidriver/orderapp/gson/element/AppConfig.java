package com.zalvitor.taxidriver.orderapp.gson.element;

/** The configuration the server sends at login. */
public class AppConfig {
    private String[] paymentMethods;
    private boolean preorderDisabled;
    private int etaMode;
    private PaymentSettings[] paymentSettings;
    private boolean arrivalHidden;
    private OrderOption[] defaultOptions;
    private int preorderLimitDays;

    public String[] getPaymentMethods() {
        return paymentMethods;
    }

    public boolean isPreorderDisabled() {
        return preorderDisabled;
    }

    public int getEtaMode() {
        return etaMode;
    }

    public PaymentSettings[] getPaymentSettings() {
        return paymentSettings;
    }

    public boolean isArrivalHidden() {
        return arrivalHidden;
    }

    /** Copies of the server's default options, so that an order's edits leave the defaults as they are. */
    public OrderOption[] getDefaultOptions() {
        if (defaultOptions == null) return null;
        OrderOption[] copies = new OrderOption[defaultOptions.length];
        for (int i = 0; i < defaultOptions.length; i++) copies[i] = defaultOptions[i].clone();
        return copies;
    }

    public int getPreorderLimitDays() {
        return preorderLimitDays;
    }
}
