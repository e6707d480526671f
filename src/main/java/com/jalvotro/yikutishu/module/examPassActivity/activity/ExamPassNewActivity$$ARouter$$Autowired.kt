/*
 * Copies the launch extras from the activity's intent into its fields. Each extra is read under
 * the key named by that field's @Autowired annotation, so inject must run after the intent is set
 * and before the fields are read.
 */
package com.jalvotro.yikutishu.module.examPassActivity.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean

class `ExamPassNewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`target`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ExamPassNewActivity

        substitute.mExamEndBean = (substitute.getIntent().getSerializableExtra("examEndBean") as ExamEndBean?)
        substitute.mCourseTitle = substitute.getIntent().getStringExtra("courseTitle")
        substitute.mChapterName = substitute.getIntent().getStringExtra("chapterName")
        substitute.mChapterTitle = substitute.getIntent().getStringExtra("chapterTitle")
        substitute.mExamToken = substitute.getIntent().getStringExtra("examToken")
        // The field's current value is the default, so a missing extra leaves mCoursePassedTimes
        // at its initial -1.
        substitute.mCoursePassedTimes = substitute.getIntent().getIntExtra("coursePassedTimes", substitute.mCoursePassedTimes)
    }
}
