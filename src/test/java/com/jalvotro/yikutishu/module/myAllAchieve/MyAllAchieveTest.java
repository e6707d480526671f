/*
 * Robolectric test of the achievements screen, run against the stub server. It records today as
 * clocked in so the one-day medal is reached, and opens the screen signed in. Then it claims the
 * first listed medal and checks the toast, the 10 added leaves, and the server's medal count and
 * list.
 */
package com.jalvotro.yikutishu.module.myAllAchieve;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.myAllAchieve.activity.MyAllAchieveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.coin;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.day;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.mine;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyAllAchieveTest {
    @Test
    public void aReachedMedalIsClaimedAndListedFirst() {
        // One clocked-in day reaches the 累计打卡1天 medal.
        day(LocalDate.now(), "task");
        // The leaf count is read before the claim, so the check below does not depend on the
        // seeded amount.
        int leaves = coin();
        storedLogin();
        // the mine tab opens the achievements with a plain intent
        MyAllAchieveActivity screen = Robolectric.buildActivity(MyAllAchieveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAllAchieveActivity.class)).setup().get();
        waitUntil(() -> screen.findViewById(R.id.tv_achieve_obtain) != null);
        // The claim button's parent is the row, and the first claim button found belongs to the
        // first listed medal.
        View first = (View) screen.findViewById(R.id.tv_achieve_obtain).getParent();
        assertEquals("累计打卡1天", ((TextView) first.findViewById(R.id.tv_achieve_content)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_achieve_obtain).getVisibility());
        // The claim button is visible only for a reached, unclaimed medal.
        first.findViewById(R.id.tv_achieve_obtain).performClick();
        waitUntil(() -> "领取成功，获得10绿叶".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(leaves + 10, coin());
        assertEquals(1, user().get("medal").getAsInt());
        // The server records medal 1 as claimed and raises the user's medal count to 1.
        assertEquals("[1]", mine().getAsJsonArray("medals").toString());
    }
}
