/*
 * Shows the result screen after a practice pass: the course title and the pass count from the
 * ExamEndBean extra, plus either an ad-reward entry or a member banner, depending on whether the
 * current user is VIP. Tapping the ad entry asks ADHelper to show an ad. Its listener shows a
 * progress dialog while loading, and on a reward calls getExams, which posts the exam token to
 * api/exams/adv. Tapping share first requests storage permissions, then fetches share info,
 * renders a share image with NewShareImageTools, and opens a share dialog whose callback reports
 * the share by its id. The exam token from the intent is used by both the share request and the
 * reward request.
 */
package com.jalvotro.yikutishu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.helper.ADHelper;
import com.jalvotro.yikutishu.libBase.bean.BaseBean;
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.utils.NewShareImageTools;
import com.jalvotro.yikutishu.utils.ShareThirdPartyDialog;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.rxjava.rxlife.RxLife;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PassPracticeActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private ImageView ivFinish;
    private String title;
    private TextView commonPassTv;
    private TextView passNumTv;
    private TextView continueTv;
    /**
     * Stays null when the "bean" extra is missing; initData and the share flow both check for
     * this.
     */
    private ExamEndBean bean;
    private View shareLt;
    /**
     * The exam token from the intent's "token" extra. It is separate from the user token returned
     * by MasterUser.userToken().
     */
    private String token;
    private ADHelper mAdHelper;


    private View videoPlayerLt;
    private View lt_plus;
    private View main_pass;
    private TextView tv_ad;

    private HashMap shareMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_practice);
        intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            // getSerializableExtra returns null when the extra is absent, and casting null is
            // allowed, so bean just stays null.
            bean = (ExamEndBean) intent.getSerializableExtra("bean");
        }
        ivFinish = findViewById(R.id.iv_finish);
        commonPassTv = findViewById(R.id.tv_common_pass);
        passNumTv = findViewById(R.id.tv_pass_num);
        continueTv = findViewById(R.id.tv_continue);
        shareLt = findViewById(R.id.lt_test_share);

        videoPlayerLt = findViewById(R.id.lt_video_player);
        main_pass = findViewById(R.id.main_pass);
        tv_ad = findViewById(R.id.tv_ad);
        lt_plus = findViewById(R.id.lt_plus);

        intent = getIntent();
        if (intent != null) {
            token = intent.getStringExtra("token");
        }

        // The ad helper is created before the listeners are attached, so mAdHelper already exists
        // when a tap reaches showTencentAd.
        initTencentAd();
        addListener();
        initData();

        // Starts a user-info refresh. initData above has already read the cached detail, so this
        // screen's VIP layout uses the earlier value.
        UserInfoManager.getInstance().requestAllUserInformations();
    }

    private void initTencentAd() {
        mAdHelper = new ADHelper(this);
        mAdHelper.setAdListener(new ADHelper.ADListener() {
            @Override
            public void onStartLoadAd() {
                // Shows a progress dialog when the ad starts loading; each outcome callback below
                // dismisses it.
                SpotsDialog.progressDialog(PassPracticeActivity.this);
            }

            @Override
            public void onGetReward() {
                SpotsDialog.dismissProgress();
                // Once the ad reward is earned, the reward is claimed from the server using the
                // exam token.
                getExams(token);
            }

            @Override
            public void onGetRewardFailed() {
                SpotsDialog.dismissProgress();
                UIUtils.showToast(PassPracticeActivity.this, "无法使用，暂未获得广告");
            }
        });
    }


    private void addListener() {
        ivFinish.setOnClickListener(this);
        continueTv.setOnClickListener(this);
        shareLt.setOnClickListener(this);
        videoPlayerLt.setOnClickListener(this);
    }


    @SuppressLint("SetTextI18n")
    private void initData() {
        // Both checks keep the layout defaults when the extra or its data is missing.
        if (bean != null && bean.getData() != null) {
            if (!StringUtils.isEmpty(title)) {
                // The title prefix is set only when a title was passed, so an empty title keeps
                // the layout's default text.
                commonPassTv.setText(title + "课程你已累计练习通过");
            }
            // For example, a passed count of 3 shows "3次".
            passNumTv.setText(bean.getData().getPassed() + "次");
        }

        UserDetailInfoBean detailInfoBean = MasterUser.getCurrentUserDetailInfo();
        // When the cached detail is null, neither view's visibility is changed and the layout
        // defaults remain.
        if (detailInfoBean != null) {
            // VIP users get no ad entry; the member layout is shown with the plus_member text
            // instead.
            if (detailInfoBean.isVip()) {
                videoPlayerLt.setVisibility(View.GONE);
                lt_plus.setVisibility(View.VISIBLE);
                tv_ad.setText(getResources().getString(R.string.plus_member));
            } else {
                videoPlayerLt.setVisibility(View.VISIBLE);
                lt_plus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_continue:
                finish();
                break;
            case R.id.lt_test_share:
                // Both storage permissions are requested together; RxPermissions emits true only
                // when every requested permission is granted. A denial and an error show the same
                // toast.
                new RxPermissions(this).request(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        .as(RxLife.asOnMain(this))
                        .subscribe(granted -> {
                            if (granted) {
                                onClickShareEvent();
                            } else {
                                UIUtils.showToast("该功能需要读写手机存储卡权限，请前往系统设置开启权限");
                            }
                        }, throwable -> {
                            UIUtils.showToast("该功能需要读写手机存储卡权限，请前往系统设置开启权限");
                        });
                break;
            case R.id.lt_video_player://显示腾讯广告
                showTencentAd();
                break;
        }
    }

    /**
     * 点击分享
     */
    private void onClickShareEvent() {
        // Falls back to -1 when the user has no learning-course category model.
        int courseCategoryId = MasterUser.getUserLearningCourseCategoryModel() != null
                ? MasterUser.getUserLearningCourseCategoryModel().getCategoryId() : -1;
        SpotsDialog.progressDialog(this);
        // The request sends the language, the user token, a fixed 5, the exam token and the
        // category id.
        HttpRequest.createApiService()
                .shareBasicInfo(ApiConstants.LANGUAGE, MasterUser.userToken(), 5
                        , token, courseCategoryId)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(shareBasicInfoBeanBaseBean -> {
                    SpotsDialog.dismissProgress();
                    // When the request does not succeed or has no data, the dialog is already
                    // dismissed and nothing else happens, with no toast.
                    if (shareBasicInfoBeanBaseBean.isSuccess() && shareBasicInfoBeanBaseBean.isHaveResponseData()) {
                        final ShareBasicInfoBean shareBasicInfoBean = shareBasicInfoBeanBaseBean.getResponseData();
                        // A second progress dialog covers image generation; both the success and
                        // the failure callback dismiss it.
                        SpotsDialog.progressDialog(this);
                        new NewShareImageTools(this, new NewShareImageTools.ShareImageListener() {
                            @Override
                            public void onShareImageGenerateSuccess(String shareLocalImagePath) {
                                SpotsDialog.dismissProgress();
                                //唤起第三方分享弹窗
                                ShareThirdPartyDialog shareThirdPartyDialog = new ShareThirdPartyDialog.Builder(PassPracticeActivity.this)
                                        .addShareLocalFilePath(shareLocalImagePath)
                                        .build();
                                // Once sharing completes, the share is reported with the id from
                                // the share info.
                                shareThirdPartyDialog.setShareCallback(() -> reportShareCallback(shareBasicInfoBean.getId()));
                                shareThirdPartyDialog.show();
                            }

                            @Override
                            public void onShareImageGenerateFailed() {
                                SpotsDialog.dismissProgress();
                                UIUtils.showToast("分享失败");
                            }
                        }).generatePracticePassedShareImage(shareBasicInfoBean,
                                bean != null && bean.getData() != null ? bean.getData().getPassed() : 0);
                    }
                }, throwable -> {
                    SpotsDialog.dismissProgress();
                    UIUtils.showToast("分享失败");
                });
    }

    /**
     * 分享成功回调
     */
    final void reportShareCallback(final int userGroupId) {
        // Sends the share report without waiting on it; both the result and any error are ignored.
        HttpRequest.createApiService()
                .shareCallback(userGroupId, ApiConstants.LANGUAGE, MasterUser.userToken())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .as(RxLife.asOnMain(this))
                .subscribe(t -> {

                }, throwable -> {
                });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still open if the activity is destroyed during a request
        // or while generating the image.
        SpotsDialog.dismissProgress();
    }

    //展示广告
    private void showTencentAd() {
        // Does nothing when the helper was never created.
        if (mAdHelper != null) {

            mAdHelper.showAD();
        }
    }

    //请求可见广告结果
    private void getExams(String token) {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns the language constant into a String for the map.
        params.put("lang", ApiConstants.LANGUAGE + "");
        params.put("token", MasterUser.userToken());
        params.put("exam_token", token);
        HttpRequestHelper.commonPostRequest("api/exams/adv", params)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    BaseBean baseBean = HttpRequestHelper.convertStringToBean(response, BaseBean.class);
                    // An unparseable response is ignored without feedback.
                    if (baseBean == null) {
                        return;
                    }
                    if (baseBean.getStatus() == 200) {
                        // On success the ad entry is hidden and the banner shows the reward text.
                        // A MessageEvent with code EVENT_BUS_PAY is posted to other subscribers, then user
                        // info is refreshed. A request error shows a toast.
                        lt_plus.setBackgroundResource(0);
                        tv_ad.setText("观看广告奖励已获得");

                        videoPlayerLt.setVisibility(View.GONE);
                        EventBus.getDefault().post(new MessageEvent<>(EventBusVals.EVENT_BUS_PAY));

                        UserInfoManager.getInstance().requestAllUserInformations();
                    } else {
                        UIUtils.showToast(PassPracticeActivity.this, baseBean.getMessage());
                    }
                }, throwable -> {
                    UIUtils.showToast(PassPracticeActivity.this, "领取广告奖励失败，请稍后重试");
                });
    }
}
