// Stand-in for the taxi order server, which can't be had here: a small HTTP/JSON server (the JDK's
// built-in one) that answers every request of OrderApi from its own state, loaded from
// stubs/server/data.json: passengers by token, their orders, e-cards, bank cards, promocodes, help,
// and what it receives (comments, push tokens, driver calls). Fares come from the route's distance.
package com.zalvitor.taxidriver.orderapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public class OrderServer {
    public static final int PORT = 8765;
    public JsonObject state;
    private final HttpServer http;

    public OrderServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        new OrderServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Order server stand-in on http://localhost:" + PORT + "/");
    }

    /** Back to the shipped data. */
    public synchronized void reset() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("bankcard/page")) {
            send(ex, 200, "text/html", bankCardPage(ex, body));
            return;
        }
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String token = str(req, "token");
        JsonObject answer = answer(path, token, req, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
        if (answer == null) send(ex, 404, "text/plain", "unknown request " + path);
        else send(ex, 200, "application/json", answer.toString());
    }

    private JsonObject answer(String path, String token, JsonObject req, String base) {
        JsonObject passenger = state.getAsJsonObject("passengers").getAsJsonObject(token == null ? "" : token);
        JsonObject order = token == null ? null : state.getAsJsonObject("orders").getAsJsonObject(token);
        switch (path) {
            case "login": {
                JsonObject first = new JsonObject();
                if (passenger == null) first.addProperty("action", "REGISTER_USER");
                else if (passenger.has("blocked")) {
                    JsonObject msg = message(passenger.get("blocked").getAsString(), "CONFIRM");
                    first.addProperty("action", "MESSAGE");
                    return reply(true, null, null, msg, first);
                } else if (!passenger.get("profile").getAsBoolean()) first.addProperty("action", "GET_USER_DATA");
                else {
                    first.addProperty("action", "START");
                    first.addProperty("name", passenger.get("name").getAsString());
                    JsonObject config = state.getAsJsonObject("config").deepCopy();
                    for (JsonElement ps : config.getAsJsonArray("paymentSettings")) {
                        JsonObject s = ps.getAsJsonObject();
                        if (s.has("url")) s.addProperty("url", base + s.get("url").getAsString());
                    }
                    first.add("config", config);
                }
                first.addProperty("success", true);
                return reply(true, null, null, null, first);
            }
            case "push-token":
                state.getAsJsonArray("pushTokens").add(str(req, "pushToken"));
                return reply(true, null, null, null);
            case "order/cancel":
                if (order == null) return reply(false, null, "You have no order.", null);
                String status = order.get("status").getAsString();
                if (!status.equals("SEARCHING") && !status.equals("ALLOCATED"))
                    return reply(false, null, "The ride can't be cancelled now.", message("The ride can't be cancelled now.", "TOAST"));
                state.getAsJsonObject("orders").remove(token);
                return reply(true, "RESTART", null, null);
            case "order/call":
                if (order == null || !order.has("details")) return reply(false, null, "No driver to call.", null);
                state.getAsJsonArray("calls").add(token);
                return reply(true, null, null, null);
            case "promocodes": {
                if (passenger == null) return unknown();
                JsonObject item = new JsonObject();
                item.add("data", state.get("promocodes"));
                return reply(true, null, null, null, item);
            }
            case "help": {
                JsonObject item = new JsonObject();
                item.add("help", state.get("help"));
                return reply(true, null, null, null, item);
            }
            case "comment": {
                if (passenger == null) return unknown();
                if (str(req, "text") == null || str(req, "text").trim().isEmpty())
                    return reply(false, null, "Empty comment", message("Write your message first.", "TOAST"));
                JsonObject comment = new JsonObject();
                comment.addProperty("from", token);
                comment.addProperty("id", str(req, "id"));
                comment.addProperty("text", str(req, "text"));
                state.getAsJsonArray("comments").add(comment);
                return reply(true, null, null, null);
            }
            case "fare": {
                JsonArray route = req.getAsJsonArray("route");
                if (route == null || route.size() < 2) return reply(false, null, "A route needs two points.", null);
                double km = distanceKm(point(route.get(0)), point(route.get(route.size() - 1)));
                double price = 40 + 28 * km;
                JsonObject fare = new JsonObject();
                JsonArray prices = new JsonArray();
                prices.add(price(price, 0));
                prices.add(price(price * 1.25, 0));
                fare.add("prices", prices);
                JsonObject summary = new JsonObject();
                summary.addProperty("duration", Math.round(km / 30.0 * 3600));
                JsonObject r = new JsonObject();
                r.add("summary", summary);
                fare.add("route", r);
                return reply(true, null, null, null, fare);
            }
            case "payment": {
                if (order == null || !order.get("status").getAsString().equals("PAYMENT_REQUEST"))
                    return reply(false, null, "Nothing to pay.", message("There is nothing to pay.", "TOAST"));
                if ("PAY".equals(str(req, "action"))) {
                    JsonObject card = ecardByToken(str(req, "cardId"), str(req, "cardToken"));
                    if (card == null) return reply(false, null, "Unknown card", message("The card was not accepted.", "TOAST"));
                    order.addProperty("paidWith", str(req, "cardId"));
                } else {
                    order.addProperty("paidWith", "ONBOARD");
                }
                order.addProperty("status", "RATE");
                return reply(true, null, null, null);
            }
            case "ecards/unactivated": {
                if (passenger == null) return unknown();
                JsonArray ids = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("ecards")) {
                    JsonObject c = e.getAsJsonObject();
                    if (token.equals(str(c, "owner")) && !c.get("activated").getAsBoolean()) {
                        JsonObject id = new JsonObject();
                        id.addProperty("id", str(c, "number"));
                        ids.add(id);
                    }
                }
                if (ids.size() == 0) return reply(true, null, null, null);
                JsonObject prompt = new JsonObject();
                prompt.addProperty("message", "Activate " + ids.size() + " company card(s)?");
                prompt.add("items", ids);
                return reply(true, null, null, null, prompt);
            }
            case "ecard": {
                if (passenger == null) return unknown();
                boolean activate = req.get("activate").getAsBoolean();
                JsonObject card = null;
                for (JsonElement e : state.getAsJsonArray("ecards"))
                    if (e.getAsJsonObject().get("number").getAsString().equals(str(req, "number"))) card = e.getAsJsonObject();
                String type;
                if (card == null) type = "FAILED";
                else if (activate) {
                    if (!token.equals(str(card, "owner"))) type = "FAILED";
                    else {
                        card.addProperty("activated", true);
                        type = "SUCCESS";
                    }
                } else if (!card.get("pin").getAsString().equals(str(req, "pin"))) type = "FAILED";
                else {
                    card.addProperty("owner", token);
                    type = card.get("activated").getAsBoolean() ? "SUCCESS" : "PENDING";
                }
                JsonObject item = new JsonObject();
                item.add(activate ? "result" : "ecard", cardResult(type, card));
                return reply(true, null, null, null, item);
            }
            case "bankcard": {
                if (passenger == null) return unknown();
                JsonObject item = new JsonObject();
                boolean ok = luhn(str(req, "number")) && str(req, "code") != null && str(req, "code").matches("\\d{3}");
                item.add("result", cardResult(ok ? "SUCCESS" : "FAILED", ok ? addBankCard(token, str(req, "number")) : null));
                return reply(true, null, null, null, item);
            }
            case "bankcards": {
                if (passenger == null) return unknown();
                JsonArray cards = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("bankcards"))
                    if (token.equals(str(e.getAsJsonObject(), "owner"))) cards.add(cardResult("SUCCESS", e.getAsJsonObject()));
                JsonObject r = reply(true, null, null, null);
                r.add("items", cards);
                return r;
            }
            default:
                return null;
        }
    }

    /** The bank card page that the app opens in the browser: a form, and its answer. */
    private String bankCardPage(HttpExchange ex, String form) {
        if (ex.getRequestMethod().equals("GET")) {
            String token = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery().replaceFirst("^token=", "");
            return "<html><body><form method='post'><input type='hidden' name='token' value='" + token
                    + "'>Card number <input name='number'><button>Add card</button></form></body></html>";
        }
        String token = null, number = null;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            String v = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (kv[0].equals("token")) token = v;
            if (kv[0].equals("number")) number = v.replace(" ", "");
        }
        if (state.getAsJsonObject("passengers").get(token) == null || !luhn(number))
            return "<html><body>The card was not accepted.</body></html>";
        addBankCard(token, number);
        return "<html><body>Card added. Go back to the app.</body></html>";
    }

    private JsonObject addBankCard(String token, String number) {
        JsonObject card = new JsonObject();
        card.addProperty("number", number);
        card.addProperty("title", "Bank card " + number.substring(number.length() - 4));
        card.addProperty("owner", token);
        state.getAsJsonArray("bankcards").add(card);
        return card;
    }

    private JsonObject cardResult(String type, JsonObject card) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        if (card != null && type.equals("SUCCESS")) {
            if (!card.has("cardToken")) card.addProperty("cardToken", UUID.randomUUID().toString());
            r.addProperty("cardId", str(card, "number"));
            r.addProperty("cardToken", str(card, "cardToken"));
            r.addProperty("title", str(card, "title"));
        }
        return r;
    }

    private JsonObject ecardByToken(String cardId, String cardToken) {
        for (JsonElement e : state.getAsJsonArray("ecards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("number").getAsString().equals(cardId) && cardToken != null && cardToken.equals(str(c, "cardToken"))) return c;
        }
        return null;
    }

    static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static double[] point(JsonElement routePoint) {
        JsonObject p = routePoint.getAsJsonObject().getAsJsonObject("place").getAsJsonObject("point");
        return new double[]{p.get("lat").getAsDouble(), p.get("lng").getAsDouble()};
    }

    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject price(double value, int decimals) {
        JsonObject p = new JsonObject();
        p.addProperty("value", value);
        p.addProperty("decimals", decimals);
        return p;
    }

    private static JsonObject message(String text, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        m.addProperty("type", type);
        return m;
    }

    private static JsonObject unknown() {
        return reply(false, null, "Unknown passenger", message("Sign in again, please.", "TOAST"));
    }

    private static JsonObject reply(boolean success, String action, String statusMessage, JsonObject message, JsonObject... items) {
        JsonObject status = new JsonObject();
        status.addProperty("success", success);
        if (action != null) status.addProperty("action", action);
        if (statusMessage != null) status.addProperty("message", statusMessage);
        JsonObject r = new JsonObject();
        r.add("status", status);
        if (message != null) r.add("message", message);
        JsonArray list = new JsonArray();
        for (JsonObject item : items) list.add(item);
        r.add("items", list);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
