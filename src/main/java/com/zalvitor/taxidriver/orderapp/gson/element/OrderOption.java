package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

/** An option of an order, "SWITCH" (values OFF/ON) or "SELECT" (one of values), with the chosen index. */
public class OrderOption implements Serializable, Cloneable {
    private String title;
    private String[] values;
    private int selectedIndex;
    private String type;

    public String getTitle() {
        return title;
    }

    public String[] getValues() {
        return values;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getType() {
        return type;
    }

    /** Copies of each of the options (null stays null), so that edits of one side do not reach the other. */
    public static OrderOption[] copyOf(OrderOption[] options) {
        if (options == null) return null;
        OrderOption[] copies = new OrderOption[options.length];
        for (int i = 0; i < options.length; i++) copies[i] = options[i].clone();
        return copies;
    }

    @Override
    public OrderOption clone() {
        try {
            return (OrderOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
