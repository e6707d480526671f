/* Part of the backend stand-in (see StubServer): course categories, the main page and its tabs. */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Registers the course-area handlers on the StubServer; they read and change the shared JSON state
 * under its "course" key, and most of them first resolve the caller through Store.user. Per-user
 * data sits in maps keyed by uid (learning records, bought items, medals, homework stats and
 * more), and userList makes an empty list on first use. Prices are taken from the user's "coin"
 * balance through pay, which throws a 400 error without changing the balance when it is too low.
 * Category, prop and ticket lookups that find nothing throw a 404 error. Each unit's rate is read
 * from stored progress, and a unit the user has not started is open only when the unit before it
 * is completed.
 */
final class CourseApi {
    private static final int BAD_REQUEST = 400;
    private static final int NOT_FOUND = 404;
    private static final int TOO_EARLY = 403;

    private CourseApi() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/cates-all", r -> {
            JsonObject user = Store.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : course(s).getAsJsonArray("categories")) {
                JsonObject c = Store.pick(e.getAsJsonObject(), "id", "category_id", "lang_id", "title", "cover_image");
                c.addProperty("onlearning", learningRecord(s, user, c.get("category_id").getAsInt()) != null ? 1 : 0);
                out.add(c);
            }
            return out;
        });
        s.on("GET", "api/cates/{id}/intro", r -> category(s, "id", r.intParam("id", -1)).get("intro"));
        // Choosing a category (or changing its daily target): the category joins the user's courses.
        s.on("POST", "api/targets/{id}", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject category = category(s, "category_id", r.intParam("id", -1));
            int target = r.intParam("target", 0);
            if (target < 1 || target > 4) {
                throw new StubServer.ApiError(BAD_REQUEST, "请选择每日目标");
            }
            JsonObject record = learningRecord(s, user, category.get("category_id").getAsInt());
            if (record == null) {
                record = new JsonObject();
                record.add("category", category.get("category_id"));
                record.addProperty("slevel", 0);
                record.addProperty("last_date", "");
                record.addProperty("continuation_days", 0);
                record.addProperty("total_targeted", 0);
                record.addProperty("target", target);
                userList(s, "learning", user).add(record);
            }
            // the first target of a course holds at once; a change holds from the next day
            record.addProperty("n_target", target);
            return new JsonArray();
        });
        s.on("GET", "api/cates-on", r -> {
            JsonObject user = Store.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : userList(s, "learning", user)) {
                JsonObject record = e.getAsJsonObject();
                JsonObject category = category(s, "category_id", record.get("category").getAsInt());
                JsonObject c = Store.pick(category, "id", "category_id", "lang_id", "title", "menu_image", "icon");
                c.add("slevel", record.get("slevel"));
                c.add("targets", record.get("target"));
                c.add("last_date", record.get("last_date"));
                c.add("continuation_days", record.get("continuation_days"));
                c.add("total_targeted", record.get("total_targeted"));
                int passed = 0;
                for (JsonElement unit : units(s, user, category.get("id").getAsInt())) {
                    if (unit.getAsJsonObject().get("rate").getAsInt() == 3) {
                        passed++;
                    }
                }
                c.addProperty("passed", passed);
                out.add(c);
            }
            return out;
        });
        s.on("GET", "api/cates/{id}/units", r -> {
            JsonObject user = Store.user(s, r);
            return units(s, user, category(s, "id", r.intParam("id", -1)).get("id").getAsInt());
        });
        s.on("GET", "api/buoys", r -> course(s).get("buoys"));
        s.on("GET", "api/buoy", r -> course(s).get("buoy"));
        // One point of stamina for leaves, while stamina is below its threshold.
        s.on("GET", "api/auth/stamina-exchange", r -> {
            JsonObject user = Store.user(s, r);
            if (Store.stamina(s, user, 0) >= user.get("stamina_threshold").getAsInt()) {
                throw new StubServer.ApiError(BAD_REQUEST, "体力已满");
            }
            pay(user, course(s).get("stamina_exchange_price").getAsInt());
            Store.stamina(s, user, 1);
            return new JsonArray();
        });
        s.on("GET", "api/props", r -> {
            Store.user(s, r);
            return course(s).get("props");
        });
        s.on("GET", "api/tickets", r -> {
            Store.user(s, r);
            return course(s).get("tickets");
        });
        s.on("POST", "api/props", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject prop = prop(s, r.intParam("prop", -1));
            JsonObject bought = new JsonObject();
            bought.add("prop", prop.get("id"));
            JsonObject data = new JsonObject();
            if (prop.get("type").getAsInt() == 2) {
                // a re-clock-in card makes up yesterday's missed daily target of one of the user's courses
                int categoryId = r.intParam("category", -1);
                JsonObject record = learningRecord(s, user, categoryId);
                if (!absent(record)) {
                    throw new StubServer.ApiError(BAD_REQUEST, "当前无需补签");
                }
                pay(user, prop.get("price").getAsInt());
                String day = LocalDate.now().minusDays(1).toString();
                record.addProperty("last_date", day);
                record.addProperty("total_targeted", record.get("total_targeted").getAsInt() + 1);
                bought.addProperty("category", categoryId);
                bought.addProperty("set_date", day);
                data.addProperty("set_date", day);
            } else {
                pay(user, prop.get("price").getAsInt());
            }
            if (prop.get("type").getAsInt() == 1) {
                Store.stamina(s, user, 1);
            }
            userList(s, "bought", user).add(bought);
            return data;
        });
        // When the ad ticket may next be watched: status 200 now, 403 while the wait runs.
        s.on("GET", "api/tickets/{id}", r -> {
            JsonObject user = Store.user(s, r);
            long left = adWaitLeft(s, user, ticket(s, r.intParam("id", -1)));
            if (left > 0) {
                JsonObject wait = new JsonObject();
                wait.addProperty("intime", left);
                throw new StubServer.ApiError(TOO_EARLY, "还需等待" + left + "秒", wait);
            }
            return new JsonArray();
        });
        // The reward for a watched ad: the ticket's worth in leaves, once per wait; or an order for a paid ticket.
        s.on("POST", "api/tickets", r -> {
            JsonObject user = Store.user(s, r);
            if (r.param("pay") != null) {
                // a paid ticket: an order for the payment service (the membership area keeps orders)
                return RewardApi.order(s, user, r.param("pay"), "ticket", r.param("ticket"), -1);
            }
            JsonObject ticket = ticket(s, r.intParam("ticket", -1));
            if (ticket.get("type").getAsInt() == 0) {
                throw new StubServer.ApiError(BAD_REQUEST, "该道具需要购买");
            }
            if (adWaitLeft(s, user, ticket) > 0) {
                throw new StubServer.ApiError(TOO_EARLY, "奖励已领取，请稍后再来");
            }
            course(s).getAsJsonObject("ad_rewards").addProperty(user.get("uid").getAsString(), System.currentTimeMillis());
            user.addProperty("coin", user.get("coin").getAsInt() + ticket.get("worth").getAsInt());
            return new JsonArray();
        });
        s.on("GET", "api/absence/{id}", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("absence", absent(learningRecord(s, Store.user(s, r), r.intParam("id", -1))));
            return data;
        });
        s.on("GET", "api/medals-on", r -> userList(s, "medals", Store.user(s, r)));
        s.on("GET", "api/homework-stats", r -> userList(s, "homework_stats", Store.user(s, r)));
        s.on("GET", "api/homework-notice", r -> {
            boolean unviewed = false;
            for (JsonElement e : userList(s, "homework_stats", Store.user(s, r))) {
                unviewed |= e.getAsJsonObject().get("unview").getAsBoolean();
            }
            JsonObject data = new JsonObject();
            data.addProperty("unviewed", unviewed);
            return data;
        });
        // The newest release for the asking channel ("" = every channel).
        s.on("GET", "api/version", r -> {
            String channel = r.param("channel");
            JsonObject newest = null;
            for (JsonElement e : course(s).getAsJsonArray("releases")) {
                JsonObject release = e.getAsJsonObject();
                String of = release.get("channel").getAsString();
                if ((of.isEmpty() || of.equals(channel))
                        && (newest == null || release.get("version_code").getAsInt() > newest.get("version_code").getAsInt())) {
                    newest = release;
                }
            }
            return newest == null ? null : Store.pick(newest, "version_code", "content", "url");
        });
    }

    private static JsonObject course(StubServer s) {
        return s.state.getAsJsonObject("course");
    }

    /** The user's list in the named per-user map of the course block, made empty on first use. */
    private static JsonArray userList(StubServer s, String map, JsonObject user) {
        JsonObject byUser = course(s).getAsJsonObject(map);
        String uid = user.get("uid").getAsString();
        if (!byUser.has(uid)) {
            byUser.add(uid, new JsonArray());
        }
        return byUser.getAsJsonArray(uid);
    }

    private static JsonObject category(StubServer s, String key, int value) throws StubServer.ApiError {
        return element(course(s).getAsJsonArray("categories"), key, value, "课程不存在");
    }

    private static JsonObject prop(StubServer s, int id) throws StubServer.ApiError {
        return element(course(s).getAsJsonArray("props"), "id", id, "道具不存在");
    }

    private static JsonObject ticket(StubServer s, int id) throws StubServer.ApiError {
        return element(course(s).getAsJsonArray("tickets"), "id", id, "道具不存在");
    }

    private static JsonObject element(JsonArray list, String key, int value, String missing) throws StubServer.ApiError {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, missing);
    }

    private static JsonObject learningRecord(StubServer s, JsonObject user, int categoryId) {
        for (JsonElement e : userList(s, "learning", user)) {
            if (e.getAsJsonObject().get("category").getAsInt() == categoryId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A course whose daily target was last met before yesterday has a missed day to make up. */
    private static boolean absent(JsonObject record) {
        if (record == null || record.get("last_date").getAsString().isEmpty()) {
            return false;
        }
        return LocalDate.parse(record.get("last_date").getAsString()).isBefore(LocalDate.now().minusDays(1));
    }

    private static void pay(JsonObject user, int price) throws StubServer.ApiError {
        int coin = user.get("coin").getAsInt();
        if (coin < price) {
            throw new StubServer.ApiError(BAD_REQUEST, "绿叶不足");
        }
        user.addProperty("coin", coin - price);
    }

    /** Seconds until the user may watch the ad ticket again (0 = now). */
    private static long adWaitLeft(StubServer s, JsonObject user, JsonObject ticket) {
        JsonElement last = course(s).getAsJsonObject("ad_rewards").get(user.get("uid").getAsString());
        if (ticket.get("type").getAsInt() == 0 || last == null) {
            return 0;
        }
        long passed = (System.currentTimeMillis() - last.getAsLong()) / 1000;
        return Math.max(0, course(s).get("ticket_ad_wait").getAsLong() - passed);
    }

    /**
     * The units of a category with the user's progress: rate 3 completed, 0 locked, else in
     * progress. A unit the user has not started is open when it is the first one or follows a
     * completed unit.
     */
    private static JsonArray units(StubServer s, JsonObject user, int categoryId) {
        JsonObject progress = course(s).getAsJsonObject("progress").getAsJsonObject(user.get("uid").getAsString());
        JsonArray out = new JsonArray();
        int previousRate = 3;
        for (JsonElement e : course(s).getAsJsonArray("units")) {
            JsonObject unit = e.getAsJsonObject();
            if (unit.get("category").getAsInt() != categoryId) {
                continue;
            }
            JsonObject mine = progress == null ? null : progress.getAsJsonObject(unit.get("id").getAsString());
            JsonObject u = Store.pick(unit, "id", "name", "title", "unit_image", "section_count");
            int rate = mine != null ? mine.get("rate").getAsInt() : previousRate == 3 ? 1 : 0;
            u.addProperty("rate", rate);
            u.addProperty("section_passed", mine != null ? mine.get("section_passed").getAsInt() : 0);
            out.add(u);
            previousRate = rate;
        }
        return out;
    }
}
