package com.zalvitor.taxidriver.orderapp.network.response;

import com.zalvitor.taxidriver.orderapp.gson.element.PaymentResult;

/** Answer to a payment or card request: result of a payment or activation, ecard of an added e-card. */
public class ActiveRideResponse {
    public PaymentResult result;
    public PaymentResult ecard;
}
