package com.zalvitor.taxidriver.orderapp.utils;

import d.f.a.b_2;

/** Acts on the session actions that the server pushes. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** LOGOUT ends the session on this device; other actions are only logged. */
    public void handleAction(String action) {
        if ("LOGOUT".equals(action)) {
            SessionUtils.clear();
        } else {
            b_2.a("session action: " + action);
        }
    }
}
