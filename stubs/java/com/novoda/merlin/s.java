// Stand-in for Merlin (Merlin is not served): ConnectivityManager's default-network callback tells the
// registered listeners when the network comes and goes; binding while online reports the connection.
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class s {
    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<d_2> connectables = new ArrayList<>();
    private final List<n> disconnectables = new ArrayList<>();
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            handler.post(() -> { for (d_2 l : new ArrayList<>(connectables)) l.m(); });
        }

        @Override
        public void onLost(Network network) {
            handler.post(() -> { for (n l : new ArrayList<>(disconnectables)) l.z(); });
        }
    };
    private boolean bound;

    s(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** bind */
    public void a() {
        if (bound) return;
        bound = true;
        connectivityManager.registerDefaultNetworkCallback(callback);
        if (new z(context).b()) {
            callback.onAvailable(null);
        }
    }

    /** registerConnectable */
    public void b(d_2 listener) {
        connectables.add(listener);
    }

    /** registerDisconnectable */
    public void c(n listener) {
        disconnectables.add(listener);
    }

    /** unbind */
    public void d() {
        if (!bound) return;
        bound = false;
        connectivityManager.unregisterNetworkCallback(callback);
        connectables.clear();
        disconnectables.clear();
    }

    /**
     * The builder's b and c switches do nothing in this stub, so listeners of either kind can be
     * registered without them, whereas Merlin refuses to register a connectable or disconnectable
     * whose callbacks were not enabled on its builder.
     */
    public static class a {
        /** withConnectableCallbacks */
        public a b() {
            return this;
        }

        /** withDisconnectableCallbacks */
        public a c() {
            return this;
        }

        /** build */
        public s a(Context context) {
            return new s(context);
        }
    }
}
