/*
 * Copies launch extras into the fields of an ExamActivity that are marked for injection; the
 * activity triggers this through ARouter's inject call during setup. Each int or boolean extra
 * falls back to the field's current value when it is absent. Each string extra is assigned
 * directly, so a missing one leaves the field null.
 */
package com.jalvotro.yikutishu.module.exam.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExamActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExamActivity substitute = (ExamActivity)target;
    // Int and boolean reads pass the field itself as the default, so fields with no matching extra
    // keep whatever value they already hold.
    substitute.mSectionId = substitute.getIntent().getIntExtra("sectionId", substitute.mSectionId);
    substitute.mCourseTitle = substitute.getIntent().getStringExtra("title");
    substitute.mChapterTitle = substitute.getIntent().getStringExtra("chapterTitle");
    // The extra named "courseTitle" goes into mChapterName, matching that field's annotation name
    // rather than the field name.
    substitute.mChapterName = substitute.getIntent().getStringExtra("courseTitle");
    substitute.mCoursePassedTimes = substitute.getIntent().getIntExtra("coursePassedTimes", substitute.mCoursePassedTimes);
    substitute.bIsFromFirstChapter = substitute.getIntent().getBooleanExtra("isFromFirstChapter", substitute.bIsFromFirstChapter);
    substitute.mExamLevel1NeedRightQuestionNum = substitute.getIntent().getIntExtra("level1Score", substitute.mExamLevel1NeedRightQuestionNum);
    substitute.mExamLevel2NeedRightQuestionNum = substitute.getIntent().getIntExtra("level2Score", substitute.mExamLevel2NeedRightQuestionNum);
    substitute.mTotalQuestionCount = substitute.getIntent().getIntExtra("totalQuestionCount", substitute.mTotalQuestionCount);
    substitute.mSectionIndex = substitute.getIntent().getIntExtra("sectionIndex", substitute.mSectionIndex);
  }
}
