/*
 * Callback that receives the MapController once the map is usable.
 */
package com.zalvitor.taxidriver.orderapp.callback;

import com.zalvitor.taxidriver.orderapp.utils.MapController;

public interface OnMapReadyCallback {
    void onMapReady(MapController controller);
}
