/*
 * Callback that receives a Location once one has been found.
 */
package com.zalvitor.taxidriver.orderapp.callback;

import android.location.Location;

public interface OnLocationFoundListener {
    void onLocationFound(Location location);
}
