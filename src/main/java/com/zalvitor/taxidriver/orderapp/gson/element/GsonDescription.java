package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

/** A help entry: its title and body, or a group of entries in subs. */
public class GsonDescription implements Serializable {
    public String id;
    public String title;
    public GsonDescription[] subs;
    public AdvertItem[] body;
}
