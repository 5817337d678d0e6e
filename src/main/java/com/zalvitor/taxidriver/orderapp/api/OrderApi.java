/*
 * Sends every call to the order server through the private post helper. It adds the stored session
 * token to the JSON body, appends the endpoint path to the server_url resource, and queues a
 * Volley POST whose reply bytes are parsed as UTF-8 JSON into an ApiResponse. Any parse failure
 * reaches the error listener as a ParseError. login also stores the returned config and user name
 * before it passes the response on. All calls share one request queue, which is rebuilt when the
 * App instance changes.
 */
package com.zalvitor.taxidriver.orderapp.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.RoutePoint;
import com.zalvitor.taxidriver.orderapp.utils.SessionUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requests to the order server (its address is the server_url resource). Every request is a JSON
 * POST carrying the passenger's token; every answer is an ApiResponse.
 */
public class OrderApi {
    /**
     * The shared queue and the App instance it was built for. Both are read and written only
     * inside the synchronized getQueue.
     */
    private static RequestQueue queue;
    private static App queueOwner;

    /** One queue for the running application; a new application (process) gets its own. */
    private static synchronized RequestQueue getQueue() {
        // On first use queue is null. After that, a different App object than the one that built
        // the queue causes a new queue to be made from the current context.
        if (queue == null || queueOwner != App.getInstance()) {
            queue = Volley.newRequestQueue(App.getContext());
            queueOwner = App.getInstance();
        }
        return queue;
    }

    private static void post(String path, JsonObject body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        // This writes into the caller's own JsonObject, so the passed body is changed. A null
        // token is still added, as JSON null.
        body.addProperty("token", SessionUtils.getToken());
        // The path is appended as is. For example, a base ending in a slash plus order/cancel
        // gives base/order/cancel; without the slash the two parts run together.
        String url = App.getContext().getString(R.string.server_url) + path;
        getQueue().add(new JsonRequest<ApiResponse>(Request.Method.POST, url, body.toString(),
                listener, errorListener) {
            @Override
            protected Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, StandardCharsets.UTF_8);
                    // Runs on Volley's network thread. An empty reply body makes Gson return null,
                    // and that null is delivered as a success.
                    return Response.success(ApiResponse.GSON.fromJson(json, ApiResponse.class),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (RuntimeException e) {
                    // RuntimeException covers Gson's JsonSyntaxException, so malformed JSON goes
                    // to errorListener as a ParseError and is not thrown on the network thread.
                    return Response.error(new ParseError(e));
                }
            }
        });
    }

    /** Logs in with the stored token; the answer's name and config are kept for the app. */
    public static void login(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        // The caller's listener runs only after the config and name are stored, so it can read
        // them from App and SessionUtils.
        post("login", new JsonObject(), response -> {
            LoginItem first = response.getFirst();
            // If the item or either field is missing, the earlier config or name is left in place.
            if (first != null && first.config != null) App.setConfig(first.config);
            if (first != null && first.name != null) SessionUtils.saveUserName(first.name);
            listener.onResponse(response);
        }, errorListener);
    }

    public static void sendPushToken(String pushToken, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        body.addProperty("pushToken", pushToken);
        post("push-token", body, listener, errorListener);
    }

    public static void cancelOrder(String reason, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        body.addProperty("reason", reason);
        post("order/cancel", body, listener, errorListener);
    }

    public static void notifyDriverCall(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        post("order/call", new JsonObject(), listener, errorListener);
    }

    public static void getPromocodes(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        post("promocodes", new JsonObject(), listener, errorListener);
    }

    public static void getHelp(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        post("help", new JsonObject(), listener, errorListener);
    }

    /**
     * Each entry becomes a string property. post adds token afterwards, so a params entry whose
     * key is token is overwritten.
     */
    public static void sendPayment(Map<String, String> params, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addProperty(param.getKey(), param.getValue());
        }
        post("payment", body, listener, errorListener);
    }

    public static void requestFareEstimate(RoutePoint[] route, String carType, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        // Gson serializes the route with its field names: type by enum name, then place with
        // address and point.
        body.add("route", ApiResponse.GSON.toJsonTree(route));
        body.addProperty("carType", carType);
        post("fare", body, listener, errorListener);
    }

    public static void sendComment(String id, String text, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("text", text);
        post("comment", body, listener, errorListener);
    }

    /** The e-cards waiting for activation, as a prompt to confirm. */
    public static void getPaymentPrompt(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        post("ecards/unactivated", new JsonObject(), listener, errorListener);
    }

    /** Adds an e-card by number and PIN, or activates a waiting one (activate, no PIN). */
    public static void sendEcard(String number, String pin, boolean activate, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        body.addProperty("number", number);
        // pin is sent even when null, as JSON null, for example when only activating a card.
        body.addProperty("pin", pin);
        body.addProperty("activate", activate);
        post("ecard", body, listener, errorListener);
    }

    /** Adds a bank card by number and security code. */
    public static void addBankCard(String number, String code, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        body.addProperty("number", number);
        body.addProperty("code", code);
        post("bankcard", body, listener, errorListener);
    }

    /** The passenger's bank cards that the server holds, one item each. */
    public static void getBankCards(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        post("bankcards", new JsonObject(), listener, errorListener);
    }
}
