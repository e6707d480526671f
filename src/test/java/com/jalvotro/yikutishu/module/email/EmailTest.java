/*
 * Checks the mail box: claiming a mail's rewards, and deleting a mail that has none. The two
 * helpers wait for views that appear asynchronously before returning them. One finds a list row's
 * control label by adapter position, the other a fragment's view by tag. The test reads the
 * account's coin count, member flag, expiry and mail list from RewardState to check what the
 * server stored.
 */
package com.jalvotro.yikutishu.module.email;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.email.activity.EmailActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.coin;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.mine;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    private static TextView control(RecyclerView list, int position) {
        // findViewByPosition returns null until the row is laid out, so the test waits before
        // dereferencing it.
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.id_tv_control_text);
    }

    private static View shown(EmailActivity screen, String tag) {
        waitUntil(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            // Both the fragment and its view are required, because a fragment can be found by tag
            // before its view exists.
            return f != null && f.getView() != null;
        });
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void aMailRewardIsClaimedAndAMailWithoutRewardsDeleted() throws Exception {
        // The coin count is read before the claim, so the +50 can be checked against it.
        int leaves = coin();
        storedLogin();
        RouterUtils.INSTANCE.toEmail();
        EmailActivity screen = follow(EmailActivity.class);
        RecyclerView list = screen.findViewById(R.id.id_rv_data);
        assertEquals("领取", control(list, 0).getText().toString());

        control(list, 0).performClick();
        TextView got = shown(screen, "_success_").findViewById(R.id.id_reward_content);
        assertEquals("绿叶+50、PLUS会员7天", got.getText().toString());
        assertEquals(leaves + 50, coin());
        assertTrue(user().get("vip").getAsBoolean());
        assertEquals(LocalDate.now().plusDays(7).toString(), mine().get("member_expire").getAsString());

        // The test waits until row 1's control shows the delete label before clicking it.
        waitUntil(() -> "删除".contentEquals(control(list, 1).getText()));
        control(list, 1).performClick();
        shown(screen, "__delete__").findViewById(R.id.id_confirm_layout).performClick();
        // Deleting the second mail leaves one, the mail with id 1.
        waitUntil(() -> mine().getAsJsonArray("mails").size() == 1);
        assertEquals(1, mine().getAsJsonArray("mails").get(0).getAsJsonObject().get("id").getAsInt());
    }
}
