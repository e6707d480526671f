/*
 * Builds the "mine" tab, which shows one of two states. Temporary users get a login/register
 * prompt. Signed-in users get the profile header, study-star count, achievement grid and two
 * red-dot badges. Cached data from MasterUser is shown at once, and three network requests then
 * refresh the achievement grid, the achievement red dot and the homework badge. EventBus messages
 * re-run parts of that refresh later. Registration in onCreateView is paired with unregistration
 * and view unbinding in onDestroyView, so each async callback tests a view field for null before
 * touching views. A guide highlighting the achievement entry may be laid over the whole window.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.adapter.MeAchieveAdapter;
import com.jalvotro.yikutishu.base.BaseFragment;
import com.jalvotro.yikutishu.libBase.bean.CourseClassBean;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.MyAchieveBean;
import com.jalvotro.yikutishu.libBase.bean.StaminaBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.MineAchieveInfoBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.ToastUtil;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlManager;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlType;
import com.jalvotro.yikutishu.module.myAllAchieve.activity.MyAllAchieveActivity;
import com.jalvotro.yikutishu.module.myStudyDetail.activity.MyStudyDetailActivity;
import com.jalvotro.yikutishu.module.personalSetting.activity.PersonalSettingActivity;
import com.jalvotro.yikutishu.utils.GlideLoadUtils;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.orhanobut.logger.Logger;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabMineFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TabMineFragment";
    /**
     * Host activity, used as the Context for intents, toasts, the grid, the clipboard and the
     * guide; it is set in onAttach, before onCreateView runs.
     */
    private Activity mActivity;
    private Unbinder unbinder;
    private MeAchieveAdapter adapter;
    /**
     * Backing list that is handed to the adapter once; getMyAchieve refills this same instance
     * rather than replacing it, so the adapter keeps seeing current data.
     */
    private List<MyAchieveBean.DataBean> list = new ArrayList<>();

    @BindView(R.id.lt_no_login)
    View lt_no_login;
    @BindView(R.id.rl_user_info)
    View rl_user_info;
    @BindView(R.id.rt_my_study)
    View rt_my_study;
    @BindView(R.id.rt_my_achieve)
    View rt_my_achieve;
    @BindView(R.id.rl_my_work)
    View rl_my_work;
    @BindView(R.id.rl_my_plus)
    View rl_my_plus;
    @BindView(R.id.rl_my_tree_shopping)
    View rl_my_tree_shopping;

    @BindView(R.id.memberIconIV)
    ImageView memberIconIV;
    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;
    @BindView(R.id.id_tv_my_study_star_num)
    TextView myStudyStarNumTV;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_autograph)
    TextView tv_user_autograph;
    @BindView(R.id.tv_binding)
    TextView tv_binding;
    @BindView(R.id.iv_home_work_message)
    ImageView iv_home_work_message;

    @BindView(R.id.mineAchieveRedDotView)
    View mineAchieveRedDotView;

    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_register)
    TextView tv_register;

    @BindView(R.id.scroll_view)
    View contentNestedScrollView;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.tv_no_h_z)
    TextView tv_no_h_z;
    @BindView(R.id.iv_setting)
    ImageView mineSettingIV;
    @BindView(R.id.me_title)
    View meTitleBarView;

    /**
     * Kept so the guide's close button can remove the overlay; it is assigned in
     * showTriggerNewbieGuide and stays null when no guide is shown.
     */
    Controller mNewbieGuideController;

    public static TabMineFragment newInstance() {
        return new TabMineFragment();
    }

    /**
     * From API 23 this overload supplies mActivity, and the Activity overload below then leaves it
     * alone.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Below API 23 this is where mActivity is assigned.
        if (Build.VERSION.SDK_INT < 23) {
            mActivity = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The annotated fields are usable only after this bind; unbinder is kept so onDestroyView
        // can release them.
        unbinder = ButterKnife.bind(this, rootView);
        // Must run before refreshAllData, because the getMyAchieve callback started there fills
        // list and notifies adapter.
        initRecyclerView();
        addListener();
        refreshAllData();
        // Runs after binding because the guide highlights rt_my_achieve.
        showTriggerNewbieGuide();

        return rootView;
    }

    private void initRecyclerView() {
        // Lays the achievement icons out four per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, 4);
        recycler_view.setLayoutManager(linearLayoutManager);

        adapter = new MeAchieveAdapter(mActivity, list);
        recycler_view.setAdapter(adapter);

        // Turns off nested scrolling for the grid, so its scroll gestures are not handled as a
        // separate nested scroll.
        recycler_view.setNestedScrollingEnabled(false);
    }

    @OnClick(R.id.iv_setting)
    public void onClickSetting() {
        RouterUtils.toAppSetting();
    }

    private void addListener() {
        rt_my_study.setOnClickListener(this);
        rl_user_info.setOnClickListener(this);
        rl_my_work.setOnClickListener(this);
        rl_my_plus.setOnClickListener(this);
        rl_my_tree_shopping.setOnClickListener(this);
        rt_my_achieve.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_binding.setOnClickListener(this);
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so this must run once per view lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新界面所有数据
     */
    private void refreshAllData() {
        // For a temporary user no requests are sent. This method runs again on bind and VIP
        // events, so each branch sets every visibility and background it relies on.
        if (MasterUser.isTempUser()) {
            contentNestedScrollView.setVisibility(View.GONE);
            lt_no_login.setVisibility(View.VISIBLE);

            meTitleBarView.setBackgroundResource(R.drawable.study_title_bg);
            mineSettingIV.setBackgroundResource(R.drawable.img_me_set_black);
        } else {
            meTitleBarView.setBackgroundResource(R.color.color_72c51a);

            contentNestedScrollView.setVisibility(View.VISIBLE);
            mineSettingIV.setBackgroundResource(R.drawable.img_me_set);
            lt_no_login.setVisibility(View.GONE);

            // Cached stamina and profile data show immediately, and the three requests below
            // update the rest asynchronously.
            if (MasterUser.getCurrentUserStaminaInfo() != null) {
                initMyStudyStar(MasterUser.getCurrentUserStaminaInfo());
            }

            getMyAchieve(MasterUser.userToken());//我的成就数据
            requestUserAllAchieveDetailInfo();
            getCourseClass();
            if (MasterUser.getCurrentUserDetailInfo() != null) {
                loadUserDetailInfo(MasterUser.getCurrentUserDetailInfo());
            }
        }
    }

    /**
     * 显示学习星级总数
     */
    @SuppressLint("SetTextI18n")
    private void initMyStudyStar(StaminaBean staminaBean) {
        // Does nothing when the bean or its data is null, so the previously shown count stays.
        if (staminaBean != null && staminaBean.getData() != null) {
            myStudyStarNumTV.setText(staminaBean.getData().getCategory_slevel_sum() + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered in addListener; the settings icon has its own handler,
        // onClickSetting.
        switch (v.getId()) {
            case R.id.rl_my_plus://会员中心
                RouterUtils.toVipCenter();
                break;
            case R.id.rl_my_work://我的作业
                RouterUtils.toMyAllHomework();
                break;
            case R.id.rt_my_study://我的学习
                startActivity(new Intent(mActivity, MyStudyDetailActivity.class));
                break;
            case R.id.rl_user_info://个人信息
                Logger.e("个人信息");
                startActivity(new Intent(mActivity, PersonalSettingActivity.class));//个人资料
                break;
            case R.id.tv_binding://复制学号
                // The ID is copied only when a profile is cached and its uid is non-empty;
                // otherwise the tap does nothing and no toast appears.
                if (MasterUser.getCurrentUserDetailInfo() != null) {
                    if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getUid())) {
                        copyStringToClipboard(MasterUser.getCurrentUserDetailInfo().getUid());
                        ToastUtil.showToast(mActivity, "学号已经复制到剪贴板中");
                    }
                }
                break;
            case R.id.tv_login:
                ARouter.getInstance().build("/activity/login").withInt("action", 2).navigation();
                break;
            case R.id.tv_register:
                RouterUtils.toRegister("bind");
                break;
            case R.id.rt_my_achieve://我的成就
                startActivity(new Intent(mActivity, MyAllAchieveActivity.class));
                break;
            case R.id.rl_my_tree_shopping://商城
                RouterUtils.toYouZanShop(mActivity);
                break;
            default:
                break;
        }
    }


    private void copyStringToClipboard(String str) {
        try {
            // Any exception from the clipboard is swallowed, and the caller shows its toast either
            // way.
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Whitespace at either end is removed before copying.
            cm.setText(str.trim());
        } catch (Exception e) {
        }
    }

    @SuppressLint("SetTextI18n")
    private void loadUserDetailInfo(UserDetailInfoBean userDetailInfoBean) {
        if (userDetailInfoBean == null) return;
        // An empty name leaves the view's existing text, while an empty self-declaration is
        // replaced by a fixed default line.
        if (!TextUtils.isEmpty(userDetailInfoBean.getName())) {
            tv_user_name.setText(userDetailInfoBean.getName());
        }

        if (!TextUtils.isEmpty(userDetailInfoBean.getSelfDeclare())) {
            tv_user_autograph.setText(userDetailInfoBean.getSelfDeclare());
        } else {
            tv_user_autograph.setText("免费学习艺术就在提树");
        }

        GlideLoadUtils.getInstance().glideLoad(mActivity, userDetailInfoBean.getAvatar(), iv_user_head, R.mipmap.ico_user_head_n);

        // A missing uid shows the label with nothing after it.
        String currentUid = TextUtils.isEmpty(userDetailInfoBean.getUid()) ? "" : userDetailInfoBean.getUid();
        tv_binding.setText("学号:" + currentUid);

        // Reads MasterUser's current detail info rather than the argument; every caller here
        // passes that getter's result after checking it for null.
        boolean isVip = MasterUser.getCurrentUserDetailInfo().isVip();
        memberIconIV.setVisibility(isVip ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取用户成就状态信息
     */
    private void requestUserAllAchieveDetailInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", ApiConstants.LANGUAGE + "");
        map.put("token", MasterUser.userToken());

        // RxLife delivers the result on the main thread and drops it once this fragment's
        // lifecycle ends. The view may be unbound before that, so the callback checks first.
        HttpRequestHelper.apiService().requestMineAchieveInfo(map)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(responseBean -> {
                    if (mineAchieveRedDotView == null) return;
                    if (responseBean.isSuccess() && responseBean.isHaveData()
                            && responseBean.getData().size() != 0) {
                        // The dot appears when at least one achievement is accessible but not yet
                        // awarded. For example, entries (awarded, accessible) and (not awarded,
                        // not accessible) give no dot, and adding a (not awarded, accessible)
                        // entry shows it. The loop stops at the first match.
                        boolean isNeedShowRedDot = false;
                        for (MineAchieveInfoBean mineAchieveInfoBean : responseBean.getData()) {
                            if (!mineAchieveInfoBean.isAwarded() && mineAchieveInfoBean.isAccessible()) {
                                isNeedShowRedDot = true;
                                break;
                            }
                        }
                        mineAchieveRedDotView.setVisibility(isNeedShowRedDot ? View.VISIBLE : View.GONE);
                    } else {
                        // A failed status, missing data or an empty list hides the dot; a thrown
                        // error only logs and leaves the dot as it was.
                        mineAchieveRedDotView.setVisibility(View.GONE);
                    }
                }, e -> {
                    Logger.t(TAG).e("请求成就异常:" + e.getMessage());
                });
    }

    /**
     * 获取我的成就
     */
    private void getMyAchieve(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("lang", ApiConstants.LANGUAGE + "");
        map.put("token", token);
        // Fetches the raw response string and parses it here; a null parse result is ignored.
        HttpRequestHelper.commonGetRequest("api/medals-on", map).as(RxLife.asOnMain(this)).subscribe(s -> {
            MyAchieveBean myAchieveBean = HttpRequestHelper.convertStringToBean(s, MyAchieveBean.class);
            // A null tv_no_h_z means the views were unbound before the response arrived.
            if (null == myAchieveBean || tv_no_h_z == null) return;

            if (myAchieveBean.getStatus() == 200) {
                //成功
                if (null != myAchieveBean.getData()) {
                    if (myAchieveBean.getData().size() > 0) {
                        tv_no_h_z.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.VISIBLE);

                        // Clearing and refilling the shared list keeps the adapter's reference
                        // valid.
                        list.clear();
                        list.addAll(myAchieveBean.getData());
                        adapter.notifyDataSetChanged();

                    } else {
                        //暂无数据
                        tv_no_h_z.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);

                    }
                }
            } else {
                // A non-200 status and a request error both end in the same toast.
                UIUtils.showToast(mActivity, "获取数据失败");
            }
        }, e -> {
            UIUtils.showToast(mActivity, "获取数据失败");
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent event) {
        // Each branch refreshes only what that message affects: profile text, homework badge,
        // achievements, or the whole page for bind and VIP changes.
        if (event.msg == EventBusVals.EVENT_BUS_SETTING_PERSONAL || event.msg == EventBusVals.REFRESH_USER_INFO) {
            if (MasterUser.getCurrentUserDetailInfo() != null) {
                loadUserDetailInfo(MasterUser.getCurrentUserDetailInfo());
            }
        } else if (event.msg == EventBusVals.EVENT_BUS_MESSAGE) {
            getCourseClass();
        } else if (event.msg == EventBusVals.EVENT_BUS_MEDAL || event.msg == EventBusVals.REFRESH_USER_STAMINA_INFO) {
            Logger.e("[TabMineFragment]通知刷新勋章信息");
            getMyAchieve(MasterUser.userToken());

            requestUserAllAchieveDetailInfo();
        } else if (event.msg == EventBusVals.EVENT_BUS_IMAGE_HEAD) {
            if (MasterUser.getCurrentUserDetailInfo() != null) {
                loadUserDetailInfo(MasterUser.getCurrentUserDetailInfo());
            }
        } else if (event.msg == EventBusVals.EVENT_BUS_BIND || event.msg == EventBusVals.REFRESH_USER_VIP_INFO) {
            // Binding or VIP changes can flip the temporary-user state, so the full layout switch
            // in refreshAllData runs.
            refreshAllData();
        } else if (event.msg == EventBusVals.EVENT_HIDE_MINE_TAB_HOMEWORK_RED_DOT) {
            // Hides the homework badge directly, without a request.
            iv_home_work_message.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops events from reaching the handler once its fields are
        // nulled.
        EventBus.getDefault().unregister(this);
        // unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 获取作业消息
     */
    private void getCourseClass() {
        Map<String, String> map = new HashMap<>();
        map.put("lang", ApiConstants.LANGUAGE + "");
        map.put("token", MasterUser.userToken());
        HttpRequestHelper.commonGetRequest("api/homework-stats", map)
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    CourseClassBean classBean = HttpRequestHelper.convertStringToBean(s, CourseClassBean.class);
                    if (classBean == null || iv_home_work_message == null) return;
                    if (classBean.getStatus() == 200 && classBean.getData() != null && classBean.getData().size() > 0) {
                        boolean haveNew = false;
                        // The badge shows if any entry is unviewed: [viewed, unviewed] shows it,
                        // and [viewed, viewed] hides it. The loop keeps scanning after a match,
                        // which does not change the result. A non-200 status, empty data or an
                        // error leaves the badge unchanged.
                        for (CourseClassBean.DataBean test : classBean.getData()) {
                            if (test.isUnview()) {
                                haveNew = true;
                            }
                        }
                        if (haveNew) {
                            iv_home_work_message.setVisibility(View.VISIBLE);
                        } else {
                            iv_home_work_message.setVisibility(View.GONE);
                        }
                    }
                }, e -> {
                });
    }

    private void showTriggerNewbieGuide() {
        // No guide is shown to temporary users.
        if (MasterUser.isTempUser()) {
            return;
        }
        // Returns before building anything when the manager reports that this trigger guide should
        // not show.
        if (!NewbieGuideControlManager.with().isAllShowTriggerGuide(NewbieGuideControlType.TRIGGER_ENTER_TAB_MINE)) {
            return;
        }
        // The pointer layout is placed above the highlighted entry, and its close button is the
        // only way out. The button records completion with the manager, then removes the overlay
        // through mNewbieGuideController, which is assigned by the time a tap can happen.
        HighlightOptions highlightOptions = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_newbie_guide_trigger_enter_tab_mine_pointer,
                        Gravity.TOP, 0) {

                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        view.findViewById(R.id.id_iv_close).setOnClickListener(view1 -> {
                            NewbieGuideControlManager.with().markTriggerGuideComplete(NewbieGuideControlType.TRIGGER_ENTER_TAB_MINE);
                            mNewbieGuideController.remove();
                        });
                    }
                }).build();
        int maskColor = ContextCompat.getColor(mActivity, R.color.color_black70unalpha);
        // alwaysShow(true) bypasses the guide library's own shown-once record for this label,
        // leaving repetition to NewbieGuideControlManager. Anchoring to the decor view lays the
        // mask over the whole window.
        mNewbieGuideController = NewbieGuide.with(this)
                .setLabel("newbie_guide_trigger_enter_tab_mine")
                .anchor(mActivity.getWindow().getDecorView())
                .alwaysShow(true)//总是显示引导层
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(rt_my_achieve, HighLight.Shape.ROUND_RECTANGLE,
                                20, 20, highlightOptions)
                        .setLayoutRes(R.layout.layout_newbie_guide_trigger_enter_tab_mine)
                        .setEverywhereCancelable(false)//点击任意位置不消失
                        .setBackgroundColor(maskColor))
                .show();
    }
}
