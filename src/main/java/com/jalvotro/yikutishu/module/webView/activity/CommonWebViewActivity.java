/*
 * Shows a web page in a WebView whose URL and optional title arrive as ARouter route parameters.
 * onCreate binds the views with ButterKnife, injects the route fields, applies the WebView
 * settings, loads the URL, and shows the title text only when a title was given. The Back key
 * first steps back through the WebView's history and reaches the activity only when there is no
 * page to go back to. onDestroy clears the WebView cache, destroys the WebView and then releases
 * the ButterKnife bindings.
 */
package com.jalvotro.yikutishu.module.webView.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;

/**
 * description: 通用WebView页面，通过路由参数传入url和标题
 */
@Route(path = "/activity/commonWebView")
public class CommonWebViewActivity extends BaseActivity {

    /**
     * Filled from the "url" extra by ARouter's inject call in onCreate; if the extra is absent it
     * stays null and loadWebUrl loads nothing.
     */
    @Autowired(name = "url")
    String loadUrl;
    @Autowired(name = "title")
    String title;
    private Unbinder unbinder;
    @BindView(R.id.commonWebView)
    WebView commonWebView;

    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from following that link;
     * every other URL is handed back to the default handling.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is an exact string match, so a URL differing only by scheme or trailing slash
            // is not intercepted.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(CommonWebViewActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        // Binding must come before initWebView and loadWebUrl, which dereference commonWebView.
        // Injection must come before loadWebUrl and the title check, which read loadUrl and title.
        unbinder = ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        //初始化WebView配置
        initWebView();
        //加载网页
        loadWebUrl(loadUrl);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    @OnClick(R.id.commonTitleBarBackLayout)
    public void onClickBackView() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onClickBackView();
    }

    private void loadWebUrl(String loadUrl) {
        // Only null is skipped here; an empty string still reaches loadUrl.
        if (loadUrl == null) {
            return;
        }
        commonWebView.loadUrl(loadUrl);
        commonWebView.setWebViewClient(webViewClient);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = commonWebView.getSettings();
        // JavaScript is switched on for every loaded page, which is why the lint warning is
        // suppressed above.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置是否允许DOM storage API,
        webSettings.setDomStorageEnabled(true);
        //设置是否启用数据库存储API
        webSettings.setDatabaseEnabled(true);
        //支持网页中的viewport设置
        webSettings.setUseWideViewPort(true);
        //缩小网页内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存模式，不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDisplayZoomControls(false);
        //设置是否支持缩放
        webSettings.setSupportZoom(false);
        //设置默认字体大小
        webSettings.setDefaultFontSize(40);
        //启用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the cache with true also deletes cached files on disk; after destroy the
        // WebView must not be used again, and unbind below then nulls the field.
        if (commonWebView != null) {
            // 销毁前清除WebView的缓存
            commonWebView.clearCache(true);
            commonWebView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //WebView可以后退时，按返回键回到上一个网页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the key is Back and the WebView has history, goBack consumes the event and the
        // activity stays open. Otherwise super handles the key, which for Back leads to
        // onBackPressed.
        if ((commonWebView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            commonWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
