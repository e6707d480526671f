/*
 * Shows whether notification permission is on and links to the system setting for it. onCreate
 * inflates the layout, binds the two views through Butter Knife and then attaches click streams,
 * so the views are non-null before setListeners runs. onResume rereads the permission each time
 * the activity returns to the foreground. That way the label picks up any change made while the
 * user was in system settings.
 */
package com.jalvotro.yikutishu.module.mine.setting.notificationSetting.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.utils.PermissionUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/activity/setting/notificationControl")
public class NotificationControlActivity
        extends BaseActivity {
    private Unbinder unbinder;
    @BindView(R.id.commonTitleBarBackLayout)
    View backView;
    @BindView(R.id.notificationStateTV)
    TextView notificationStateTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification_control);
        unbinder = ButterKnife.bind(this);
        setListeners();
    }

    @SuppressLint("CheckResult")
    private void setListeners() {
        final NotificationControlActivity activity = this;
        // Each click stream passes the first tap and drops any tap that comes within one second
        // after it. Taps at 0.0s, 0.4s and 1.2s yield two events, at 0.0s and 1.2s.
        RxView
                .clicks(backView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    activity.finish();
                });

        RxView
                .clicks(notificationStateTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    PermissionUtil.openSystemPermissionSetting(activity);
                });
    }

    @Override
    protected void onDestroy() {
        // Nulling the unbinder after use stops a second unbind from running, which Butter Knife
        // would reject.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isOpen = PermissionUtil
                .isNotificationPermissionOpen(this);
        notificationStateTV.setText(isOpen ? "已开启 > " : "未开启 >");
    }
}
