package com.zalvitor.taxidriver.orderapp.enums;

/** Kinds of payment card in the app config. A name the app does not know gives UNKNOWN. */
public enum CardType {
    BANKCARD, TAXICARD, UNKNOWN;

    public static CardType fromString(String name) {
        for (CardType type : values()) {
            if (type.name().equals(name)) return type;
        }
        return UNKNOWN;
    }
}
