/*
 * Checks how the three push-click activities handle a tapped notification: each starts the splash
 * screen and finishes itself. Payloads go straight into onMessage as a body extra holding JSON,
 * and the started intents are read one at a time with nextStarted. In these tests only a pushValue
 * of yz leads on to a second screen; another value, or none, leaves the splash intent without a
 * toNextPageType extra.
 */
package com.jalvotro.yikutishu.activity.push;

import android.content.Intent;

import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.splash.activity.SplashActivity;
import com.jalvotro.yikutishu.module.youZanShop.activity.YouZanShopActivity;
import com.umeng.message.UmengNotifyClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aShopNotificationRestartsAtTheSplashAndOpensTheShop() {
        // The login is stored before the push screen runs, because the later check expects the
        // splash to go on to the main page.
        storedLogin(1, "素描");
        MiPushActivity push = Robolectric.buildActivity(MiPushActivity.class).setup().get();
        // the push SDK hands the clicked notification's payload to onMessage
        push.onMessage(new Intent().putExtra("body", "{\"pushValue\":\"yz\"}"));
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // CLEAR_TASK is tested as one bit of the flags, since other flags may be set alongside it.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(push.isFinishing());

        // The splash is built with the same intent the push screen made, so any extras it carries
        // reach the splash.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // the main page goes through the router, the shop straight after it: either may start first
        Set<String> started = new HashSet<>(Arrays.asList(
                nextStarted().getComponent().getClassName(), nextStarted().getComponent().getClassName()));
        // Comparing sets keeps the check independent of which of the two screens starts first.
        assertEquals(new HashSet<>(Arrays.asList(MainPageActivity.class.getName(), YouZanShopActivity.class.getName())), started);
    }

    @Test
    public void otherNotificationsRestartAtTheSplashOnly() {
        HuaWeiPushActivity push = Robolectric.buildActivity(HuaWeiPushActivity.class).setup().get();
        push.onMessage(new Intent().putExtra("body", "{\"pushValue\":\"mail\"}"));
        // -1 is the default passed to getIntExtra, so the assertion holds only when the extra is
        // absent or is itself -1.
        assertEquals(-1, nextStarted().getIntExtra("toNextPageType", -1));
    }

    @Test
    public void aNotificationWithoutAPushValueStillRestartsAtTheSplash() {
        // All three types extend UmengNotifyClickActivity, so a single loop body checks each one
        // the same way.
        for (Class<? extends UmengNotifyClickActivity> type : Arrays.asList(
                HuaWeiPushActivity.class, MeizuPushActivity.class, MiPushActivity.class)) {
            UmengNotifyClickActivity push = Robolectric.buildActivity(type).setup().get();
            // An empty JSON object carries no pushValue key at all.
            push.onMessage(new Intent().putExtra("body", "{}"));
            Intent splash = nextStarted();
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            assertEquals(-1, splash.getIntExtra("toNextPageType", -1));
            assertTrue(push.isFinishing());
        }
    }
}
