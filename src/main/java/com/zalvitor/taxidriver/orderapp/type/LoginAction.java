package com.zalvitor.taxidriver.orderapp.type;

/** Where the login answer sends the user. Names the app does not know read as UNKNOWN. */
public enum LoginAction {
    START, MESSAGE, GET_USER_DATA, REGISTER_USER, UNKNOWN;

    public static LoginAction fromString(String name) {
        if (name == null) return null;
        for (LoginAction action : values()) {
            if (action.name().equals(name)) return action;
        }
        return UNKNOWN;
    }
}
