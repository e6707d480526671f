/*
 * Covers three ways a logged-in user lands on a course. The first is the splash screen sending a
 * user without a chosen category to the category list. The second is picking a new category
 * through its introduction page, and the third is picking one of the user's current courses. Each
 * test restores a stored login, waits for the list rows to be bound, then clicks one. It then
 * checks the started screen, the category MasterUser now holds and, for a new category, the course
 * entry the stub server created.
 */
package com.jalvotro.yikutishu.module.chooseCourseCategory;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.courseIntroduce.activity.CourseIntroduceActivity;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.myCourseList.MyCourseListActivity;
import com.jalvotro.yikutishu.module.splash.activity.SplashActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseCourseCategoryTest {
    @Test
    public void aLoginWithoutCategoryGoesFromSplashToTheCategoryList() {
        storedLogin();
        Robolectric.buildActivity(SplashActivity.class).setup();
        RecyclerView list = follow(ChooseCourseCategoryActivity.class).findViewById(R.id.id_course_list);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("速写", ((TextView) list.getChildAt(2).findViewById(R.id.id_category_name)).getText().toString());
    }

    @Test
    public void aNewCategoryShowsItsIntroductionAndStartsWithADailyTarget() throws Exception {
        storedLogin();
        RecyclerView list = Robolectric.buildActivity(ChooseCourseCategoryActivity.class).setup().get().findViewById(R.id.id_course_list);
        waitUntil(() -> list.getChildCount() == 3);
        // Row index 2 is category 3. Both the introduction page's picture path and the later
        // getCategoryId check reflect that category.
        list.getChildAt(2).performClick();
        CourseIntroduceActivity intro = follow(CourseIntroduceActivity.class);
        WebView web = intro.findViewById(R.id.web_view);
        // The web view content arrives asynchronously, so the test waits for a recorded
        // loadDataWithBaseURL call before reading its HTML.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("intro/3-1.png"));

        intro.findViewById(R.id.tv_go).performClick();
        assertEquals(MainPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(3, MasterUser.getUserLearningCourseCategoryModel().getCategoryId());
        JsonElement courses = StubServer.start().state.getAsJsonObject("course").getAsJsonObject("learning").get("10001");
        // A fresh course starts at level 0 with no streak or history, and both today's and
        // tomorrow's target are set to 1. The check matches that exact JSON text, so field order
        // matters.
        assertTrue(courses.toString().contains("{\"category\":3,\"slevel\":0,\"last_date\":\"\",\"continuation_days\":0,\"total_targeted\":0,\"target\":1,\"n_target\":1}"));
    }

    @Test
    public void pickingOneOfMyCoursesOpensTheMainPageOnIt() {
        storedLogin();
        RecyclerView list = Robolectric.buildActivity(MyCourseListActivity.class).setup().get().findViewById(R.id.id_course_list);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("色彩基础", ((TextView) list.getChildAt(1).findViewById(R.id.id_course_name)).getText().toString());
        // Row index 1 of the two courses is category 2, which is the category MasterUser must hold
        // afterwards.
        list.getChildAt(1).performClick();
        assertEquals(MainPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, MasterUser.getUserLearningCourseCategoryModel().getCategoryId());
    }
}
