/*
 * The current ride as Gson reads it: prices and coupons come from BaseRideInfo and the rest from
 * this class. Every object field is null when the JSON lacks it.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.zalvitor.taxidriver.orderapp.type.RideStatus;

/** The passenger's current ride as the server reports it. */
public class RideInfo extends BaseRideInfo {
    private RideDetails details;
    /**
     * Gson reads a status name that RideStatus does not define as null.
     */
    private RideStatus status;
    private RoutePoint[] route;
    private TimeItem eta;
    private TimeItem arrival;

    public RideDetails getDetails() {
        return details;
    }

    public RideStatus getStatus() {
        return status;
    }

    public RoutePoint[] getRoute() {
        return route;
    }

    public TimeItem getEta() {
        return eta;
    }

    public TimeItem getArrival() {
        return arrival;
    }
}
