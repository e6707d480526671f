/*
 * Copies routed intent extras into HomeworkRecordActivity: inject() fetches ARouter's
 * serialization service, casts the target and reads the int extra "sectionId" into the activity's
 * field.
 */
package com.jalvotro.yikutishu.module.homework.homeworkRecord.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeworkRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeworkRecordActivity substitute = (HomeworkRecordActivity)target;
    // If the extra is absent, the field keeps its current value, which for this unset int field is
    // 0.
    substitute.sectionId = substitute.getIntent().getIntExtra("sectionId", substitute.sectionId);
  }
}
