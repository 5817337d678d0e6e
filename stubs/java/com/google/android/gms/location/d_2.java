// Stand-in for Google Play services' LocationCallback.
package com.google.android.gms.location;

public abstract class d_2 {
    /** onLocationResult */
    public void b(LocationResult result) {
    }
}
