/*
 * Keeps the device's messaging token in step with local storage and the server, and turns incoming
 * messages into session actions. fetchFcmToken only saves a token it obtains, while s saves the
 * token it is given and then uploads it through OrderApi.sendPushToken. q reads an "action" entry
 * from the message's r() map and hands it to the SessionManager instance held by this service.
 */
package com.zalvitor.taxidriver.orderapp.service;

import com.google.firebase.installations.g;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.r0;
import com.zalvitor.taxidriver.orderapp.api.OrderApi;
import com.zalvitor.taxidriver.orderapp.utils.ErrorLogger;
import com.zalvitor.taxidriver.orderapp.utils.SessionManager;
import com.zalvitor.taxidriver.orderapp.utils.SessionUtils;

import d.f.a.b_2;

public class PushService extends FirebaseMessagingService {
    /**
     * Taken from SessionManager.getInstance() once per service instance; q forwards every non-null
     * action to it.
     */
    private final SessionManager sessionManager = SessionManager.getInstance();
    /**
     * Static so a token can be requested without a service instance. A successful task's result is
     * passed straight to SessionUtils.saveToken; a failed task saves nothing.
     */
    public static void fetchFcmToken() {
        g.l().a(false).e(task -> {
            if (!task.isSuccessful()) return;
            String newToken = task.b();
            SessionUtils.saveToken(newToken);
        });
    }

    @Override
    public void q(r0 remoteMessage) {
        b_2.a("From: " + remoteMessage.s());
        String fromLog = "onMessageReceived: From: " + remoteMessage.s();

        // Check if message contains a data payload.
        if (remoteMessage.r().size() > 0) {
            b_2.a("Message data payload: " + remoteMessage.r());
            String payloadLog = "onMessageReceived: Message data payload: " + remoteMessage.r();

            // Only a non-null "action" entry reaches handleAction; a data map without that key
            // does not change the session.
            String action = remoteMessage.r().get("action");
            if (action != null) {
                sessionManager.handleAction(action);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.w() != null) {
            b_2.a("Message Notification Body: " + remoteMessage.w().a());
            String notificationLog = "onMessageReceived: Message Notification Body: " + remoteMessage.w().a();
        }
    }
    @Override
    public void s(String token) {
        // The token is saved locally before the upload starts, so the saved copy stays even when
        // sendTokenToServer fails.
        b_2.a("Refreshed token: " + token);
        SessionUtils.saveToken(token);

        sendTokenToServer(token);
    }
    /**
     * The request is asynchronous and its outcome reaches only the two callbacks; a failure goes
     * to ErrorLogger and is not retried here.
     */
    private void sendTokenToServer(String token) {
        OrderApi.sendPushToken(token, response -> b_2.a("token sent: " + response.isValid()),
                error -> ErrorLogger.getInstance().log("sendTokenToServer: " + error));
    }
}
