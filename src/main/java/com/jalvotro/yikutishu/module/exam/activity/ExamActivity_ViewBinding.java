/*
 * Uses ButterKnife to fill ExamActivity's quiz-screen fields from its layout and to null them
 * again on unbind. The fields cover the back icon, progress bar and anchors, question and answer
 * texts, explanation area, and the tip layouts, cards and pictures. Unlike the other bindings,
 * every lookup is required, so a missing id stops binding with an exception instead of leaving a
 * null field. The class is not final and unbind is marked @CallSuper, so a subclass can add
 * bindings but must call super.unbind() so these fields are still cleared.
 */
package com.jalvotro.yikutishu.module.exam.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class ExamActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which sets it to null to mark the binding
     * as used.
     */
    private ExamActivity target;

    @UiThread
    public ExamActivity_ViewBinding(ExamActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have run
        // when this is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamActivity_ViewBinding(ExamActivity target, View source) {
        this.target = target;

        // A required lookup throws IllegalStateException naming the field when the id is absent or
        // the view is not an ImageView, so layout edits must keep these ids.
        target.backIV = Utils.findRequiredViewAsType(source, R.id.id_iv_back, "field 'backIV'", ImageView.class);
        // findRequiredView returns a plain View, for fields the activity treats only as generic
        // containers.
        target.progressLayout = Utils.findRequiredView(source, R.id.id_progress_layout, "field 'progressLayout'");
        target.questionProgressPB = Utils.findRequiredViewAsType(source, R.id.id_pb_question_progress, "field 'questionProgressPB'", ProgressBar.class);
        // Only anchors 2 to 4 are bound here. Any other anchor is not reached through this
        // binding.
        target.progressAnchorIV2 = Utils.findRequiredViewAsType(source, R.id.id_iv_progress_anchor2, "field 'progressAnchorIV2'", ImageView.class);
        target.progressAnchorIV3 = Utils.findRequiredViewAsType(source, R.id.id_iv_progress_anchor3, "field 'progressAnchorIV3'", ImageView.class);
        target.progressAnchorIV4 = Utils.findRequiredViewAsType(source, R.id.id_iv_progress_anchor4, "field 'progressAnchorIV4'", ImageView.class);
        target.progressAnchorView = Utils.findRequiredView(source, R.id.id_anchor_view, "field 'progressAnchorView'");
        target.questionProgressTV = Utils.findRequiredViewAsType(source, R.id.id_tv_question_progress, "field 'questionProgressTV'", TextView.class);
        target.questionTitleTV = Utils.findRequiredViewAsType(source, R.id.id_tv_question_title, "field 'questionTitleTV'", TextView.class);
        target.submitAnswerTV = Utils.findRequiredViewAsType(source, R.id.id_tv_submit_answer, "field 'submitAnswerTV'", TextView.class);
        target.continueTV = Utils.findRequiredViewAsType(source, R.id.id_tv_continue, "field 'continueTV'", TextView.class);
        target.answerResultStateTV = Utils.findRequiredViewAsType(source, R.id.id_answer_result_state, "field 'answerResultStateTV'", TextView.class);
        target.answerResultExplainTV = Utils.findRequiredViewAsType(source, R.id.id_tv_answer_result_explain, "field 'answerResultExplainTV'", TextView.class);
        target.answerResultDoubtTV = Utils.findRequiredViewAsType(source, R.id.id_tv_answer_result_doubt, "field 'answerResultDoubtTV'", TextView.class);
        target.answerResultExplainContentTV = Utils.findRequiredViewAsType(source, R.id.id_tv_answer_result_explain_content, "field 'answerResultExplainContentTV'", TextView.class);
        target.answerExplainLayout = Utils.findRequiredViewAsType(source, R.id.id_answer_explain_layout, "field 'answerExplainLayout'", LinearLayout.class);
        // The tip layouts and continue cards below are also required, so every layout this
        // activity uses must contain all of them, even if some stay hidden.
        target.newbieWrongFirstTimeLayout = Utils.findRequiredView(source, R.id.id_newbie_wrong_first_time_layout, "field 'newbieWrongFirstTimeLayout'");
        target.wrongSequenceTipLayout = Utils.findRequiredView(source, R.id.id_newbie_wrong_sequence_layout, "field 'wrongSequenceTipLayout'");
        target.rightSequenceTipLayout = Utils.findRequiredView(source, R.id.id_newbie_right_sequence_layout, "field 'rightSequenceTipLayout'");
        target.continueWrongFirstTimeCard = Utils.findRequiredView(source, R.id.id_card_wrong_first_time, "field 'continueWrongFirstTimeCard'");
        target.continueRightSequenceCard = Utils.findRequiredView(source, R.id.id_card_right_sequence, "field 'continueRightSequenceCard'");
        target.continueWrongSequenceCard = Utils.findRequiredView(source, R.id.id_card_wrong_sequence, "field 'continueWrongSequenceCard'");
        // Last field bound. If a new field is added above, a matching null assignment must be
        // added to unbind as well.
        target.rightSequencePicIV = Utils.findRequiredViewAsType(source, R.id.id_iv_right_sequence_pic, "field 'rightSequencePicIV'", ImageView.class);
        target.wrongSequencePicIV = Utils.findRequiredViewAsType(source, R.id.id_iv_wrong_sequence_pic, "field 'wrongSequencePicIV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamActivity target = this.target;
        // Guards against a second call, which would otherwise null fields on an activity that may
        // already be torn down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is nulled so the activity no longer holds its views after unbinding.
        target.backIV = null;
        target.progressLayout = null;
        target.questionProgressPB = null;
        target.progressAnchorIV2 = null;
        target.progressAnchorIV3 = null;
        target.progressAnchorIV4 = null;
        target.progressAnchorView = null;
        target.questionProgressTV = null;
        target.questionTitleTV = null;
        target.submitAnswerTV = null;
        target.continueTV = null;
        target.answerResultStateTV = null;
        target.answerResultExplainTV = null;
        target.answerResultDoubtTV = null;
        target.answerResultExplainContentTV = null;
        target.answerExplainLayout = null;
        target.newbieWrongFirstTimeLayout = null;
        target.wrongSequenceTipLayout = null;
        target.rightSequenceTipLayout = null;
        target.continueWrongFirstTimeCard = null;
        target.continueRightSequenceCard = null;
        target.continueWrongSequenceCard = null;
        target.rightSequencePicIV = null;
        target.wrongSequencePicIV = null;
    }
}
