/*
 * Shows one homework's detail screen, reached by router path with homeworkId and sectionId extras.
 * setupViews injects those extras, attaches both lists to their adapters, and asks the presenter
 * for the detail data while a loading dialog is shown. The presenter answers through
 * responseHomeworkDetailSuccess or responseHomeworkDetailException, and each of them hides the
 * dialog. On success the intro title and intro list come from the first bean; the user's own
 * submission and the teacher comments come from the second. Both adapters hold the activity's list
 * fields, so items reach the screen by filling a list in place and calling notifyDataSetChanged.
 */
package com.jalvotro.yikutishu.module.homework.myHomeworkDetail.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.EkBaseActivity;
import com.jalvotro.yikutishu.libBase.bean.MessageEvent;
import com.jalvotro.yikutishu.libBase.bean.MyHomeworkDetailBean;
import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean;
import com.jalvotro.yikutishu.libBase.constant.ApiConstants;
import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.module.homework.courseHomework.adapter.AdapterItem;
import com.jalvotro.yikutishu.module.homework.myHomeworkDetail.adapter.HomeworkIntroAdapter;
import com.jalvotro.yikutishu.module.homework.myHomeworkDetail.adapter.TeacherCommentBundleData;
import com.jalvotro.yikutishu.module.homework.myHomeworkDetail.adapter.TeacherCommentHomeworkAdapter;
import com.jalvotro.yikutishu.module.homework.myHomeworkDetail.contract.MyHomeworkDetailContract;
import com.jalvotro.yikutishu.module.homework.myHomeworkDetail.contract.MyHomeworkDetailPresenter;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activity/MyHomeworkDetail")
public class MyHomeworkDetailActivity extends EkBaseActivity implements MyHomeworkDetailContract.View {
    private final static String TAG = "MyHomeworkDetailActivity";
    /**
     * ARouter.inject in setupViews fills this field from the intent extra of the same name. It
     * stays 0 if the extra is missing.
     */
    @Autowired(name = "homeworkId")
    int homeworkId;
    @Autowired(name = "sectionId")
    int sectionId;
    @BindView(R.id.tv_title)
    TextView titleBarTitleTV;
    @BindView(R.id.commonTitleBarBackLayout)
    View titleBarBackLayout;
    /**作业简介**/
    @BindView(R.id.id_homework_title)
    TextView homeworkIntroTitleTV;
    @BindView(R.id.id_homework_info_list)
    RecyclerView homeworkIntroListRV;
    private HomeworkIntroAdapter mHomeworkIntroAdapter;
    /**
     * This list is shared with mHomeworkIntroAdapter, so initializeHomeworkInfo changes it in
     * place rather than replacing it.
     */
    private List<AdapterItem> mHomeworkIntroImageList = new ArrayList<>();

    /**我的作业**/
    @BindView(R.id.id_my_homework_submit_time)
    TextView myHomeworkSubmitTime;
    @BindView(R.id.id_my_homework_content)
    TextView myHomeworkContent;
    @BindView(R.id.id_my_homework_image)
    ImageView myHomeworkImage;
    @BindView(R.id.id_my_homework_wait_teacher_comment)
    TextView myHomeworkWaitTeacherComment;
    @BindView(R.id.id_my_homework_layout)
    RelativeLayout myHomeworkLayout;

    /**老师的点评**/
    @BindView(R.id.id_my_homework_teacher_comment_list)
    RecyclerView teacherCommentListRV;
    private TeacherCommentHomeworkAdapter mTeacherCommentHomeworkAdapter;
    /**
     * This list is shared with mTeacherCommentHomeworkAdapter; initializeMyHomeworkInfo appends
     * entries to it.
     */
    private List<TeacherCommentBundleData> mTeacherCommentList = new ArrayList<>();
    /**
     * Created in setupViews with this activity as its view, and null until then.
     */
    private MyHomeworkDetailContract.Presenter mPresenter;


    @Override
    protected boolean userButterKnife() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_homework_detail;
    }

    @Override
    protected void setupViews() {
        // Injection must run before the request below, which reads sectionId and homeworkId.
        ARouter.getInstance().inject(this);
        // Adapters are attached before any response can arrive, so the success callback only has
        // to fill the lists and notify.
        initViews();
        titleBarBackLayout.setOnClickListener(v -> MyHomeworkDetailActivity.this.finish());
        // Either response callback dismisses this dialog.
        showLoadingDialog();
        mPresenter = new MyHomeworkDetailPresenter(this);
        mPresenter.requestHomeworkDetailInfo(sectionId,homeworkId, ApiConstants.LANGUAGE,MasterUser.userToken());
    }

    private void initViews() {
        titleBarTitleTV.setText("课程作业");
        titleBarTitleTV.setVisibility(View.VISIBLE);
        mHomeworkIntroAdapter = new HomeworkIntroAdapter(this,mHomeworkIntroImageList);
        homeworkIntroListRV.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        homeworkIntroListRV.setAdapter(mHomeworkIntroAdapter);
        homeworkIntroListRV.setNestedScrollingEnabled(false);
        teacherCommentListRV.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        teacherCommentListRV.setNestedScrollingEnabled(false);
        mTeacherCommentHomeworkAdapter = new TeacherCommentHomeworkAdapter(this,mTeacherCommentList);
        teacherCommentListRV.setAdapter(mTeacherCommentHomeworkAdapter);

    }


    @Override
    public void responseHomeworkDetailSuccess(SubCourseHomeworkInfoBean bean, MyHomeworkDetailBean myHomeworkBean) {
        // Both events are posted before any status check, so listeners are notified even when the
        // status is not 200 or the data is absent.
        EventBus.getDefault().post(new MessageEvent<>(EventBusVals.EVENT_HIDE_MINE_TAB_HOMEWORK_RED_DOT));
        EventBus.getDefault().post(new MessageEvent<>(EventBusVals.EVENT_CHECK_HOMEWORK_DETAIL));
        hideLoadingDialog();
        LogUtil.e(TAG,"作业信息:" + new Gson().toJson(bean));
        // A status other than 200, or missing data, leaves the intro empty with no message shown.
        // The user's submission is then skipped too.
        if (bean.getStatus() != 200){
            return;
        }
        if (bean.getData() == null){
            return;
        }
        initializeHomeworkInfo(bean);
        // The submission section is filled only when its own bean reports status 200.
        if (myHomeworkBean.getStatus() == 200) {
            initializeMyHomeworkInfo(myHomeworkBean);
        }
    }

    private void initializeHomeworkInfo(SubCourseHomeworkInfoBean bean) {
        // Joins the data title and the homework title with one space. For example, "Unit 3" and
        // "Essay" give "Unit 3 Essay".
        String homeworkTitle = bean.getData().getTitle() + " " + bean.getData().getHomework().getTitle();
        homeworkIntroTitleTV.setText(homeworkTitle);
        // Clearing first keeps a repeated response from duplicating the intro items.
        mHomeworkIntroImageList.clear();
        for (int i = 0; i < bean.getData().getHomeworkImageList().size(); i++) {
            SubCourseHomeworkInfoBean.Data.HomeworkImage homeworkImage = bean.getData().getHomeworkImageList().get(i);
            // Type 0 becomes a text row, and every other type value becomes an image row.
            if (homeworkImage.getType() == 0) {
                mHomeworkIntroImageList.add(new AdapterItem(AdapterItem.TYPE_TEXT,homeworkImage));
            } else {
                mHomeworkIntroImageList.add(new AdapterItem(AdapterItem.TYPE_IMAGE,homeworkImage));
            }
        }
        mHomeworkIntroAdapter.notifyDataSetChanged();
    }

    private void initializeMyHomeworkInfo(MyHomeworkDetailBean bean) {
        if (bean.getData() == null){
            return;
        }
        // The section is made visible only once submission data exists.
        myHomeworkLayout.setVisibility(View.VISIBLE);
        myHomeworkSubmitTime.setText(TextUtils.isEmpty(bean.getData().getSubmitTime()) ? "" : bean.getData().getSubmitTime());
        for (int i = 0; i < bean.getData().getUserHomeworkImageList().size(); i++) {
            MyHomeworkDetailBean.DataBean.UserHomeworkImageBean userHomeworkImageBean = bean.getData().getUserHomeworkImageList().get(i);
            LogUtil.e(TAG,userHomeworkImageBean.getContent());
            // Each entry overwrites the same TextView or ImageView, so with several entries of one
            // type the last one wins. Types other than 0 and 1 are skipped.
            if (userHomeworkImageBean.getType() == 0) {
                myHomeworkContent.setText(TextUtils.isEmpty(userHomeworkImageBean.getContent()) ? "" : userHomeworkImageBean.getContent());
            } else if (userHomeworkImageBean.getType() == 1) {
                // Loads the content string as the image source into a rounded bitmap with radius
                // argument 20. A tap passes the same content to RouterUtils.toShowBigImage.
                Glide.with(this).load(userHomeworkImageBean.getContent()).asBitmap().transform(new GlideRoundTransform(this,20)).into(myHomeworkImage);
                myHomeworkImage.setOnClickListener(v -> RouterUtils.toShowBigImage(userHomeworkImageBean.getContent()));
            }
        }
        // The waiting notice is hidden once the submission is marked.
        myHomeworkWaitTeacherComment.setVisibility(bean.getData().isMarked() ? View.GONE : View.VISIBLE);
        // A null or empty mark list hides the comment list and ends the method here.
        if (bean.getData().getHomeworkMarkList() == null || bean.getData().getHomeworkMarkList().isEmpty()) {
            teacherCommentListRV.setVisibility(View.GONE);
            return;
        }
        teacherCommentListRV.setVisibility(View.VISIBLE);
        for (int i = 0; i < bean.getData().getHomeworkMarkList().size(); i++) {
            MyHomeworkDetailBean.DataBean.HomeworkMark homeworkMark = bean.getData().getHomeworkMarkList().get(i);
            // Only marks of type 0 or 1 become rows; other types are dropped. Each row carries its
            // type, the submission's teacher and the mark itself.
            if (homeworkMark.getType() == 0) {
                TeacherCommentBundleData bundleData = new TeacherCommentBundleData();
                bundleData.setType(0);
                bundleData.setTeacherBean(bean.getData().getTeacher());
                bundleData.setHomeworkMark(homeworkMark);
                mTeacherCommentList.add(bundleData);
            } else if (homeworkMark.getType() == 1) {
                TeacherCommentBundleData bundleData = new TeacherCommentBundleData();
                bundleData.setType(1);
                bundleData.setTeacherBean(bean.getData().getTeacher());
                bundleData.setHomeworkMark(homeworkMark);
                mTeacherCommentList.add(bundleData);
            }
        }
        mTeacherCommentHomeworkAdapter.notifyDataSetChanged();
    }


    /**
     * Hides the dialog and shows the error text as a toast, leaving any earlier content as it was.
     */
    @Override
    public void responseHomeworkDetailException(String error) {
        hideLoadingDialog();
        LogUtil.e(TAG,error);
        UIUtils.showToast(this,error);
    }

    /**
     * Returns the activity itself as the lifecycle owner that the contract asks for.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
