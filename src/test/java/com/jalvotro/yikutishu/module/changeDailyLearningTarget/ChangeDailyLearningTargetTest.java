/*
 * Checks that a new daily training target is stored as the next day's target while today's target
 * stays put. The test seeds the stub server's first course with target 2 and next target 3, then
 * starts the screen with the same values as extras. It checks the pending-change notice, then
 * picks a new target and confirms.
 */
package com.jalvotro.yikutishu.module.changeDailyLearningTarget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.changeDailyLearningTarget.activity.ChangeDailyLearningTargetActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangeDailyLearningTargetTest {

    @Test
    public void aChangedTargetHoldsFromTheNextDay() throws Exception {
        storedLogin();
        // the user's first course: 2 a day now, 3 from tomorrow
        JsonObject course = StubServer.start().state.getAsJsonObject("course").getAsJsonObject("learning")
                .getAsJsonArray("10001").get(0).getAsJsonObject();
        course.addProperty("target", 2);
        course.addProperty("n_target", 3);
        // The extras mirror the seeded course, so the screen opens with a change already pending
        // and shows its notice.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChangeDailyLearningTargetActivity.class)
                .putExtra("target", 2).putExtra("nTarget", 3).putExtra("categoryId", 1);
        ChangeDailyLearningTargetActivity screen = Robolectric.buildActivity(ChangeDailyLearningTargetActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.changeDailyModeDescTextTV2).getVisibility());
        assertEquals("训练次数已调整为3次，明日生效",
                ((TextView) screen.findViewById(R.id.changeDailyModeNewTargetDescTV)).getText().toString());

        screen.findViewById(R.id.rt_item_4).performClick();
        screen.findViewById(R.id.tv_confirmation_setting).performClick();
        // The test waits for the screen to finish before it reads the toast and the stored course.
        waitUntil(screen::isFinishing);
        assertEquals("修改成功，明日生效", ShadowToast.getTextOfLatestToast());
        // The rt_item_4 choice moves only n_target, from 3 to 4. Target stays at 2 until the
        // change takes effect.
        assertEquals(2, course.get("target").getAsInt());
        assertEquals(4, course.get("n_target").getAsInt());
    }
}
