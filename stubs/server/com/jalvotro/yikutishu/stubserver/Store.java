/* Part of the backend stand-in (see StubServer): lookups in its state that several areas share. */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Store {
    /** The app's TokenInterceptor sends the user back to login on this status. */
    static final int TOKEN_REJECTED = 202;

    private Store() {
    }

    static JsonArray list(StubServer server, String name) {
        return server.state.getAsJsonArray(name);
    }

    /** The element of the named list whose key has the value, or null. */
    static JsonObject find(StubServer server, String list, String key, String value) {
        for (JsonElement e : list(server, list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The user the request's token belongs to (token parameter, else the Authorization header). */
    static JsonObject user(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String token = request.param("token");
        if (token == null || token.isEmpty()) {
            token = request.token;
        }
        JsonObject user = token == null || token.isEmpty() ? null : find(server, "users", "token", token);
        if (user == null) {
            throw new StubServer.ApiError(TOKEN_REJECTED, "登录已失效");
        }
        return user;
    }

    /**
     * Changes the user's stamina by the given points after giving back those due, and returns it: while it is below
     * the threshold one point comes back each interval, at "stamina_regain" (epoch seconds, 0 once it is full).
     */
    static int stamina(StubServer server, JsonObject user, int change) {
        long now = System.currentTimeMillis() / 1000;
        long interval = server.state.getAsJsonObject("course").get("stamina_regain_interval").getAsLong();
        int threshold = user.get("stamina_threshold").getAsInt();
        int stamina = user.get("stamina").getAsInt();
        long regain = user.has("stamina_regain") ? user.get("stamina_regain").getAsLong() : 0;
        for (; stamina < threshold && regain > 0 && regain <= now; regain += interval) {
            stamina++;
        }
        stamina += change;
        regain = stamina >= threshold ? 0 : regain > 0 ? regain : now + interval;
        user.addProperty("stamina", stamina);
        user.addProperty("stamina_regain", regain);
        return stamina;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, from.get(key));
        }
        return out;
    }
}
