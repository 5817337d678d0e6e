/*
 * Shows a pickup marker on a map and, when a drop point is also given, the fare range and ride
 * time for that trip. onCreate only loads the map, and the work happens in onMapReady, which reads
 * the RoutePoints stored under "pp" and "dp", adds the marker and asks OrderApi for a fare
 * estimate. The estimate's listener fills tvPrice and tvRideTime unless handleResponse reports
 * that processing should stop. Request failures go to the onRequestError inherited from
 * BaseActivity.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.api.OrderApi;
import com.zalvitor.taxidriver.orderapp.callback.OnMapReadyCallback;
import com.zalvitor.taxidriver.orderapp.enums.RoutePointType;
import com.zalvitor.taxidriver.orderapp.gson.element.RoutePoint;
import com.zalvitor.taxidriver.orderapp.model.fare.FareEstimate;
import com.zalvitor.taxidriver.orderapp.utils.MapController;
import com.zalvitor.taxidriver.orderapp.utils.ViewUtils;

import java.util.Arrays;
import java.util.Locale;

public class ActivityOrder extends BaseActivity implements OnMapReadyCallback {
    private MapController mapController;
    private RoutePoint pickupPoint, dropPoint;

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(MapController controller) {
        // The location layer and four UI controls are turned off, so the map shows only the marker
        // added below.
        controller.setMyLocationEnabled(false);
        controller.getUiSettings().setCompassEnabled(false);
        controller.getUiSettings().setMapToolbarEnabled(false);
        controller.getUiSettings().setZoomControlsEnabled(false);
        controller.getUiSettings().setMyLocationButtonEnabled(false);

        mapController = controller;

        // "pp" must be present because its place positions the marker; "dp" may be absent, in
        // which case no fare is requested.
        pickupPoint = (RoutePoint)getIntent().getExtras().getSerializable("pp");
        dropPoint = (RoutePoint)getIntent().getExtras().getSerializable("dp");

        MapController.MarkerOptions options = new MapController.MarkerOptions()
                .position(pickupPoint.getPlace().getPoint().getLatLng())
                .icon(ViewUtils.getMarkerIcon(R.drawable.ic_keyboard_arrow_right_red_24dp))
                .flat(true)
                .anchor(.5f, .5f);
        mapController.addMarker(options);
        if (dropPoint == null) {}
        else {
            // The two points are rebuilt from their places as R_START and R_END, so the request
            // always gets a start-to-end pair whatever types the extras carried.
            RoutePoint[] routePoints = Arrays.asList(
                    new RoutePoint(RoutePointType.R_START, pickupPoint.getPlace()),
                    new RoutePoint(RoutePointType.R_END, dropPoint.getPlace())
            ).toArray(new RoutePoint[0]);
            OrderApi.requestFareEstimate(routePoints, null,
                    new Response.Listener<ApiResponse>() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            if (handleResponse(response)) return;

                            FareEstimate fare = response.getItem(0, FareEstimate.class);

                            TextView tvPrice = findViewById(R.id.tvPrice);
                            // Two-pass formatting: decimals of 2 and 0 first give "%.2f - %.0f",
                            // and the second pass turns values 12.5 and 20 into "12.50 - 20" in
                            // the default locale. getPrices() must hold at least two entries.
                            String format = String.format(Locale.getDefault(), "%%.%df - %%.%df",
                                    fare.getPrices()[0].getDecimals(), fare.getPrices()[1].getDecimals());
                            tvPrice.setText(String.format(Locale.getDefault(), format,
                                    fare.getPrices()[0].getValue(), fare.getPrices()[1].getValue()));
                            TextView tvRideTime = findViewById(R.id.tvRideTime);
                            // The duration is divided by 60 and cast to int, so 754 shows as "~12"
                            // followed by the short minute label, and anything under 60 shows as
                            // "~0".
                            tvRideTime.setText(String.format(Locale.getDefault(), "~%d %s",
                                    (int) (fare.getRoute().getSummary().getDuration() / 60),
                                    getString(R.string.label_minute_short)));
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onRequestError(error);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        MapController.initMap(getSupportFragmentManager(), R.id.map, this);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is not handled: super is skipped and false is returned.
        return false;
    }
}
