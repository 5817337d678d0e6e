package com.zalvitor.taxidriver.orderapp.api;

import com.zalvitor.taxidriver.orderapp.type.CancelAction;

/** Whether the server did what was asked, what the app should do next, and why not. */
public class ApiStatus {
    private boolean success;
    private CancelAction action;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public CancelAction getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }
}
