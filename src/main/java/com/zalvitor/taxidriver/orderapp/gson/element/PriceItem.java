package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

/** A price as the server formats it, e.g. "250 Kč". */
public class PriceItem implements Serializable {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
