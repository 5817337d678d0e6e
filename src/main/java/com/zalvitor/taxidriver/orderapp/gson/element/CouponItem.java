/*
 * A coupon identified only by its server id.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

public class CouponItem implements Serializable {
    public String id;
}
