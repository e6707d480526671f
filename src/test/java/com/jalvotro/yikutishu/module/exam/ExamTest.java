/*
 * Runs a chapter's first exam through the app under Robolectric, once passing and once failing.
 * The startExam helper opens the chapter's section screen, taps the first section's exam row,
 * confirms the start dialog and waits for the first question. It keeps that section screen in a
 * field, because after the pass the test returns to it to read the unlock tip. Answers go through
 * StudySteps.answer. Each result is checked both on screen and in the stub server's user, study
 * and exam records.
 */
package com.jalvotro.yikutishu.module.exam;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.exam.activity.ExamActivity;
import com.jalvotro.yikutishu.module.examFailed.activity.ExamFailedActivity;
import com.jalvotro.yikutishu.module.examPassActivity.activity.ExamPassNewActivity;
import com.jalvotro.yikutishu.module.section.activity.SectionActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.module.section.StudySteps.answer;
import static com.jalvotro.yikutishu.module.section.StudySteps.exam;
import static com.jalvotro.yikutishu.module.section.StudySteps.loggedIn;
import static com.jalvotro.yikutishu.module.section.StudySteps.sectionRow;
import static com.jalvotro.yikutishu.module.section.StudySteps.server;
import static com.jalvotro.yikutishu.module.section.StudySteps.study;
import static com.jalvotro.yikutishu.module.section.StudySteps.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    /** The chapter's section screen the exam was started from. */
    private SectionActivity section;

    /** From the chapter's section screen, the first section's exam row and its start dialog. */
    private ExamActivity startExam() {
        loggedIn();
        RouterUtils.toSection(101, "第一章", "线条", false);
        section = follow(SectionActivity.class);
        sectionRow(section, 0, 2).performClick();
        // The confirm dialog is a tagged DialogFragment. Its Dialog, and the start button inside
        // it, exist only after it is shown, which is why there are two waits.
        waitUntil(() -> section.getSupportFragmentManager().findFragmentByTag("exam_start_confirm_dialog") != null);
        DialogFragment confirm = (DialogFragment) section.getSupportFragmentManager().findFragmentByTag("exam_start_confirm_dialog");
        waitUntil(() -> confirm.getDialog() != null && confirm.getDialog().findViewById(R.id.id_layout_start_exam) != null);
        confirm.getDialog().findViewById(R.id.id_layout_start_exam).performClick();
        ExamActivity exam = follow(ExamActivity.class);
        // The question fragment is added to the container asynchronously, so the exam is returned
        // only once the first question is in place.
        waitUntil(() -> exam.getSupportFragmentManager().findFragmentById(R.id.id_question_container_layout) != null);
        return exam;
    }

    /** The next question: the submit button comes back with it. */
    private static void next(ExamActivity exam) {
        exam.findViewById(R.id.id_tv_continue).performClick();
        // Waiting for the submit button keeps the next answer from being given before the new
        // question is ready.
        waitUntil(() -> exam.findViewById(R.id.id_tv_submit_answer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void fourRightAnswersOfTheFourKindsPassWithThreeStarsAndOpenTheNextSection() {
        ExamActivity exam = startExam();
        assertEquals(4, user().get("stamina").getAsInt());
        // One pass per question: answer correctly, then wait for the continue button that shows
        // the result. The loop moves on after each question except the fourth, where continue
        // leads out of the exam instead.
        for (int i = 0; i < 4; i++) {
            answer(exam, true, R.id.id_question_container_layout, R.id.id_tv_submit_answer);
            waitUntil(() -> exam.findViewById(R.id.id_tv_continue).getVisibility() == View.VISIBLE);
            assertEquals("回答正确", ((TextView) exam.findViewById(R.id.id_answer_result_state)).getText().toString());
            if (i < 3) {
                next(exam);
            }
        }
        exam.findViewById(R.id.id_tv_continue).performClick();
        ExamPassNewActivity passed = follow(ExamPassNewActivity.class);
        assertEquals(View.VISIBLE, passed.findViewById(R.id.id_reward_star3_layout).getVisibility());
        // The server must now record entry 1001 under progress key 10001 as passed at level 3,
        // which matches the number of stars shown.
        JsonObject pass = study().getAsJsonObject("progress").getAsJsonObject("10001").getAsJsonObject("passes").getAsJsonObject("1001");
        assertEquals(1, pass.get("passed").getAsInt());
        assertEquals(3, pass.get("level").getAsInt());
        // three stars: 10 + 5 + 5 leaves
        assertEquals(120, user().get("coin").getAsInt());

        // the ad reward is paid once for the exam
        passed.findViewById(R.id.id_watch_ad_layout).performClick();
        waitUntil(() -> passed.findViewById(R.id.id_watch_ad_reward_layout).getVisibility() == View.VISIBLE);
        // The ad reward adds 5 to the 120 left by the pass.
        assertEquals(125, user().get("coin").getAsInt());

        // sharing the pass: the share sheet, then the server records it
        passed.findViewById(R.id.id_tv_share).performClick();
        // The share sheet's button is looked up in the window's decor view and waited for, since
        // it appears only after the tap.
        waitUntil(() -> passed.getWindow().getDecorView().findViewById(R.id.ll_share_wx) != null);
        passed.getWindow().getDecorView().findViewById(R.id.ll_share_wx).performClick();
        waitUntil(() -> study().getAsJsonArray("shares").size() == 1
                && study().getAsJsonArray("shares").get(0).getAsJsonObject().get("shared").getAsBoolean());
        // The wait asks for a single share already marked shared. share_type 4 is then the type
        // the server recorded for that share.
        assertEquals(4, study().getAsJsonArray("shares").get(0).getAsJsonObject().get("share_type").getAsInt());

        // continuing, the section screen names the section just unlocked
        passed.findViewById(R.id.id_tv_continue).performClick();
        // Back on the kept section screen, the tip is read from its decor view once its content
        // text appears.
        View tip = section.getWindow().getDecorView();
        waitUntil(() -> tip.findViewById(R.id.dialogCompleteContentTV) != null);
        assertEquals("当前大章的第二节 认识形状解锁啦！前往学习新课程吧！", ((TextView) tip.findViewById(R.id.dialogCompleteContentTV)).getText().toString());

        // the next section is open now
        RouterUtils.toSection(101, "第一章", "线条", false);
        SectionActivity again = follow(SectionActivity.class);
        sectionRow(again, 1, 0).performClick();
        assertTrue(again.getWindow().getDecorView().findViewById(R.id.id_unlock_layout) != null);
    }

    @Test
    public void aWrongAnswerIsCountedWrongAndTooManyFailTheExam() {
        ExamActivity exam = startExam();
        // A single wrong answer is recorded at once, as one wrong and no right in the exam record.
        answer(exam, false, R.id.id_question_container_layout, R.id.id_tv_submit_answer);
        // The explanation text arrives with the result, so the test waits for the answer prefix
        // before reading the three result fields.
        waitUntil(() -> ((TextView) exam.findViewById(R.id.id_tv_answer_result_explain)).getText().toString().startsWith("正确答案："));
        assertEquals("回答错误", ((TextView) exam.findViewById(R.id.id_answer_result_state)).getText().toString());
        assertEquals("正确答案：B 水平线", ((TextView) exam.findViewById(R.id.id_tv_answer_result_explain)).getText().toString());
        assertEquals("直线没有弯曲。", ((TextView) exam.findViewById(R.id.id_tv_answer_result_explain_content)).getText().toString());
        assertEquals(1, exam().get("wrong").getAsInt());
        assertEquals(0, exam().get("right").getAsInt());
        // Two more wrong answers make three in all, which fails the exam. Continue then opens the
        // failed screen instead of a next question.
        for (int i = 0; i < 2; i++) {
            next(exam);
            answer(exam, false, R.id.id_question_container_layout, R.id.id_tv_submit_answer);
        }
        exam.findViewById(R.id.id_tv_continue).performClick();
        ExamFailedActivity failed = follow(ExamFailedActivity.class);
        // A failed exam records no pass for any section.
        assertTrue(study().getAsJsonObject("progress").getAsJsonObject("10001").getAsJsonObject("passes").entrySet().isEmpty());
        failed.findViewById(R.id.id_watch_ad_layout).performClick();
        waitUntil(() -> failed.findViewById(R.id.id_watch_ad_reward_layout).getVisibility() == View.VISIBLE);
        // A failed exam still pays the ad reward, bringing the server's coin count to 105.
        assertEquals(105, user().get("coin").getAsInt());
    }
}
