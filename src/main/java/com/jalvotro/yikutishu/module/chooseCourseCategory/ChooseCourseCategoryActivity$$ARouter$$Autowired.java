package com.jalvotro.yikutishu.module.chooseCourseCategory;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ChooseCourseCategoryActivity$$ARouter$$Autowired implements ISyringe {
  @Override public void inject(Object target) {
    ChooseCourseCategoryActivity substitute = (ChooseCourseCategoryActivity)target;
    substitute.mEnterThisActivityType = substitute.getIntent().getIntExtra("ENTER_PAINT_TYPE_ACTIVITY_TAG", substitute.mEnterThisActivityType);
  }
}
