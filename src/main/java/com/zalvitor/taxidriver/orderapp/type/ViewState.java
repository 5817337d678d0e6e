package com.zalvitor.taxidriver.orderapp.type;

/** Which panel of the main screen is shown. */
public enum ViewState {
    NONE, POLLING, PAYMENT, INFO
}
