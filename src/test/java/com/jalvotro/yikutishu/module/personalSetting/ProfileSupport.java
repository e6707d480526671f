package com.jalvotro.yikutishu.module.personalSetting;

import com.jalvotro.yikutishu.testing.AppTestSupport;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.module.personalSetting.activity.PersonalSettingActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;

/** Steps the settings and profile tests share. */
public final class ProfileSupport {
    private ProfileSupport() {
    }

    /** The seeded user logged in, with the profile the app keeps after its start. */
    public static void signedIn() {
        storedLogin();
        MasterUser.setCurrentUserDetailInfo(null);
        UserInfoManager.getInstance().requestUserDetailInfo();
        waitUntil(() -> MasterUser.getCurrentUserDetailInfo() != null);
    }

    /** The seeded user's record on the server. */
    public static JsonObject serverUser() {
        return AppTestSupport.serverUser();
    }

    /** The server's settings block. */
    public static JsonObject serverSettings() throws Exception {
        return StubServer.start().state.getAsJsonObject("settings");
    }

    /** Whether the server has answered this "METHOD /path" since the test began. */
    public static boolean requested(String request) {
        try {
            return StubServer.start().requests().contains(request);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a view and lets the main looper run what the click posted. */
    public static void click(android.view.View view) {
        view.performClick();
        waitUntil(() -> true);
    }

    /** Runs the main looper for a moment, for replies that change nothing a test can wait on. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The personal settings screen as the Mine tab's user row opens it. */
    public static PersonalSettingActivity openPersonalSetting() {
        signedIn();
        return Robolectric.buildActivity(PersonalSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalSettingActivity.class)).setup().get();
    }
}
