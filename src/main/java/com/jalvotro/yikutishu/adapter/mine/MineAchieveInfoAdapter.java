/*
 * Binds achievement beans into item_achieve_list rows through BaseQuickAdapter's convert callback.
 * Each row shows an icon, titles, a star level, a progress bar with "user/meta" text, a coin count
 * and a claim button whose visibility follows the awarded and accessible flags. A top-tier
 * achievement (awarded, grade 4, level 3) gets gold colors, a finish icon and a rounded gold
 * progress image that Glide loads asynchronously. The progress bar's tag keeps that late image off
 * a row that has since been rebound. Claim clicks go to the optional OnClickAchieveObtainListener
 * with the bean and the row's layout position at click time.
 */
package com.jalvotro.yikutishu.adapter.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.newBean.MineAchieveInfoBean;
import com.jalvotro.yikutishu.utils.GlideLoadUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineAchieveInfoAdapter extends BaseQuickAdapter<MineAchieveInfoBean, BaseViewHolder> {

    /**
     * Context used for colors, drawables and the Glide loads below.
     */
    private Context mContext;
    private OnClickAchieveObtainListener mOnClickAchieveObtainListener;

    public void setOnClickAchieveObtainListener(OnClickAchieveObtainListener mOnClickAchieveObtainListener) {
        this.mOnClickAchieveObtainListener = mOnClickAchieveObtainListener;
    }

    public MineAchieveInfoAdapter(Context context, @Nullable List<MineAchieveInfoBean> data) {
        super(R.layout.item_achieve_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MineAchieveInfoBean item) {
        // A null bean returns early, so the row keeps whatever a recycled view last showed.
        if (item == null) {
            return;
        }
        // Loads the achievement's icon image into the type icon view through the shared Glide
        // helper.
        GlideLoadUtils.getInstance().glideLoad(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_ico_type));
        // Empty names set "" explicitly so a recycled row does not keep the previous item's text.
        if (!TextUtils.isEmpty(item.getTypeName())) {
            helper.setText(R.id.tv_achieve_title, item.getTypeName());
        } else {
            helper.setText(R.id.tv_achieve_title, "");
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_achieve_content, item.getTitle());
        } else {
            helper.setText(R.id.tv_achieve_content, "");
        }

        //是否解锁成就下方展示的星星
        UIUtils.showStar(item.getSlevel(), (ImageView) helper.getView(R.id.iv_star_1)
                , (ImageView) helper.getView(R.id.iv_star_2)
                , (ImageView) helper.getView(R.id.iv_star_3));

        // In BaseViewHolder the flag passed to setGone is visibility: true shows the view, false
        // sets it GONE. Only the top tier shows the finish icon.
        if(item.isAwarded() && item.getGrade()==4 && item.getSlevel()==3){
            helper.setGone(R.id.iv_ico_finish, true);
        }else {
            helper.setGone(R.id.iv_ico_finish, false);
        }

        // Tags the bar with this bean before starting the async load; rebinding the row to another
        // bean replaces the tag.
        helper.getView(R.id.progressBar).setTag(R.id.progressBar, item);
        if(item.isAwarded() && item.getGrade()==4 && item.getSlevel()==3){ //最高成就
            helper.setTextColor(R.id.tv_progress_num,ContextCompat.getColor(mContext,R.color.color_ff9a00));
            helper.setBackgroundRes(R.id.tv_achieve_obtain,R.drawable.achieve_receive_btn_bg_4);
            Glide.with(mContext)
                    .load(R.drawable.img_achieve_progress_gold)
                    .asBitmap()
                    .transform(new GlideRoundTransform(mContext,20)) //圆角 20代表半径
                    .into(new SimpleTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Identity check: if the row now holds another bean, the bitmap is
                            // dropped so the gold drawable cannot land on the wrong item.
                            if (helper.getView(R.id.progressBar).getTag(R.id.progressBar) != item) {
                                return;
                            }
                            ((ProgressBar)helper.getView(R.id.progressBar)).setProgressDrawable(new BitmapDrawable(mContext.getResources(),resource));
                        }
                    });
        }else {
            // Non-top rows get green text, the plain button background and progressbar_1 set
            // synchronously. This also replaces a gold drawable left by a recycled top-tier row.
            helper.setTextColor(R.id.tv_progress_num,ContextCompat.getColor(mContext,R.color.color_85e814));
            helper.setBackgroundRes(R.id.tv_achieve_obtain,R.drawable.achieve_receive_btn_bg_2);
            ((ProgressBar)helper.getView(R.id.progressBar)).setProgressDrawable(ContextCompat.getDrawable(mContext,R.drawable.progressbar_1));
        }

        // Reaching or passing the goal pins the bar at 100 of 100: user 12, meta 10 shows full.
        // Otherwise user 3, meta 10 gives max 10 and progress 3.
        if (item.getUserValue() >= item.getMetaValue()) {
            helper.setMax(R.id.progressBar, 100);
            helper.setProgress(R.id.progressBar, 100);
        } else {
            helper.setMax(R.id.progressBar, item.getMetaValue());
            helper.setProgress(R.id.progressBar, item.getUserValue());
        }

        // Awarded hides the button, coin count and coin icon. Unawarded and accessible shows all
        // three. Unawarded and not accessible shows the coins but hides the button.
        if (item.isAwarded()) {
            helper.setGone(R.id.tv_achieve_obtain, false);
            helper.setGone(R.id.tv_tree_num, false);
            helper.setGone(R.id.obtainTreeIconIV, false);
        } else {
            if (item.isAccessible()) {//可领取状态
                helper.setGone(R.id.tv_achieve_obtain, true);
                helper.setGone(R.id.tv_tree_num, true);
                helper.setGone(R.id.obtainTreeIconIV, true);
            } else {
                helper.setGone(R.id.tv_achieve_obtain, false);
                helper.setGone(R.id.tv_tree_num, true);
                helper.setGone(R.id.obtainTreeIconIV, true);
            }
        }
        // Raw values, not clamped, so user 12 of meta 10 reads "12/10" while the bar is full.
        helper.setText(R.id.tv_progress_num, item.getUserValue() + "/" + item.getMetaValue());
        helper.setText(R.id.tv_tree_num, item.getCoins() + "");
        // getLayoutPosition is read when the click happens, not when the row was bound.
        helper.getView(R.id.tv_achieve_obtain).setOnClickListener(view -> {
            if (mOnClickAchieveObtainListener != null) {
                mOnClickAchieveObtainListener.onClickAchieveEvent(item, helper.getLayoutPosition());
            }
        });
    }

    public interface OnClickAchieveObtainListener {
        void onClickAchieveEvent(MineAchieveInfoBean achieve, int position);
    }
}
