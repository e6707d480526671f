/*
 * Robolectric test of the birthday row on the personal settings screen. It opens signed in and
 * checks the seeded birthday 2000-01-01 and the name 小林. Then it picks a new date in the
 * DatePickerDialog and confirms that the app's cached profile, the server record and the label all
 * show 1999-05-20.
 */
package com.jalvotro.yikutishu.module.personalSetting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.personalSetting.activity.PersonalSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.openPersonalSetting;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.serverUser;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingTest {

    @Test
    public void theBirthdayPickedIsSavedAndShown() throws Exception {
        PersonalSettingActivity personal = openPersonalSetting();
        TextView birthday = personal.findViewById(R.id.tv_date_of_birth);
        assertEquals("2000-01-01", birthday.getText().toString());
        assertEquals("小林", ((TextView) personal.findViewById(R.id.tv_nick_name)).getText().toString());

        personal.findViewById(R.id.rl_date_of_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the date becomes 1999-05-20.
        picker.updateDate(1999, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The cached profile in MasterUser changes only after the server answers, so it is waited
        // for before the server and label are checked.
        waitUntil(() -> "1999-05-20".equals(MasterUser.getCurrentUserDetailInfo().getBirthDate()));
        assertEquals("1999-05-20", serverUser().get("birthdate").getAsString());
        assertEquals("1999-05-20", birthday.getText().toString());
    }
}
