/*
 * Screen reached through the "/activity/examFailed" route after a failed exam, carrying that
 * exam's token. A non-VIP user can watch a rewarded ad through ADHelper. When the ad reports a
 * reward, the token is sent to the server to claim the exam ad reward. On success the ad entry is
 * hidden and the reward layout is shown. VIP users instead get their own layout in place of the ad
 * entry. Both the retry and rest buttons just close the screen.
 */
package com.jalvotro.yikutishu.module.examFailed.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.helper.ADHelper;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.rxjava.rxlife.RxLife;

@Route(path = "/activity/examFailed")
public class ExamFailedActivity extends BaseActivity {

    private static final String TAG = ExamFailedActivity.class.getSimpleName();
    @BindView(R.id.id_watch_ad_reward_layout)
    View watchAdRewardLayout;

    @BindView(R.id.id_vip_no_watch_ad_reward_layout)
    View vipNoWatchAdRewardLayout;

    @BindView(R.id.id_watch_ad_layout)
    View watchAdLayout;  //观看广告布局

    /**
     * Filled by ARouter.inject in onCreate. It is read only when claiming the ad reward.
     */
    @Autowired(name = "examToken")
    String mExamToken;

    private ADHelper mAdHelper;
    private Unbinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_failed);
        // Injection and binding must come before the visibility code below. Until ButterKnife.bind
        // runs, the view fields are null.
        ARouter.getInstance().inject(this);
        binder = ButterKnife.bind(this);
        initTencentAd();
        // With no detail info, the ad entry is hidden, and the VIP layout keeps whatever
        // visibility the layout file gives it.
        if (MasterUser.getCurrentUserDetailInfo() == null) {
            watchAdLayout.setVisibility(View.GONE);
        }else {
            // VIP users never see the ad entry. For example, isVip() true hides watchAdLayout and
            // shows vipNoWatchAdRewardLayout, and false does the opposite.
            watchAdLayout.setVisibility(MasterUser.getCurrentUserDetailInfo().isVip() ? View.GONE : View.VISIBLE);
            vipNoWatchAdRewardLayout.setVisibility(MasterUser.getCurrentUserDetailInfo().isVip() ? View.VISIBLE : View.GONE);
        }

    }

    @OnClick(R.id.id_tv_again)
    public void onClickAgain(){
        finish();
    }

    @OnClick(R.id.id_watch_ad_layout)
    public void onClickAd() {
        showTencentAd();
    }

    @OnClick(R.id.id_tv_rest)
    public void onClickRest() {
        finish();
    }

    private void initTencentAd() {
        mAdHelper = new ADHelper(this);
        // A progress dialog opens when the ad starts loading. It is dismissed on both reward and
        // failure, so the dialog does not stay up either way.
        mAdHelper.setAdListener(new ADHelper.ADListener() {
            @Override
            public void onStartLoadAd() {
                SpotsDialog.progressDialog(ExamFailedActivity.this);
            }

            @Override
            public void onGetReward() {
                SpotsDialog.dismissProgress();
                // Only a reward reported by the ad triggers the server claim.
                requestRewardAfterAdComplete();
            }

            @Override
            public void onGetRewardFailed() {
                SpotsDialog.dismissProgress();
                UIUtils.showToast(ExamFailedActivity.this, "无法使用，暂未获得广告");
            }
        });
    }

    private void showTencentAd(){
        if (mAdHelper != null){
            mAdHelper.showAD();
        }
    }

    //获取广告奖励
    private void requestRewardAfterAdComplete() {
        // Shown again for the network call, then dismissed in both the success and the error
        // callbacks.
        SpotsDialog.progressDialog(this);
        HttpRequest.createApiService().examAdvertisementReward(ApiConstants.LANGUAGE,
                MasterUser.userToken(), mExamToken)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(baseBean -> {
                    SpotsDialog.dismissProgress();
                    if (baseBean.getStatus() == 200) {
                        // Hiding the entry stops the user from starting another ad and claim from
                        // this screen after a success.
                        watchAdLayout.setVisibility(View.GONE);  //隐藏广告布局
                        // Reloads the user's information after the reward has been granted.
                        UserInfoManager.getInstance().requestAllUserInformations();
                        UIUtils.showToast(this, "观看广告奖励已获得");
                        watchAdRewardLayout.setVisibility(View.VISIBLE);  //显示广告奖励布局
                    } else {
                        UIUtils.showToast(this, baseBean.getMessage());
                    }
                }, throwable -> {
                    SpotsDialog.dismissProgress();
                    UIUtils.showToast(this, throwable.getMessage());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and click listeners. Calling unbind a second time would throw.
        binder.unbind();
    }
}
