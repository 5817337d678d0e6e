/*
 * Records what screens ask of a map: initMap hands a new controller to the callback, and the
 * controller stores added markers in a list and keeps the UI flags and the my-location setting.
 * getMarkers returns the list itself, so a caller changing it changes the controller's state.
 */
package com.zalvitor.taxidriver.orderapp.utils;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;

import com.zalvitor.taxidriver.orderapp.callback.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own thin map holder. No map SDK runs here: it keeps the markers and settings that the
 * screens give it and renders no tiles.
 */
public class MapController {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;

    /** Makes the map for the container and hands it to the callback once it is ready. */
    public static void initMap(FragmentManager fragmentManager, int containerId, OnMapReadyCallback callback) {
        // The callback runs on the calling thread before initMap returns, and each call gets a new
        // controller with no markers.
        callback.onMapReady(new MapController());
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MarkerOptions addMarker(MarkerOptions options) {
        markers.add(options);
        // Returns the same options object, so later changes to it also change the stored marker.
        return options;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public static class UiSettings {
        /**
         * All four flags start true until a screen turns them off.
         */
        boolean compassEnabled = true, mapToolbarEnabled = true, zoomControlsEnabled = true, myLocationButtonEnabled = true;

        public void setCompassEnabled(boolean enabled) {
            compassEnabled = enabled;
        }

        public void setMapToolbarEnabled(boolean enabled) {
            mapToolbarEnabled = enabled;
        }

        public void setZoomControlsEnabled(boolean enabled) {
            zoomControlsEnabled = enabled;
        }

        public void setMyLocationButtonEnabled(boolean enabled) {
            myLocationButtonEnabled = enabled;
        }
    }

    public static class LatLng {
        public final double latitude;
        public final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static class MarkerOptions {
        public LatLng position;
        public Drawable icon;
        public boolean flat;
        /**
         * Both anchor values start at 0 until anchor is called.
         */
        public float anchorU, anchorV;

        /**
         * Each setter returns this, so calls chain, as in new
         * MarkerOptions().position(p).flat(true).
         */
        public MarkerOptions position(LatLng position) {
            this.position = position;
            return this;
        }

        public MarkerOptions icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public MarkerOptions flat(boolean flat) {
            this.flat = flat;
            return this;
        }

        public MarkerOptions anchor(float u, float v) {
            anchorU = u;
            anchorV = v;
            return this;
        }
    }
}
