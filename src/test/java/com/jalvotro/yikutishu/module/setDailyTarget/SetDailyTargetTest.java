/*
 * Starts the daily-target screen with an intent carrying id, categoryId and title for course 3,
 * picks a target and confirms it. Three effects are checked: the main page is the next activity
 * started, the server's learning list for user 10001 ends with target 3, and MasterUser now holds
 * category 3.
 */
package com.jalvotro.yikutishu.module.setDailyTarget;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.setDailyTarget.activity.SetDailyTargetNewActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SetDailyTargetTest {

    @Test
    public void theChosenTargetHoldsForTheCourseAndTheMainPageOpens() throws Exception {
        storedLogin();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetDailyTargetNewActivity.class)
                .putExtra("id", 3).putExtra("categoryId", 3).putExtra("title", "速写");
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        SetDailyTargetNewActivity screen = Robolectric.buildActivity(SetDailyTargetNewActivity.class, start).setup().get();
        // The assertions below expect this option to store target 3.
        screen.findViewById(R.id.rt_item_3).performClick();
        screen.findViewById(R.id.tv_confirmation_setting).performClick();

        assertEquals(MainPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The newest course is read as the last array entry; with two entries, for example, that
        // is index 1.
        JsonArray courses = StubServer.start().state.getAsJsonObject("course").getAsJsonObject("learning").getAsJsonArray("10001");
        assertEquals(3, courses.get(courses.size() - 1).getAsJsonObject().get("target").getAsInt());
        assertEquals(3, MasterUser.getUserLearningCourseCategoryModel().getCategoryId());
    }
}
