/*
 * Shows a full-screen confirmation dialog before a section exam starts. The nested Builder packs
 * the chapter title, chapter name, first-chapter flag, section bean and section index into the
 * fragment arguments. setupViews reads them back, finds the views and lets initViews draw stars
 * and reward rows from the user's level. It also wires the start and cancel actions. For a
 * non-temporary user who is allowed guide step 3.1, a two-page newbie guide is posted 100 ms later
 * over the dialog window. Clicking its final highlight starts the exam and marks the step
 * complete.
 */
package com.jalvotro.yikutishu.module.section.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment;
import com.jalvotro.yikutishu.libBase.bean.newBean.SectionInfoBean;
import com.jalvotro.yikutishu.libBase.bean.newBean.SubCourseBean;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlManager;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlType;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

public class ExamStartConfirmDialog extends BaseDialogFragment {

    private ImageView idIvStar1;
    private ImageView idIvStar2;
    private ImageView idIvStar3;
    private View startExamLayout;

    private TextView idTvCancel;
    private RelativeLayout idRewardGetLayout1;
    private ImageView idIvReward1Icon;
    private TextView idTvReward1Text;
    private RelativeLayout idRewardGetLayout2;
    /**
     * This field is set from the result of show() in showNewbieGuide, so it stays null until the
     * guide is built. The guide click handlers read it to change page or remove the overlay.
     */
    Controller controller;
    private RelativeLayout idRewardGetLayout3;
    private String mChapterTitle;
    private String mChapterName;
    /**
     * initViews and the start click both dereference this without a null check, so the Builder
     * must be given a section bean.
     */
    private SectionInfoBean mSectionInfoBean;
    private boolean mIsFromFirstChapter;
    private int mSectionIndex;

    @Override
    public void setupViews(View v) {
        // Without arguments, every field keeps its default: null strings, false, index 0 and a
        // null bean.
        if (getArguments() != null) {
            // Bundle.getString with a default also returns the default when a null was stored. A
            // chapter title never set on the Builder therefore arrives here as "" rather than
            // null.
            mChapterTitle = getArguments().getString("chapterTitle", "");
            mChapterName = getArguments().getString("chapterName", "");
            mIsFromFirstChapter = getArguments().getBoolean("isFromFirstChapter", false);
            mSectionInfoBean = (SectionInfoBean) getArguments().getSerializable("sectionInfoBean");
            mSectionIndex = getArguments().getInt("sectionIndex", 0);
        }
        idIvStar1 = (ImageView) v.findViewById(R.id.id_iv_star1);
        idIvStar2 = (ImageView) v.findViewById(R.id.id_iv_star2);
        idIvStar3 = (ImageView) v.findViewById(R.id.id_iv_star3);

        startExamLayout = v.findViewById(R.id.id_layout_start_exam);
        idTvCancel = (TextView) v.findViewById(R.id.id_tv_cancel);

        // 第一个奖励
        idRewardGetLayout1 = (RelativeLayout) v.findViewById(R.id.id_reward_get_layout1);
        idIvReward1Icon = (ImageView) v.findViewById(R.id.id_iv_reward1_icon);
        idTvReward1Text = (TextView) v.findViewById(R.id.id_tv_reward1_text);

        // 第二个奖励
        idRewardGetLayout2 = (RelativeLayout) v.findViewById(R.id.id_reward_get_layout2);

        // 第三个奖励
        idRewardGetLayout3 = (RelativeLayout) v.findViewById(R.id.id_reward_get_layout3);


        // This must run after the lookups above, because initViews writes to the star and reward
        // views.
        initViews();

        // The bean supplies the exam's pass count, both level scores and the question count. The
        // dialog is dismissed right after the route call, so it does not stay behind the exam
        // page.
        startExamLayout.setOnClickListener(view1 -> {
            // 进入考试页面
            RouterUtils.toExam(mSectionInfoBean.getId(),
                    mSectionInfoBean.getTitle(),
                    mChapterTitle,
                    mChapterName,
                    mSectionInfoBean.getExamPassedNum(),
                    mIsFromFirstChapter,
                    mSectionInfoBean.getLevel1Score(),
                    mSectionInfoBean.getLevel2Score(),
                    mSectionInfoBean.getExamQuestionNum(),
                    mSectionIndex);
            dismiss();
        });

        idTvCancel.setOnClickListener(view1 -> dismiss());


        // 初始化新手引导
        if (! MasterUser.isTempUser() &&
                NewbieGuideControlManager.with()
                        .isAllowShowStepGuide(NewbieGuideControlType.STEP_3_1)) {
            // 引导3.1
            new Handler().postDelayed(() -> showNewbieGuide(v), 100);
        }
    }

    /**
     * Called from a 100 ms delayed post in setupViews, so it runs after setup has returned.
     * getDialog() and the view lookups are done then.
     */
    private void showNewbieGuide(View v) {
        View starViews = v.findViewById(R.id.id_layout_star);
        View rewardsViews = v.findViewById(R.id.id_layout_reward);

        // One color resource serves as the overlay background on both guide pages.
        int color = ContextCompat.getColor(getFragmentContext(), R.color.color_black70unalpha);

        // 每个提示布局向左偏移 dp_50
        HighlightOptions step3_2TackesOptions = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_newbie_guide_new_step_3_2_pointer1, Gravity.TOP) {
                    @Override
                    protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup container, View anchor) {
                        // The library computes the default margins first. The adjustment below is
                        // applied to its result.
                        super.offsetMargin(marginInfo, container, anchor);
                        // getDimension returns pixels as a float, and the cast truncates. For
                        // example, a computed left margin of 300 with dp_50 at 150.0 px becomes
                        // 150.
                        marginInfo.leftMargin = (int) (marginInfo.leftMargin - ExamStartConfirmDialog.this.getFragmentContext().getResources().getDimension(R.dimen.dp_50));
                    }
                }).build();

        // The second pointer on page one sits below the reward area and carries the only shown
        // control that leaves page one.
        HighlightOptions step3_2RewardOptions = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_newbie_guide_new_step_3_2_pointer2, Gravity.BOTTOM) {
                    @Override
                    protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup container, View anchor) {
                        super.offsetMargin(marginInfo, container, anchor);
                        marginInfo.leftMargin = (int) (marginInfo.leftMargin - ExamStartConfirmDialog.this.getFragmentContext().getResources().getDimension(R.dimen.dp_50));
                    }

                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        // Page one is not cancelable by tapping elsewhere. This button moves the
                        // guide to page index 1, the second page.
                        view.findViewById(R.id.id_next)
                                .setOnClickListener(view1 -> controller.showPage(1));
                    }
                }).build();

        // On the second page, a click on the highlighted start area removes the overlay, then
        // fires the real start click, which routes and dismisses. Only then is step 3.1 marked
        // complete, and this handler is the only place in this code that marks it.
        HighlightOptions step3_3TackesOptions = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_newbie_guide_new_step_3_3_pointer1, Gravity.TOP) {
                    @Override
                    protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup container, View anchor) {
                        super.offsetMargin(marginInfo, container, anchor);
                        marginInfo.leftMargin = (int) (marginInfo.leftMargin - ExamStartConfirmDialog.this.getFragmentContext().getResources().getDimension(R.dimen.dp_50));
                    }
                })
                .setOnClickListener(view13 -> {
                    // This guards the case where controller has not been assigned yet.
                    if (controller != null) {
                        controller.remove();
                    }
                    startExamLayout.performClick();
                    NewbieGuideControlManager.with()
                            .markStepGuideComplete(NewbieGuideControlType.STEP_3_1);
                })
                .build();

        // A second highlight on the same start area adds a pointer below it, alongside the one
        // above.
        HighlightOptions step3_3ButtonsOptions = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_newbie_guide_new_step_3_3_pointer2, Gravity.BOTTOM) {
                    @Override
                    protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup container, View anchor) {
                        super.offsetMargin(marginInfo, container, anchor);
                        marginInfo.leftMargin = (int) (marginInfo.leftMargin - ExamStartConfirmDialog.this.getFragmentContext().getResources().getDimension(R.dimen.dp_50));
                    }
                }).build();


        // alwaysShow(true) turns off the library's per-label show-once check, so whether the guide
        // appears depends only on the condition in setupViews. Anchoring to the dialog window's
        // decor view puts the overlay over the dialog rather than the activity behind it.
        controller = NewbieGuide.with(this)
                .alwaysShow(true) //总是显示引导层
                .setLabel("newbie_guide_new_step3_2_3")
                .anchor(getDialog().getWindow().getDecorView())
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(starViews, HighLight.Shape.ROUND_RECTANGLE, 20, 0, step3_2TackesOptions)
                        .addHighLightWithOptions(rewardsViews, HighLight.Shape.ROUND_RECTANGLE, 20, 0, step3_2RewardOptions)
                        .setBackgroundColor(color)
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .setLayoutRes(R.layout.layout_newbie_guide_new_step_3_3)
                                .setEverywhereCancelable(false)
                                .addHighLightWithOptions(startExamLayout, HighLight.Shape.ROUND_RECTANGLE, 20, 20, step3_3TackesOptions)
                                .addHighLightWithOptions(startExamLayout, HighLight.Shape.ROUND_RECTANGLE, 20, 20, step3_3ButtonsOptions)
                                .setBackgroundColor(color)
                )
                .show();

    }

    /**
     * This maps the user's level to lit stars and visible reward rows. For example, level 2 lights
     * stars 1 and 2, shows rows 1 and 2, and leaves star 3 unlit. Any level of 3 or more behaves
     * like 3. A negative level matches no branch, so stars and rows keep their layout defaults.
     */
    @SuppressLint("SetTextI18n")
    private void initViews(){
        //判断奖励数量

        int level = mSectionInfoBean.getUserGetLevel();

        // Reward rows are only ever made visible here and never hidden, so at level 0 their
        // visibility is whatever the layout sets.
        if (level == 0){
            idIvStar1.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_unget));
            idIvStar2.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_unget));
            idIvStar3.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_unget));
        } else if (level == 1){
            idRewardGetLayout1.setVisibility(View.VISIBLE);
            idIvStar1.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_get));
            idIvStar2.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_unget));
            idIvStar3.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_unget));
        } else if (level == 2){
            idRewardGetLayout1.setVisibility(View.VISIBLE);
            idRewardGetLayout2.setVisibility(View.VISIBLE);
            idIvStar1.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_get));
            idIvStar2.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_get));
            idIvStar3.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_unget));
        } else if (level >= 3){
            idRewardGetLayout1.setVisibility(View.VISIBLE);
            idRewardGetLayout2.setVisibility(View.VISIBLE);
            idRewardGetLayout3.setVisibility(View.VISIBLE);
            idIvStar1.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_get));
            idIvStar2.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_get));
            idIvStar3.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable.img_dialog_star_get));
        }

        // Logs the whole bean as JSON at error level each time the dialog is set up.
        LogUtil.e("奖励信息:" + new Gson().toJson(mSectionInfoBean));

        // Only the first reward row gets an icon and text. Rows 2 and 3 are only made visible
        // above.
        Glide.with(getFragmentContext())
                .load(mSectionInfoBean.getLevel1Icon())
                .into(idIvReward1Icon);
        idTvReward1Text.setText(mSectionInfoBean.getLevel1ShowText());

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_exam_start_confirm;
    }

    @Override
    public int getStyleId() {
        return R.style.lack_life_window_anim_style;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }


    /**
     * Collects the dialog's inputs. show() stores them as fragment arguments rather than fields,
     * so the framework can restore them when it recreates the fragment.
     */
    public static class Builder {
        private String chapterTitle;
        private String chapterName;
        private boolean isFromFirstChapter;
        private SectionInfoBean sectionInfoBean;
        private int sectionIndex;
        public int getSectionIndex() {
            return sectionIndex;
        }

        public Builder setSectionIndex(int sectionIndex) {
            this.sectionIndex = sectionIndex;
            return this;
        }
        private SubCourseBean subCourseBean;

        public SubCourseBean getSubCourseBean() {
            return subCourseBean;
        }

        public Builder setSubCourseBean(SubCourseBean subCourseBean) {
            this.subCourseBean = subCourseBean;
            return this;
        }

        public Builder setSectionInfoBean(SectionInfoBean sectionInfoBean) {
            this.sectionInfoBean = sectionInfoBean;
            return this;
        }

        public Builder setChapterTitle(String chapterTitle) {
            this.chapterTitle = chapterTitle;
            return this;
        }

        public Builder setChapterName(String chapterName) {
            this.chapterName = chapterName;
            return this;
        }

        public Builder setFromFirstChapter(boolean fromFirstChapter) {
            isFromFirstChapter = fromFirstChapter;
            return this;
        }

        public boolean isFromFirstChapter() {
            return isFromFirstChapter;
        }

        public SectionInfoBean getSectionInfoBean() {
            return sectionInfoBean;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public String getChapterName() {
            return chapterName;
        }


        /**
         * Each call creates a new dialog instance. The bundle keys must match the ones read in
         * setupViews, or the dialog falls back to the defaults used there.
         */
        public void show(FragmentManager manager) {
            ExamStartConfirmDialog dialog= new ExamStartConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("chapterTitle", getChapterTitle());
            bundle.putString("chapterName", getChapterName());
            bundle.putBoolean("isFromFirstChapter", isFromFirstChapter());
            bundle.putSerializable("sectionInfoBean", getSectionInfoBean());
            bundle.putInt("sectionIndex", getSectionIndex());
            // Logs the section index at error level under this class's name.
            LogUtil.e("ExamStartConfirmDialog", "sectionIndex:" + sectionIndex);
            dialog.setArguments(bundle);
            // The fixed tag is the name the FragmentManager records for this dialog.
            dialog.show(manager, "exam_start_confirm_dialog");
        }
    }
}
