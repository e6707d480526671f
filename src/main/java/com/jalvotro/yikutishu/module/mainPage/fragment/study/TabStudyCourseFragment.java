/*
 * Drives the study-course tab of the main page: a two-column grid of course chapters, a vertical
 * list of floating holder images, leaf and stamina counters, and dock buttons with badge counts. A
 * presenter loads course and holder-image data and calls back into the View methods here. Badge
 * counts and stamina exchange go straight to the API service, bound to this fragment with RxLife.
 * Data is reloaded in onResume, when the tab is shown again, and on EventBus messages. Newbie
 * guides are drawn over the window's decor view, and isShowingNewbieGuide keeps a new guide from
 * starting while another is open.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.study;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.EkBaseFragment;
import com.jalvotro.yikutishu.fragment.TempUserRegisterTipDialogFragment;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.StaminaBean;
import com.jalvotro.yikutishu.libBase.bean.StudyCourseBean;
import com.jalvotro.yikutishu.libBase.bean.UserLearningCourseCategoryBean;
import com.jalvotro.yikutishu.libBase.bean.base.ResponseBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.FloatImageBean;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.event.BusProvider;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.AppInfoUtil;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.libBase.utils.StringUtil;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlManager;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlType;
import com.jalvotro.yikutishu.module.mainPage.adapter.studyCourseTab.StudyCourseChapterListAdapter;
import com.jalvotro.yikutishu.module.mainPage.adapter.studyCourseTab.StudyCourseHolderImageAdapter;
import com.jalvotro.yikutishu.module.mainPage.contract.StudyCourseContract;
import com.jalvotro.yikutishu.module.mainPage.contract.StudyCoursePresenter;
import com.jalvotro.yikutishu.module.mainPage.fragment.dialog.ChangeCourseDialogFragment;
import com.jalvotro.yikutishu.module.mainPage.fragment.dialog.LeafPopDialogFragment;
import com.jalvotro.yikutishu.module.mainPage.fragment.dialog.PhysicalStrengthPopDialogFragment;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the contract's View so the presenter built in setupViews can deliver results to the
 * response methods below.
 */
public class TabStudyCourseFragment extends EkBaseFragment implements StudyCourseContract.View {

    private static final String TAG = TabStudyCourseFragment.class.getSimpleName();
    /**
     * Created first in setupViews; every request helper dereferences it, so none of them may run
     * before setupViews.
     */
    private StudyCourseContract.Presenter mPresenter;

    private RecyclerView mStudyCourseRV;
    private RecyclerView mHolderImageRV;

    private GridLayoutManager mLayoutManager;

    /**
     * Handed to the chapter adapter at construction and afterwards only refilled in place with
     * clear and addAll, followed by notifyDataSetChanged. Reassigning the field would leave the
     * adapter holding the old list.
     */
    private List<StudyCourseBean.DataBean> mCourseList = new ArrayList<>();
    /**
     * Same in-place refill rule as mCourseList, for the holder-image adapter.
     */
    private List<FloatImageBean> mHolderImageBeanList = new ArrayList<>();

    private StudyCourseChapterListAdapter mStudyCourseChapterListAdapter;
    private StudyCourseHolderImageAdapter mStudyCourseHolderImageAdapter;

    private View mLeafLayout;
    private TextView mLeafNumTV;

    private View mPhysicalLayout;
    private TextView mPhysicalNumTV;
    private TextView mPhysicalStateTV;

    private View mSwitchCourseView;

    /**
     * 码头
     */
    private View mDockerTaskView;
    /**
     * Each dock button opens its screen through RouterUtils; the matching badge TextViews follow.
     */
    private View mDockerClockInView;
    private View mDockerEmailView;

    /**
     * Badges are hidden in setupViews and shown by requestNumNotice only when the server reports a
     * positive total.
     */
    private TextView mEmailTaskNumNoticeTV;
    private TextView mClockInNumNoticeTV;
    private TextView mTaskNumNoticeTV;

    /**
     * Set from the return value of show() in showNewbieGuideStep1; that guide's highlight click
     * listener removes the guide through this field.
     */
    private Controller mStep2Controller;

    /**
     * Set true as a guide is shown and back to false when its final button is pressed. Callers
     * check it before starting another guide so two overlays never stack.
     */
    private boolean isShowingNewbieGuide = false;

    /**
     * Set by the clock-in-complete event and consumed once in onResume, which clears it before
     * showing the popup.
     */
    private boolean isNeedShowTodayClockInSuccessPopup = false;

    public static TabStudyCourseFragment newInstance() {
        return new TabStudyCourseFragment();
    }

    @Override
    public boolean userEventBus() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.layout_tab_fragment_study_course;
    }

    /**
     * The order matters: presenter first, then view lookups, badges hidden, and adapters bound to
     * the shared list fields before any data arrives. Listeners are bound next. The counters are
     * then filled from cached MasterUser data, and holder images are requested. Course data is not
     * requested here; onResume and onHiddenChanged fetch it.
     */
    @Override
    public void setupViews(View root) {
        mPresenter = new StudyCoursePresenter(this);

        mStudyCourseRV = (RecyclerView) root.findViewById(R.id.id_rv_course_list);
        mHolderImageRV = (RecyclerView) root.findViewById(R.id.id_rv_holder_image);

        mLeafLayout = root.findViewById(R.id.id_leaf_layout);
        mLeafNumTV = (TextView) root.findViewById(R.id.id_tv_leaf_num);

        mPhysicalLayout = root.findViewById(R.id.id_physical_layout);
        mPhysicalNumTV = (TextView) root.findViewById(R.id.id_tv_physical_num);
        mPhysicalStateTV = (TextView) root.findViewById(R.id.id_tv_physical_state);

        mSwitchCourseView = root.findViewById(R.id.id_iv_switch_course);

        mDockerTaskView = root.findViewById(R.id.id_iv_task);
        mDockerClockInView = root.findViewById(R.id.id_iv_clock_in);
        mDockerEmailView = root.findViewById(R.id.id_iv_email);

        mEmailTaskNumNoticeTV = root.findViewById(R.id.id_tv_email_num_notice);
        mClockInNumNoticeTV = root.findViewById(R.id.id_tv_clock_in_num_notice);
        mTaskNumNoticeTV = root.findViewById(R.id.id_tv_task_num_notice);

        // Hidden up front so a badge never shows a number before requestNumNotice answers.
        mEmailTaskNumNoticeTV.setVisibility(View.GONE);
        mClockInNumNoticeTV.setVisibility(View.GONE);
        mTaskNumNoticeTV.setVisibility(View.GONE);


        // Two columns. showNewbieGuideStep1 uses this manager to find the first item's view. The
        // scroll-to-chapter event casts it to LinearLayoutManager, which works because
        // GridLayoutManager extends it.
        mLayoutManager = new GridLayoutManager(getFragmentContext(), 2);

        mStudyCourseChapterListAdapter = new StudyCourseChapterListAdapter(getFragmentContext(), mCourseList);
        mStudyCourseRV.setAdapter(mStudyCourseChapterListAdapter);
        mStudyCourseRV.setLayoutManager(mLayoutManager);

        mStudyCourseHolderImageAdapter = new StudyCourseHolderImageAdapter(getFragmentContext(), mHolderImageBeanList);
        mHolderImageRV.setAdapter(mStudyCourseHolderImageAdapter);
        mHolderImageRV.setLayoutManager(new LinearLayoutManager(getFragmentContext(), LinearLayoutManager.VERTICAL, false));

        bindListeners();

        initializeUserInfoView();

        requestHolderImages();

    }

    private void bindListeners() {
        // Stamina dialog. Buying calls requestExchangeStrength; temporary users are routed to the
        // register tip dialog instead.
        mPhysicalLayout.setOnClickListener(v -> {
            new PhysicalStrengthPopDialogFragment.Builder(getFragmentManager())
                    .show()
                    .setPhysicalStrengthListener(new PhysicalStrengthPopDialogFragment.PhysicalStrengthListener() {
                        @Override
                        public void onBuyStrength() {
                            //点击购买体力
                            requestExchangeStrength();
                        }

                        @Override
                        public void tempUserToLogin() {
                            showTempUserLoginDialog();
                        }
                    });
        });
        // The leaf dialog does not navigate itself; it only posts TO_TAB_PROP on the bus.
        mLeafLayout.setOnClickListener(v -> {
            new LeafPopDialogFragment.Builder(getFragmentManager())
                    .show()
                    .setLeafListener(() -> {
                        LogUtil.e(TAG, "跳转绿商店");
                        BusProvider.postSimpleEvent(EventBusVals.TO_TAB_PROP);
                    });

        });

        mSwitchCourseView.setOnClickListener(v -> {
            ChangeCourseDialogFragment.show(getFragmentManager());
        });

        mDockerTaskView.setOnClickListener(v -> RouterUtils.toTask());

        mDockerClockInView.setOnClickListener(v -> RouterUtils.toStudyClockIn());

        mDockerEmailView.setOnClickListener(v -> RouterUtils.toEmail());

    }

    /**
     * 初始化用户数据相关信息
     */
    @SuppressLint("SetTextI18n")
    private void initializeUserInfoView() {
        // Works only from cached MasterUser data. If the stamina info, its data or the user detail
        // is missing, it returns silently and leaves whatever text is already shown.
        if(MasterUser.getCurrentUserStaminaInfo() == null
            || MasterUser.getCurrentUserStaminaInfo().getData() == null){
            return;
        }

        if (MasterUser.getCurrentUserDetailInfo() == null) {
            return;
        }

        StaminaBean.DataBean dataBean = MasterUser.getCurrentUserStaminaInfo().getData();

        LogUtil.e(TAG, "体力信息:" + new Gson().toJson(dataBean));
        //叶子数
        int mCoinNum = dataBean.getCoin();
        // Caps the leaf counter: 12500 shows 9999+, while 9999 shows 9999.
        mLeafNumTV.setText(mCoinNum >= 10000 ? "9999+" : mCoinNum + "");

        //体力信息
        int mPhysicalNum = dataBean.getStamina();//体力
        final int mPhysicalThreshold = dataBean.getStamina_threshold();//阈值
        // Above 99 the counter shows 99+ and the state shows full without consulting the
        // threshold. Otherwise it shows stamina over threshold, for example 3/5.
        if (mPhysicalNum > 99) {
            mPhysicalNumTV.setText("99+");
            mPhysicalStateTV.setText("已满");
        } else {
            if (MasterUser.getCurrentUserDetailInfo() == null) {
                LogUtil.e(TAG, "用户信息为空");
                return;
            }
            mPhysicalNumTV.setText(mPhysicalNum + "/" + mPhysicalThreshold);
            // At or above the threshold, or when stamina_regain is zero or less, the state reads
            // full. Otherwise the countdown starts from regain minus current: regain 1800 and
            // current 600 pass 1200 seconds to showCountTime. Later PHYSICAL_COUNT_DOWN_SECS
            // events overwrite this text.
            if (mPhysicalNum >= mPhysicalThreshold) {
                mPhysicalStateTV.setText("已满");
            } else {
                if (dataBean.getStamina_regain() <= 0) {
                    mPhysicalStateTV.setText("已满");
                } else {
                    showCountTime(dataBean.getStamina_regain() - dataBean.getCurrent());
                }
            }
        }
        // Zero or negative stamina offers the no-stamina guide, but only while the host activity
        // is on top and no other guide is open. The cast requires the fragment context to be an
        // Activity.
        if (mPhysicalNum <= 0) {
            if (AppInfoUtil.isOnActivityTop((Activity) getFragmentContext())) {
                if (!isShowingNewbieGuide) {
                    showNoStrengthNewbieGuide();
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showCountTime(long remainingSecs) {
        String day = StringUtil.convertToDay(remainingSecs);
        String hour = StringUtil.convertToHour(remainingSecs);
        String min = StringUtil.convertToMinute(remainingSecs);
        String sec = StringUtil.convertToSec(remainingSecs);
        if (day.equals("00") || day.equals("0")) {
            mPhysicalStateTV.setText(hour + ":" + min + ":" + sec);
        } else {
            mPhysicalStateTV.setText(day + ":" + hour + ":" + min + ":" + sec);
        }
    }

    /**
     * Requests data only when a learning category is cached. Without one, nothing is sent and the
     * grid keeps its previous chapters. The result arrives in responseStudyCourseInfoSuccess or
     * responseStudyCourseInfoException.
     */
    private void requestCourseData() {
        UserLearningCourseCategoryBean mUserLearningCourseCategoryBean = MasterUser.getUserLearningCourseCategoryModel();
        if (mUserLearningCourseCategoryBean != null) {
            mPresenter.requestStudyCourseInfo(mUserLearningCourseCategoryBean.getId());
        }
    }

    /**
     * Called once from setupViews; the result lands in responseHolderImageListSuccess.
     */
    private void requestHolderImages() {
        mPresenter.requestHolderImageInfo();
    }

    @SuppressLint("SetTextI18n")
    private void requestNumNotice() {
        // Makes three independent requests: unclaimed clock-in rewards, new email, and unclaimed
        // weekly rewards. Each badge shows its total when positive and is hidden when the total is
        // zero or the request fails. A response that is unsuccessful or has no data leaves the
        // badge as it was. RxLife.asOnMain ties each subscription to this fragment and delivers on
        // the main thread, so the callbacks may touch views.
        HttpRequest.createApiService().notice4NotGetClockInReward(ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(responseBean -> {
                    if (responseBean.isSuccess()
                            && responseBean.isHaveResponseData()) {
                        if (responseBean.getResponseData().getTotal() > 0) {
                            mClockInNumNoticeTV.setVisibility(View.VISIBLE);
                            mClockInNumNoticeTV.setText(responseBean.getResponseData().getTotal() + "");

                        } else {
                            mClockInNumNoticeTV.setVisibility(View.GONE);

                        }
                    }
                }, throwable -> {
                    mClockInNumNoticeTV.setVisibility(View.GONE);

                });
        // The email badge follows the same show, hide and leave-alone rules as the clock-in badge.
        HttpRequest.createApiService().notice4NewEmail(ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(responseBean -> {
                    if (responseBean.isSuccess()
                            && responseBean.isHaveResponseData()) {
                        if (responseBean.getResponseData().getTotal() > 0) {
                            mEmailTaskNumNoticeTV.setVisibility(View.VISIBLE);
                            mEmailTaskNumNoticeTV.setText(responseBean.getResponseData().getTotal() + "");
                        } else {
                            mEmailTaskNumNoticeTV.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {
                    mEmailTaskNumNoticeTV.setVisibility(View.GONE);

                });
        // The weekly-reward total drives the task dock badge.
        HttpRequest.createApiService().notice4NotGetWeeklyReward(ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(responseBean -> {
                    if (responseBean.isSuccess()
                            && responseBean.isHaveResponseData()) {
                        if (responseBean.getResponseData().getTotal() > 0) {
                            mTaskNumNoticeTV.setVisibility(View.VISIBLE);
                            mTaskNumNoticeTV.setText(responseBean.getResponseData().getTotal() + "");

                        } else {
                            mTaskNumNoticeTV.setVisibility(View.GONE);

                        }
                    }
                }, throwable -> {
                    mTaskNumNoticeTV.setVisibility(View.GONE);

                });
    }


    @Override
    public void responseHolderImageListSuccess(ResponseBean<List<FloatImageBean>> bean) {
        // A failed response, missing data or an empty list all return early, so the images already
        // shown stay in place. Only a non-empty list replaces them.
        if (!bean.isSuccess()
                || !bean.isHaveData()) {
            return;
        }
        List<FloatImageBean> list = bean.getData();
        if (list.size() == 0) {
            return;
        }
        LogUtil.e(TAG, "浮标:" + new Gson().toJson(list));
        mHolderImageBeanList.clear();
        mHolderImageBeanList.addAll(list);
        mStudyCourseHolderImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseFloatingImageInfoSuccess(ResponseBean<FloatImageBean> bean) {

    }

    @Override
    public void responseStudyCourseInfoSuccess(StudyCourseBean bean) {
        // On failure the server's message is toasted and the old chapter list stays.
        if (!bean.isSuccess()) {
            UIUtils.showToast(getFragmentContext(), bean.getMessage());
            return;
        }

        // Replaces the chapters in the list the adapter holds, then notifies the adapter.
        mCourseList.clear();
        mCourseList.addAll(bean.getStudyCourseList());
        mStudyCourseChapterListAdapter.notifyDataSetChanged();

        // Runs only when no guide is open. Step 1 runs until it is marked complete, then step 5
        // runs, and step 5 checks on its own whether it is allowed. The 100 ms delay gives the
        // grid time to lay out the new items; step 1 gives up when findViewByPosition(0) is still
        // null.
        if (!isShowingNewbieGuide) {
            if (!NewbieGuideControlManager.with().isStepComplete(NewbieGuideControlType.STEP_1)) {
                //未完成第一步 继续引导
                new Handler().postDelayed(this::showNewbieGuideStep1, 100);
            } else {
                new Handler().postDelayed(this::showNewbieGuideStep5, 100);
            }
        }

        if (mCourseList.size() > 1) {
            LogUtil.e(TAG, "第二章 rate:" + mCourseList.get(1).getRate());
        }
        // Derives the practice-unlock flag from the second chapter's rate: any positive rate
        // unlocks and 0 locks. With two or fewer chapters the flag keeps its previous value.
        if (mCourseList.size() > 2) {
            MasterUser.setCoursePracticeUnlock(mCourseList.get(1).getRate() <= 0 ? false : true);
        }
    }

    @Override
    public void responseStudyCourseInfoException(String exception) {
        // Shows the same network toast whatever the exception text is.
        UIUtils.showToast(getFragmentContext(), "网络无连接，请稍后重试!");
    }

    /**
     * 消息事件接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onHandleBusEvent(MessageEvent event) {
        // Runs on the main thread, so views can be updated directly. The cases are grouped: some
        // only redraw the counters from cache, some are deliberately ignored, some reload courses,
        // and some do both.
        switch (event.getMsg()) {
            // Stamina, profile, VIP, target, video and payment changes only redraw the counters
            // from cached MasterUser values; no request is sent.
            case EventBusVals.REFRESH_USER_STAMINA_INFO:
            case EventBusVals.REFRESH_USER_INFO:
            case EventBusVals.REFRESH_USER_VIP_INFO:
            case EventBusVals.REFRESH_USER_LEARNING_TARGET:
            case EventBusVals.EVENT_BUS_VIDEO_FIRST:
            case EventBusVals.EVENT_BUS_START_PRACTICE:
            case EventBusVals.EVENT_BUS_PAY:
            case EventBusVals.EVENT_BUS_UPDATE_STAMINA:
                initializeUserInfoView();
                break;
            // Received but intentionally produce no update here.
            case EventBusVals.EVENT_BUS_START_PRACTICE_NO_END:
            case EventBusVals.EVENT_BUS_PAY_CARD:
            case EventBusVals.EVENT_BUS_CHANGE_DAILY_TARGET:
                break;
            // Reloads the chapters and also redraws the counters.
            case EventBusVals.EVENT_BUS_START_PRACTICE_TEST:
            case EventBusVals.EVENT_BUS_VIDEO_FIRST_END:
                requestCourseData();
                initializeUserInfoView();
                break;
            // These events only reload the chapters, for example after the learning category
            // changes.
            case EventBusVals.EVENT_BUS_STAR_TEST:
            case EventBusVals.CHANGE_USER_LEARNING_COURSE_CATEGORY:
            case EventBusVals.EVENT_BUS_ACHIEVE_GOALS:
                requestCourseData();
                break;
            case EventBusVals.EVENT_BUS_WX_PAY:
                initializeUserInfoView();
                break;
            // The event carries an int chapter id. The loop finds the first chapter with that id
            // and scrolls it to the top with a zero offset. When no chapter matches, nothing
            // scrolls.
            case EventBusVals.EVENT_BUS_CHAPTER_SCROLL_TO_CHAPTER:
                //滚动到指定章节
                int mChapterId = (int) event.getData();
                for (int i = 0; i < mCourseList.size(); i++) {
                    if (mCourseList.get(i).getId() == mChapterId) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mStudyCourseRV.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
                break;
            case EventBusVals.EVENT_SHOW_TEMP_USER_REGISTER_DIALOG:
                showTempUserLoginDialog();
                break;
            // The int from the event is widened to long for showCountTime.
            case EventBusVals.PHYSICAL_COUNT_DOWN_SECS:
                //体力恢复时间
                int remainingSecs = (int) event.getData();
                showCountTime(remainingSecs);
                break;
            case EventBusVals.PHYSICAL_COUNT_DOWN_COMPLETE:
                mPhysicalStateTV.setText("已满");
                break;
            // After guide step 2 completes elsewhere, step 5 starts here, provided no guide is
            // already open.
            case EventBusVals.EVENT_NEWBIE_GUIDE_STEP_2_COMPLETE:
                //新手指导第 5 步
                if (!isShowingNewbieGuide) {
                    showNewbieGuideStep5();
                }
                break;
            // Only records the request; the popup appears at the next onResume, once the user is
            // back on this tab.
            case EventBusVals.EVENT_SHOW_TODAY_CLOCK_IN_COMPLETE:
                //显示当天打卡成功的提醒
                isNeedShowTodayClockInSuccessPopup = true;
                break;

        }
    }

    /**
     * Skipped for temporary users and whenever the manager does not allow the no-stamina trigger.
     * It highlights the stamina counter, and only the guide's OK button closes it, because outside
     * taps are disabled.
     */
    private void showNoStrengthNewbieGuide() {
        if (MasterUser.isTempUser()) {
            return;
        }
        if (!NewbieGuideControlManager.with().isAllShowTriggerGuide(NewbieGuideControlType.TRIGGER_NO_STRENGTH)) {
            return;
        }
        View decorView = ((AppCompatActivity) getFragmentContext()).getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        isShowingNewbieGuide = true;
        // Marked complete as it is shown, not when it is dismissed, so closing the app mid-guide
        // does not bring it back.
        NewbieGuideControlManager.with().markTriggerGuideComplete(NewbieGuideControlType.TRIGGER_NO_STRENGTH);
        int color = ContextCompat.getColor(getFragmentContext(), R.color.color_black70unalpha);
        NewbieGuide.with(this)
                .setLabel("newbie_guide_trigger_no_strength")
                .anchor(decorView)
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.layout_newbie_guide_trigger_no_strength)
                        .addHighLightWithOptions(mPhysicalLayout, HighLight.Shape.ROUND_RECTANGLE, 20, 20, null)
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(color)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            view.findViewById(R.id.id_iv_ok).setOnClickListener(v -> {
                                // Removing the overlay and clearing the flag together lets later
                                // guides start again.
                                controller.remove();
                                isShowingNewbieGuide = false;
                            });
                        })
                ).show();
    }


    /**
     * Package-private; reached from the stamina dialog and from
     * EVENT_SHOW_TEMP_USER_REGISTER_DIALOG.
     */
    final void showTempUserLoginDialog() {
        TempUserRegisterTipDialogFragment.newInstance()
                .show(getFragmentManager(), "tempUserTipDialog");

    }

    final void requestExchangeStrength() {
        // The progress dialog is dismissed in both the success and the error callback, so every
        // outcome closes it.
        SpotsDialog.progressDialog(getFragmentContext());
        HttpRequest.createApiService().exchangeStrength(MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(responseBean -> {
                    SpotsDialog.dismissProgress();
                    // Status 200 means the exchange succeeded. The posted EVENT_BUS_PAY makes this
                    // fragment redraw from cached data, and requestAllUserInformations asks the
                    // server for fresh user data. Any other status toasts the server's message.
                    if (responseBean.getStatus() == 200) {
                        //兑换成功
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_PAY);
                        //重新获取用户的体力信息
                        UserInfoManager.getInstance().requestAllUserInformations();

                        UIUtils.showToast(getFragmentContext(), "兑换成功！当前体力，增加一点");
                    } else {
                        UIUtils.showToast(getFragmentContext(), responseBean.getMessage());
                    }


                }, throwable -> {
                    SpotsDialog.dismissProgress();
                    UIUtils.showToast(getFragmentContext(), "网络无连接，请稍后重试!");
                });
    }

    private void showNewbieGuideStep1() {
        // Returns early unless the manager allows step 1. The flag is set before the first-item
        // lookups, so those later returns happen with the flag already true.
        if (!NewbieGuideControlManager.with().isAllowShowStepGuide(NewbieGuideControlType.STEP_1)) {
            return;
        }
        View decorView = ((AppCompatActivity) getFragmentContext()).getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        isShowingNewbieGuide = true;
        int color = ContextCompat.getColor(getFragmentContext(), R.color.color_black70unalpha);
        View firstItemView = mLayoutManager.findViewByPosition(0);
        if (firstItemView == null) {
            return;
        }
        // The circle highlight targets the icon inside the first chapter card.
        View decoratorImageView = firstItemView.findViewById(R.id.id_iv_icon);
        if (decoratorImageView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnClickListener(v -> {
                    mStep2Controller.remove();
                    NewbieGuideControlManager.with().markStepGuideComplete(NewbieGuideControlType.STEP_1);
                    firstItemView.performClick();
                    isShowingNewbieGuide = false;
                })
                .build();
        // The listener above reads this field, so it must hold this guide's controller.
        mStep2Controller = NewbieGuide.with(this)
                .setLabel("newbie_guide_new_step1")
                .anchor(decorView)
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.layout_newbie_guide_new_step_1)
                        .addHighLightWithOptions(decoratorImageView, HighLight.Shape.CIRCLE, options)
                        .setEverywhereCancelable(false) // false不可点击外部区域关闭，true可以点击外部关闭
                        .setBackgroundColor(color))
                .show();
    }




    private void showNewbieGuideStep5() {
        // Temporary users never see step 5, and it is skipped unless the manager allows it.
        if (MasterUser.isTempUser()) {
            return;
        }
        if (!NewbieGuideControlManager.with().isAllowShowStepGuide(NewbieGuideControlType.STEP_5)) {
            return;
        }
        View decorView = ((AppCompatActivity) getFragmentContext()).getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        int color = ContextCompat.getColor(getFragmentContext(), R.color.color_black70unalpha);
        isShowingNewbieGuide = true;
        // Three pages in order, highlighting the switch-course button, then the stamina counter,
        // then the leaf counter. Each page's next button advances the guide, and only the last
        // page closes it.
        NewbieGuide.with(this)
                .setLabel("newbie_guide_new_step5")
                .anchor(decorView)
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.layout_newbie_guide_new_step_5_1)
                        .setEverywhereCancelable(false) // false不可点击外部区域关闭，true可以点击外部关闭
                        .addHighLight(mSwitchCourseView,
                                HighLight.Shape.CIRCLE,
                                10)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            View nextView = view.findViewById(R.id.id_iv_next);
                            nextView.setOnClickListener(v -> {
                                // Moves from the first page to the second, at index 1.
                                controller.showPage(1);
                            });
                        })
                        .setBackgroundColor(color))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.layout_newbie_guide_new_step_5_2)
                        .setEverywhereCancelable(false) // false不可点击外部区域关闭，true可以点击外部关闭
                        .addHighLight(mPhysicalLayout,
                                HighLight.Shape.ROUND_RECTANGLE,
                                20, 10, null)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            View nextView = view.findViewById(R.id.id_iv_next);
                            nextView.setOnClickListener(v -> {
                                // Moves to the third page, at index 2.
                                controller.showPage(2);
                            });
                        })
                        .setBackgroundColor(color))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.layout_newbie_guide_new_step_5_3)
                        .setEverywhereCancelable(false) // false不可点击外部区域关闭，true可以点击外部关闭
                        .addHighLight(mLeafLayout,
                                HighLight.Shape.ROUND_RECTANGLE,
                                20, 10, null)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            View nextView = view.findViewById(R.id.id_iv_next);
                            nextView.setOnClickListener(v -> {
                                // On the last page the flag is cleared, the overlay is removed and
                                // step 5 is recorded as complete.
                                isShowingNewbieGuide = false;
                                controller.remove();
                                NewbieGuideControlManager.with().markStepGuideComplete(NewbieGuideControlType.STEP_5);
                            });
                        })
                        .setBackgroundColor(color))
                .show();
    }


    @Override
    public void onResume() {
        // Every resume reloads the chapters and badge counts. A pending clock-in popup is shown
        // once, because the flag is cleared before the call.
        super.onResume();

        LogUtil.e(TAG, "onResume->刷新数据");
        requestCourseData();
        requestNumNotice();
        if (isNeedShowTodayClockInSuccessPopup) {
            isNeedShowTodayClockInSuccessPopup = false;
            showTodayClockInSuccessPopup();
        }
    }

    private void showTodayClockInSuccessPopup() {
        // Adds the notice into the fragment's root view with ConstraintLayout params, so the root
        // is assumed to be a ConstraintLayout-compatible ViewGroup. The margin and translation
        // values are pixels.
        ViewGroup mRootLayout = (ViewGroup) getView();
        AnimatorSet mAnimatorSet = new AnimatorSet();
        View mNoticeView = LayoutInflater.from(getFragmentContext())
                .inflate(R.layout.layout_get_reward_notice_popup_window, null);
        ConstraintLayout.LayoutParams mLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.topMargin = -120;
        mNoticeView.setLayoutParams(mLayoutParams);
        mRootLayout.addView(mNoticeView);
        // The three values are spread evenly over 500 ms, so the view moves from -120 to 40 by
        // about 250 ms and holds at 40 for the rest.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(mNoticeView, "translationY", -120, 40, 40);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(500);
        // Inside the sequence, the 2000 ms delay starts after the show animation ends. The notice
        // therefore stays about two seconds, and the whole run lasts about three seconds.
        ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(mNoticeView, "translationY", 40, -120, -120);
        dismissAnimator.setDuration(500);
        dismissAnimator.setStartDelay(2000);

        mNoticeView.findViewById(R.id.id_get_today_clock_in_reward_layout)
                .setOnClickListener(v -> {
                    // Tapping the notice cancels the animation, removes the notice and opens the
                    // clock-in screen.
                    mAnimatorSet.cancel();
                    mRootLayout.removeView(mNoticeView);
                    RouterUtils.toStudyClockIn();
                });
        mAnimatorSet.playSequentially(showAnimator, dismissAnimator);
        mAnimatorSet.start();
        // The listener is attached after start(), but the end still comes later, so it fires and
        // removes the notice from the root.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRootLayout.removeView(mNoticeView);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        LogUtil.e(TAG, "onHiddenChanged->刷新数据");
        requestCourseData();
        requestNumNotice();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
