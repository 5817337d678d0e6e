// Stand-in for Google Play services' LocationResult: the fix delivered.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    /** getLastLocation */
    public Location r() {
        return location;
    }
}
