/*
 * Role of a route point: the start or the end of the trip.
 */
package com.zalvitor.taxidriver.orderapp.enums;

public enum RoutePointType {
    R_START, R_END
}
