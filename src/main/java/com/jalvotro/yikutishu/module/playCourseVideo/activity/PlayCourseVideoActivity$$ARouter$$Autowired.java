package com.jalvotro.yikutishu.module.playCourseVideo.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class PlayCourseVideoActivity$$ARouter$$Autowired implements ISyringe {
  @Override public void inject(Object target) {
    PlayCourseVideoActivity substitute = (PlayCourseVideoActivity)target;
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);
    substitute.watchedCompleteNum = substitute.getIntent().getIntExtra("watchedCompleteNum", substitute.watchedCompleteNum);
    substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
    substitute.courseTitle = substitute.getIntent().getStringExtra("courseTitle");
    substitute.watchedVideoCompleteTipType = substitute.getIntent().getIntExtra("watchedVideoCompleteTipType", substitute.watchedVideoCompleteTipType);
    substitute.watchedVideoCompleteTipString = substitute.getIntent().getStringExtra("watchedVideoCompleteTipString");
  }
}
