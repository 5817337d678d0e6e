package com.zalvitor.taxidriver.orderapp.api;

import com.zalvitor.taxidriver.orderapp.gson.element.AppConfig;
import com.zalvitor.taxidriver.orderapp.type.LoginAction;

/** The first item of the login answer: the action to take, and the passenger's name and app config. */
public class LoginItem {
    private boolean success;
    private String action;
    String name;
    AppConfig config;

    public boolean isSuccess() {
        return success;
    }

    public String getActionName() {
        return action;
    }

    public LoginAction getAction() {
        return LoginAction.fromString(action);
    }
}
