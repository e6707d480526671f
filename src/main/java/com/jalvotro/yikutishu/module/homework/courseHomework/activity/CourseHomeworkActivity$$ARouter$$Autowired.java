package com.jalvotro.yikutishu.module.homework.courseHomework.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class CourseHomeworkActivity$$ARouter$$Autowired implements ISyringe {
  @Override public void inject(Object target) {
    CourseHomeworkActivity substitute = (CourseHomeworkActivity)target;
    substitute.mParamCourseId = substitute.getIntent().getIntExtra("subCourseId", substitute.mParamCourseId);
  }
}
