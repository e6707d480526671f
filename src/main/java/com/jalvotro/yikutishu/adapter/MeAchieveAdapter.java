/*
 * Shows achievement entries in a RecyclerView. Each row is inflated from me_achieve_item, loads
 * the entry's image into the icon through GlideLoadUtils, and passes the entry's level and the
 * three star views to UIUtils.showStar. It also shows the entry's type name as the title. The
 * adapter reads the list it was given directly, so the caller has to notify it after changing that
 * list.
 */
package com.jalvotro.yikutishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.MyAchieveBean;
import com.jalvotro.yikutishu.utils.GlideLoadUtils;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.utils.UIUtils;

import java.util.List;

public class MeAchieveAdapter extends RecyclerView.Adapter<MeAchieveAdapter.MyAchieveItemViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes appear at the next count or
     * bind.
     */
    private List<MyAchieveBean.DataBean> list;

    /**
     * context is used both for inflating rows and for the image load, so it has to stay valid as
     * long as the adapter is in use.
     */
    public MeAchieveAdapter(Context context, List<MyAchieveBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /** * 创建ViewHolder */
    @Override
    public MyAchieveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.me_achieve_item, parent, false);
        MyAchieveItemViewHolder holder = new MyAchieveItemViewHolder(itemView);
        return holder;
    }

    /** * 数据的绑定显示 */
    @Override
    public void onBindViewHolder(MyAchieveItemViewHolder holder, int position) {
        if (holder instanceof MyAchieveItemViewHolder) {
            MyAchieveBean.DataBean bean = list.get(position);
            // A null entry is skipped, so the recycled holder keeps the icon, stars and title it
            // showed before.
            if (null != bean) {
                GlideLoadUtils.getInstance().glideLoad(context, bean.getImage(), holder.me_achieve_icon);
                // The three star views are always passed together, and showStar decides from the
                // level how they look.
                UIUtils.showStar(bean.getSlevel(), holder.iv_star_1, holder.iv_star_2, holder.iv_star_3); //显示星星
                // An empty name clears the title.
                if (!StringUtils.isEmpty(bean.getType_name())) {
                    holder.tv_achieve_title.setText(bean.getType_name());
                } else {
                    holder.tv_achieve_title.setText("");
                }
            }
        }
    }

    /** * 数据的数量 */
    @Override
    public int getItemCount() {
        // Equals the list size, so an empty list gives no rows.
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * Looks up the five child views once per inflated row, so that each bind can use them without
     * searching the hierarchy again.
     */
    class MyAchieveItemViewHolder extends RecyclerView.ViewHolder {
        ImageView me_achieve_icon;
        ImageView iv_star_1;
        ImageView iv_star_2;
        ImageView iv_star_3;
        TextView tv_achieve_title;

        View itemView;

        public MyAchieveItemViewHolder(View itemView) {
            super(itemView);
            me_achieve_icon = (ImageView) itemView.findViewById(R.id.me_achieve_icon);
            iv_star_1 = (ImageView) itemView.findViewById(R.id.iv_star_1);
            iv_star_2 = (ImageView) itemView.findViewById(R.id.iv_star_2);
            iv_star_3 = (ImageView) itemView.findViewById(R.id.iv_star_3);
            tv_achieve_title = (TextView) itemView.findViewById(R.id.tv_achieve_title);

            this.itemView = itemView;
        }
    }
}
