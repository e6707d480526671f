/*
 * Builds shareable PNG images by inflating one of several share layouts as a detached view. It
 * fills the view's text fields from the share copy, the current user and the method arguments,
 * then renders the view to a file. Each public generate method follows the same path: fill the
 * text, check the network, optionally load a background and then the user's avatar with Glide, and
 * finally call doGenerateViewLogic once on whichever branch is taken. That private method renders
 * and saves the bitmap on an IO thread and reports the saved file name, or a failure, to the
 * listener on the main thread. The context, listener and display metrics set in the constructor
 * are the only state shared between calls; each call inflates and fills its own view.
 */
package com.jalvotro.yikutishu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.MonthClockInInfoBean;
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.utils.BitmapUtil;
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Instances keep no per-image state, so one instance can serve several generate calls; the
 * listener tells results apart only by the file name it receives.
 */
public class NewShareImageTools {

    /**
     * Prefix of every saved file name; doGenerateViewLogic appends the current time in
     * milliseconds and ".png", so successive images differ only by that timestamp.
     */
    private final static String SHARE_IMAGE_NAME = "shareImageName";

    /**
     * The field initializers declared further down, which set mContext and mListener to null, run
     * before this constructor body, so the values assigned here are the ones that remain.
     */
    public NewShareImageTools(Context context, ShareImageListener listener) {
        this.mContext = context;
        // The listener may be null; every callback in doGenerateViewLogic checks for that before
        // calling it.
        this.mListener = listener;
        // Captured once and passed to BitmapUtil for every render this instance makes.
        this.mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * 生成分享用的学习打卡图片
     *
     * @param shareBasicInfoBean     分享中的文案
     * @param monthClockInInfoBean 打卡月份信息
     */
    @SuppressLint("SetTextI18n")
    public void generateStudyClockInShareImage(final ShareBasicInfoBean shareBasicInfoBean, final MonthClockInInfoBean monthClockInInfoBean) {
        // Inflating with a null parent gives a view that is never attached or shown; it exists
        // only to be drawn to a bitmap. All text is set before any branch below can hand the view
        // to doGenerateViewLogic, because the render reads whatever the view holds at that moment.
        // TextUtils.isEmpty treats null and "" alike, so a missing value shows as blank. The three
        // counts use "" + int, so 12 becomes the text "12"; passing the int alone would pick the
        // setText(int) overload, which looks up a string resource id.
        @SuppressLint("InflateParams") final View shareView = LayoutInflater.from(mContext).
                inflate(R.layout.layout_share_new_clock_in, null);

        ((TextView)shareView.findViewById(R.id.id_tv_share_label_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareLabelTitle()) ?
                "" : shareBasicInfoBean.getShareLabelTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareTitle()) ?
                "" : shareBasicInfoBean.getShareTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_content)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareContent()) ?
                "" : shareBasicInfoBean.getShareContent());

        ((TextView)shareView.findViewById(R.id.id_tv_name)).
                setText(TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getName()) ?
                        "" : MasterUser.getCurrentUserDetailInfo().getName());

        ((TextView)shareView.findViewById(R.id.id_tv_content)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareLabel()) ?
                "" : "分享我在[" + shareBasicInfoBean.getShareLabel() + "]上学习打卡的情况！");

        ((TextView)shareView.findViewById(R.id.id_tv_click_in_month_num)).
                setText("" + monthClockInInfoBean.getThisMonthTotalDays());

        ((TextView)shareView.findViewById(R.id.id_tv_click_in_max_seq_num)).
                setText("" + monthClockInInfoBean.getMaxSequenceDays());

        ((TextView)shareView.findViewById(R.id.id_tv_click_in_total_num)).
                setText("" + monthClockInInfoBean.getTotalDays());

        // Without a connection no image is requested, and the layout's built-in background and
        // head icon are rendered as they are.
        if (NetworkStateUtil.isAvailable(mContext)) {
            // With no background URL the avatar is not requested either, so the default head icon
            // is kept even when the user has an avatar.
            if (TextUtils.isEmpty(shareBasicInfoBean.getShareImageUrl())) {
                doGenerateViewLogic(shareView);
            } else {
                // Glide delivers to this target later, so this method returns before any image
                // exists; the caller learns the outcome only through the listener.
                Glide.with(mContext).load(shareBasicInfoBean.getShareImageUrl()).
                        into(new SimpleTarget<GlideDrawable>() {
                            // If this load fails, the image is rendered with the layout's default
                            // pictures.
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // Nothing is set on id_iv_bg, and the avatar is not tried.
                                doGenerateViewLogic(shareView);
                            }

                            // On success the background is set before the avatar is requested.
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ((ImageView)shareView.findViewById(R.id.id_iv_bg)).setImageDrawable(resource);
                                // The avatar URL is read from the current user when this callback
                                // runs, not when the method was called. Because this request is
                                // nested in the background's success callback, the two loads run
                                // one after the other.
                                if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getAvatar())) {
                                    Glide.with(mContext).load(MasterUser.getCurrentUserDetailInfo().getAvatar()).
                                            into(new SimpleTarget<GlideDrawable>() {
                                                // Rendering waits for the avatar too; if the avatar
                                                // load fails, the default head icon is kept.
                                                @Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                    // The background loaded above stays in place; only
                                                    // the head icon falls back to the layout's default.
                                                    doGenerateViewLogic(shareView);
                                                }
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    ((ImageView)shareView.findViewById(R.id.headIcon)).setImageDrawable(resource);
                                                    // The only branch that renders with both network
                                                    // images in place.
                                                    doGenerateViewLogic(shareView);
                                                }
                                            });
                                } else {
                                    // The background is loaded but the user has no avatar, so the
                                    // render uses the default head icon.
                                    doGenerateViewLogic(shareView);
                                }
                            }
                        });
            }
        } else {
            // Offline path; it renders exactly what the no-URL branch would.
            doGenerateViewLogic(shareView);
        }
    }

    /**
     * 生成分享用的"今日打卡成功"图片
     *
     * @param shareBasicInfoBean 分享中的文案
     * @param monthClockInInfoBean 打卡月份信息
     */
    @SuppressLint("SetTextI18n")
    public void generateTodayClockInSuccessShareImage(final ShareBasicInfoBean shareBasicInfoBean, final MonthClockInInfoBean monthClockInInfoBean) {
        // Uses the same layout and fields as generateStudyClockInShareImage and differs only in
        // the content sentence. An empty share label blanks that sentence in both methods. The
        // counts use "" + int for the same setText(int) reason.
        @SuppressLint("InflateParams") final View shareView = LayoutInflater.from(mContext).
                inflate(R.layout.layout_share_new_clock_in, null);

        ((TextView)shareView.findViewById(R.id.id_tv_share_label_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareLabelTitle()) ?
                "" : shareBasicInfoBean.getShareLabelTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareTitle()) ?
                "" : shareBasicInfoBean.getShareTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_content)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareContent()) ?
                "" : shareBasicInfoBean.getShareContent());

        ((TextView)shareView.findViewById(R.id.id_tv_name)).
                setText(TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getName()) ?
                        "" : MasterUser.getCurrentUserDetailInfo().getName());

        ((TextView)shareView.findViewById(R.id.id_tv_content)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareLabel()) ?
                "" : "刚刚在[" + shareBasicInfoBean.getShareLabel() + "]上完成了今日学习打卡！");

        ((TextView)shareView.findViewById(R.id.id_tv_click_in_month_num)).
                setText("" + monthClockInInfoBean.getThisMonthTotalDays());

        ((TextView)shareView.findViewById(R.id.id_tv_click_in_max_seq_num)).
                setText("" + monthClockInInfoBean.getMaxSequenceDays());

        ((TextView)shareView.findViewById(R.id.id_tv_click_in_total_num)).
                setText("" + monthClockInInfoBean.getTotalDays());

        // Same branching as the study clock-in method: offline or no background URL renders at
        // once; otherwise the background loads, then the avatar.
        if (NetworkStateUtil.isAvailable(mContext)) {
            if (TextUtils.isEmpty(shareBasicInfoBean.getShareImageUrl())) {
                doGenerateViewLogic(shareView);
            } else {
                Glide.with(mContext).load(shareBasicInfoBean.getShareImageUrl()).
                        into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                doGenerateViewLogic(shareView);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ((ImageView)shareView.findViewById(R.id.id_iv_bg)).setImageDrawable(resource);
                                // As before, the avatar is read inside the callback, so it
                                // reflects the current user at that moment.
                                if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getAvatar())) {
                                    Glide.with(mContext).load(MasterUser.getCurrentUserDetailInfo().getAvatar()).
                                            into(new SimpleTarget<GlideDrawable>() {
                                                @Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                    doGenerateViewLogic(shareView);
                                                }
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    ((ImageView)shareView.findViewById(R.id.headIcon)).setImageDrawable(resource);
                                                    doGenerateViewLogic(shareView);
                                                }
                                            });
                                } else {
                                    doGenerateViewLogic(shareView);
                                }
                            }
                        });
            }
        } else {
            doGenerateViewLogic(shareView);
        }
    }

    /**
     * 生成视频看完的分享图片
     * @param shareBasicInfoBean 分享中的文案
     * @param courseTitle        课程名称
     */
    public void generateVideoWatchCompletedShareImage(final ShareBasicInfoBean shareBasicInfoBean, final String courseTitle) {
        // Uses the video-complete layout, which has no count fields; apart from the layout and the
        // content sentence, the image flow matches the clock-in methods.
        @SuppressLint("InflateParams") final View shareView = LayoutInflater.from(mContext).
                inflate(R.layout.layout_share_new_video_complete, null);

        ((TextView)shareView.findViewById(R.id.id_tv_share_label_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareLabelTitle()) ?
                "" : shareBasicInfoBean.getShareLabelTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareTitle()) ?
                "" : shareBasicInfoBean.getShareTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_content)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareContent()) ?
                "" : shareBasicInfoBean.getShareContent());

        ((TextView)shareView.findViewById(R.id.id_tv_name)).
                setText(TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getName()) ?
                        "" : MasterUser.getCurrentUserDetailInfo().getName());

        // The content is built as HTML so that the course title can be coloured differently from
        // the text around it.
        TextView contentTV = (TextView)shareView.findViewById(R.id.id_tv_content);

        // Only the share label decides whether the sentence appears; the category title and
        // courseTitle are inserted without an emptiness check.
        if (TextUtils.isEmpty(shareBasicInfoBean.getShareLabel())) {
            contentTV.setText("");
        } else {
            StringBuilder sbCont1 = new StringBuilder();
            // The category title comes from MasterUser at this point, so it reflects the user's
            // current learning category, not anything in shareBasicInfoBean.
            sbCont1.append("<font color='#333d40'>刚刚在["
                    + shareBasicInfoBean.getShareLabel()
                    + "]上学完了"
                    + MasterUser.getUserLearningCourseCategoryModel().getTitle()
                    + "的</font>");

            StringBuilder sbCont2 = new StringBuilder();
            sbCont2.append("<font color='#0088b1'>《" + courseTitle + "》</font>");

            StringBuilder sbCont3 = new StringBuilder();
            sbCont3.append("<font color='#333d40'>课程!</font>");

            // StringBuilder.append(CharSequence) copies the contents of sbCont2 and sbCont3 onto
            // the end of sbCont1, giving three font spans in order. Html.fromHtml turns the tags
            // into coloured spans. For label "A", category "B" and course "C" the visible text
            // reads 刚刚在[A]上学完了B的《C》课程!
            contentTV.setText(Html.fromHtml(sbCont1.append(sbCont2).append(sbCont3).toString()));
        }

        // Same offline, no-URL, background-then-avatar branching as the clock-in methods.
        if (NetworkStateUtil.isAvailable(mContext)) {
            if (TextUtils.isEmpty(shareBasicInfoBean.getShareImageUrl())) {
                doGenerateViewLogic(shareView);
            } else {
                Glide.with(mContext).load(shareBasicInfoBean.getShareImageUrl()).
                        into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                doGenerateViewLogic(shareView);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ((ImageView)shareView.findViewById(R.id.id_iv_bg)).setImageDrawable(resource);
                                // The user has an avatar, so rendering waits for its load to
                                // settle.
                                if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getAvatar())) {
                                    Glide.with(mContext).load(MasterUser.getCurrentUserDetailInfo().getAvatar()).
                                            into(new SimpleTarget<GlideDrawable>() {
                                                @Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                    doGenerateViewLogic(shareView);
                                                }
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    ((ImageView)shareView.findViewById(R.id.headIcon)).setImageDrawable(resource);
                                                    doGenerateViewLogic(shareView);
                                                }
                                            });
                                } else {
                                    doGenerateViewLogic(shareView);
                                }
                            }
                        });
            }
        } else {
            doGenerateViewLogic(shareView);
        }
    }

    /**
     * 生成练习通过的分享图片
     *
     * @param shareBasicInfoBean 分享中的文案
     * @param passedDay  练习通过时长：天数, 单位为【天】
     */
    @SuppressLint("SetTextI18n")
    public void generatePracticePassedShareImage(final ShareBasicInfoBean shareBasicInfoBean, final int passedDay) {
        // Uses the practice-passed layout. The content is a single font span with no course title,
        // and passedDay goes into its own field via "" + int, so 7 becomes "7" instead of being
        // read as a resource id.
        @SuppressLint("InflateParams") final View shareView = LayoutInflater.from(mContext).
                inflate(R.layout.layout_share_new_practice_passed, null);

        ((TextView)shareView.findViewById(R.id.id_tv_share_label_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareLabelTitle()) ?
                "" : shareBasicInfoBean.getShareLabelTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareTitle()) ?
                "" : shareBasicInfoBean.getShareTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_content)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareContent()) ?
                "" : shareBasicInfoBean.getShareContent());

        ((TextView)shareView.findViewById(R.id.id_tv_name)).
                setText(TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getName()) ?
                        "" : MasterUser.getCurrentUserDetailInfo().getName());

        TextView contentTV = (TextView)shareView.findViewById(R.id.id_tv_content);

        // The category title is inserted without its own emptiness check; only the label is
        // tested.
        if (TextUtils.isEmpty(shareBasicInfoBean.getShareLabel())) {
            contentTV.setText("");
        } else {
            StringBuilder sbCont1 = new StringBuilder();
            sbCont1.append("<font color='#333d40'>刚刚在["
                    + shareBasicInfoBean.getShareLabel()
                    + "]上通过了"
                    + MasterUser.getUserLearningCourseCategoryModel().getTitle()
                    + "的练习</font>");

            // For label "A" and category "B" the visible text reads 刚刚在[A]上通过了B的练习
            contentTV.setText(Html.fromHtml(sbCont1.toString()));
        }

        ((TextView)shareView.findViewById(R.id.id_tv_passed_day)).setText("" + passedDay);

        // Same background-then-avatar sequence; a failed load at either step renders with the
        // layout defaults.
        if (NetworkStateUtil.isAvailable(mContext)) {
            if (TextUtils.isEmpty(shareBasicInfoBean.getShareImageUrl())) {
                // No background URL: render at once with the layout's background and default head
                // icon.
                doGenerateViewLogic(shareView);
            } else {
                Glide.with(mContext).load(shareBasicInfoBean.getShareImageUrl()).
                        into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                doGenerateViewLogic(shareView);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ((ImageView)shareView.findViewById(R.id.id_iv_bg)).setImageDrawable(resource);
                                if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getAvatar())) {
                                    Glide.with(mContext).load(MasterUser.getCurrentUserDetailInfo().getAvatar()).
                                            into(new SimpleTarget<GlideDrawable>() {
                                                @Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                    doGenerateViewLogic(shareView);
                                                }
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    ((ImageView)shareView.findViewById(R.id.headIcon)).setImageDrawable(resource);
                                                    // Both images are set; render.
                                                    doGenerateViewLogic(shareView);
                                                }
                                            });
                                } else {
                                    doGenerateViewLogic(shareView);
                                }
                            }
                        });
            }
        } else {
            doGenerateViewLogic(shareView);
        }
    }

    /**
     * 生成APP分享图片
     */
    public void generateAppShareImage() {
        // Takes no ShareBasicInfoBean and loads no background, so the avatar is the only network
        // image. Only the content and name fields are written; every other field keeps what the
        // layout defines.
        @SuppressLint("InflateParams") final View shareView = LayoutInflater.from(mContext).
                inflate(R.layout.layout_share_new_app, null);

        TextView contentTV = (TextView)shareView.findViewById(R.id.id_tv_content);

        // The three spans are fixed text, so this content never depends on input.
        StringBuilder sbCont1 = new StringBuilder();
        sbCont1.append("<font color='#333d40'>跟我一起来解锁</font>");

        StringBuilder sbCont2 = new StringBuilder();
        sbCont2.append("<font color='#0088b1'>《提树画画》</font>");

        StringBuilder sbCont3 = new StringBuilder();
        sbCont3.append("<font color='#333d40'>免费绘画课程，抱团学习吧!</font>");

        // Joined the same way as in the video method, with the middle span in its own colour.
        contentTV.setText(Html.fromHtml(sbCont1.append(sbCont2).append(sbCont3).toString()));

        ((TextView)shareView.findViewById(R.id.id_tv_name)).
                setText(TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getName()) ?
                        "" : MasterUser.getCurrentUserDetailInfo().getName());

        // Offline, or online with no avatar, renders right away with the layout's default head
        // icon.
        if (NetworkStateUtil.isAvailable(mContext)) {
            if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getAvatar())) {
                Glide.with(mContext).load(MasterUser.getCurrentUserDetailInfo().getAvatar()).
                        into(new SimpleTarget<GlideDrawable>() {
                            // As in the other methods, a failed avatar load renders with the
                            // default head icon.
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                doGenerateViewLogic(shareView);
                            }
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ((ImageView)shareView.findViewById(R.id.headIcon)).setImageDrawable(resource);
                                // The avatar is in place; this layout has no background to wait
                                // for.
                                doGenerateViewLogic(shareView);
                            }
                        });
            } else {
                doGenerateViewLogic(shareView);
            }
        } else {
            doGenerateViewLogic(shareView);
        }
    }

    /**
     * 考试通过的分享图片
     *
     * @param shareBasicInfoBean 分享中的文案
     * @param courseTitle        课程名称
     * @param chapterIndex       章节索引
     */
    public void generateExamPassedShareImage(final ShareBasicInfoBean shareBasicInfoBean, final String courseTitle, final int chapterIndex) {
        // Uses the exam-passed layout; the content names the course and the chapter.
        @SuppressLint("InflateParams") final View shareView = LayoutInflater.from(mContext).
                inflate(R.layout.layout_share_new_exam_passed, null);

        ((TextView)shareView.findViewById(R.id.id_tv_share_label_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareLabelTitle()) ?
                "" : shareBasicInfoBean.getShareLabelTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_title)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareTitle()) ?
                "" : shareBasicInfoBean.getShareTitle());

        ((TextView)shareView.findViewById(R.id.id_tv_top_content)).setText(TextUtils.isEmpty(shareBasicInfoBean.getShareContent()) ?
                "" : shareBasicInfoBean.getShareContent());

        ((TextView)shareView.findViewById(R.id.id_tv_name)).
                setText(TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getName()) ?
                        "" : MasterUser.getCurrentUserDetailInfo().getName());

        TextView contentTV = (TextView)shareView.findViewById(R.id.id_tv_content);

        if (TextUtils.isEmpty(shareBasicInfoBean.getShareLabel())) {
            contentTV.setText("");
        } else {
            StringBuilder sbCont1 = new StringBuilder();
            sbCont1.append("<font color='#333d40'>刚刚在["
                    + shareBasicInfoBean.getShareLabel()
                    + "]上通过了"
                    + MasterUser.getUserLearningCourseCategoryModel().getTitle()
                    + "</font>");

            StringBuilder sbCont2 = new StringBuilder();
            sbCont2.append("<font color='#0088b1'>《" + courseTitle + "》</font>");

            StringBuilder sbCont3 = new StringBuilder();
            // chapterIndex is inserted exactly as passed, with no offset, so 3 appears as 第3节.
            sbCont3.append("<font color='#333d40'>大章第" + chapterIndex + "节的测试</font>");

            // For label "A", category "B", course "C" and chapterIndex 3 the visible text reads
            // 刚刚在[A]上通过了B《C》大章第3节的测试
            contentTV.setText(Html.fromHtml(sbCont1.append(sbCont2).append(sbCont3).toString()));
        }

        // Same background-then-avatar branching as the other share methods that take a
        // ShareBasicInfoBean.
        if (NetworkStateUtil.isAvailable(mContext)) {
            if (TextUtils.isEmpty(shareBasicInfoBean.getShareImageUrl())) {
                doGenerateViewLogic(shareView);
            } else {
                Glide.with(mContext).load(shareBasicInfoBean.getShareImageUrl()).
                        into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                doGenerateViewLogic(shareView);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ((ImageView)shareView.findViewById(R.id.id_iv_bg)).setImageDrawable(resource);
                                // The background is set; the avatar, if any, is loaded next,
                                // before rendering.
                                if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().getAvatar())) {
                                    Glide.with(mContext).load(MasterUser.getCurrentUserDetailInfo().getAvatar()).
                                            into(new SimpleTarget<GlideDrawable>() {
                                                @Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                    doGenerateViewLogic(shareView);
                                                }
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    ((ImageView)shareView.findViewById(R.id.headIcon)).setImageDrawable(resource);
                                                    doGenerateViewLogic(shareView);
                                                }
                                            });
                                } else {
                                    doGenerateViewLogic(shareView);
                                }
                            }
                        });
            }
        } else {
            doGenerateViewLogic(shareView);
        }
    }

    /**
     * The single exit point for every generate path: it renders the given view, saves it as a PNG
     * and reports the file name. The work runs on an IO thread and the result is delivered on the
     * main thread, so listener code may update the UI directly. Each call starts its own
     * independent subscription.
     */
    private void doGenerateViewLogic(final View view) {
        // Any exception thrown inside this lambda, for example while creating or saving the
        // bitmap, is caught by RxJava's create operator and routed to onError, which becomes
        // onShareImageGenerateFailed.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // BitmapUtil draws the detached view using the metrics captured in the constructor.
            Bitmap viewBitmap = BitmapUtil.createBitmapFromView(view, mDisplayMetrics);
            // Example: if currentTimeMillis returns 1234, the name is shareImageName1234.png.
            String imgFileName = SHARE_IMAGE_NAME + System.currentTimeMillis() + ".png";
            // Only the name travels on; BitmapUtil.saveBitmap decides where the file is written,
            // so a consumer needing the file must look it up there.
            BitmapUtil.saveBitmap(viewBitmap, imgFileName);
            // Recycling must come after saveBitmap, because the save reads these pixels;
            // afterwards the bitmap is not used again.
            viewBitmap.recycle();

            // One name is emitted per render, so a successful generate call produces one success
            // callback.
            emitter.onNext(imgFileName);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String fileName) {
                        // With no listener the file is still written, but nobody receives its
                        // name.
                        if (mListener != null) {
                            mListener.onShareImageGenerateSuccess(fileName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception itself is not passed on; the listener learns only that
                        // generation failed.
                        if (mListener != null) {
                            mListener.onShareImageGenerateFailed();
                        }
                    }

                    // Nothing to do on completion, because the name was already delivered in
                    // onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    //region private member variables
    private Context mContext = null;

    /**
     * Callback contract for the generate methods: one of these two is called on the main thread
     * once the render finishes or fails.
     */
    public interface ShareImageListener {
        /**
         * Receives the bare file name built in doGenerateViewLogic, not a full path.
         */
        void onShareImageGenerateSuccess(String shareImgName);
        /**
         * Carries no cause; it is called when rendering or saving throws.
         */
        void onShareImageGenerateFailed();
    }

    /**
     * Set only by the constructor; the null checks in doGenerateViewLogic make it optional.
     */
    private ShareImageListener mListener = null;
    /**
     * Taken from the context's resources in the constructor and never replaced.
     */
    private DisplayMetrics mDisplayMetrics;
    //endregion
}
