/*
 * Robolectric test of a lesson run from the chapter screen through the video player to the
 * completion screen, against the stub server. It unlocks the first lesson of chapter 102 with one
 * point of stamina and waits for the section list to reload. It then plays the lesson, which leads
 * straight to VideoCompletionActivity. The test checks the first-time leaves, the watched record,
 * the ad bonus, and the tip shown back on the chapter.
 */
package com.jalvotro.yikutishu.module.playCourseVideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.playCourseVideo.activity.PlayCourseVideoActivity;
import com.jalvotro.yikutishu.module.section.activity.SectionActivity;
import com.jalvotro.yikutishu.module.videoCompletion.activity.VideoCompletionActivity;

import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.module.section.StudySteps.loggedIn;
import static com.jalvotro.yikutishu.module.section.StudySteps.sectionRow;
import static com.jalvotro.yikutishu.module.section.StudySteps.server;
import static com.jalvotro.yikutishu.module.section.StudySteps.study;
import static com.jalvotro.yikutishu.module.section.StudySteps.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayCourseVideoTest {
    @Test
    public void aLessonUnlockedWithStaminaPlaysToTheCompletionScreenWithItsFirstTimeLeaves() {
        loggedIn();
        // Chapter 102 is opened through the router, as the main page would open it.
        RouterUtils.toSection(102, "第二章", "颜色", false);
        SectionActivity section = follow(SectionActivity.class);
        // The first lesson is locked, so the click offers the unlock prompt instead of playing.
        sectionRow(section, 0, 0).performClick();
        section.getWindow().getDecorView().findViewById(R.id.id_unlock_layout).performClick();
        // Unlocking spends one point: stamina goes from 5 to 4.
        waitUntil(() -> user().get("stamina").getAsInt() == 4);
        // the list reloads with the lesson unlocked; now it plays
        waitUntil(() -> server().requests().stream().filter("GET /api/units/102/sections"::equals).count() == 2
                && shadowOf(((ImageView) sectionRow(section, 0, 0).findViewById(R.id.id_iv_video_state_icon)).getDrawable())
                .getCreatedFromResId() == R.drawable.img_section_video_state_not_watched);
        // Clicked only after the second sections request has come back showing the not-watched
        // icon, so this click plays the lesson.
        sectionRow(section, 0, 0).performClick();
        PlayCourseVideoActivity player = follow(PlayCourseVideoActivity.class);
        // The player hands over to the completion screen and finishes itself.
        VideoCompletionActivity done = follow(VideoCompletionActivity.class);
        assertTrue(player.isFinishing());
        assertEquals("三原色", ((TextView) done.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals(View.VISIBLE, done.findViewById(R.id.lt_obtain_tree).getVisibility());
        // The first watch pays 5 leaves, which the completion screen shows.
        assertEquals("5", ((TextView) done.findViewById(R.id.tv_tree_num)).getText().toString());
        JsonObject progress = study().getAsJsonObject("progress").getAsJsonObject("10001");
        // The server records lesson 5101 as watched once for user 10001.
        assertEquals(1, progress.getAsJsonObject("watched").get("5101").getAsInt());
        // 100 seeded leaves plus 5 give 105.
        assertEquals(105, user().get("coin").getAsInt());

        // the ad on the completion screen pays once per play
        done.findViewById(R.id.lt_advertisement).performClick();
        waitUntil(() -> "观看广告奖励已获得".equals(((TextView) done.findViewById(R.id.tv_ad)).getText().toString()));
        // The ad adds 5 more: 105 plus 5 give 110.
        assertEquals(110, user().get("coin").getAsInt());

        // back on the chapter, the video tip shows no 前往大章, which has no click there
        done.findViewById(R.id.tv_continue).performClick();
        // The tip dialog is found on the section screen's window, and its sibling views are
        // reached through the title's parent.
        View tip = section.getWindow().getDecorView().findViewById(R.id.dialogCompleteTitleTV);
        assertEquals(View.GONE, ((View) tip.getParent()).findViewById(R.id.goToChapterTestTV).getVisibility());
    }
}
