/*
 * Robolectric test of the signature row on the personal settings screen. It opens the signature
 * screen, saves a text, and waits for the screen to finish. It checks the text on the server, then
 * feeds the result back to the personal screen by hand. Opening the signature screen again must
 * show the saved text prefilled.
 */
package com.jalvotro.yikutishu.module.personalSignatureSetting;

import android.widget.EditText;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.personalSetting.activity.PersonalSettingActivity;
import com.jalvotro.yikutishu.module.personalSignatureSetting.activity.PersonalSignatureSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.openPersonalSetting;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.serverUser;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalSignatureSettingTest {

    @Test
    public void theSignatureIsSavedAndOfferedAgainNextTime() throws Exception {
        PersonalSettingActivity personal = openPersonalSetting();
        personal.findViewById(R.id.rl_personality_signature).performClick();
        PersonalSignatureSettingActivity screen = follow(PersonalSignatureSettingActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("每天画一幅");
        screen.findViewById(R.id.tv_right).performClick();
        // The signature screen finishes only once the save has gone through.
        waitUntil(screen::isFinishing);
        assertEquals("每天画一幅", serverUser().get("self_declare").getAsString());

        // The result has to be passed back by hand under Robolectric, so the personal screen knows
        // the new signature before it opens the editor again.
        shadowOf(personal).receiveResult(screen.getIntent(),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        personal.findViewById(R.id.rl_personality_signature).performClick();
        PersonalSignatureSettingActivity again = follow(PersonalSignatureSettingActivity.class);
        // The second editor is prefilled with what was saved.
        assertEquals("每天画一幅", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
    }
}
