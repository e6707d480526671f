/*
 * Drives one practice session through three answered questions to the pass screen, then checks the
 * pass count, a recorded share and a coin balance read back through study() and user(). The
 * practice activity is built directly with the extras the practice tab sends, so no router step is
 * involved. Each round keeps the same order: wait for the submit label and a question fragment,
 * answer, wait for the continue label, check progress, then click on.
 */
package com.jalvotro.yikutishu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalvotro.yikutishu.module.section.StudySteps.answer;
import static com.jalvotro.yikutishu.module.section.StudySteps.loggedIn;
import static com.jalvotro.yikutishu.module.section.StudySteps.study;
import static com.jalvotro.yikutishu.module.section.StudySteps.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PracticeQuestionsTest {
    @Test
    public void passingThePracticeCountsThePassAndItsShareIsRecorded() {
        // Runs before buildActivity, because setup() drives the activity through create, start and
        // resume at once.
        loggedIn();
        // what the practice tab sends for the chosen category
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeQuestionsActivity.class)
                .putExtra("id", 1).putExtra("categoryId", 1).putExtra("title", "画画");
        PracticeQuestionsActivity practice = Robolectric.buildActivity(PracticeQuestionsActivity.class, intent).setup().get();
        TextView inspect = practice.findViewById(R.id.tv_inspect);
        for (int i = 0; i < 3; i++) {
            // The fragment check makes sure answer, which is given R.id.frame_layout, finds a
            // question there and not only the submit label.
            waitUntil(() -> "提交答案".contentEquals(inspect.getText()) && practice.getSupportFragmentManager().findFragmentById(R.id.frame_layout) != null);
            // answer gets the activity, a true flag and the ids of the question frame and the
            // submit control; the label turning to 继续 shows it was taken.
            answer(practice, true, R.id.frame_layout, R.id.tv_inspect);
            waitUntil(() -> "继续".contentEquals(inspect.getText()));
            // Progress counts answered questions, so after round i it reads (i + 1)/3: 1/3 after
            // the first, 3/3 after the last.
            assertEquals((i + 1) + "/3", ((TextView) practice.findViewById(R.id.id_tv_question_progress)).getText().toString());
            inspect.performClick();
        }
        PassPracticeActivity passed = follow(PassPracticeActivity.class);
        assertEquals("1次", ((TextView) passed.findViewById(R.id.tv_pass_num)).getText().toString());
        // The pass is stored under key "1", which matches the id and categoryId extras, both set
        // to 1.
        assertEquals(1, study().getAsJsonObject("progress").getAsJsonObject("10001").getAsJsonObject("practice_passes").get("1").getAsInt());

        passed.findViewById(R.id.lt_test_share).performClick();
        waitUntil(() -> passed.getWindow().getDecorView().findViewById(R.id.ll_share_qq) != null);
        passed.getWindow().getDecorView().findViewById(R.id.ll_share_qq).performClick();
        // The wait needs exactly one share entry, and that entry's shared flag must be true.
        waitUntil(() -> study().getAsJsonArray("shares").size() == 1
                && study().getAsJsonArray("shares").get(0).getAsJsonObject().get("shared").getAsBoolean());
        assertEquals(5, study().getAsJsonArray("shares").get(0).getAsJsonObject().get("share_type").getAsInt());

        passed.findViewById(R.id.lt_video_player).performClick();
        // The coin balance is read only after the video control has gone GONE.
        waitUntil(() -> passed.findViewById(R.id.lt_video_player).getVisibility() == View.GONE);
        assertEquals(105, user().get("coin").getAsInt());
    }
}
