// Stand-in for Firebase's push service base (no Google services here): an android.app.Service whose
// message and token callbacks carry their short names; whoever delivers a push calls them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    /** onMessageReceived */
    public void q(r0 message) {
    }

    /** onNewToken */
    public void s(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
