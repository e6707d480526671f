/* Part of the backend stand-in (see StubServer): what the app asks for at its start. */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StartApi {
    private StartApi() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/slide", r -> s.state.get("splash"));
        s.on("GET", "api/auth/info", r -> Store.pick(Store.user(s, r), "uid", "name", "avatar", "phone", "self_declare",
                "birthdate", "gender", "vip", "allow_set_name"));
        s.on("GET", "api/auth/stamina", r -> {
            JsonObject user = Store.user(s, r);
            Store.stamina(s, user, 0);
            // the server's clock and, on it, when the next stamina point comes back (0 while stamina is full)
            JsonObject data = Store.pick(user, "stamina", "stamina_regain", "stamina_threshold", "coin", "medal");
            data.addProperty("current", System.currentTimeMillis() / 1000);
            // stars reached over the user's courses
            int stars = 0;
            JsonArray courses = s.state.getAsJsonObject("course").getAsJsonObject("learning").getAsJsonArray(user.get("uid").getAsString());
            for (int i = 0; courses != null && i < courses.size(); i++) {
                stars += courses.get(i).getAsJsonObject().get("slevel").getAsInt();
            }
            data.addProperty("category_slevel_sum", stars);
            return data;
        });
        s.on("GET", "api/guides", r -> Store.user(s, r).get("guides"));
        s.on("POST", "api/guides", r -> {
            JsonArray done = Store.user(s, r).getAsJsonArray("guides");
            done.add(r.intParam("step", 0));
            return new JsonArray();
        });
    }
}
