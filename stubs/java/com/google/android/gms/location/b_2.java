// Stand-in for Google Play services' FusedLocationProviderClient: hands on to android.location.LocationManager's GPS provider.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private final LocationManager locationManager;
    private final Map<d_2, LocationListener> listeners = new HashMap<>();

    b_2(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** requestLocationUpdates */
    @SuppressLint("MissingPermission")
    public void n(LocationRequest request, d_2 callback, Looper looper) {
        // a fix already on its way when the callback is removed is dropped, as the fused client does
        LocationListener listener = location -> {
            if (listeners.containsKey(callback)) callback.b(new LocationResult(location));
        };
        listeners.put(callback, listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, looper);
    }

    /** removeLocationUpdates */
    public void m(d_2 callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
