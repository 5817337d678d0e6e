/*
 * Carries the help content of a server answer: help holds an array of FAQ entries and one separate
 * about entry.
 */
package com.zalvitor.taxidriver.orderapp.network.response;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;

public class FaqResponse {
    public Help help;

    public static class Help {
        public GsonDescription[] faq;
        public GsonDescription about;
    }
}
