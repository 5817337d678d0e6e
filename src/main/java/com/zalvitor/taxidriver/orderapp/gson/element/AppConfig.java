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
        return OrderOption.copyOf(defaultOptions);
    }

    public int getPreorderLimitDays() {
        return preorderLimitDays;
    }
}
