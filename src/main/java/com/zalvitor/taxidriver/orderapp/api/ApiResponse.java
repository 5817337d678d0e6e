package com.zalvitor.taxidriver.orderapp.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage;

import java.util.List;

/**
 * Every answer of the order server: a status, an optional message for the user and the data items,
 * each read as the class the caller asks for.
 */
public class ApiResponse {
    static final Gson GSON = new Gson();

    private ApiStatus status;
    private GsonMessage message;
    private List<JsonElement> items;

    public boolean isValid() {
        return status != null;
    }

    public ApiStatus getStatus() {
        return status;
    }

    public GsonMessage getMessage() {
        return message;
    }

    public List<JsonElement> getItems() {
        return items;
    }

    public boolean hasData() {
        return items != null && !items.isEmpty();
    }

    /** The item at index read as the given class, or null when there is none. */
    public <T> T getItem(int index, Class<T> type) {
        if (items == null || index < 0 || index >= items.size()) return null;
        return GSON.fromJson(items.get(index), type);
    }

    public LoginItem getFirst() {
        return getFirstRaw();
    }

    public LoginItem getFirstRaw() {
        return getItem(0, LoginItem.class);
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
