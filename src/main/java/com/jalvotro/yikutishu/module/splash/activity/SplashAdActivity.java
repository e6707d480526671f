/*
 * Shows an ad page in a WebView for the URL passed under the "url" extra. JavaScript, DOM storage
 * and databases are on, and caching is off. The back key first steps back through web history.
 * Leaving through the title-bar back button or the system back routes by login state and course
 * category, as the splash screen does, and finishes.
 */
package com.jalvotro.yikutishu.module.splash.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.utils.RouterUtils;

/**
 * h5广告 外链 打开广告页面的界面
 */

@Route(path = "/activity/splash_ad")
public class SplashAdActivity extends BaseActivity {
    private static final String TAG = SplashAdActivity.class.getSimpleName();
    @BindView(R.id.splashAdWebView) WebView mWebView;
    @BindView(R.id.commonTitleBarBackLayout) View commonTitleBarBackLayout;

    private Unbinder unbinder;

    /**
     * Views must be bound before initWebView, because it reads mWebView.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        unbinder = ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initWebView();
        // A missing extra gives null, and loadUrl then loads nothing.
        String url = getIntent().getStringExtra("url");
        loadUrl(url);
    }

    /**
     * 加载网页
     *
     * @param url 网页的网址
     */
    private void loadUrl(String url) {
        if (url == null) {
            return;
        }
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     * A wide viewport with overview mode fits the page to the screen width; the default font size
     * is set to 40.
     */
    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        WebSettings mSetting = mWebView.getSettings();
        mSetting.setJavaScriptEnabled(true);
        mSetting.setPluginState(WebSettings.PluginState.ON);
        mSetting.setDomStorageEnabled(true);
        mSetting.setDatabaseEnabled(true);
        mSetting.setUseWideViewPort(true);
        mSetting.setLoadWithOverviewMode(true);
        mSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSetting.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        mSetting.setSupportZoom(false);// 不支持缩放
        mSetting.setDefaultFontSize(40);// 设置默认字体大小
        mSetting.setBuiltInZoomControls(true);
    }

    /**
     * 设置webViewClient，之后点击WebView控件不会打开系统浏览器
     * 只会在当前的WebView中显示
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // 拦截 url，不跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation to this one fixed address and shows a toast.
            // All other URLs get the default handling.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(SplashAdActivity.this, "国内不能访问google,拦截该url",
                    Toast.LENGTH_LONG).show();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };


    @OnClick(R.id.commonTitleBarBackLayout) public void onClickBack() {
        handleOnToNextPage();
    }

    /**
     * The default back handling runs first, then routing.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        handleOnToNextPage();
    }

    /**
     * Like the splash screen's exit, but without the shop branch. Every path finishes this
     * activity.
     */
    private void handleOnToNextPage() {
        if (!MasterUser.isLogined()) {//未登录-进入登录页面
            LogUtil.e(TAG, "[未登录-进入登录页面]");
            ARouter.getInstance().build("/activity/login").navigation();
            finish();
            return;
        }

        if (MasterUser.isUserChooseCourseCategory()) {//本地有学习分类信息，进入主页
            LogUtil.e(TAG, "[已登录-本地有学习分类信息 - 进入主页]");
            RouterUtils.toMainPage();
        } else {
            //本地无学习分类信息，需要进入课程选择页面
            LogUtil.e(TAG, "[已登录-本地无学习分类信息 - 进入课程选择]");
            RouterUtils.toChooseCategory();
        }
        finish();
    }

    /**
     * The WebView's cache is cleared before it is destroyed, and the null check stops a second
     * destroy.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        unbinder.unbind();
    }

    /**
     * Back with web history goes back a page and consumes the key. Otherwise default handling
     * runs, which for the back key ends in onBackPressed.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果键盘按下返回键 且 webView的历史记录存在(返回可用)
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            //web视图后退
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
