/*
 * With no login stored, launching the splash screen leads to the login form, whose phone and
 * password fields must be on screen. The server must also have received the slide-list request
 * along the way.
 */
package com.jalvotro.yikutishu.module.splash;

import android.view.View;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.login.login.activity.LoginActivity;
import com.jalvotro.yikutishu.module.splash.activity.SplashActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void nobodyLoggedInGoesFromSplashToTheLoginForm() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_phone).getVisibility());
        // isShown also requires every ancestor to be visible, which is a stronger check than the
        // phone field's own visibility.
        assertTrue(login.findViewById(R.id.et_password).isShown());
        // requests() holds each request as a "METHOD path" string.
        assertTrue(StubServer.start().requests().contains("GET /api/slide"));
    }
}
