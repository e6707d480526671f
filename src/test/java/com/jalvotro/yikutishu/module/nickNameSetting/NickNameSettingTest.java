/*
 * Robolectric tests of renaming from the personal settings screen against the stub server. The
 * rename helper goes from the personal screen to the nickname screen, types the name, saves and
 * confirms the alert. A successful rename finishes the screen. Its result is fed back to the
 * personal screen by hand. The tests cover the first free rename and later renames that cost
 * leaves or are refused.
 */
package com.jalvotro.yikutishu.module.nickNameSetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.nickNameSetting.activity.NickNameSettingActivity;
import com.jalvotro.yikutishu.module.personalSetting.activity.PersonalSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.openPersonalSetting;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.serverUser;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NickNameSettingTest {

    /**
     * Leaves the nickname screen open, so callers can wait for it to finish or to show a failure
     * toast.
     */
    private static NickNameSettingActivity rename(PersonalSettingActivity personal, String name) {
        personal.findViewById(R.id.rl_nick_name).performClick();
        NickNameSettingActivity screen = follow(NickNameSettingActivity.class);
        ((EditText) screen.findViewById(R.id.et_nickname)).setText(name);
        screen.findViewById(R.id.tv_right).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    @Test
    public void theFirstNewNameIsFreeAndShownOnThePersonalPage() throws Exception {
        PersonalSettingActivity personal = openPersonalSetting();
        NickNameSettingActivity screen = rename(personal, "小林同学");
        // The nickname screen finishes only once the rename has succeeded.
        waitUntil(screen::isFinishing);
        assertEquals("小林同学", serverUser().get("name").getAsString());
        // The first rename is free: coins stay at 100, and the server turns off allow_set_name.
        assertEquals(100, serverUser().get("coin").getAsInt());
        assertFalse(serverUser().get("allow_set_name").getAsBoolean());

        // Robolectric does not deliver activity results itself, so the finished screen's result is
        // handed to the personal screen here.
        shadowOf(personal).receiveResult(screen.getIntent(),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("小林同学", ((TextView) personal.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void laterNamesCostLeavesAndAreRefusedWhenTheyRunShort() throws Exception {
        // With the free rename used up, the next one costs leaves.
        serverUser().addProperty("allow_set_name", false);
        serverUser().addProperty("coin", 40);
        PersonalSettingActivity personal = openPersonalSetting();
        waitUntil(rename(personal, "阿林")::isFinishing);
        // A paid rename costs 30: 40 less 30 leaves 10.
        assertEquals(10, serverUser().get("coin").getAsInt());

        NickNameSettingActivity again = rename(personal, "林林");
        // The second rename needs 30 but only 10 remain, so the server refuses it.
        waitUntil(() -> "修改失败,绿叶不足".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open, and the server keeps the earlier name.
        assertFalse(again.isFinishing());
        assertEquals("阿林", serverUser().get("name").getAsString());
    }
}
