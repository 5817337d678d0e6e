/*
 * Callback with a single no-argument refresh method.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

public interface CardRefreshListener {
    void refresh();
}
