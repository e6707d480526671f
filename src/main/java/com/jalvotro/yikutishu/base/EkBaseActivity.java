/*
 * Abstract template activity. onCreate registers with ActivityPageManager, applies fullscreen or
 * status bar styling, sets the layout from getLayoutResId, binds ButterKnife when asked, then
 * calls setupViews, so subclasses start with views and bindings in place. The hooks isFullScreen,
 * isSetPhoneTabBar and userButterKnife choose these steps, and onDestroy undoes the binding and
 * registration. It also offers toast and loading-dialog helpers and reports analytics and push
 * lifecycle events.
 */
package com.jalvotro.yikutishu.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvotro.yikutishu.manager.ActivityPageManager;
import com.jalvotro.yikutishu.utils.StatusBarUtil;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class EkBaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().addActivity(this);
        // Fullscreen takes precedence; in that case status bar styling is skipped.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if(isSetPhoneTabBar()) {
                setPhoneTabBar();
            }
        }
        // Layout must be set before ButterKnife binds, since binding looks up views in it.
        setContentView(getLayoutResId());

        if (userButterKnife()) {
            // Kept so onDestroy can release the bindings.
            unbinder = ButterKnife.bind(this);
        }

        setupViews();

        PushAgent.getInstance(this).onAppStart();
    }

    protected void setPhoneTabBar() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.statusBarLightMode(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when onCreate actually bound views.
        if (userButterKnife() && unbinder != null) {
            unbinder.unbind();
        }
        ActivityPageManager.getInstance().finishActivity(this);
    }

    /**
     * get layout resource id
     *
     * @return resId
     */
    protected abstract int getLayoutResId();

    /**
     * setup basic views.
     */
    protected abstract void setupViews();

    /**
     * user butter knife or not
     *
     * @return true use or false default.!
     */
    protected boolean userButterKnife() {
        // Default false; subclasses override to bind with ButterKnife.
        return false;
    }

    /**
     * show toast
     *
     * @param msg text msg.
     */
    public void showToast(String msg) {
        UIUtils.showToast(this, msg);
    }

    /**
     * show dialog loading.
     */
    public void showLoadingDialog() {
        // Shows a progress dialog attached to this activity; hideLoadingDialog dismisses it.
        SpotsDialog.progressDialog(this);
    }

    /**
     * hide dialog loading.
     */
    public void hideLoadingDialog() {
        SpotsDialog.dismissProgress();
    }

    /**
     * @return true 全屏 false 非全屏
     */
    public boolean isFullScreen(){
        return false;
    }

    /**
     * @return true 手机tabBar 样式设置
     */
    public boolean isSetPhoneTabBar(){
        // Default true: non-fullscreen activities get a white status bar with dark icons.
        return true;
    }
}
