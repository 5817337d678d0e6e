// Stand-in for Merlin's MerlinsBeard (Merlin is not served): asks ConnectivityManager whether the device is online.
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class z {
    private final ConnectivityManager connectivityManager;

    z(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** isConnected */
    public boolean b() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class a {
        /** build */
        public z a(Context context) {
            return new z(context);
        }
    }
}
