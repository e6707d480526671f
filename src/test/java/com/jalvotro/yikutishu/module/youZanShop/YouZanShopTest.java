/*
 * Hosts the mine tab in a plain FragmentActivity, taps its shop row and checks that the started
 * intent targets the shop activity. Once that activity is set up, the server's shop_tokens must
 * gain an entry for uid 10001. Destroying the activity must send the shop logout request and
 * remove that entry again.
 */
package com.jalvotro.yikutishu.module.youZanShop;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.mainPage.fragment.mine.TabMineFragment;
import com.jalvotro.yikutishu.module.youZanShop.activity.YouZanShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.requested;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.serverSettings;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.signedIn;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class YouZanShopTest {

    @Test
    public void theMineTabsShopRowSignsIntoTheShopUntilTheUserLeavesIt() throws Exception {
        signedIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabMineFragment mine = TabMineFragment.newInstance();
        // commitNow attaches the fragment at once, so getView() on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.rl_my_tree_shopping).performClick();

        Intent shop = nextStarted();
        assertEquals(YouZanShopActivity.class.getName(), shop.getComponent().getClassName());
        ActivityController<YouZanShopActivity> controller = Robolectric.buildActivity(YouZanShopActivity.class, shop).setup();
        // The test polls this one object, so it relies on the server changing it in place as
        // sign-in and logout happen.
        JsonObject tokens = serverSettings().getAsJsonObject("shop_tokens");
        waitUntil(() -> tokens.has("10001"));

        controller.pause().stop().destroy();
        // The token is checked only after the logout request has been seen, so its removal is not
        // raced.
        waitUntil(() -> requested("GET /api/yshop/logout"));
        assertFalse(tokens.has("10001"));
    }
}
