// Stand-in for Google Play services' LocationRequest: the priority asked for.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private int priority;

    /** create */
    public static LocationRequest r() {
        return new LocationRequest();
    }

    /** setPriority */
    public LocationRequest w(int priority) {
        this.priority = priority;
        return this;
    }
}
