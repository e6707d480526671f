/*
 * Makes a NestedScrollView take a gesture away from its children once the finger has moved
 * vertically more than the system touch slop since the press.
 */
package com.jalvotro.yikutishu.libBase.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyCustomScrollView extends NestedScrollView {
    private int downX;
    private int downY;
    private int mTouchSlop;

    Context context;
    public MyCustomScrollView(Context context) {
        super(context);
        // The scaled touch slop is the platform's minimum travel, in pixels, before a touch counts
        // as a scroll.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();


    }

    public MyCustomScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getRawX();
                downY = (int) e.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // 纵向移动超过阈值时拦截事件
                int moveY = (int) e.getRawY();
                // Only vertical travel counts; horizontal movement leaves the decision to
                // NestedScrollView. Example: with a slop of 16, a press at y 500 and a move to y
                // 520 gives 20 > 16, so the event is intercepted.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(e);
    }
}
