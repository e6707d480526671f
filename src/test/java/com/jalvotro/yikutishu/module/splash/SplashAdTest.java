/*
 * Launches the splash screen with a stored login and checks the advertisement path. When the
 * cached picture URL matches the one the splash configuration names, the ad shows. Tapping it
 * opens the ad page's web view, going back starts the main page, and destroying the ad page clears
 * and destroys its web view. When the named picture cannot be loaded, the splash goes straight to
 * the main page and finishes.
 */
package com.jalvotro.yikutishu.module.splash;

import android.view.View;
import android.webkit.WebView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.utils.LocalStorage;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.splash.activity.SplashActivity;
import com.jalvotro.yikutishu.module.splash.activity.SplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.click;
import static com.jalvotro.yikutishu.testing.AppTestSupport.followController;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.serverState;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void theAdCachedOnAnEarlierLaunchShowsAndOpensItsPage() {
        storedLogin(1, "素描");
        // an earlier launch cached the picture the splash configuration still names
        LocalStorage.setCacheSplashPicUrl("http://localhost:18080/images/splash-spring.png");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = splash.findViewById(R.id.splashImageLayout);
        // The ad layout becomes visible asynchronously, so the test polls for it.
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);

        splash.findViewById(R.id.splashADTV).performClick();
        // followController keeps the ActivityController so the test can drive the ad page's
        // lifecycle later.
        ActivityController<SplashAdActivity> controller = followController(SplashAdActivity.class);
        SplashAdActivity page = controller.get();
        WebView web = page.findViewById(R.id.splashAdWebView);
        // Robolectric's shadow records the URL the web view was last asked to load.
        assertEquals("https://ad.example/spring", shadowOf(web).getLastLoadedUrl());

        click(page.findViewById(R.id.commonTitleBarBackLayout));
        assertEquals(MainPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the closed page releases its web view
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void anAdPictureThatCannotBeLoadedGoesOnToTheMainPage() {
        storedLogin(1, "素描");
        String missing = "http://localhost:18080/missing/splash.png";
        // The configuration and the cache both name the same path, so the cache matches but the
        // picture load fails.
        serverState().getAsJsonObject("splash").addProperty("phone_image", missing);
        LocalStorage.setCacheSplashPicUrl(missing);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main page must be the next activity started and the splash must already be
        // finishing, with no ad shown in between.
        assertEquals(MainPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
