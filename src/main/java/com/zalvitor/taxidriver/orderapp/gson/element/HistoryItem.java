package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

/** An entry of the passenger's history, such as a promocode. */
public class HistoryItem implements Serializable {
    public String id;
    public String title;
    public String text;
}
