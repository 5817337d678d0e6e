package com.zalvitor.taxidriver.orderapp.gson.element;

import java.io.Serializable;

/** What the passenger chose for an order: payment type, comment, options, preorder and arrival time. */
public class DriverInfo implements Serializable, Cloneable {
    private String paymentType;
    private String comment;
    private OrderOption[] options;
    private PreorderTime preorderTime;
    private Long arrivalTime;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public OrderOption[] getOptions() {
        return options;
    }

    public void setOptions(OrderOption[] options) {
        this.options = options;
    }

    public PreorderTime getPreorderTime() {
        return preorderTime;
    }

    public void setPreorderTime(PreorderTime preorderTime) {
        this.preorderTime = preorderTime;
    }

    public Long getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(Long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /** A copy whose options are copies too, so later edits of this one do not reach it. */
    @Override
    public DriverInfo clone() {
        try {
            DriverInfo copy = (DriverInfo) super.clone();
            copy.options = OrderOption.copyOf(options);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
