/*
 * Opens the promotion event screen directly and checks its title against the "reward" block of the
 * server state, which is read and edited through RewardState. One test leaves the seeded event as
 * it is and waits for its title to appear. The other test moves the first event's end date to
 * yesterday before the screen opens. The screen must then show a toast and leave its title empty.
 */
package com.jalvotro.yikutishu.module.promotionEvent;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.promotionEvent.activity.PromotionEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.reward;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PromotionEventTest {
    /** The study tab's holder image of url type 4 starts the event screen with a plain intent. */
    private static PromotionEventActivity open() {
        return Robolectric.buildActivity(PromotionEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromotionEventActivity.class)).setup().get();
    }

    @Test
    public void theRunningEventIsShown() {
        TextView title = open().findViewById(R.id.tv_title);
        waitUntil(() -> "PLUS会员限时特惠".contentEquals(title.getText()));
    }

    @Test
    public void anEventThatHasEndedIsNotShown() {
        JsonObject event = reward().getAsJsonArray("acts").get(0).getAsJsonObject();
        // The edit is made before open(), so the screen's load already sees it. LocalDate.toString
        // gives the ISO yyyy-MM-dd form, and yesterday is the latest date that has already passed.
        event.addProperty("to", LocalDate.now().minusDays(1).toString());
        TextView title = open().findViewById(R.id.tv_title);
        // The result arrives asynchronously, so waitUntil polls for the toast. The empty-title
        // check after it confirms that nothing from the ended event was filled in.
        waitUntil(() -> "暂无活动".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", title.getText().toString());
    }
}
