/*
 * A planned order: its id, its route and its preorder time.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

public class PreorderDetails implements Serializable {
    public String id;
    public RoutePoint[] route;
    public PreorderTime time;
}
