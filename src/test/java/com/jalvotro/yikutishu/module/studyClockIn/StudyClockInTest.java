/*
 * Exercises the clock-in screen against the server's reward state through RewardState. It covers
 * claiming today's reward and then the ad reward, a repeated claim made directly through the API,
 * the month calendar with a month reward, the rules page, and sharing. open() logs in, routes to
 * the screen and returns it. Tests seed days or month rewards before calling open(), so the
 * screen's first load sees them. Leaf amounts come from dayCoins, so the expected totals depend on
 * the weekday the test runs.
 */
package com.jalvotro.yikutishu.module.studyClockIn;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.network.ApiService;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.module.clockRule.activity.StudyClockInRuleActivity;
import com.jalvotro.yikutishu.module.studyClockIn.activity.StudyClockInActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.YearMonth;

import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.coin;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.day;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.dayCoins;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.mine;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.reward;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.state;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyClockInTest {
    private static StudyClockInActivity open() {
        storedLogin();
        RouterUtils.INSTANCE.toStudyClockIn();
        return follow(StudyClockInActivity.class);
    }

    @Test
    public void todaysRewardThenTheAdRewardAreClaimed() throws Exception {
        LocalDate today = LocalDate.now();
        // The task flag on today makes today's reward claimable, so the button shows its claim
        // label.
        day(today, "task");
        int leaves = coin();
        StudyClockInActivity screen = open();
        TextView get = screen.findViewById(R.id.id_tv_today_clock_in_get_reward);
        waitUntil(() -> "领取".contentEquals(get.getText()));

        get.performClick();
        // After the first claim the label changes to the claim-again text, and the coin rises by
        // today's amount, for example 5 on a weekday.
        waitUntil(() -> "再领一次".contentEquals(get.getText()));
        assertEquals(leaves + dayCoins(today), coin());
        assertEquals("绿叶+" + dayCoins(today), ((TextView) screen.findViewById(R.id.id_tv_leaf_reward)).getText().toString());

        // "claim again" plays the rewarded video; the ad stand-in reports the reward
        get.performClick();
        waitUntil(() -> "额外已领".contentEquals(get.getText()));
        // After the video reward the total rise is twice the day's amount, for example 20 on a
        // Saturday.
        assertEquals(leaves + 2 * dayCoins(today), coin());
    }

    @Test
    public void aRewardClaimedTwiceIsGivenOnce() throws Exception {
        day(LocalDate.now(), "task");
        storedLogin();
        ApiService api = HttpRequest.createApiService();
        // The first direct claim must succeed. Leaves are read after it, so the refused second
        // claim is measured against the credited total.
        assertEquals(200, api.getRewardForTodayClockIn(ApiConstants.LANGUAGE, "t-10001").blockingFirst().getStatus());
        int leaves = coin();
        assertNotEquals(200, api.getRewardForTodayClockIn(ApiConstants.LANGUAGE, "t-10001").blockingFirst().getStatus());
        assertEquals(leaves, coin());
    }

    @Test
    public void theMonthCalendarAndAReachedMonthRewardAreShownAndClaimed() throws Exception {
        // The first month reward's required days drop to 1, so the single day recorded today
        // reaches it.
        reward().getAsJsonObject("clock").getAsJsonArray("month_rewards").get(0).getAsJsonObject().addProperty("days", 1);
        day(LocalDate.now(), "task", "arrival");
        int leaves = coin();
        StudyClockInActivity screen = open();
        GridView grid = screen.findViewById(R.id.id_gv_clock_month);
        // The grid can hold more cells than the month has days, so at least the month's length is
        // awaited.
        waitUntil(() -> grid.getAdapter().getCount() >= YearMonth.now().lengthOfMonth());
        TextView monthDays = screen.findViewById(R.id.id_tv_clock_in_total_seq_days_in_one_month);
        waitUntil(() -> monthDays.getText().toString().equals("本月已连续打卡1天"));

        RecyclerView rewards = screen.findViewById(R.id.id_rv_month_clock_in_reward);
        // findViewByPosition returns null until the row is laid out, so the test waits for it
        // first.
        waitUntil(() -> rewards.getLayoutManager().findViewByPosition(0) != null);
        TextView first = rewards.getLayoutManager().findViewByPosition(0).findViewById(R.id.id_tv_get);
        assertEquals("领取", first.getText().toString());
        first.performClick();
        waitUntil(() -> "已领取".contentEquals(((TextView) rewards.getLayoutManager().findViewByPosition(0).findViewById(R.id.id_tv_get)).getText()));
        // The first month reward is worth 10 leaves in the seed.
        assertEquals(leaves + 10, coin());
        // The month's claim record is keyed by YearMonth in yyyy-MM form, and after the claim it
        // must contain the quoted value 2.
        assertTrue(mine().getAsJsonObject("months").getAsJsonArray(YearMonth.now().toString()).toString().contains("\"2\""));
    }

    @Test
    public void theRulePageOpensFromTheClockInScreen() {
        open().findViewById(R.id.id_rule_layout).performClick();
        StudyClockInRuleActivity rules = follow(StudyClockInRuleActivity.class);
        assertEquals("规则说明", ((TextView) rules.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void todaysClaimedClockInIsSharedThroughTheShareSheetAndRecorded() {
        day(LocalDate.now(), "task");
        StudyClockInActivity screen = open();
        TextView get = screen.findViewById(R.id.id_tv_today_clock_in_get_reward);
        waitUntil(() -> "领取".contentEquals(get.getText()));
        // Today's reward is claimed first, and the share control is awaited afterwards.
        get.performClick();
        // the share image is written to storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        waitUntil(() -> screen.findViewById(R.id.id_share) != null);
        screen.findViewById(R.id.id_share).performClick();
        // The share option is looked up through the window's decor view and awaited, because it
        // appears only after the share tap.
        waitUntil(() -> screen.getWindow().getDecorView().findViewById(R.id.ll_share_wx) != null);
        screen.getWindow().getDecorView().findViewById(R.id.ll_share_wx).performClick();
        JsonArray shares = state().getAsJsonObject("study").getAsJsonArray("shares");
        // The server records one share marked as shared, and its share_type of 1 belongs to the
        // option tapped.
        waitUntil(() -> shares.size() == 1 && shares.get(0).getAsJsonObject().get("shared").getAsBoolean());
        assertEquals(1, shares.get(0).getAsJsonObject().get("share_type").getAsInt());
    }
}
