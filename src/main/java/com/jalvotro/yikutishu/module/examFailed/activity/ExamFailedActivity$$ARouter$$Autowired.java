/*
 * Fills ExamFailedActivity's mExamToken from the "examToken" string extra of its launching Intent
 * whenever ARouter injects into that activity.
 */
package com.jalvotro.yikutishu.module.examFailed.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExamFailedActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExamFailedActivity substitute = (ExamFailedActivity)target;
    // If the Intent has no such extra, mExamToken is set to null.
    substitute.mExamToken = substitute.getIntent().getStringExtra("examToken");
  }
}
