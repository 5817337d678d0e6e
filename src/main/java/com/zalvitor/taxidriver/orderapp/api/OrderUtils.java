/*
 * Builds display text for price arrays and the parameter maps in the shape OrderApi.sendPayment
 * takes.
 */
package com.zalvitor.taxidriver.orderapp.api;

import com.zalvitor.taxidriver.orderapp.gson.element.PriceItem;

import java.util.HashMap;
import java.util.Map;

public class OrderUtils {
    /** The amounts joined as a range, e.g. "250 Kč" or "250 Kč - 300 Kč". */
    public static String formatPrice(PriceItem[] prices) {
        // A null array gives an empty string, and an empty array does too. A null amount is
        // appended as the text null.
        if (prices == null) return "";
        StringBuilder text = new StringBuilder();
        for (PriceItem price : prices) {
            // Every amount after the first is preceded by the separator, so three prices become a
            // - b - c.
            if (text.length() > 0) text.append(" - ");
            text.append(price.getAmount());
        }
        return text.toString();
    }

    /** A coupon applies when the first coupon price has an amount. */
    public static boolean hasCoupon(PriceItem[] coupons) {
        // Only index 0 is checked; any later coupons are ignored.
        return coupons != null && coupons.length > 0 && coupons[0].getAmount() != null
                && !coupons[0].getAmount().isEmpty();
    }

    public static Map<String, String> cardPaymentParams(String cardId, String cardToken) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "PAY");
        params.put("cardId", cardId);
        params.put("cardToken", cardToken);
        return params;
    }

    public static Map<String, String> rejectPaymentParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "REJECT");
        return params;
    }
}
