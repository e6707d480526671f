package com.jalvotro.yikutishu.module.showBigImage.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ShowBigImageActivity$$ARouter$$Autowired implements ISyringe {
  @Override public void inject(Object target) {
    ShowBigImageActivity substitute = (ShowBigImageActivity)target;
    substitute.imageUrl = substitute.getIntent().getStringExtra("imageUrl");
  }
}
