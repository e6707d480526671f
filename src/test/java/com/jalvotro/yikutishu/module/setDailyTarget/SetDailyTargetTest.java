package com.jalvotro.yikutishu.module.setDailyTarget;

import android.content.Intent;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.setDailyTarget.activity.SetDailyTargetNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.serverSettings;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SetDailyTargetTest {

    @Test
    public void theChosenTargetHoldsForTheCourseAndTheMainPageOpens() throws Exception {
        storedLogin();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetDailyTargetNewActivity.class)
                .putExtra("id", 7).putExtra("categoryId", 5).putExtra("title", "素描");
        SetDailyTargetNewActivity screen = Robolectric.buildActivity(SetDailyTargetNewActivity.class, start).setup().get();
        screen.findViewById(R.id.rt_item_3).performClick();
        screen.findViewById(R.id.tv_confirmation_setting).performClick();

        assertEquals(MainPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(3, serverSettings().getAsJsonObject("targets").getAsJsonObject("10001")
                .getAsJsonObject("5").get("target").getAsInt());
        assertEquals(5, MasterUser.getUserLearningCourseCategoryModel().getCategoryId());
    }
}
