/*
 * Wraps the ride history of a server answer in the data array, null when absent.
 */
package com.zalvitor.taxidriver.orderapp.network.response;

import com.zalvitor.taxidriver.orderapp.gson.element.HistoryItem;

public class HistoryResponse {
    public HistoryItem[] data;
}
