/*
 * Adapts a list of CalendarItem entries to calendar day cells for an AdapterView. Each cell is
 * inflated once, and its three views are cached in a ViewHolder stored as the view's tag. The cell
 * is then restyled on every bind: blank items hide everything, and day items show the date, a
 * repeat count and a background picked from the day's month show state.
 */
package com.jalvotro.yikutishu.module.studyClockIn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.bean.CalendarBean;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private Context mCtx;
    private List<CalendarItem> mDataList;

    /**
     * The list is stored as given, so the adapter reads whatever changes the caller later makes to
     * it.
     */
    public CalendarAdapter(List<CalendarItem> dataList, Context ctx){
        mCtx = ctx;
        mDataList = dataList;
    }

    @Override public int getCount(){
        return mDataList.size();
    }

    @Override public Object getItem(int position){
        return mDataList.get(position);
    }

    @Override public long getItemId(int position){
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder;
        // Recycled cells keep the visibility, text color and bold state the previous binding left,
        // which is why each branch below sets them again.
        if(convertView==null){
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.layout_item_study_clock_day_of_month, null);
            holder = new ViewHolder();
            holder.bgView = convertView.findViewById(R.id.id_bg);
            holder.dayTextView = convertView.findViewById(R.id.id_day);
            holder.timesTextView = convertView.findViewById(R.id.id_times);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        CalendarItem item = mDataList.get(position);
        // 类型 1 为空白占位格
        if(item.getItemType()==CalendarItem.TYPE_BLANK){
            holder.bgView.setVisibility(View.INVISIBLE);
            holder.dayTextView.setVisibility(View.INVISIBLE);
            holder.timesTextView.setVisibility(View.INVISIBLE);
        }else{
            // Visibility and bold are restored here because a recycled cell may come from a blank
            // item, or from state 6 or 7, which turns bold off.
            holder.dayTextView.setVisibility(View.VISIBLE);
            holder.dayTextView.getPaint().setFakeBoldText(true);
            // Non-blank items must carry a CalendarBean as month data, or this cast throws
            // ClassCastException.
            CalendarBean bean = (CalendarBean)item.getMonthData();
            holder.dayTextView.setText(bean.getDate());
            // The count badge appears only above one: a times value of 3 shows "x3", while 1 or 0
            // hides it.
            if(bean.getTimes()>1){
                holder.timesTextView.setVisibility(View.VISIBLE);
                holder.timesTextView.setText("x"+bean.getTimes());
            }else{
                holder.timesTextView.setVisibility(View.INVISIBLE);
            }

            // States are handled in pairs that share a background and text color; any value
            // outside 2 to 9 hides the background and uses the same text color as states 2 and 3.
            switch(bean.getMonthShowState()){
                case 8:
                case 9:
                    holder.bgView.setBackgroundResource(R.drawable.selector_day_of_month_bg_green);
                    holder.bgView.setVisibility(View.VISIBLE);
                    holder.dayTextView.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 6:
                case 7:
                    holder.bgView.setBackgroundResource(R.drawable.selector_day_of_month_bg_gray);
                    holder.bgView.setVisibility(View.VISIBLE);
                    holder.dayTextView.setTextColor(Color.parseColor("#a4a9b2"));
                    holder.dayTextView.getPaint().setFakeBoldText(false);
                    break;
                case 2:
                case 3:
                    holder.bgView.setBackgroundResource(R.drawable.selector_day_of_month_bg_white_black_side);
                    holder.bgView.setVisibility(View.VISIBLE);
                    holder.dayTextView.setTextColor(Color.parseColor("#333d40"));
                    break;
                case 4:
                case 5:
                    holder.bgView.setVisibility(View.VISIBLE);
                    holder.bgView.setBackgroundResource(R.drawable.selector_day_of_month_bg_green_black_side);
                    holder.dayTextView.setTextColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    holder.bgView.setVisibility(View.INVISIBLE);
                    holder.dayTextView.setTextColor(Color.parseColor("#333d40"));
                    break;
            }
        }
        return convertView;
    }

    class ViewHolder{
        View bgView;
        TextView dayTextView;
        TextView timesTextView;
    }

}
