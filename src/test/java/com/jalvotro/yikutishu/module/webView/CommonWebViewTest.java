/*
 * Opens the about screen, taps the user agreement link and follows the started web view activity,
 * keeping its controller. It checks that the title is visible with the agreement's name and that
 * the web view loaded the agreement page. Driving the activity through pause, stop and destroy
 * must then clear the web view's cache and destroy it.
 */
package com.jalvotro.yikutishu.module.webView;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.aboutApp.AboutAppActivity;
import com.jalvotro.yikutishu.module.webView.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.jalvotro.yikutishu.testing.AppTestSupport.followController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    @Test
    public void theUserAgreementOpensWithItsTitle() {
        // setup() takes the about screen through create, start and resume so its views can be
        // clicked.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutAppActivity.class)).setup().get();
        about.findViewById(R.id.tv_user_agreement).performClick();
        // The controller is kept so the test can take the web activity to destroy afterwards.
        ActivityController<CommonWebViewActivity> controller = followController(CommonWebViewActivity.class);
        CommonWebViewActivity web = controller.get();

        TextView title = web.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("提树用户协议", title.getText().toString());
        WebView page = web.findViewById(R.id.commonWebView);
        assertEquals("https://cdn1.vendor.example/protocol/user.html", shadowOf(page).getLastLoadedUrl());

        // leaving the page releases its web view
        controller.pause().stop().destroy();
        assertTrue(shadowOf(page).wasClearCacheCalled());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }
}
