package com.jalvotro.yikutishu.module.register.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class RegisterNewActivity$$ARouter$$Autowired implements ISyringe {
  @Override public void inject(Object target) {
    RegisterNewActivity substitute = (RegisterNewActivity)target;
    if (substitute.getIntent().hasExtra("from")) substitute.mParamFromType = substitute.getIntent().getStringExtra("from");
  }
}
