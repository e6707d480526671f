/*
 * Drives the make-up clock-in flow from the clock-in screen into ReclockInActivity. It checks both
 * the dialogs shown and the reward state the server holds afterwards. tapDay does the navigation
 * every test shares: it logs in, loads user info, opens the clock-in screen, waits for its data,
 * taps re-clock-in, and then taps the calendar cell of the given date. Each test first edits
 * RewardState (chances, coin or days) so that one dialog path is taken. It then confirms that path
 * by dialog tag and by leaf totals derived from dayCoins.
 */
package com.jalvotro.yikutishu.module.reClockIn;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.module.reClockIn.activity.ReclockInActivity;
import com.jalvotro.yikutishu.module.studyClockIn.activity.StudyClockInActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.coin;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.day;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.dayCoins;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.mine;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ReclockInTest {
    /**
     * JUnit 4 builds a new instance for each test method, so this is the day before the current
     * test runs.
     */
    private final LocalDate yesterday = LocalDate.now().minusDays(1);

    /** From the clock-in screen to the re-clock-in screen, then a tap on yesterday. */
    private ReclockInActivity tapYesterday() {
        return tapDay(yesterday);
    }

    private ReclockInActivity tapDay(LocalDate date) {
        storedLogin();
        UserInfoManager.getInstance().requestAllUserInformations();
        RouterUtils.INSTANCE.toStudyClockIn();
        StudyClockInActivity clockIn = follow(StudyClockInActivity.class);
        TextView detail = clockIn.findViewById(R.id.id_tv_clock_in_days_detail);
        // Both conditions are awaited so the re-clock-in tap happens only after the screen has
        // filled its day detail and the user's stamina has loaded.
        waitUntil(() -> detail.getText().length() > 0 && MasterUser.getCurrentUserStaminaInfo() != null);
        clockIn.findViewById(R.id.id_tv_reclock_in).performClick();
        ReclockInActivity screen = follow(ReclockInActivity.class);
        // Only the month is compared. A date in the current month sits in the "now" list, and any
        // other month sits in the "previous" list; for example, yesterday falls there when today
        // is the 1st.
        boolean thisMonth = date.getMonth() == LocalDate.now().getMonth();
        RecyclerView days = screen.findViewById(thisMonth ? R.id.id_rv_now_data : R.id.id_rv_previous_data);
        // The adapter position is the day of the month minus one, so the 15th is position 14. This
        // assumes the list starts at day 1 with no leading blank cells.
        int position = date.getDayOfMonth() - 1;
        // The view holder exists only once the list has bound that position, so the click waits
        // for it.
        waitUntil(() -> days.findViewHolderForAdapterPosition(position) != null);
        days.findViewHolderForAdapterPosition(position).itemView.performClick();
        return screen;
    }

    /**
     * Waits for both the tagged fragment and its view, because callers go straight to
     * getView().findViewById. The fragment is then returned cast to DialogFragment.
     */
    private static DialogFragment dialog(ReclockInActivity screen, String tag) {
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aMissedDayIsMadeUpWithAFreeChance() throws Exception {
        int leaves = coin();
        ReclockInActivity screen = tapYesterday();
        // The free-chance confirmation must appear, and after confirming it the assertion below
        // expects no chances left.
        dialog(screen, "_confirm_free_reclock_dialog_").getView().findViewById(R.id.id_confirm_layout).performClick();
        TextView reward = dialog(screen, "_reclock_in_success_dlg").getView().findViewById(R.id.id_tv_reward);
        // dayCoins sets the amount. If yesterday was a Saturday, the label ends in +10 and the
        // coin rises by 10; on a weekday both use 5.
        assertEquals("绿叶+" + dayCoins(yesterday), reward.getText().toString());
        assertEquals(leaves + dayCoins(yesterday), coin());
        assertEquals(0, mine().get("chances").getAsInt());
        // The label ends with a full-width colon followed by the count, so "：0" matches only a
        // count of zero.
        waitUntil(() -> ((TextView) screen.findViewById(R.id.id_tv_free_reclock_times)).getText().toString().endsWith("：0"));
    }

    @Test
    public void todaysAdRewardIsCreditedAndItsProgressGoesAway() throws Exception {
        LocalDate today = LocalDate.now();
        // Today is recorded with the task and arrival flags before the tap, and the test then
        // waits for the coin to rise by today's amount.
        day(today, "task", "arrival");
        int leaves = coin();
        tapDay(today);
        waitUntil(() -> coin() == leaves + dayCoins(today));
        // This also waits until no SpotsDialog is still showing, so a loading indicator left open
        // after the credit makes the test fail through waitUntil.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SpotsDialog && d.isShowing()));
    }

    @Test
    public void withoutFreeChancesTheMakeUpCostsLeaves() throws Exception {
        // With zero free chances, the tap leads to the paid dialog tagged _pay_relock_dlg_ instead
        // of the free one.
        mine().addProperty("chances", 0);
        int leaves = coin();
        ReclockInActivity screen = tapYesterday();
        dialog(screen, "_pay_relock_dlg_").getView().findViewById(R.id.id_confirm_layout).performClick();
        dialog(screen, "_reclock_in_success_dlg");
        // The make-up costs 66 leaves and still pays the day's reward. For example, 100 leaves and
        // a weekday yesterday end at 100 - 66 + 5 = 39.
        assertEquals(leaves - 66 + dayCoins(yesterday), coin());
    }

    @Test
    public void withTooFewLeavesTheScreenOffersLeavesAndTheServerRefuses() throws Exception {
        mine().addProperty("chances", 0);
        // 50 leaves is below the 66 price, so the screen offers leaves to buy rather than the paid
        // dialog.
        user().addProperty("coin", 50);
        dialog(tapYesterday(), "_buy_leaf_dlg_");
        // The paid request is then sent straight through the API, bypassing the screen, to check
        // that the server refuses it too. The token is the same one the other reward tests pass
        // for the seeded user.
        Map<String, Object> paid = new HashMap<>();
        paid.put("lang", ApiConstants.LANGUAGE);
        paid.put("token", "t-10001");
        paid.put("date", yesterday.toString());
        paid.put("paid", 1);
        assertNotEquals(200, HttpRequest.createApiService().reClockIn(paid).blockingFirst().getStatus());
        assertEquals(50, coin());
        // The refused request leaves the coin at 50 and records no "late" flag for yesterday. The
        // has() check comes first so that a missing day does not make getAsJsonObject fail.
        assertFalse(mine().getAsJsonObject("days").has(yesterday.toString()) && mine().getAsJsonObject("days").getAsJsonObject(yesterday.toString()).has("late"));
    }
}
