package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

/** One part of an advert or of a help entry's body: a text, a comment or a link. */
public class AdvertItem implements Serializable {
    public enum Type { TEXT, COMMENT, LINK, UNKNOWN }

    public String type;
    public String value;

    public String getTypeName() {
        return type;
    }

    public Type getType() {
        for (Type t : Type.values()) {
            if (t.name().equals(type)) return t;
        }
        return Type.UNKNOWN;
    }
}
