/*
 * Holds a fare estimate parsed from a server answer: prices is an array of Price entries, each a
 * value with a count of decimals, and route leads through Summary to the duration. No setters or
 * constructors fill the fields, so only reflection-based parsing sets them.
 */
package com.zalvitor.taxidriver.orderapp.model.fare;

/** The server's fare estimate for a route: a price range and the route's duration in seconds. */
public class FareEstimate {
    /**
     * Stays null when the answer carried no prices, so callers must check it before reading its
     * length.
     */
    private Price[] prices;
    private Route route;

    public Price[] getPrices() {
        return prices;
    }

    public Route getRoute() {
        return route;
    }

    public static class Price {
        private double value;
        private int decimals;

        public double getValue() {
            return value;
        }

        public int getDecimals() {
            return decimals;
        }
    }

    public static class Route {
        private Summary summary;

        public Summary getSummary() {
            return summary;
        }
    }

    public static class Summary {
        private double duration;

        public double getDuration() {
            return duration;
        }
    }
}
