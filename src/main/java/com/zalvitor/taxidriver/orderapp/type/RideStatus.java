package com.zalvitor.taxidriver.orderapp.type;

/** States of a ride, in the order they follow each other. */
public enum RideStatus {
    SEARCHING, ALLOCATED, ARRIVED, ONGOING, PAYMENT_REQUEST, RATE
}
