package com.zalvitor.taxidriver.orderapp.type;

/** What the app does after the server answers a cancel request. */
public enum CancelAction {
    RESTART
}
