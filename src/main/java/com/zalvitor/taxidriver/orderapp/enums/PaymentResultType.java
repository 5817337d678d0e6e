/*
 * Outcome of a card payment: succeeded, failed or still pending.
 */
package com.zalvitor.taxidriver.orderapp.enums;

public enum PaymentResultType {
    SUCCESS, FAILED, PENDING
}
