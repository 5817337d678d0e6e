/*
 * Wraps the advert list of a server answer; items stays null when the answer has none.
 */
package com.zalvitor.taxidriver.orderapp.network.response;

import com.zalvitor.taxidriver.orderapp.gson.element.AdvertItem;

public class AdvertResponse {
    public AdvertItem[] items;
}
