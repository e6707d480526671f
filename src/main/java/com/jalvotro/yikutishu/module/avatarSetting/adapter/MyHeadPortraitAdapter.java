/*
 * Shows a list of avatar images in a RecyclerView and puts a check icon on at most one row. Until
 * a selection is set, a row is checked when its image URL equals the portrait string given to the
 * constructor. Once notifyDataChanged receives a position, only that row is checked. Taps go out
 * only through the OnItemClickHead callback and do not move the check, so the caller must pass the
 * tapped position back through notifyDataChanged to update it.
 */
package com.jalvotro.yikutishu.module.avatarSetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.PortraitBean;
import com.jalvotro.yikutishu.utils.GlideLoadUtils;

import java.util.List;

public class MyHeadPortraitAdapter extends RecyclerView.Adapter<MyHeadPortraitAdapter.MyHeadPortraitViewHolder> {
    private Context context;
    private List<PortraitBean.DataBean> list;
    /**
     * -1 means no explicit selection yet, so binding falls back to comparing each item's image
     * against portrait.
     */
    private int clickPosition = -1;
    /**
     * Must be non-null while clickPosition is -1, because equals is called on it for every bound
     * row.
     */
    private String portrait;

    public MyHeadPortraitAdapter(Context context, List<PortraitBean.DataBean> list, String portrait) {
        this.context = context;
        this.list = list;
        this.portrait = portrait;

    }

    @Override
    public MyHeadPortraitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_head_portrait, parent, false);
        return new MyHeadPortraitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHeadPortraitViewHolder holder, int position) {
        if (holder instanceof MyHeadPortraitViewHolder) {
            PortraitBean.DataBean albumBean = list.get(position);
            if (albumBean != null) {
                // Example: with portrait "a.jpg", the row whose image is "a.jpg" shows the check.
                // After notifyDataChanged(2), only row 2 shows it, whatever its image.
                if (clickPosition == -1) {
                    if (portrait.equals(albumBean.getImage())) {
                        // Each branch sets visibility explicitly because a recycled holder keeps
                        // the check state of the row it last showed.
                        holder.iv_check.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_check.setVisibility(View.GONE);
                    }
                } else {
                    if (clickPosition == position) {
                        holder.iv_check.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_check.setVisibility(View.GONE);
                    }
                }

                GlideLoadUtils.getInstance().glideLoad(context, albumBean.getImage(), holder.iv_user_head, R.mipmap.ico_user_head_n);
                // The listener is replaced on every bind, so it reports the position this holder
                // was last bound to. With no callback set, taps are ignored.
                holder.itemView.setOnClickListener(view -> {
                    if (mOnItemClickHead != null) {
                        mOnItemClickHead.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Gives the list size, which is 0 for an empty list.
        return list.size() > 0 ? list.size() : 0;
    }

    class MyHeadPortraitViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_user_head;
        ImageView iv_check;
        View itemView;

        public MyHeadPortraitViewHolder(View itemView) {
            super(itemView);
            iv_user_head = itemView.findViewById(R.id.iv_user_head);
            iv_check = itemView.findViewById(R.id.iv_check);
            this.itemView = itemView;
        }
    }

    /**
     * Rebinds every row so the old and the new check both update. Passing -1 returns to matching
     * against portrait.
     */
    public void notifyDataChanged(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }


    public interface OnItemClickHead {
        void onItemClick(int position);
    }

    private OnItemClickHead mOnItemClickHead;

    public void setOnItemClickHead(OnItemClickHead mOnItemClickHead) {
        this.mOnItemClickHead = mOnItemClickHead;
    }

}
