/*
 * A preorder moment in epoch milliseconds. getDate returns a new Date on each call, so changing it
 * leaves time unchanged.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;
import java.util.Date;

public class PreorderTime implements Serializable {
    private long time;

    public PreorderTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public Date getDate() {
        return new Date(time);
    }
}
