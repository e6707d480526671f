/* Part of the backend stand-in (see StubServer): clock-in, tasks, mail, notices, achievements and membership. */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State: the "reward" block of data.json. Its "users" object keeps, per uid, the clock-in days
 * ("yyyy-MM-dd" to {seconds, task, arrival, adv, late}), the re-clock chances, the month rewards
 * claimed per month, the weekly tasks claimed per week, the growth tasks and medals claimed, the
 * mails, the membership expiry and the payment orders. "Today" is the server's clock.
 */
final class RewardApi {
    /** Mails are deleted this many days after they are read. */
    private static final int MAIL_DAYS = 30;

    private RewardApi() {
    }

    static void register(StubServer s) {
        // today's clock-in
        s.on("GET", "api/arrival/arrived", r -> today(s, Store.user(s, r)));
        s.on("POST", "api/arrival/task", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject day = day(s, user, LocalDate.now());
            boolean before = taskDone(s, day);
            day.addProperty("seconds", num(day, "seconds") + r.intParam("second", 0));
            JsonObject data = new JsonObject();
            // true when this report finished today's clock-in task
            data.addProperty("notice", !before && taskDone(s, day));
            return data;
        });
        s.on("GET", "api/arrival/arrive", r -> claimDay(s, Store.user(s, r), LocalDate.now()));
        s.on("GET", "api/arrival/arrive/{date}", r -> {
            LocalDate date = date(r.param("date"));
            if (!date.isBefore(LocalDate.now())) {
                throw new StubServer.ApiError(400, "只能领取以前日期的奖励");
            }
            return claimDay(s, Store.user(s, r), date);
        });
        s.on("GET", "api/arrival/adv", r -> {
            JsonObject user = Store.user(s, r);
            LocalDate today = LocalDate.now();
            JsonObject day = day(s, user, today);
            if (!bool(day, "arrival")) {
                throw new StubServer.ApiError(400, "请先领取今日打卡奖励");
            }
            if (bool(day, "adv")) {
                throw new StubServer.ApiError(400, "今日额外奖励已领取");
            }
            day.addProperty("adv", true);
            addCoins(user, dayCoins(s, today));
            return new JsonArray();
        });
        s.on("POST", "api/arrival/late", r -> reclock(s, Store.user(s, r), date(r.param("date")), "1".equals(r.param("paid"))));
        s.on("GET", "api/arrival/total", r -> {
            List<LocalDate> days = clockedDays(s, Store.user(s, r));
            YearMonth month = YearMonth.now();
            JsonObject data = new JsonObject();
            data.addProperty("month_days", days.stream().filter(d -> YearMonth.from(d).equals(month)).count());
            data.addProperty("max_days", maxRun(days));
            data.addProperty("total_days", days.size());
            return data;
        });
        // "total" before "{month}": the first matching route answers
        s.on("GET", "api/arrival/month/total", r -> monthRewards(s, Store.user(s, r)));
        s.on("GET", "api/arrival/month", r -> calendar(s, Store.user(s, r), YearMonth.now()));
        s.on("GET", "api/arrival/month/{month}", r -> {
            try {
                return calendar(s, Store.user(s, r), YearMonth.parse(r.param("month")));
            } catch (DateTimeParseException e) {
                throw new StubServer.ApiError(400, "月份格式错误");
            }
        });
        s.on("POST", "api/arrival/month-reward", r -> {
            JsonObject user = Store.user(s, r);
            for (JsonElement e : monthRewards(s, user)) {
                JsonObject reward = e.getAsJsonObject();
                if (reward.get("tag").getAsString().equals(r.param("tag"))) {
                    if (num(reward, "stat") != 1) {
                        throw new StubServer.ApiError(400, num(reward, "stat") == 2 ? "该奖励已领取" : "打卡天数未达成");
                    }
                    JsonObject mine = mine(s, user);
                    claimedList(mine.getAsJsonObject("months"), YearMonth.now().toString()).add(r.param("tag"));
                    JsonObject got = reward.getAsJsonObject("reward");
                    addCoins(user, num(got, "coin"));
                    mine.addProperty("chances", num(mine, "chances") + num(got, "task_chances"));
                    return new JsonArray();
                }
            }
            throw new StubServer.ApiError(404, "没有这个奖励");
        });
        s.on("GET", "api/arrival/late-notice", r -> total(lateRewards(s, Store.user(s, r))));
        s.on("GET", "api/arrival/notice", r -> {
            JsonObject user = Store.user(s, r);
            int open = num(today(s, user), "show_stat") == 1 ? 1 : 0;
            for (JsonElement e : monthRewards(s, user)) {
                open += num(e.getAsJsonObject(), "stat") == 1 ? 1 : 0;
            }
            return total(open);
        });

        // tasks
        s.on("GET", "api/week/tasks", r -> tasks(s, Store.user(s, r), true));
        s.on("POST", "api/week/tasks", r -> claimTask(s, Store.user(s, r), true, r.param("tag")));
        s.on("GET", "api/week/notice", r -> total(claimable(tasks(s, Store.user(s, r), true))));
        s.on("GET", "api/once-tasks", r -> tasks(s, Store.user(s, r), false));
        s.on("POST", "api/once-tasks", r -> claimTask(s, Store.user(s, r), false, r.param("tag")));

        // mail
        s.on("GET", "api/mails", r -> mails(s, Store.user(s, r)));
        s.on("GET", "api/mails/notice", r -> {
            int open = 0;
            for (JsonElement e : mine(s, Store.user(s, r)).getAsJsonArray("mails")) {
                JsonObject mail = e.getAsJsonObject();
                open += mail.get("read_at").isJsonNull() || unclaimed(mail) ? 1 : 0;
            }
            return total(open);
        });
        s.on("POST", "api/mails", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject mail = mail(s, user, r.param("mail"));
            if (!unclaimed(mail)) {
                throw new StubServer.ApiError(400, "该邮件的奖励已领取");
            }
            for (JsonElement e : mail.getAsJsonArray("rewards")) {
                JsonObject reward = e.getAsJsonObject();
                int value = num(reward, "value");
                switch (reward.get("tag").getAsString()) {
                    case "coin":
                        addCoins(user, value);
                        break;
                    case "stamina":
                        Store.stamina(s, user, value);
                        break;
                    case "leaguers":
                        extendMembership(s, user, value);
                        break;
                    default:
                        throw new StubServer.ApiError(500, "未知奖励: " + reward.get("tag").getAsString());
                }
            }
            mail.addProperty("claimed_at", LocalDate.now().toString());
            if (mail.get("read_at").isJsonNull()) {
                mail.addProperty("read_at", LocalDate.now().toString());
            }
            return new JsonArray();
        });
        s.on("POST", "api/mails/delete", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject mail = mail(s, user, r.param("mail"));
            if (unclaimed(mail)) {
                throw new StubServer.ApiError(400, "请先领取邮件奖励");
            }
            mine(s, user).getAsJsonArray("mails").remove(mail);
            return new JsonArray();
        });

        // notices and promotion events: the newest one running today
        s.on("GET", "api/notices", r -> running(s, "notices", "暂无公告"));
        s.on("GET", "api/acts", r -> running(s, "acts", "暂无活动"));

        // medals
        s.on("GET", "api/medals", r -> medals(s, Store.user(s, r)));
        s.on("POST", "api/medals/award", r -> {
            JsonObject user = Store.user(s, r);
            for (JsonElement e : medals(s, user)) {
                JsonObject medal = e.getAsJsonObject();
                if (medal.get("id").getAsString().equals(r.param("medal"))) {
                    if (medal.get("awarded").getAsBoolean()) {
                        throw new StubServer.ApiError(16003, "该成就奖励已领取");
                    }
                    if (!medal.get("accessible").getAsBoolean()) {
                        throw new StubServer.ApiError(16002, "你还未达成该成就");
                    }
                    mine(s, user).getAsJsonArray("medals").add(medal.get("id"));
                    addCoins(user, num(medal, "coins"));
                    user.addProperty("medal", num(user, "medal") + 1);
                    return "";
                }
            }
            throw new StubServer.ApiError(404, "没有这个成就");
        });


        // membership and payment orders (the payment services never confirm here: orders stay unpaid)
        s.on("GET", "api/auth/leaguer", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject data = new JsonObject();
            data.addProperty("coins", num(user, "coin"));
            data.add("expire_date", membershipActive(s, user) ? mine(s, user).get("member_expire") : null);
            return data;
        });
        s.on("GET", "api/sales", r -> block(s).get("sales"));
        s.on("POST", "api/sale", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject sale = null;
            for (JsonElement e : block(s).getAsJsonArray("sales")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("sale"))) {
                    sale = e.getAsJsonObject();
                }
            }
            if (sale == null) {
                throw new StubServer.ApiError(404, "没有这个会员套餐");
            }
            return order(s, user, r.param("pay"), "sale", r.param("sale"), num(sale, "price"));
        });
    }

    // ---- state ----

    private static JsonObject block(StubServer s) {
        return s.state.getAsJsonObject("reward");
    }

    /** This area's record of the user, made on first use (the study area checks today's clock-in for its share). */
    static JsonObject mine(StubServer s, JsonObject user) {
        JsonObject users = block(s).getAsJsonObject("users");
        String uid = user.get("uid").getAsString();
        if (!users.has(uid)) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("chances", 0);
            for (String name : new String[]{"days", "months", "weeks"}) {
                fresh.add(name, new JsonObject());
            }
            for (String name : new String[]{"once", "medals", "mails", "orders"}) {
                fresh.add(name, new JsonArray());
            }
            fresh.add("member_expire", null);
            users.add(uid, fresh);
        }
        return users.getAsJsonObject(uid);
    }

    private static JsonObject day(StubServer s, JsonObject user, LocalDate date) {
        JsonObject days = mine(s, user).getAsJsonObject("days");
        if (!days.has(date.toString())) {
            days.add(date.toString(), new JsonObject());
        }
        return days.getAsJsonObject(date.toString());
    }

    private static JsonArray claimedList(JsonObject in, String key) {
        if (!in.has(key)) {
            in.add(key, new JsonArray());
        }
        return in.getAsJsonArray(key);
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static LocalDate date(String text) throws StubServer.ApiError {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new StubServer.ApiError(400, "日期格式错误");
        }
    }

    private static void addCoins(JsonObject user, int coins) {
        user.addProperty("coin", num(user, "coin") + coins);
    }

    private static JsonObject total(int total) {
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        return data;
    }

    // ---- clock-in ----

    private static JsonObject clock(StubServer s) {
        return block(s).getAsJsonObject("clock");
    }

    private static boolean taskDone(StubServer s, JsonObject day) {
        return bool(day, "task") || num(day, "seconds") >= num(clock(s), "task_seconds");
    }

    /** The day's reward multiple (by weekday, 1 = Monday). */
    private static int times(StubServer s, LocalDate date) {
        JsonObject multiples = clock(s).getAsJsonObject("multiples");
        String weekday = String.valueOf(date.getDayOfWeek().getValue());
        return multiples.has(weekday) ? multiples.get(weekday).getAsInt() : 1;
    }

    private static int dayCoins(StubServer s, LocalDate date) {
        return num(clock(s), "coins") * times(s, date);
    }

    private static JsonObject today(StubServer s, JsonObject user) {
        LocalDate today = LocalDate.now();
        JsonObject day = day(s, user, today);
        JsonObject clock = clock(s);
        JsonObject data = new JsonObject();
        data.addProperty("task", taskDone(s, day));
        data.addProperty("arrival", bool(day, "arrival"));
        data.addProperty("adv", bool(day, "adv"));
        data.addProperty("sd_times", times(s, today));
        data.addProperty("sd_label", times(s, today) > 1 ? clock.get("multiple_label").getAsString() : "");
        data.add("task_label", clock.get("task_label"));
        data.addProperty("show_stat", dayState(s, user, today) - 2);
        data.addProperty("task_reward", "绿叶+" + num(clock, "coins"));
        return data;
    }

    /**
     * 1 a coming day; today: 2 task not done, 3 reward to claim, 4 ad reward to claim, 5 all claimed;
     * a past day: 6 missed, 7 reward to claim, 8 claimed, 9 made up by a re-clock-in.
     */
    private static int dayState(StubServer s, JsonObject user, LocalDate date) {
        LocalDate today = LocalDate.now();
        if (date.isAfter(today)) {
            return 1;
        }
        JsonObject days = mine(s, user).getAsJsonObject("days");
        JsonObject day = days.has(date.toString()) ? days.getAsJsonObject(date.toString()) : new JsonObject();
        if (date.equals(today)) {
            return !taskDone(s, day) ? 2 : !bool(day, "arrival") ? 3 : !bool(day, "adv") ? 4 : 5;
        }
        return !taskDone(s, day) ? 6 : !bool(day, "arrival") ? 7 : bool(day, "late") ? 9 : 8;
    }

    private static JsonObject calendar(StubServer s, JsonObject user, YearMonth month) {
        JsonArray cal = new JsonArray();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            int state = dayState(s, user, month.atDay(d));
            JsonObject item = new JsonObject();
            item.addProperty("date", String.valueOf(d));
            item.addProperty("show_stat", state);
            item.addProperty("month_show_stat", state);
            item.addProperty("st", times(s, month.atDay(d)));
            cal.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("cal", cal);
        data.addProperty("chances", num(mine(s, user), "chances"));
        return data;
    }

    private static JsonArray claimDay(StubServer s, JsonObject user, LocalDate date) throws StubServer.ApiError {
        JsonObject day = day(s, user, date);
        if (!taskDone(s, day)) {
            throw new StubServer.ApiError(400, "当天学习任务未完成");
        }
        if (bool(day, "arrival")) {
            throw new StubServer.ApiError(400, "当天打卡奖励已领取");
        }
        day.addProperty("arrival", true);
        addCoins(user, dayCoins(s, date));
        return new JsonArray();
    }

    /** Makes up a missed day of this or last month, with a free chance or, when paid, with leaves. */
    private static JsonArray reclock(StubServer s, JsonObject user, LocalDate date, boolean paid) throws StubServer.ApiError {
        LocalDate today = LocalDate.now();
        if (!date.isBefore(today) || date.isBefore(today.minusMonths(1).withDayOfMonth(1))) {
            throw new StubServer.ApiError(400, "只能补本月和上月以前的日期");
        }
        if (dayState(s, user, date) != 6) {
            throw new StubServer.ApiError(400, "这一天无需补卡");
        }
        JsonObject mine = mine(s, user);
        if (paid) {
            int cost = num(clock(s), "late_cost");
            if (num(user, "coin") < cost) {
                throw new StubServer.ApiError(400, "绿叶不足");
            }
            addCoins(user, -cost);
        } else {
            if (num(mine, "chances") <= 0) {
                throw new StubServer.ApiError(400, "没有免费补卡次数");
            }
            mine.addProperty("chances", num(mine, "chances") - 1);
        }
        JsonObject day = day(s, user, date);
        day.addProperty("task", true);
        day.addProperty("arrival", true);
        day.addProperty("late", true);
        addCoins(user, dayCoins(s, date));
        return new JsonArray();
    }

    /** Days whose clock-in task is done (made-up days included), in date order. */
    private static List<LocalDate> clockedDays(StubServer s, JsonObject user) {
        List<LocalDate> days = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : mine(s, user).getAsJsonObject("days").entrySet()) {
            if (taskDone(s, e.getValue().getAsJsonObject())) {
                days.add(LocalDate.parse(e.getKey()));
            }
        }
        days.sort(null);
        return days;
    }

    private static int maxRun(List<LocalDate> days) {
        int max = 0;
        int run = 0;
        LocalDate last = null;
        for (LocalDate d : days) {
            run = last != null && last.plusDays(1).equals(d) ? run + 1 : 1;
            max = Math.max(max, run);
            last = d;
        }
        return max;
    }

    private static JsonArray monthRewards(StubServer s, JsonObject user) {
        YearMonth month = YearMonth.now();
        long clocked = clockedDays(s, user).stream().filter(d -> YearMonth.from(d).equals(month)).count();
        JsonArray claimed = claimedList(mine(s, user).getAsJsonObject("months"), month.toString());
        JsonArray list = new JsonArray();
        int bit = 0;
        for (JsonElement e : clock(s).getAsJsonArray("month_rewards")) {
            JsonObject def = e.getAsJsonObject();
            // days 0: every day of the month
            int need = num(def, "days") == 0 ? month.lengthOfMonth() : num(def, "days");
            String tag = def.get("tag").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("bit", bit++);
            item.add("label", def.get("label"));
            item.addProperty("stat", contains(claimed, tag) ? 2 : clocked >= need ? 1 : 0);
            item.addProperty("tag", tag);
            JsonObject reward = new JsonObject();
            reward.add("coin", def.get("coin"));
            reward.add("task_chances", def.get("task_chances"));
            item.add("reward", reward);
            list.add(item);
        }
        return list;
    }

    /** Past days of this and last month whose reward waits on the re-clock-in page. */
    private static int lateRewards(StubServer s, JsonObject user) {
        int open = 0;
        LocalDate today = LocalDate.now();
        for (LocalDate d = today.minusMonths(1).withDayOfMonth(1); d.isBefore(today); d = d.plusDays(1)) {
            open += dayState(s, user, d) == 7 ? 1 : 0;
        }
        return open;
    }

    // ---- tasks ----

    /** A task's progress, counted from the clock-in record. */
    private static int progress(StubServer s, JsonObject user, String count) throws StubServer.ApiError {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        List<LocalDate> days = clockedDays(s, user);
        JsonObject record = mine(s, user).getAsJsonObject("days");
        switch (count) {
            case "week_days":
                return (int) days.stream().filter(d -> !d.isBefore(monday)).count();
            case "week_adv":
                return (int) record.entrySet().stream()
                        .filter(e -> !LocalDate.parse(e.getKey()).isBefore(monday) && bool(e.getValue().getAsJsonObject(), "adv")).count();
            case "total_days":
                return days.size();
            case "max_days":
                return maxRun(days);
            case "late_days":
                return (int) record.entrySet().stream().filter(e -> bool(e.getValue().getAsJsonObject(), "late")).count();
            default:
                throw new StubServer.ApiError(500, "unknown count " + count);
        }
    }

    private static JsonArray claimedTasks(StubServer s, JsonObject user, boolean weekly) {
        JsonObject mine = mine(s, user);
        if (!weekly) {
            return mine.getAsJsonArray("once");
        }
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        return claimedList(mine.getAsJsonObject("weeks"), monday.toString());
    }

    /** stat 0 not done, 1 reward to claim, 2 claimed (weekly ones start again each Monday). */
    private static JsonArray tasks(StubServer s, JsonObject user, boolean weekly) throws StubServer.ApiError {
        JsonArray claimed = claimedTasks(s, user, weekly);
        JsonArray list = new JsonArray();
        for (JsonElement e : block(s).getAsJsonArray(weekly ? "weekly_tasks" : "grow_tasks")) {
            JsonObject def = e.getAsJsonObject();
            int target = num(def, "target");
            int value = Math.min(target, progress(s, user, def.get("count").getAsString()));
            JsonObject item = Store.pick(def, "tag", "label", "coins", "target");
            item.addProperty("value", value);
            item.addProperty("stat", contains(claimed, def.get("tag").getAsString()) ? 2 : value >= target ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private static int claimable(JsonArray tasks) {
        int open = 0;
        for (JsonElement e : tasks) {
            open += num(e.getAsJsonObject(), "stat") == 1 ? 1 : 0;
        }
        return open;
    }

    private static JsonArray claimTask(StubServer s, JsonObject user, boolean weekly, String tag) throws StubServer.ApiError {
        for (JsonElement e : tasks(s, user, weekly)) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("tag").getAsString().equals(tag)) {
                if (num(task, "stat") != 1) {
                    throw new StubServer.ApiError(400, num(task, "stat") == 2 ? "该任务奖励已领取" : "任务未完成");
                }
                claimedTasks(s, user, weekly).add(tag);
                addCoins(user, num(task, "coins"));
                return new JsonArray();
            }
        }
        throw new StubServer.ApiError(404, "没有这个任务");
    }

    // ---- mail ----

    private static boolean unclaimed(JsonObject mail) {
        return mail.getAsJsonArray("rewards").size() > 0 && mail.get("claimed_at").isJsonNull();
    }

    private static JsonObject mail(StubServer s, JsonObject user, String id) throws StubServer.ApiError {
        for (JsonElement e : mine(s, user).getAsJsonArray("mails")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "邮件不存在");
    }

    /** Listing reads the mails; a read mail with nothing left to claim goes after MAIL_DAYS days. */
    private static JsonArray mails(StubServer s, JsonObject user) {
        LocalDate today = LocalDate.now();
        JsonArray kept = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : mine(s, user).getAsJsonArray("mails")) {
            JsonObject mail = e.getAsJsonObject();
            if (mail.get("read_at").isJsonNull()) {
                mail.addProperty("read_at", today.toString());
            }
            String since = mail.get("claimed_at").isJsonNull() ? mail.get("read_at").getAsString() : mail.get("claimed_at").getAsString();
            long rest = MAIL_DAYS - ChronoUnit.DAYS.between(LocalDate.parse(since), today);
            if (!unclaimed(mail) && rest <= 0) {
                continue;
            }
            kept.add(mail);
            JsonObject item = Store.pick(mail, "id", "title", "read_at");
            JsonObject content = new JsonObject();
            content.add("appellation", user.get("name"));
            content.add("body", mail.get("body"));
            int coins = 0;
            JsonArray rewards = new JsonArray();
            for (JsonElement r : mail.getAsJsonArray("rewards")) {
                JsonObject reward = r.getAsJsonObject();
                coins += reward.get("tag").getAsString().equals("coin") ? num(reward, "value") : 0;
                JsonObject out = Store.pick(reward, "tag", "label");
                out.addProperty("value", reward.get("value").getAsString());
                rewards.add(out);
            }
            content.addProperty("coins", coins);
            item.add("content", content);
            item.addProperty("reward_json", rewards.toString());
            item.addProperty("show_stat", unclaimed(mail) ? 0 : 1);
            item.addProperty("rest_days", rest);
            item.add("rewards", rewards);
            list.add(item);
        }
        mine(s, user).add("mails", kept);
        return list;
    }

    // ---- notices, medals, membership ----

    private static JsonObject running(StubServer s, String name, String none) throws StubServer.ApiError {
        String today = LocalDate.now().toString();
        JsonObject newest = null;
        for (JsonElement e : block(s).getAsJsonArray(name)) {
            JsonObject item = e.getAsJsonObject();
            String from = item.get("from").getAsString();
            if (from.compareTo(today) <= 0 && item.get("to").getAsString().compareTo(today) >= 0
                    && (newest == null || from.compareTo(newest.get("from").getAsString()) > 0)) {
                newest = item;
            }
        }
        if (newest == null) {
            throw new StubServer.ApiError(404, none);
        }
        return Store.pick(newest, "title", "summary", "icon", "content");
    }

    private static JsonArray medals(StubServer s, JsonObject user) throws StubServer.ApiError {
        JsonArray awarded = mine(s, user).getAsJsonArray("medals");
        JsonArray list = new JsonArray();
        for (JsonElement e : block(s).getAsJsonArray("medals")) {
            JsonObject def = e.getAsJsonObject();
            JsonObject medal = Store.pick(def, "id", "image", "type_name", "title", "slevel", "grade", "meta_value", "coins");
            int value = progress(s, user, def.get("count").getAsString());
            boolean done = contains(awarded, def.get("id").getAsString());
            medal.addProperty("user_value", value);
            medal.addProperty("awarded", done);
            medal.addProperty("accessible", !done && value >= num(def, "meta_value"));
            list.add(medal);
        }
        return list;
    }

    /** Keeps the shared users[].vip flag in step with the membership expiry. */
    private static boolean membershipActive(StubServer s, JsonObject user) {
        JsonElement expire = mine(s, user).get("member_expire");
        boolean active = expire != null && !expire.isJsonNull() && !LocalDate.parse(expire.getAsString()).isBefore(LocalDate.now());
        user.addProperty("vip", active);
        return active;
    }

    private static void extendMembership(StubServer s, JsonObject user, int days) {
        LocalDate from = membershipActive(s, user) ? LocalDate.parse(mine(s, user).get("member_expire").getAsString()) : LocalDate.now();
        mine(s, user).addProperty("member_expire", from.plusDays(days).toString());
        membershipActive(s, user);
    }

    /** An unpaid order and what the chosen payment app needs to start paying it. */
    static Object order(StubServer s, JsonObject user, String pay, String kind, String item, int price) throws StubServer.ApiError {
        if (!"wx".equals(pay) && !"ali".equals(pay)) {
            throw new StubServer.ApiError(400, "不支持的支付方式");
        }
        JsonArray orders = mine(s, user).getAsJsonArray("orders");
        String no = user.get("uid").getAsString() + "-" + (orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("no", no);
        order.addProperty(kind, item);
        order.addProperty("pay", pay);
        order.addProperty("price", price);
        order.addProperty("paid", false);
        orders.add(order);
        if ("ali".equals(pay)) {
            // The returned order string holds only the trade number, subject and fee, unlike a
            // real Alipay app order string, which also carries the app id and a signature that the
            // Alipay app checks.
            return "out_trade_no=" + no + "&subject=" + kind + "-" + item + (price >= 0 ? "&total_fee=" + price : "");
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "WX_APP_ID_PLACEHOLDER");
        wx.addProperty("partnerid", "stub-partner");
        wx.addProperty("prepayid", no);
        wx.addProperty("noncestr", Integer.toHexString(no.hashCode()));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("package", "Sign=WXPay");
        // The sign is only a hash of the order number and payment method, unlike WeChat Pay, whose
        // sign is computed over the payment fields with the merchant's key.
        wx.addProperty("sign", Integer.toHexString((no + pay).hashCode()));
        return wx;
    }
}
