/*
 * Displays the membership page: the user's avatar, name and member state, a descriptive panel, and
 * a list of purchasable plans fetched from the server. onCreate binds views first. initView then
 * looks up the rest and sets up the list, addListener wires clicks and registers with EventBus,
 * and initVipInfo fills the header from MasterUser's cached user detail. requestVipSalesPlanList
 * loads plans into the shared list field. Tapping a plan opens a payment dialog, selected EventBus
 * messages rerun initVipInfo, and onDestroy unregisters and unbinds.
 */
package com.jalvotro.yikutishu.module.plusMember.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.SalesBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.common.dialogFragment.PayProductPopDialog;
import com.jalvotro.yikutishu.module.plusMember.adapter.PlusMemberAdapterNew;
import com.jalvotro.yikutishu.utils.GlideLoadUtils;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.RecyclerViewItemDecoration;
import com.bumptech.glide.Glide;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/plusMember")
public class PlusMemberActivity extends BaseActivity implements View.OnClickListener {

    private Unbinder unbinder;
    private View plusBackLayout;
    private View lt_plus_agreement;
    private View lt_plus_z;
    private View rl_plus;
    TextView tv_title;
    private ImageView iv_user_head;
    ImageView iv_plus_z;
    private TextView tv_user_name;
    private TextView tv_plus_state;
    private TextView tv_plus_tree_num;
    private TextView tv_finish_time;
    private RecyclerView mRecyclerView;
    private PlusMemberAdapterNew mAdapterNew;
    /**
     * The same instance is passed to the adapter in initRecyclerView. requestVipSalesPlanList
     * later clears and refills it in place rather than replacing it.
     */
    private List<SalesBean.DataBean> list = new ArrayList<>();

    @BindView(R.id.plusMemberDescTitleTV)
    TextView plusMemberDescTitleTV;
    @BindView(R.id.plusMemberDescDetailTV1)
    TextView plusMemberDescDetailTV1;
    @BindView(R.id.plusMemberDescDetailTV2)
    TextView plusMemberDescDetailTV2;
    @BindView(R.id.plusMemberDescDetailTV3)
    TextView plusMemberDescDetailTV3;
    @BindView(R.id.plusMemberDescLayout)
    View plusMemberDescLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_member);
        // Binding runs before initView and initVipInfo because initVipInfo writes to the bound
        // description views.
        unbinder = ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initView();
        addListener();
        initVipInfo(MasterUser.getCurrentUserDetailInfo());
        // Called last, after initRecyclerView has created mAdapterNew, which the response callback
        // notifies.
        requestVipSalesPlanList();
    }

    private void initView() {
        plusBackLayout = findViewById(R.id.plusBackLayout);

        tv_title = findViewById(R.id.tv_title);
        iv_plus_z = findViewById(R.id.iv_plus_z);
        iv_user_head = findViewById(R.id.iv_user_head);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_plus_state = findViewById(R.id.tv_plus_state);
        tv_finish_time = findViewById(R.id.tv_finish_time);
        tv_plus_tree_num = findViewById(R.id.tv_plus_tree_num);
        lt_plus_z = findViewById(R.id.lt_plus_z);
        mRecyclerView = findViewById(R.id.recycler_view);
        lt_plus_agreement = findViewById(R.id.lt_plus_agreement);
        rl_plus = findViewById(R.id.rl_plus);

        tv_title.setText(getResources().getString(R.string.plus_member_title));
        tv_title.setVisibility(View.VISIBLE);
        // The height keeps a 142:750 ratio to screen width using integer math. A 1080 px wide
        // screen gives 1080 * 142 / 750 = 153360 / 750 = 204 px.
        iv_plus_z.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), (UIUtils.getScreenWidth() * 142 / 750)));
        Glide.with(this).load(R.mipmap.ico_plus_z).asBitmap().into(iv_plus_z);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mAdapterNew = new PlusMemberAdapterNew(this, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(0));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapterNew);
        // A tapped plan supplies its price and id to showDialogFragment.
        mAdapterNew.setClickToPayListener(data -> {
            showDialogFragment(data.getPrice(), data.getId());
        });
    }

    private void addListener() {
        plusBackLayout.setOnClickListener(this);
        lt_plus_agreement.setOnClickListener(this);
        // This registration is matched by the unregister in onDestroy, so messageEventBus receives
        // events only in between.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("SetTextI18n")
    private void initVipInfo(UserDetailInfoBean userDetailInfo) {
        GlideLoadUtils.getInstance().glideLoad(this, userDetailInfo.getAvatar(), iv_user_head, R.mipmap.ico_user_head_n);
        // An empty name leaves whatever text tv_user_name already shows.
        if (!StringUtils.isEmpty(userDetailInfo.getName())) {
            tv_user_name.setText(userDetailInfo.getName());
        }
        // Both branches set the same views, with different backgrounds, visibility, texts and
        // colors. Members get the theme green, plus coin count and expiry text from MasterUser's
        // current VIP info. Non-members get an orange palette and a fixed expiry label.
        if (userDetailInfo.isVip()) {
            rl_plus.setBackgroundResource(R.drawable.plus_view_bg);
            tv_plus_state.setVisibility(View.VISIBLE);
            lt_plus_z.setVisibility(View.VISIBLE);
            plusMemberDescLayout.setBackgroundResource(R.drawable.img_member_center_content_bg);
            plusMemberDescTitleTV.setText("您正在畅想青木PLUS会员");
            plusMemberDescDetailTV1.setText("无广告、体力上限增加2点");
            plusMemberDescDetailTV2.setText("无需观看广告即可获得额外奖励");
            plusMemberDescDetailTV3.setText("购买星河学院课程享受9折优惠");
            int greenColor = ContextCompat.getColor(this, R.color.theme_green);
            plusMemberDescTitleTV.setTextColor(greenColor);
            plusMemberDescDetailTV1.setTextColor(greenColor);
            plusMemberDescDetailTV2.setTextColor(greenColor);
            plusMemberDescDetailTV3.setTextColor(greenColor);
            tv_plus_tree_num.setText(MasterUser.getCurrentVipInfo().getData().getCoins() + "绿叶");
            tv_finish_time.setText(MasterUser.getCurrentVipInfo().getData().getExpire_date() + "到期");
        } else {
            rl_plus.setBackgroundResource(R.drawable.plus_view_bg_1);
            // New wrap-content parameters replace the list's existing layout parameters and push
            // it down by the top margin from UIUtils.dip2px(this, 100).
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = UIUtils.dip2px(this, 100);
            mRecyclerView.setLayoutParams(params);
            tv_plus_state.setVisibility(View.GONE);
            lt_plus_z.setVisibility(View.GONE);
            tv_finish_time.setText("当前未开通PLUS会员");

            plusMemberDescLayout.setBackgroundResource(R.drawable.img_member_center_content_not_member_bg);
            plusMemberDescTitleTV.setText("畅想青木PLUS会员");
            plusMemberDescDetailTV1.setText("无广告、体力上限增加2点");
            plusMemberDescDetailTV2.setText("无需观看广告即可获得额外奖励");
            plusMemberDescDetailTV3.setText("购买星河学院课程享受9折优惠");

            // This palette uses a hex string parsed at runtime rather than a color resource.
            int orangeColor = Color.parseColor("#f87f00");
            plusMemberDescTitleTV.setTextColor(orangeColor);
            plusMemberDescDetailTV1.setTextColor(orangeColor);
            plusMemberDescDetailTV2.setTextColor(orangeColor);
            plusMemberDescDetailTV3.setTextColor(orangeColor);

        }
    }


    @Override
    public void onClick(View view) {
        // Both views route here through setOnClickListener(this) in addListener; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.lt_plus_agreement:
                // Opens the membership agreement page in the in-app web view with a fixed title.
                RouterUtils.toAppWebView("https://cdn.appvendor.example/prococol/membership1.html", "青木PLUS会员服务协议");
                break;
            case R.id.plusBackLayout:
                finish();
                break;
            default:
                break;
        }
    }

    //请求会员套餐列表
    private void requestVipSalesPlanList() {
        final PlusMemberActivity ctx = this;
        // Sends a GET to api/sales with no parameters. RxLife.asOnMain ties the subscription to
        // this activity and delivers results on the main thread.
        HttpRequestHelper
                .commonGetRequest("api/sales", new HashMap<>())
                .as(RxLife.asOnMain(this))
                .subscribe(json -> {
                    SalesBean resultBean = HttpRequestHelper.convertStringToBean(json, SalesBean.class);
                    if (resultBean == null) {
                        return;
                    }
                    // The list is replaced only for status 200 with at least one plan. A null,
                    // non-200 or empty response keeps the plans already shown.
                    if (resultBean != null && resultBean.getStatus() == 200) {
                        if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                            list.clear();
                            list.addAll(resultBean.getData());
                            mAdapterNew.notifyDataSetChanged();
                        }
                    }
                }, throwable -> {
                    // Request errors land here and only show a toast; the list is left as is.
                    UIUtils.showToast(ctx, "获取数据失败");
                });
    }

    private void showDialogFragment(int dataPrice, int id) {
        // Passes the plan's price and id, plus the constant 2, to the dialog builder, which shows
        // it on the support fragment manager.
        PayProductPopDialog.Builder builder = new PayProductPopDialog.Builder(getSupportFragmentManager(), dataPrice, id, 2);
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent msgEvent) {
        // Only these three message codes refresh the header from the cached user detail; all
        // others are ignored.
        if (msgEvent.msg == 111 || msgEvent.msg == 327685 || msgEvent.msg == 327683) {
            initVipInfo(MasterUser.getCurrentUserDetailInfo());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from calling messageEventBus on a destroyed activity, and
        // unbind then clears the bound views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        unbinder = null;
    }
}
