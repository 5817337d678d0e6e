package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

/** A moment of the ride (ETA, driver's arrival), in epoch milliseconds. */
public class TimeItem implements Serializable {
    private Long value;

    public Long getValue() {
        return value;
    }
}
