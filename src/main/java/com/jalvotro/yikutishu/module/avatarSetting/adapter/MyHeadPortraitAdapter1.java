/*
 * Same avatar list as MyHeadPortraitAdapter, except that before any selection a row is checked
 * when the portrait string equals the item's numeric id written as text. For example, portrait
 * "12" checks the item whose getId() is 12. A position passed to notifyDataChanged then takes over
 * as the only checked row. Taps are reported through OnItemClickHead1.onItemClick1 and change
 * nothing themselves, so the caller must feed the position back to move the check.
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

public class MyHeadPortraitAdapter1 extends RecyclerView.Adapter<MyHeadPortraitAdapter1.MyHeadPortraitViewHolder> {
    private Context context;
    private List<PortraitBean.DataBean> list;
    /**
     * -1 means no explicit selection, so the id comparison decides which row is checked.
     */
    private int clickPosition = -1;
    /**
     * Holds an id in text form, not an image URL. It must be non-null while clickPosition is -1,
     * since equals is called on it.
     */
    private String portrait;

    public MyHeadPortraitAdapter1(Context context, List<PortraitBean.DataBean> list, String portrait) {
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
                if (clickPosition == -1) {
                    // The id is turned into a String before comparing. Any extra characters in
                    // portrait, such as spaces, stop every row from matching.
                    if (portrait.equals(String.valueOf(albumBean.getId()))) {
                        holder.iv_check.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_check.setVisibility(View.GONE);
                    }
                } else {
                    // Once a position is set, only that row is checked, even if another row's id
                    // matches portrait.
                    if (clickPosition == position) {
                        holder.iv_check.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_check.setVisibility(View.GONE);
                    }
                }

                GlideLoadUtils.getInstance().glideLoad(context, albumBean.getImage(), holder.iv_user_head, R.mipmap.ico_user_head_n);
                // Rebuilt on each bind so a recycled view reports its current position. Taps do
                // nothing until setOnItemClickHead1 has supplied a callback.
                holder.itemView.setOnClickListener(view -> {
                    if (mOnItemClickHead != null) {
                        mOnItemClickHead.onItemClick1(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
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
     * Stores the new selection and rebinds all rows. Passing -1 goes back to the id comparison.
     */
    public void notifyDataChanged(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }


    public interface OnItemClickHead1 {
        void onItemClick1(int position);
    }

    private OnItemClickHead1 mOnItemClickHead;

    public void setOnItemClickHead1(OnItemClickHead1 mOnItemClickHead) {
        this.mOnItemClickHead = mOnItemClickHead;
    }

}
