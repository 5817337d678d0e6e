/*
 * Callback that reports a payment selection as a long id.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

public interface PaymentSelectionListener {
    void onPaymentSelected(long id);
}
