/*
 * Drives the portrait picker end to end under Robolectric. From the personal settings page it
 * opens the picker and checks how the portraits split between the unlocked list and the locked
 * list. It then tries a locked portrait and saves an unlocked one. The saved choice is checked in
 * two places: the stub server's user record, and the result intent the picker hands back to the
 * page that started it.
 */
package com.jalvotro.yikutishu.module.avatarSetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.avatarSetting.activity.AvatarSettingActivity;
import com.jalvotro.yikutishu.module.personalSetting.activity.PersonalSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.openPersonalSetting;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.serverUser;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarSettingTest {

    @Test
    public void anUnlockedPortraitIsSavedAndReturnedToThePersonalPage() throws Exception {
        PersonalSettingActivity personal = openPersonalSetting();
        personal.findViewById(R.id.rl_head_portrait).performClick();
        AvatarSettingActivity avatars = follow(AvatarSettingActivity.class);
        RecyclerView unlocked = avatars.findViewById(R.id.recycler_view);
        RecyclerView locked = avatars.findViewById(R.id.recycler_view_1);
        // portraits 1 and 2 are free, 3 was unlocked by this user, 4 is still locked
        waitUntil(() -> unlocked.getAdapter().getItemCount() == 3);
        assertEquals(1, locked.getAdapter().getItemCount());
        assertEquals("未解锁", ((TextView) avatars.findViewById(R.id.tv_locked)).getText().toString());

        // Item counts come from the adapters, but clicks need laid-out child views, so the test
        // waits again until the lists have bound one row and three rows.
        waitUntil(() -> locked.getChildCount() == 1 && unlocked.getChildCount() == 3);
        locked.getChildAt(0).performClick();
        assertEquals("开通会员解锁", ShadowToast.getTextOfLatestToast());

        // Index 2 is the third unlocked row. Saving it must make the server record the third
        // portrait as the avatar, which the next assertions compare.
        unlocked.getChildAt(2).performClick();
        avatars.findViewById(R.id.tv_right).performClick();
        waitUntil(avatars::isFinishing);
        String image = serverUser().get("avatar").getAsString();
        assertEquals("http://localhost:18080/images/portrait-3.png", image);

        Intent result = shadowOf(avatars).getResultIntent();
        assertEquals(image, result.getStringExtra("portrait"));
    }
}
