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

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, from.get(key));
        }
        return out;
    }
}
