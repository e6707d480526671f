package com.jalvotro.yikutishu.module.section.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class SectionActivity$$ARouter$$Autowired implements ISyringe {
  @Override public void inject(Object target) {
    SectionActivity substitute = (SectionActivity)target;
    // A missing extra keeps the field's current value.
    substitute.mChapterId = substitute.getIntent().getIntExtra("chapterId", substitute.mChapterId);
    if (substitute.getIntent().hasExtra("chapterTitle")) substitute.mChapterTitle = substitute.getIntent().getStringExtra("chapterTitle");
    if (substitute.getIntent().hasExtra("chapterName")) substitute.mChapterName = substitute.getIntent().getStringExtra("chapterName");
    substitute.bIsBelongNewbieGuideFirstChapter = substitute.getIntent().getBooleanExtra("isBelongNewbieGuideFirstChapter", substitute.bIsBelongNewbieGuideFirstChapter);
  }
}
