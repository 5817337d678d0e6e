package com.zalvitor.taxidriver.orderapp.gson.element;

/** A message the server attaches to an answer; type is CONFIRM, TOAST or DEVELOPER. */
public class GsonMessage {
    public String title;
    public String message;
    public String type;

    @Override
    public String toString() {
        return "GsonMessage{title=" + title + ", message=" + message + ", type=" + type + "}";
    }
}
