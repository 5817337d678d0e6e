/*
 * Prices and coupon prices that RideInfo inherits. Either array stays null when the server omits
 * it.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

public class BaseRideInfo implements Serializable {
    private PriceItem[] prices;
    private PriceItem[] coupons;

    public PriceItem[] getPrices() {
        return prices;
    }

    public PriceItem[] getCoupons() {
        return coupons;
    }
}
