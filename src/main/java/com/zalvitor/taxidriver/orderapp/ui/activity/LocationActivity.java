/*
 * Gives screens a one-off high-accuracy location fix. requestSingleLocation passes an anonymous
 * callback to fusedLocationClient.n, and on its first b() call the callback hands itself to
 * fusedLocationClient.m, stores locationResult.r() and forwards it to the listener. The stored
 * value is read back through getLastLocation, and onDestroy passes the last requested callback to
 * m.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.b_2;
import com.zalvitor.taxidriver.orderapp.callback.OnLocationFoundListener;

public class LocationActivity extends AppCompatActivity {

    /**
     * Public and set in onCreate; requestSingleLocation must not be called before that.
     */
    public b_2 fusedLocationClient;
    private Location lastLocation;
    /**
     * Holds only the latest callback; a second request replaces the reference, so onDestroy
     * reaches only that one.
     */
    private com.google.android.gms.location.d_2 locationCallback;

    // return location through callback
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates(com.google.android.gms.location.d_2 callback) {
        LocationRequest request = LocationRequest.r()
        .w(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationCallback = callback;
        // Looper.myLooper() is the calling thread's looper, so results are delivered on the thread
        // that made the request.
        fusedLocationClient.n(request, callback, Looper.myLooper());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fusedLocationClient = com.google.android.gms.location.f_2.a(this);
    }

    @Override
    protected void onDestroy() {
        // A screen left before its first fix stops the updates it asked for.
        if (locationCallback != null) {
            fusedLocationClient.m(locationCallback);
        }
        super.onDestroy();
    }
    public Location getLastLocation() {
        return lastLocation;
    }
    public void requestSingleLocation(final OnLocationFoundListener callback) {
        requestLocationUpdates(new com.google.android.gms.location.d_2() {
            @Override
            public void b(LocationResult locationResult) {
                super.b(locationResult);
                // stop listening after the first result
                fusedLocationClient.m(this);
                // lastLocation is set before the listener runs, so getLastLocation already returns
                // the new value inside onLocationFound; before the first result it is null.
                lastLocation = locationResult.r();
                callback.onLocationFound(lastLocation);
            }
        });
    }
}
