/*
 * Shows the list of homework submissions for one course section. setupViews() injects the routed
 * sectionId, wires the adapter to a shared list and shows a loading dialog. It then asks the
 * presenter for records, and the presenter reports back through one of two callbacks. Either
 * callback hides the dialog. Success with data refills the shared list in place and refreshes the
 * adapter. Any other outcome shows the empty-state layout instead of the list.
 */
package com.jalvotro.yikutishu.module.homework.homeworkRecord.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.EkBaseActivity;
import com.jalvotro.yikutishu.libBase.bean.HomeworkRecordBean;
import com.jalvotro.yikutishu.module.homework.homeworkRecord.adapter.HomeworkRecordAdapter;
import com.jalvotro.yikutishu.module.homework.homeworkRecord.contract.HomeworkRecordContract;
import com.jalvotro.yikutishu.module.homework.homeworkRecord.contract.HomeworkRecordPresenter;
import com.jalvotro.yikutishu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业记录页面
 *
 */

@Route(path = "/activity/HomeworkRecordList")
public class HomeworkRecordActivity extends EkBaseActivity implements HomeworkRecordContract.View {
    /**
     * Filled only by the ARouter.inject call in setupViews(), so it must not be read before that
     * call.
     */
    @Autowired(name = "sectionId")
    int sectionId;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.commonTitleBarBackLayout)
    View commonTitleBarBackLayout;
    @BindView(R.id.id_record_list)
    RecyclerView homeworkRecordRV;
    @BindView(R.id.id_no_data)
    View noDataLayout;
    @BindView(R.id.tv_net_work_error)
    TextView noDataTextTV;
    
    /**
     * The adapter holds this same list instance. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current data.
     */
    private List<HomeworkRecordBean.DataBean> mDataList = new ArrayList<>();
    private HomeworkRecordAdapter mAdapter;
    private HomeworkRecordContract.Presenter mPresenter;

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_homework_record;
    }

    @Override
    protected boolean userButterKnife() {
        return true;
    }

    @Override
    protected void setupViews() {
        // Must run before requestHomeworkRecord below, which reads sectionId.
        ARouter.getInstance().inject(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("作业记录");
        homeworkRecordRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        commonTitleBarBackLayout.setOnClickListener(v -> finish());
        mAdapter = new HomeworkRecordAdapter(mDataList);
        homeworkRecordRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        homeworkRecordRV.setAdapter(mAdapter);
        // 请求作业记录
        showLoadingDialog();
        mPresenter = new HomeworkRecordPresenter(this);
        // The presenter receives this activity as its view, and results return through
        // responseHomeworkRecordSuccess or responseHomeworkRecordException.
        mPresenter.requestHomeworkRecord(sectionId);
    }

    @Override
    public void responseHomeworkRecordSuccess(HomeworkRecordBean bean) {
        hideLoadingDialog();
        // Data is shown only for status 200 with a non-empty list. A null list, an empty list or
        // any other status falls to the empty state.
        if (bean.getStatus() == 200 && bean.getData() != null && !bean.getData().isEmpty()) {
            noDataLayout.setVisibility(View.GONE);
            homeworkRecordRV.setVisibility(View.VISIBLE);
            // Clearing first makes a repeated response replace the old rows instead of appending
            // duplicates.
            mDataList.clear();
            mDataList.addAll(bean.getData());
            mAdapter.notifyDataSetChanged();
        } else {
            noDataTextTV.setText("本节课程还没有提交作业哦~");
            noDataLayout.setVisibility(View.VISIBLE);
            homeworkRecordRV.setVisibility(View.GONE);
        }
    }

    @Override
    public void responseHomeworkRecordException(String msg) {
        hideLoadingDialog();
        // Failures show the message as a toast and then the same empty-state text as a successful
        // but empty response.
        UIUtils.showToast(this, msg);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataTextTV.setText("本节课程还没有提交作业哦~");
        homeworkRecordRV.setVisibility(View.GONE);
    }
}
