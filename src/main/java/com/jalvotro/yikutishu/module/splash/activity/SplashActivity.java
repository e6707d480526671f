/*
 * Runs the launch screen: it fades in an animated GIF and, two seconds after every resume, calls
 * the presenter's enterApp. The SplashContract.View callbacks below then route the user onward. A
 * splash config is handled after a one-second delay. It picks the pad or phone image URL and
 * compares it with the URL cached in LocalStorage. A match shows the ad, with a tappable link and
 * a skippable countdown. Otherwise the new URL is stored so the ad can show on a later launch.
 * handleOnToNextPage is the shared exit: it routes by login state and chosen course category, then
 * finishes. The countdown subscription lives in compositeDisposable, and clicks or onDestroy clear
 * it so the countdown cannot route a second time.
 */
package com.jalvotro.yikutishu.module.splash.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.bean.newBean.SplashConfigBean;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.AppInfoUtil;
import com.jalvotro.yikutishu.libBase.utils.LocalStorage;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.libBase.utils.ToastUtil;
import com.jalvotro.yikutishu.module.splash.pattern.SplashContract;
import com.jalvotro.yikutishu.module.splash.pattern.SplashPresenter;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 启动欢迎页
 */
public class SplashActivity extends BaseActivity implements SplashContract.View {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /** 倒计时数*/
    private static final int COUNT_DOWN_TIME = 2;

    /**
     * Default splash picture; it is hidden only once an ad image has loaded.
     */
    @BindView(R.id.splashDefaultPicIV) ImageView splashDefaultPicIV;

    /**
     * ImageView that receives the ad drawable and handles taps that open the ad's jump URL.
     */
    @BindView(R.id.splashADTV) ImageView splashADTV;

    /**
     * Shows "n 跳过" during the countdown; tapping it skips straight to the next page.
     */
    @BindView(R.id.splashCountDownTV) TextView splashCountDownTV;

    /**
     * Container for the ad; made visible only in the image-ready callback.
     */
    @BindView(R.id.splashImageLayout) View splashImageLayout;


    /**
     * Visible from onCreate until a splash config callback arrives.
     */
    @BindView(R.id.loadingTipLayout) View loadingTipLayout;

    /**
     * Target for the GIF that playSplashAnimation loads and fades in.
     */
    @BindView(R.id.id_animation_view) ImageView animationView;


    /**
     * splash登录页的presenter
     */
    private SplashContract.Presenter mSplashPresenter;
    /**
     * 广告类型0-app内广告，1-外部链接
     */
    int mSplashAdType;
    /**
     * 下一步跳转的页面类型
     */
    private int mToNextPageType = -1;
    /**
     * 管理订阅
     */
    CompositeDisposable compositeDisposable;

    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * The layout must be set before ButterKnife.bind, or the annotated views could not be found.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        fullScreen(this);
        unbinder = ButterKnife.bind(this);
        mSplashPresenter = new SplashPresenter(this);
        compositeDisposable = new CompositeDisposable();
        if (getIntent() != null) {
            // Defaults to -1 when the extra is absent; only the value 1 changes routing, in
            // handleOnToNextPage.
            mToNextPageType = getIntent().getIntExtra("toNextPageType", -1);
        }
        loadingTipLayout.setVisibility(View.VISIBLE);
        playSplashAnimation();
    }

    /**
     * Loads the GIF with disk caching off and, at the same time, fades the view's alpha from 0 to
     * 1 over 1000 ms.
     */
    private void playSplashAnimation() {
        Glide.with(this).load(R.drawable.img_splash_anim).asGif()

            .diskCacheStrategy(DiskCacheStrategy.NONE).into(animationView);
        ObjectAnimator animator =
            ObjectAnimator.ofFloat(animationView, "alpha", 0.0f, 1.0f);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * On API 21+ the content is laid out under a transparent status bar. On API 19–20 the
     * translucent-status flag is set instead. Below 19 nothing changes.
     */
    private void fullScreen(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                final Window window = activity.getWindow();
                final View decorView = window.getDecorView();
                // These flags let the layout extend under the status bar without hiding the bar.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // Without this flag, setStatusBarColor has no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                final Window window = activity.getWindow();
                final WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // OR-ing keeps any window flags that are already set.
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * Runs on every resume. The error handler also calls enterApp, so a failed delay still moves
     * on. RxLife ties the subscription to this activity's lifecycle.
     */
    @Override protected void onResume() {
        super.onResume();
        Observable.just("").delay(2, TimeUnit.SECONDS)
            .compose(RxSchedulers.applyDefaultSchedulers())
            .as(RxLife.asOnMain(this))
            .subscribe(s -> mSplashPresenter.enterApp(),
                e -> mSplashPresenter.enterApp());

    }

    /**
     * pageType 0 opens login, 1 opens category choice and 2 opens the main page. Any other value
     * does nothing. params is not read, and unlike handleOnToNextPage this does not finish the
     * activity.
     */
    @Override public void onFinishEnterApp(int pageType, Bundle params) {
        if (pageType == 0) {//登录页面
            ARouter.getInstance().build("/activity/login").navigation();
        } else if (pageType == 1) {//课程分类选择页面
            RouterUtils.toChooseCategory();
        } else if (pageType == 2) {//主页
            RouterUtils.toMainPageByNewTask();
        }
    }

    @SuppressLint("CheckResult") @Override
    public void onFinishRequestSplashConfig(final SplashConfigBean splashConfig) {
        // Hides the loading tip. A null config routes on at once; otherwise the ad decision waits
        // one second.
        loadingTipLayout.setVisibility(View.GONE);
        if (splashConfig == null) {
            handleOnToNextPage();
        } else {
            // 延时启动页
            Observable.just("").delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    loadingTipLayout.setVisibility(View.GONE);
                    if (splashConfig == null) {
                        handleOnToNextPage();
                    } else {
                        Logger.e("[SplashContract]返回结果值是:" + new Gson().toJson(splashConfig));
                        // Saved here so the ad click listener can choose between in-app and
                        // browser opening.
                        mSplashAdType = splashConfig.getUrlType();
                        // The ad only shows if a URL was cached on an earlier launch.
                        if (!TextUtils.isEmpty(LocalStorage.getCacheSplashPicUrl())) {
                            //上次缓存的图片地址
                            Logger.e("本地有广告缓存");
                            String deviceImage = convertDeviceImageUrl(splashConfig);
                            // Example: cached "A" and device URL "A" show the ad. A device URL of
                            // "B" stores "B" and skips the ad this time, so "B" shows next launch.
                            if (LocalStorage.getCacheSplashPicUrl().equals(deviceImage)) {
                                Logger.e("显示广告");
                                showSplashAD(deviceImage, splashConfig.getJumpUrl());
                            } else {
                                Logger.e("本次不显示广告，记录下来，下次显示");
                                // The null check keeps a missing device image from overwriting the
                                // cache.
                                if (deviceImage != null) {
                                    LocalStorage.setCacheSplashPicUrl(deviceImage);
                                }
                                handleOnToNextPage();
                            }
                        } else {
                            Logger.e("本地无缓存广告");
                            String deviceImage = convertDeviceImageUrl(splashConfig);
                            if (deviceImage != null) {
                                Logger.e("记录缓存,下次显示");
                                LocalStorage.setCacheSplashPicUrl(deviceImage);
                            }
                            handleOnToNextPage();
                        }
                    }
                }, e -> {});

        }
    }

    /**
     * Error 202 gets its own toast and any other code a generic one. Both then go to login through
     * pageType 0.
     */
    @Override public void onEnterAppError(int error) {
        if (error == 202) {
            ToastUtil.showToast(this, "请重新登录");
        } else {
            ToastUtil.showToast(this, "自动登录失败,请重新登录");
        }
        onFinishEnterApp(0, null);
    }

    /**
     * 根据不同设备类型适配不同的图片
     */
    private String convertDeviceImageUrl(SplashConfigBean configBean) {
        // Tablets get the pad image and every other device the phone image.
        if (AppInfoUtil.isPad(this)) {
            return configBean.getPadImage();
        } else {
            return configBean.getPhoneImage();
        }
    }

    /**
     * Not logged in leads to login. Logged in with a chosen category leads to the main page,
     * otherwise to category choice. Every branch finishes this activity.
     */
    final void handleOnToNextPage() {
        if (!MasterUser.isLogined()) {//未登录-进入登录页面
            LogUtil.e(TAG, "[未登录-进入登录页面]");
            ARouter.getInstance().build("/activity/login").navigation();
            finish();
            return;
        }

        if (MasterUser.isUserChooseCourseCategory()) {//本地有学习分类信息，进入主页
            LogUtil.e(TAG, "[已登录-本地有学习分类信息 - 进入主页]");
            RouterUtils.toMainPage();
            // The shop is started after the main page, and only for a logged-in user who has a
            // category.
            if (mToNextPageType == 1) {//推送要求进入商城
                RouterUtils.toYouZanShop(this);
            }
        } else {
            //本地无学习分类信息，需要进入课程选择页面
            LogUtil.e(TAG, "[已登录-本地无学习分类信息 - 进入课程选择]");
            RouterUtils.toChooseCategory();
        }
        finish();
    }

    /**
     * 展示闪屏广告
     */
    private void showSplashAD(String imageUrl, final String jumpUrl) {
        // An empty URL returns at once; no image request or routing happens here.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // A failed load routes onward. A successful one swaps in the ad and starts the countdown.
        Glide.with(this)
            .load(imageUrl)
            .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    handleOnToNextPage();
                }

                @Override
                public void onResourceReady(GlideDrawable resource,
                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                    splashADTV.setImageDrawable(resource);
                    splashDefaultPicIV.setVisibility(View.GONE);
                    splashImageLayout.setVisibility(View.VISIBLE);

                    splashADTV.setOnClickListener(view -> {
                        if (!TextUtils.isEmpty(jumpUrl)) {//有跳转地址才跳转
                            Logger.e("跳转的url地址是:" + jumpUrl);
                            // Stops the countdown so its onComplete cannot route while the ad
                            // target opens.
                            compositeDisposable.clear();
                            // Type 0 opens the in-app ad route with the URL as its "url" extra.
                            // Any other type sends an ACTION_VIEW intent.
                            if (mSplashAdType == 0) {//0-app内广告，在本app的webview中打开
                                ARouter.getInstance()
                                    .build("/activity/splash_ad")
                                    .withString("url", jumpUrl)
                                    .navigation();
                            } else {//1-外部链接，直接跳转浏览器
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(jumpUrl);
                                intent.setData(uri);
                                // If no app can handle the URL, the user continues as if the ad
                                // were skipped.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    handleOnToNextPage();
                                }
                            }
                        }
                    });
                    splashCountDownTV.setOnClickListener(view -> {
                        // Clearing first keeps the countdown's onComplete from routing a second
                        // time.
                        compositeDisposable.clear();
                        handleOnToNextPage();
                    });

                    // The countdown starts only once the ad is on screen.
                    showSplashCountDown();
                }
            });
    }

    /**
     * 展示倒计时
     */
    final void showSplashCountDown() {
        // interval emits 0, 1, 2 at 1 s, 2 s and 3 s, and take stops after three. The map turns
        // these into 2, 1, 0. onComplete therefore routes about three seconds after the ad
        // appears.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(COUNT_DOWN_TIME + 1)//依次显示 2, 1, 0
            .flatMap(aLong -> Observable.just(COUNT_DOWN_TIME - Long.valueOf(aLong).intValue()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Integer>() {
                @Override public void onSubscribe(Disposable d) {
                    // Registered so that clear() from a click or onDestroy cancels the countdown.
                    compositeDisposable.add(d);
                }

                @SuppressLint("DefaultLocale") @Override public void onNext(Integer aLong) {
                    Integer value = aLong;
                    splashCountDownTV.setText(String.format("%d 跳过", value));
                }

                @Override public void onError(Throwable e) {

                }

                @Override public void onComplete() {
                    Logger.e("倒计时结束");
                    handleOnToNextPage();
                }
            });
    }

    /**
     * Stops presenter work, releases the view bindings and cancels the countdown subscription.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        mSplashPresenter.unsubscribe();
        unbinder.unbind();
        compositeDisposable.clear();
        compositeDisposable = null;
    }

    @Override protected void onPause() {
        super.onPause();

    }
}
