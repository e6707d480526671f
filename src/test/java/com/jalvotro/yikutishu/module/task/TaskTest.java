/*
 * Tests the study task screen reached through RouterUtils. open() sets RewardState's day to today
 * with "task", stores the login and follows the started TaskActivity. firstRow polls the fragment
 * manager for the given tab's fragment and returns the first laid-out row of its list. One test
 * claims a growth task and checks the balance, the row text and the red dot; the other checks a
 * weekly task's row and opens the rule page.
 */
package com.jalvotro.yikutishu.module.task;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.studyTaskRule.activity.StudyTaskRuleActivity;
import com.jalvotro.yikutishu.module.task.activity.TaskActivity;
import com.jalvotro.yikutishu.module.task.fragment.GrowTaskFragment;
import com.jalvotro.yikutishu.module.task.fragment.WeeklyTaskFragment;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.coin;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.day;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.mine;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private static TaskActivity open() throws Exception {
        // The day is set before signing in and routing, so it is in place when the screen loads.
        day(LocalDate.now(), "task");
        storedLogin();
        RouterUtils.INSTANCE.toTask();
        return follow(TaskActivity.class);
    }

    /** The first row of the tab's task list, once it is shown. */
    private static View firstRow(TaskActivity screen, Class<? extends Fragment> tab) {
        View[] row = new View[1];
        waitUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.id_data_rv);
                    // Before the fragment's list is set up the layout manager is null, and
                    // findViewByPosition gives null until row 0 is laid out, so the wait keeps
                    // polling in both cases.
                    row[0] = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aFinishedGrowthTaskIsClaimed() throws Exception {
        // The balance is read first, so the reward is checked as a difference of 10 and not
        // against a fixed number.
        int leaves = coin();
        TaskActivity screen = open();
        // The growth tab's red dot is expected while a reward is waiting to be claimed and gone
        // once it is claimed.
        waitUntil(() -> screen.findViewById(R.id.id_grow_task_red_dot).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.id_layout_grow_task).performClick();
        TextView get = firstRow(screen, GrowTaskFragment.class).findViewById(R.id.id_tv_get_reward_content);
        assertEquals("可领取", get.getText().toString());
        get.performClick();
        // The claim is recorded once the "once" array of mine() has exactly one entry.
        waitUntil(() -> mine().getAsJsonArray("once").size() == 1);
        assertEquals(leaves + 10, coin());
        // The row is looked up again on every poll because the list may rebind after the claim.
        waitUntil(() -> "已领取".contentEquals(((TextView) firstRow(screen, GrowTaskFragment.class).findViewById(R.id.id_tv_get_reward_content)).getText()));
        waitUntil(() -> screen.findViewById(R.id.id_grow_task_red_dot).getVisibility() == View.GONE);
    }

    @Test
    public void weeklyTasksShowTheirProgressAndTheRulePageOpens() throws Exception {
        TaskActivity screen = open();
        View row = firstRow(screen, WeeklyTaskFragment.class);
        assertEquals("本周打卡3天", ((TextView) row.findViewById(R.id.id_tv_title)).getText().toString());
        // The weekly task shows one of its three days done.
        assertEquals("(1/3)", ((TextView) row.findViewById(R.id.id_tv_progress)).getText().toString());
        assertEquals("未完成", ((TextView) row.findViewById(R.id.id_tv_get_reward_content)).getText().toString());
        screen.findViewById(R.id.id_tv_rule).performClick();
        StudyTaskRuleActivity rules = follow(StudyTaskRuleActivity.class);
        assertEquals("学习任务规则说明", ((TextView) rules.findViewById(R.id.tv_title)).getText().toString());
    }
}
