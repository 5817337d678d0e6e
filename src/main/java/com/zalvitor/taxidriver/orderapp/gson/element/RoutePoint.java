/*
 * A route point nests a role and a place; the place holds an address name and coordinates. The
 * nesting mirrors the JSON that requestFareEstimate sends and that RideInfo carries. Point turns
 * its coordinates into the map's LatLng type on demand.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.zalvitor.taxidriver.orderapp.enums.RoutePointType;
import com.zalvitor.taxidriver.orderapp.utils.MapController;

import java.io.Serializable;

/** A point of a route: its role (start, end) and its place. */
public class RoutePoint implements Serializable {
    /**
     * Gson writes and reads this enum by its name, for example R_START.
     */
    private RoutePointType type;
    private Place place;

    public RoutePoint(RoutePointType type, Place place) {
        this.type = type;
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }

    public static class Place implements Serializable {
        private Address address;
        private Point point;

        public Place(Address address, Point point) {
            this.address = address;
            this.point = point;
        }

        public Address getAddress() {
            return address;
        }

        public Point getPoint() {
            return point;
        }
    }

    public static class Address implements Serializable {
        private String name;

        public Address(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class Point implements Serializable {
        private double lat;
        private double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * Builds a new LatLng on each call, with lat passed first and then lng.
         */
        public MapController.LatLng getLatLng() {
            return new MapController.LatLng(lat, lng);
        }
    }
}
