/*
 * Shows the signed-in user's submitted homework as a vertical list. The list is loaded through the
 * presenter when the screen is set up, and again whenever an event reports that a homework detail
 * was checked. Responses arrive through the view callbacks, which fill the shared list in place
 * and switch between the list and a no-data panel. The screen is subscribed to the event bus from
 * setup until it is destroyed.
 */
package com.jalvotro.yikutishu.module.homework.myAllHomework.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.EkBaseActivity;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.MyAllHomeworkBean;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.module.homework.myAllHomework.adapter.MyAllHomeworkAdapter;
import com.jalvotro.yikutishu.module.homework.myAllHomework.contract.MyAllHomeworkContract;
import com.jalvotro.yikutishu.module.homework.myAllHomework.contract.MyAllHomeworkPresenter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的所有作业
 */
@Route(path = "/activity/MyAllHomework")
public class MyAllHomeworkActivity extends EkBaseActivity implements MyAllHomeworkContract.View {

    private static final String TAG = "MyAllHomeworkActivity";
    @BindView(R.id.id_homework_list)
    RecyclerView myAllHomeworkListRV;

    @BindView(R.id.id_no_data)
    View noDataLayout;

    @BindView(R.id.tv_net_work_error)
    TextView noDataTextView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.commonTitleBarBackLayout)
    View commonTitleBarBackLayout;

    private MyAllHomeworkAdapter mAdapter;
    private MyAllHomeworkContract.Presenter mPresenter;
    /**
     * Backing list shared with the adapter; each successful load clears and refills it rather than
     * replacing it, so the adapter keeps seeing the same instance.
     */
    private List<MyAllHomeworkBean.HomeworkBean> mAllHomeworkList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_my_homework;
    }

    @Override
    protected boolean userButterKnife() {
        return true;
    }

    @Override
    protected void setupViews() {
        // Registered here and unregistered in onDestroy, so onHandleMessageEvent only receives
        // events while this activity exists.
        EventBus.getDefault().register(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("我的作业");
        // Sets the no-data panel's text to a no-homework message; the same panel is also shown
        // when the request fails.
        noDataTextView.setText("您还未提交任何作业哦~");
        commonTitleBarBackLayout.setOnClickListener(v -> finish());
        myAllHomeworkListRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAdapter = new MyAllHomeworkAdapter(mAllHomeworkList);
        myAllHomeworkListRV.setAdapter(mAdapter);

        // The presenter is created after the adapter, so the first response always has a list and
        // an adapter to fill.
        mPresenter = new MyAllHomeworkPresenter(this);
        mPresenter.requestMyAllHomework();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleMessageEvent(MessageEvent event){
        int msg = event.getMsg();
        // homework list changed, reload it
        if (msg == EventBusVals.EVENT_CHECK_HOMEWORK_DETAIL){
            mPresenter.requestMyAllHomework();
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onResponseDataSuccess(MyAllHomeworkBean bean) {
        // Data is shown only when the status is 200 and the list is non-null and non-empty; any
        // other status, a null list or an empty list falls through to the no-data panel.
        if (bean.getStatus() == 200
        && bean.getHomeworkList() != null
        && !bean.getHomeworkList().isEmpty()){
            myAllHomeworkListRV.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            mAllHomeworkList.clear();
            mAllHomeworkList.addAll(bean.getHomeworkList());
            mAdapter.notifyDataSetChanged();
        } else {
            myAllHomeworkListRV.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponseDataException(String errorMsg) {
        // The message may be null when the exception carries none; a failure shows the same panel
        // as an empty list.
        Logger.t(TAG).e(errorMsg);
        myAllHomeworkListRV.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
