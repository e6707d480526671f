package com.jalvotro.yikutishu.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.libBase.bean.UserLearningCourseCategoryBean;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: wait for async replies, follow started activities. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Runs the main looper, moving its clock with real time, until the condition holds (at most 15 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next started activity, checks its class and brings it up. */
    public static <T extends Activity> T follow(Class<T> expected) {
        return followController(expected).get();
    }

    /** As {@link #follow}, keeping the controller so a test can take the activity on to its end. */
    public static <T extends Activity> ActivityController<T> followController(Class<T> expected) {
        Intent intent = nextStarted();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The seeded user (uid 10001, stubs/server/data.json) as a stored login on this device. */
    public static void storedLogin() {
        MasterUser.setUserToken("t-10001");
    }

    /** A stored login that has also chosen the given course category. */
    public static void storedLogin(int categoryId, String title) {
        storedLogin();
        UserLearningCourseCategoryBean category = new UserLearningCourseCategoryBean();
        category.setId(categoryId);
        category.setCategoryId(categoryId);
        category.setTitle(title);
        MasterUser.saveUserLearningCourseCategoryModel(category);
    }

    /** The backend stand-in's state: its seed as the app has changed it. */
    public static JsonObject serverState() {
        try {
            return StubServer.start().state;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seeded user's (uid 10001) record on the server. */
    public static JsonObject serverUser() {
        return serverState().getAsJsonArray("users").get(0).getAsJsonObject();
    }
}
