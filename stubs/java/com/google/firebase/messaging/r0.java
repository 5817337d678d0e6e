// Stand-in for Firebase's RemoteMessage: the sender, the data map and the notification body of one push.
package com.google.firebase.messaging;

import java.util.Map;

public class r0 {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public r0(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    /** getFrom */
    public String s() {
        return from;
    }

    /** getData */
    public Map<String, String> r() {
        return data;
    }

    /** getNotification */
    public Notification w() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** getBody */
        public String a() {
            return body;
        }
    }
}
