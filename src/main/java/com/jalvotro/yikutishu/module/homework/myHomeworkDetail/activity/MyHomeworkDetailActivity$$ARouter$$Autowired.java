/*
 * Copies the homeworkId and sectionId int extras from the MyHomeworkDetailActivity's launching
 * intent into its fields. Each field keeps its current value when its extra is absent. It first
 * looks up the router's SerializationService.
 */
package com.jalvotro.yikutishu.module.homework.myHomeworkDetail.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyHomeworkDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyHomeworkDetailActivity substitute = (MyHomeworkDetailActivity)target;
    substitute.homeworkId = substitute.getIntent().getIntExtra("homeworkId", substitute.homeworkId);
    substitute.sectionId = substitute.getIntent().getIntExtra("sectionId", substitute.sectionId);
  }
}
