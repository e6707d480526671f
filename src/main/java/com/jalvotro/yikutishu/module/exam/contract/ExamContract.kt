/*
 * Declares the MVP contract for an exam screen: the Presenter takes the user's exam actions, keyed
 * by section or exam id, and the View receives each outcome or error through a callback.
 */
package com.jalvotro.yikutishu.module.exam.contract

import android.arch.lifecycle.LifecycleOwner
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean
import com.jalvotro.yikutishu.libBase.bean.QuestionBean
import com.jalvotro.yikutishu.libBase.bean.SampleBean
import com.jalvotro.yikutishu.libBase.bean.TargetBean

interface ExamContract {

    interface View {

        /**
         * Gives a presenter the view's LifecycleOwner to scope its work against.
         */
        val lifecycleOwner: LifecycleOwner

        fun onExamFailed(examToken: String)
        fun onGetNewExamQuestion(questionBean: SampleBean.DataBean)
        fun onSubmitAnswerResult(answerResultBean: QuestionBean.DataBean)
        fun onAnswerResultExplain(explainBean: QuestionBean)
        fun onExamEnd(examEndBean: ExamEndBean, targetBean: TargetBean, examToken: String)
        fun onDoubtResult(msg: String)
        /**
         * A general error path for failed requests, carrying only a message.
         */
        fun onRequestError(msg: String)
    }

    interface Presenter {
        fun startExam(sectionId: Int)
        fun requestNewExamQuestion()
        fun submitAnswer(examId: Int, answerStr: String)
        fun requestAnswerExplain(examId: Int)
        fun reportDoubtAnswer(examId: Int, content: String)
    }
}
