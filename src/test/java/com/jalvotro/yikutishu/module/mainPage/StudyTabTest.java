/*
 * Robolectric tests of the main page's study tab against the stub server. They cover the chapter
 * list, carousel and header, the locked and open chapters, buying stamina and its timed regain,
 * switching course, the practice tab, and the red-dot counters. Most tests first set server state
 * through user(), serverState(), the reward helpers or StubServer. Then they open
 * MainPageActivity, click through views, and wait on view text, toasts, or the next started
 * intent. buyStamina is shared by the stamina tests: it opens the stamina dialog, clicks buy and
 * confirms.
 */
package com.jalvotro.yikutishu.module.mainPage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.activity.PracticeQuestionsActivity;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.mainPage.fragment.dialog.ChangeCourseDialogFragment;
import com.jalvotro.yikutishu.module.mainPage.fragment.dialog.PhysicalStrengthPopDialogFragment;
import com.jalvotro.yikutishu.module.mainPage.fragment.practice.TabCoursePracticeFragment;
import com.jalvotro.yikutishu.module.section.activity.SectionActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.chapters;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.confirm;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.open;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.shown;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.user;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.day;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.mine;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.reward;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.serverState;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {
    @Test
    public void chaptersCarouselAndHeaderComeFromTheServerAndAnOpenChapterStartsItsSections() {
        MainPageActivity main = open();
        // chapters waits until the list shows three chapters from the server.
        RecyclerView chapters = chapters(main, 3);
        assertEquals("几何体", ((TextView) chapters.getChildAt(1).findViewById(R.id.id_tv_name)).getText().toString());
        // The carousel is loaded separately and holds two images.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.id_rv_holder_image)).getChildCount() == 2);
        // The header shows the seeded 100 leaves and full stamina of 5 out of 5.
        assertEquals("100", ((TextView) main.findViewById(R.id.id_tv_leaf_num)).getText().toString());
        assertEquals("5/5", ((TextView) main.findViewById(R.id.id_tv_physical_num)).getText().toString());

        // The third chapter is locked, so the click shows a toast and starts nothing.
        chapters.getChildAt(2).performClick();
        assertEquals("需要通过第二单元测试才能解锁学习", ShadowToast.getTextOfLatestToast());
        // The second chapter is open, and its click starts SectionActivity with chapter 102's id,
        // title and unit name.
        chapters.getChildAt(1).performClick();
        Intent section = nextStarted();
        assertEquals(SectionActivity.class.getName(), section.getComponent().getClassName());
        assertEquals(102, section.getIntExtra("chapterId", 0));
        assertEquals("几何体", section.getStringExtra("chapterTitle"));
        assertEquals("第二单元", section.getStringExtra("chapterName"));
    }

    @Test
    public void leavesBuyAPointOfStaminaBelowTheThreshold() throws Exception {
        // Stamina is set below the full 5 before the page opens, so the buy is allowed.
        user().addProperty("stamina", 2);
        MainPageActivity main = open();
        buyStamina(main);
        waitUntil(() -> "兑换成功！当前体力，增加一点".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, user().get("stamina").getAsInt());
        // One point costs 60 leaves here: the seeded 100 less 60 leaves 40, while stamina goes
        // from 2 to 3.
        assertEquals(40, user().get("coin").getAsInt());
        // The header counter refreshes after the purchase, so it is waited for and not read at
        // once.
        waitUntil(() -> "3/5".equals(((TextView) main.findViewById(R.id.id_tv_physical_num)).getText().toString()));
    }

    @Test
    public void staminaBelowTheThresholdCountsDownAndComesBackAPointPerInterval() {
        // With a regain interval of 2 the countdown can only show 00:00:00 to 00:00:02, which the
        // pattern below accepts.
        serverState().getAsJsonObject("course").addProperty("stamina_regain_interval", 2);
        // Stamina 3 needs two points to become full, so the counter passes through 4/5 or goes
        // straight to 5/5.
        user().addProperty("stamina", 3);
        MainPageActivity main = open();
        TextView num = main.findViewById(R.id.id_tv_physical_num);
        TextView state = main.findViewById(R.id.id_tv_physical_state);
        assertEquals("3/5", num.getText().toString());
        assertTrue(state.getText().toString(), state.getText().toString().matches("00:00:0[0-2]"));
        // a slow machine may ask again only once both points are due
        waitUntil(() -> !"3/5".equals(num.getText().toString()));
        // Once full, the state label switches from the countdown to 已满 and the server's record
        // reads 5.
        waitUntil(() -> "5/5".equals(num.getText().toString()) && "已满".equals(state.getText().toString()));
        assertEquals(5, user().get("stamina").getAsInt());
    }

    @Test
    public void fullStaminaIsNotBought() throws Exception {
        // Seeded stamina is full, so the buy is refused.
        buyStamina(open());
        waitUntil(() -> "体力已满".equals(ShadowToast.getTextOfLatestToast()));
        // A refused buy leaves the seeded 100 leaves untouched.
        assertEquals(100, user().get("coin").getAsInt());
    }

    /**
     * Opens the stamina dialog from the header, clicks its buy button and confirms the prompt;
     * callers then wait for the result toast.
     */
    private static void buyStamina(MainPageActivity main) {
        main.findViewById(R.id.id_physical_layout).performClick();
        shown(main, PhysicalStrengthPopDialogFragment.class).getView().findViewById(R.id.id_buy_strength_view).performClick();
        confirm();
    }

    @Test
    public void anotherOfMyCoursesReplacesTheChapterList() {
        MainPageActivity main = open();
        // The first course's three chapters must be shown before switching, so the later wait for
        // two chapters proves the list was replaced.
        chapters(main, 3);
        main.findViewById(R.id.id_iv_switch_course).performClick();
        RecyclerView courses = shown(main, ChangeCourseDialogFragment.class).getView().findViewById(R.id.id_rv_all_course_list);
        // The course dialog lists the user's two courses, loaded asynchronously.
        waitUntil(() -> courses.getChildCount() == 2);
        courses.getChildAt(1).performClick();
        RecyclerView chapters = chapters(main, 2);
        assertEquals("色相与明度", ((TextView) chapters.getChildAt(0).findViewById(R.id.id_tv_name)).getText().toString());
        // The switch also updates the learning course kept in MasterUser to category 2.
        assertEquals(2, MasterUser.getUserLearningCourseCategoryModel().getCategoryId());
    }

    @Test
    public void anUnlockedPracticeOpensThePracticeScreenOnTheCourse() {
        MainPageActivity main = open();
        chapters(main, 3);
        // The practice tab's content is created on demand, so the start button is waited for.
        main.findViewById(R.id.id_practice_tab_layout).performClick();
        waitUntil(() -> main.findViewById(R.id.lt_start_practice) != null);
        // the log-in prompt is for guests only
        assertFalse(shown(main, TabCoursePracticeFragment.class).getView().findViewById(R.id.tv_login).isShown());
        main.findViewById(R.id.lt_start_practice).performClick();
        Intent practice = nextStarted();
        assertEquals(PracticeQuestionsActivity.class.getName(), practice.getComponent().getClassName());
        // The practice screen gets the current course's category 1 and its title.
        assertEquals(1, practice.getIntExtra("categoryId", 0));
        assertEquals("素描入门", practice.getStringExtra("title"));
    }

    @Test
    public void aLockedPracticeSendsTheUserBackToStudy() throws Exception {
        // Chapter 102's progress is removed for user 10001, and chapter 101's rate is set to 1, so
        // the practice is locked.
        StubServer.start().state.getAsJsonObject("course").getAsJsonObject("progress").getAsJsonObject("10001").remove("102");
        StubServer.start().state.getAsJsonObject("course").getAsJsonObject("progress").getAsJsonObject("10001")
                .getAsJsonObject("101").addProperty("rate", 1);
        MainPageActivity main = open();
        chapters(main, 3);
        main.findViewById(R.id.id_practice_tab_layout).performClick();
        waitUntil(() -> main.findViewById(R.id.lt_start_practice) != null);
        View start = main.findViewById(R.id.lt_start_practice);
        start.performClick();
        // A locked practice does not start; instead the study tab is selected again.
        waitUntil(() -> main.findViewById(R.id.id_study_tab_text).isSelected());
    }

    @Test
    public void redDotsCountNewMailAnUnclaimedClockInAndWeeklyRewardsAndHideWhenNothingIsNew() {
        // today clocked in with the ad reward: a weekly task is done, and a month reward for one day is due
        reward().getAsJsonObject("clock").getAsJsonArray("month_rewards").get(0).getAsJsonObject().addProperty("days", 1);
        // Today is recorded with the task, arrival and ad entries, which is what makes the
        // clock-in and weekly dots count 1.
        day(LocalDate.now(), "task", "arrival", "adv");
        MainPageActivity main = open();
        TextView mail = main.findViewById(R.id.id_tv_email_num_notice);
        TextView clockIn = main.findViewById(R.id.id_tv_clock_in_num_notice);
        TextView weekly = main.findViewById(R.id.id_tv_task_num_notice);
        waitUntil(() -> mail.getVisibility() == View.VISIBLE && clockIn.getVisibility() == View.VISIBLE
                && weekly.getVisibility() == View.VISIBLE);
        // Mail shows 2 unread, while clock-in and weekly each show 1.
        assertEquals("2", mail.getText().toString());
        assertEquals("1", clockIn.getText().toString());
        assertEquals("1", weekly.getText().toString());

        // nothing new: no day clocked, every mail read and claimed; the dots refresh when the tab shows again
        mine().getAsJsonObject("days").remove(LocalDate.now().toString());
        for (JsonElement m : mine().getAsJsonArray("mails")) {
            m.getAsJsonObject().addProperty("read_at", LocalDate.now().toString());
            m.getAsJsonObject().addProperty("claimed_at", LocalDate.now().toString());
        }
        // Leaving the study tab and coming back is what triggers the dots to be fetched again.
        main.findViewById(R.id.id_mine_tab_layout).performClick();
        main.findViewById(R.id.id_study_tab_layout).performClick();
        // With nothing new, each dot is hidden with GONE and not just emptied.
        waitUntil(() -> mail.getVisibility() == View.GONE && clockIn.getVisibility() == View.GONE
                && weekly.getVisibility() == View.GONE);
    }
}
