/*
 * Gson data for a ride's driver and car. The nested classes mirror the JSON objects, and any
 * object the server omits, the phone included, stays null.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

/** The driver and the car of a ride. */
public class RideDetails implements Serializable {
    public Driver driver;
    public Car car;

    public static class Driver implements Serializable {
        public String name;
        public String photoUrl;
        /**
         * A missing rating reads as 0, because Gson leaves primitive fields at their default.
         */
        public double rating;
        public Phone phone;
    }

    public static class Phone implements Serializable {
        private String number;

        public String getNumber() {
            return number;
        }
    }

    public static class Car implements Serializable {
        public String plate;
        public String model;
        public String photoUrl;
    }
}
