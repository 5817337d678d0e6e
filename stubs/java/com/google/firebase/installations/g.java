// Stand-in for Firebase installations (no Google services here): hands out a token made on this
// device, a random id, and completes the task at once.
package com.google.firebase.installations;

import java.util.UUID;

public class g {
    private static final g INSTANCE = new g();

    /** getInstance */
    public static g l() {
        return INSTANCE;
    }

    /** getToken(forceRefresh) */
    public Task a(boolean forceRefresh) {
        return new Task(UUID.randomUUID().toString());
    }

    public static class Task {
        private final String token;

        Task(String token) {
            this.token = token;
        }

        /** addOnCompleteListener */
        public void e(Listener listener) {
            listener.a(this);
        }

        /** isSuccessful: a token made on the device is always there */
        public boolean isSuccessful() {
            return token != null;
        }

        /** getResult().getToken() */
        public String b() {
            return token;
        }
    }

    public interface Listener {
        void a(Task task);
    }
}
