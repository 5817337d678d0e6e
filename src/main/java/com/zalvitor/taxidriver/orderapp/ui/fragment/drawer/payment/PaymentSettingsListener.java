/*
 * Callback with no arguments that signals changed payment settings.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

public interface PaymentSettingsListener {
    void onPaymentSettingsChanged();
}
