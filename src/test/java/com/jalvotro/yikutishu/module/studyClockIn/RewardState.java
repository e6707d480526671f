package com.jalvotro.yikutishu.module.studyClockIn;

import com.jalvotro.yikutishu.testing.AppTestSupport;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/** The seeded user's records in the backend stand-in's "reward" block, for the reward tests. */
public final class RewardState {
    private RewardState() {
    }

    public static JsonObject state() {
        return AppTestSupport.serverState();
    }

    public static JsonObject reward() {
        return state().getAsJsonObject("reward");
    }

    /** Reward records of uid 10001. */
    public static JsonObject mine() {
        return reward().getAsJsonObject("users").getAsJsonObject("10001");
    }

    public static JsonObject user() {
        return AppTestSupport.serverUser();
    }

    public static int coin() {
        return user().get("coin").getAsInt();
    }

    /** Records a day of uid 10001 with the given flags (task, arrival, adv, late). */
    public static JsonObject day(LocalDate date, String... flags) {
        JsonObject day = new JsonObject();
        for (String flag : flags) {
            day.addProperty(flag, true);
        }
        mine().getAsJsonObject("days").add(date.toString(), day);
        return day;
    }

    /** Leaves a day's clock-in is worth (weekends count double in the seed). */
    public static int dayCoins(LocalDate date) {
        return date.getDayOfWeek().getValue() >= 6 ? 10 : 5;
    }
}
