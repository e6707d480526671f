/*
 * Shows the page reached after a video is watched. It reads the title, end-of-play result, video
 * token and completion tip data from the launching intent, lays out the coin reward and ad
 * sections, loads the user's coin count and prepares a rewarded ad. Watching the ad leads to a
 * reward claim that updates the coin display, and sharing asks for storage permissions, fetches
 * share info, builds a share image and reports the share. The back and continue buttons both post
 * a section-complete event, and continue also posts the tip data for another screen; network
 * subscriptions are bound to this activity's lifecycle through RxLife.
 */
package com.jalvotro.yikutishu.module.videoCompletion.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.helper.ADHelper;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean;
import com.jalvotro.yikutishu.libBase.bean.VideoADVBean;
import com.jalvotro.yikutishu.libBase.bean.VideoPlayerEndBean;
import com.jalvotro.yikutishu.libBase.bean.eventBusBean.VideoWatchCompleteBusBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.event.BusProvider;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.observable.ObservableSourcePool;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.manager.AdShowControlManager;
import com.jalvotro.yikutishu.utils.NewShareImageTools;
import com.jalvotro.yikutishu.utils.ShareThirdPartyDialog;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.orhanobut.logger.Logger;
import com.rxjava.rxlife.RxLife;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述： 视频完成页面
 */

public class VideoCompletionActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "VideoCompletionActivity";
    private ImageView ivFinish;
    private TextView videoTitle;
    private ImageView iv_video_g;
    private TextView tv_tree_num;
    private TextView tv_content_type;
    private TextView tv_ad;
    private View ltAdvertisement, lt_obtain_tree;
    private View lt_ad_type;
    private TextView treeTv;
    private TextView continueTv;
    private View shareView;
    Intent intent;
    private String title;
    /**
     * True when the end-of-play data marks this as the first completion of the video; it is set
     * only when that data is present.
     */
    private boolean isFirst;
    private String videoToken;
    private ADHelper mAdHelper;
    /**
     * Coin count from the stamina request, kept so an ad reward can be added to it for display; it
     * stays 0 if that request fails or returns a non-200 status.
     */
    private int treeNum;
    private TextView tv_ad_tree_num;
    private VideoPlayerEndBean mVideoPlayerEndBean;
    private int  watchedVideoCompleteTipType;
    private String  watchedVideoCompleteTipString;
    private int  watched;

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Each view looked up below must exist in activity_video_completion, since the results are
        // used without null checks.
        setContentView(R.layout.activity_video_completion);
        ivFinish = findViewById(R.id.iv_finish);
        videoTitle = findViewById(R.id.tv_video_title);
        ltAdvertisement = findViewById(R.id.lt_advertisement);
        lt_obtain_tree = findViewById(R.id.lt_obtain_tree);
        iv_video_g = findViewById(R.id.iv_video_g);
        tv_tree_num = findViewById(R.id.tv_tree_num);
        tv_content_type = findViewById(R.id.tv_content_type);
        lt_ad_type = findViewById(R.id.lt_ad_type);
        tv_ad = findViewById(R.id.tv_ad);
        treeTv = findViewById(R.id.tv_tree_mun);
        continueTv = findViewById(R.id.tv_continue);
        shareView = findViewById(R.id.id_tv_share);
        tv_ad_tree_num = findViewById(R.id.tv_ad_tree_num);
        // Without an intent, every extra stays at its Java default (null, 0, false), not at the -1
        // defaults given to getIntExtra.
        intent = getIntent();
        if(intent!=null){
            title = intent.getStringExtra("title");
            mVideoPlayerEndBean = (VideoPlayerEndBean)intent.getSerializableExtra("bean");
            videoToken = intent.getStringExtra("videoToken");
            watchedVideoCompleteTipType=intent.getIntExtra("watchedVideoCompleteTipType",-1);
            watchedVideoCompleteTipString=intent.getStringExtra("watchedVideoCompleteTipString");
            watched=intent.getIntExtra("watched",-1);
        }
        // initView must follow the reading of the extras because it branches on the title and the
        // end-of-play data.
        initView();
        addListener();
        initStaminaInfo();
        initTencentAd();
    }

    private void initTencentAd(){
        mAdHelper = new ADHelper(this);
        mAdHelper.setAdListener(new ADHelper.ADListener(){
            @Override public void onStartLoadAd(){
                // The progress dialog stays up until the ad helper reports a reward or a failure.
                SpotsDialog.progressDialog(VideoCompletionActivity.this);
            }

            // A finished rewarded ad resets AdShowControlManager's state, then asks the server for
            // the reward tied to this video's token.
            @Override public void onGetReward(){
                SpotsDialog.dismissProgress();
                AdShowControlManager.getInstance().reset();
                endAdvertising(videoToken);
            }

            @Override public void onGetRewardFailed(){
                SpotsDialog.dismissProgress();
                // A failed ad only shows a toast; no reward request is made.
                UIUtils.showToast(VideoCompletionActivity.this,"无法使用，暂未获得广告");
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView(){
        UserInfoManager.getInstance().requestStaminaInfo();
        UserInfoManager.getInstance().requestVipInfo();

        if(!StringUtils.isBlank(title)){
            videoTitle.setText(title);
        }
        // Three layouts are possible. A first completion by a VIP user hides the ad entry and
        // shows the member label, a first completion by a non-VIP user shows the ad entry, and a
        // repeat view or missing data hides the coin reward and shows the ad entry.
        if(mVideoPlayerEndBean!=null&&mVideoPlayerEndBean.getData()!=null){
            isFirst = mVideoPlayerEndBean.getData().isFirst_time();
            if(isFirst){//第一次
                lt_obtain_tree.setVisibility(View.VISIBLE);
                // The first-completion coin amount is shown as given, without the 9999 cap used
                // for the total.
                tv_tree_num.setText(mVideoPlayerEndBean.getData().getFirst_coin()+"");
                UserDetailInfoBean user = MasterUser.getCurrentUserDetailInfo();
                // With no cached user, both ad layouts keep the visibility set in the layout file.
                if(user!=null){
                    if(user.isVip()){//vip显示 免看广告
                        ltAdvertisement.setVisibility(View.GONE);
                        lt_ad_type.setVisibility(View.VISIBLE);
                        tv_ad.setText(getResources().getString(R.string.plus_member));
                    }else{//非vip显示腾讯广告
                        ltAdvertisement.setVisibility(View.VISIBLE);
                        lt_ad_type.setVisibility(View.GONE);
                    }
                }
            }else{
                lt_obtain_tree.setVisibility(View.GONE);
                lt_ad_type.setVisibility(View.GONE);
                ltAdvertisement.setVisibility(View.VISIBLE);
            }
        }else{
            lt_obtain_tree.setVisibility(View.GONE);
            lt_ad_type.setVisibility(View.GONE);
            ltAdvertisement.setVisibility(View.VISIBLE);
        }
    }

    private void addListener(){
        ivFinish.setOnClickListener(this);
        ltAdvertisement.setOnClickListener(this);
        continueTv.setOnClickListener(this);
        //分享
        final VideoCompletionActivity activity = VideoCompletionActivity.this;
        // Both storage permissions must be granted for the image share; a refusal and a permission
        // error show the same toast.
        shareView.setOnClickListener(v->{
            RxPermissions rxPermissions = new RxPermissions(activity);
            // RxLife ties the request to this activity, so a result that arrives after the page is
            // gone is dropped.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .as(RxLife.asOnMain(activity))
                    .subscribe(aBoolean->{
                        if(aBoolean){
                            activity.doShareLogic();
                        }else{
                            UIUtils.showToast("该功能需要读写手机存储卡权限，请前往系统设置开启权限");
                        }
                    },throwable->{
                        UIUtils.showToast("该功能需要读写手机存储卡权限，请前往系统设置开启权限");
                    });
        });
    }

    private void doShareLogic(){
        // -1 is sent when the user has no learning course category.
        int categoryId = -1;
        if(MasterUser.getUserLearningCourseCategoryModel() != null) {
            categoryId = MasterUser.getUserLearningCourseCategoryModel().getCategoryId();
        }
        VideoCompletionActivity activity = VideoCompletionActivity.this;
        SpotsDialog.progressDialog(activity);
        HttpRequest.createApiService().shareBasicInfo(ApiConstants.LANGUAGE, MasterUser.userToken(), 3,videoToken, categoryId)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(activity))
                .subscribe(
                        baseBean->{
                            // The progress dialog closes on every response and is shown again only
                            // while the share image is being generated.
                            SpotsDialog.dismissProgress();
                            if(baseBean.isSuccess() && baseBean.isHaveResponseData()) {
                                ShareBasicInfoBean shareBasicInfoBean = baseBean.getResponseData();
                                SpotsDialog.progressDialog(activity);
                                // The share image is built from the server's share info and the
                                // video title; on success, the third-party share dialog opens with
                                // the image's local file path.
                                new NewShareImageTools(activity, new NewShareImageTools.ShareImageListener(){
                                    @Override public void onShareImageGenerateSuccess(String localShareImageFilePath){
                                        SpotsDialog.dismissProgress();
                                        ShareThirdPartyDialog shareThirdPartyDialog = new ShareThirdPartyDialog.Builder(activity)
                                                .addShareLocalFilePath(localShareImageFilePath)
                                                .build();
                                        // The share is reported to the server, by its id, only
                                        // when the share dialog calls back.
                                        shareThirdPartyDialog.setShareCallback(() -> activity.reportShareCallback(shareBasicInfoBean.getId()));
                                        shareThirdPartyDialog.show();
                                    }

                                    @Override public void onShareImageGenerateFailed(){
                                        SpotsDialog.dismissProgress();
                                        UIUtils.showToast("分享失败");
                                    }
                                }).generateVideoWatchCompletedShareImage(shareBasicInfoBean, activity.title);
                            } else {
                                UIUtils.showToast(baseBean.getMessage());
                            }
                        },
                        e -> {
                            SpotsDialog.dismissProgress();
                            UIUtils.showToast("分享失败");
                        }
                );
    }

    // 上报分享结果
    final void reportShareCallback(int shareId) {
        VideoCompletionActivity activity = VideoCompletionActivity.this ;
        // The report's result and any error are both ignored, so a failed report leaves no trace
        // on the page.
        HttpRequest.createApiService().shareCallback(shareId, ApiConstants.LANGUAGE, MasterUser.userToken())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .as(RxLife.asOnMain(activity))
                .subscribe(
                        bean -> {},
                        e -> {});
    }

    private void initStaminaInfo(){
        VideoCompletionActivity activity = VideoCompletionActivity.this;
        // Fetches the coin count shown in the header; errors are ignored, and the text view keeps
        // its layout text.
        ObservableSourcePool.userStaminaInfo(MasterUser.userToken()) .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(
                        o->{
                            // The count is capped for display only: 12000 shows "9999+", 350 shows
                            // "350", and treeNum keeps the exact value.
                            if(o.getStatus()==200){
                                int coinNum=o.getData().getCoin();
                                activity.treeNum = coinNum;
                                activity.treeTv.setText(coinNum>9999?"9999+" :""+coinNum);
                            }
                        },
                        e -> {
                        }
                );
    }

    @Override public void onClick(View v){
        // Only the back button, the ad entry and the continue button reach here; the share view
        // has its own lambda listener.
        switch(v.getId()){
            case R.id.iv_finish: //返回按钮
                finish();
                // Event EVENT_SECTION_EXAM_COMPLETE is posted on both exits, back and continue, so listeners see it
                // however the page is left.
                BusProvider.postSimpleEvent(EventBusVals.EVENT_SECTION_EXAM_COMPLETE);
                break;
            case R.id.lt_advertisement: //腾讯广告
                showTencentAd();
                break;
            case R.id.tv_continue: //继续学习
                onClickContinue();
                break;
        }
    }

    private void onClickContinue(){
        Logger.t(TAG).e("发送显示对话框消息");
        VideoWatchCompleteBusBean vwcBean=new VideoWatchCompleteBusBean();
        vwcBean.setWatchedVideoCompleteTipType(watchedVideoCompleteTipType);
        vwcBean.setWatchedVideoCompleteTipString(watchedVideoCompleteTipString);
        vwcBean.setWatchedTimes(watched);
        // Carries the tip type, tip string and watched count, each -1 or null if the intent lacked
        // it, under event code EVENT_BUS_SHOW_VIDEO_PLAY_COMPLETE_TIP. It is posted before finish so the receiver can act while this
        // page closes.
        MessageEvent<VideoWatchCompleteBusBean> messageEventHome = new MessageEvent<>(EventBusVals.EVENT_BUS_SHOW_VIDEO_PLAY_COMPLETE_TIP);
        messageEventHome.setData(vwcBean);

        EventBus.getDefault().post(messageEventHome);
        BusProvider.postSimpleEvent(EventBusVals.EVENT_SECTION_EXAM_COMPLETE);
        finish();
    }

    @Override public void onPause(){
        super.onPause();
    }

    @Override public void onResume(){
        super.onResume();
    }

    /**
     * Closes any progress dialog left open by the ad or share flow before the activity goes away.
     */
    @Override protected void onDestroy(){
        SpotsDialog.dismissProgress();
        super.onDestroy();
    }

    private void showTencentAd(){
        if(mAdHelper!=null){
            mAdHelper.showAD();
        }
    }

    /**
     * Claims the reward for watching an ad on this video. The response arrives as a string and is
     * converted to VideoADVBean; if that gives null, the method returns without any message.
     */
    private void endAdvertising(String videoToken){
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", ApiConstants.LANGUAGE + "");
        map.put("token", MasterUser.userToken());
        map.put("video_token", videoToken);
        HttpRequestHelper.commonPostRequest("api/lessions/adv", map).as(RxLife.asOnMain(this)).subscribe(
                content->{
                    VideoADVBean bean = HttpRequestHelper.convertStringToBean(content, VideoADVBean.class);
                    if(bean==null) return;
                    if(bean.getStatus()==200){
                        // A 200 reply without data, or without has_coin, leaves the page as it
                        // was.
                        if(bean.getData()!=null&&bean.getData().isHas_coin()){
                            lt_ad_type.setVisibility(View.VISIBLE);
                            ltAdvertisement.setVisibility(View.GONE);
                            tv_ad_tree_num.setText(bean.getData().getAdv_coin()+"");

                            tv_ad.setText("观看广告奖励已获得");
                            // The sum starts from treeNum: 9990 coins plus a 20-coin reward gives
                            // 10010, shown as "9999+".
                            if(treeNum+bean.getData().getAdv_coin()>9999){
                                treeTv.setText("9999+");
                            }else{
                                treeTv.setText(""+(treeNum+bean.getData().getAdv_coin()));
                            }

                            // Event EVENT_BUS_PAY tells other screens the reward arrived, and the user
                            // information is then fetched again.
                            EventBus.getDefault().post(new MessageEvent<>(EventBusVals.EVENT_BUS_PAY));
                            UserInfoManager.getInstance().requestAllUserInformations();
                        }
                    }else{
                        UIUtils.showToast(VideoCompletionActivity.this, bean.getMessage());
                    }
                },e->{
                    // A network error on the reward claim shows a retry toast, and the ad entry
                    // stays visible.
                    UIUtils.showToast(VideoCompletionActivity.this, "领取广告奖励失败，请稍后重试");
                }

        );
    }


}
