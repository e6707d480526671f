/*
 * Lets an ImageView be dragged around inside its parent layout. On release it snaps to the nearer
 * side edge, or it reports a click if the finger barely moved. Each press records the finger's
 * screen position plus the parent's size and window top. Moves shift the view by the finger's
 * displacement, clamped to the parent. Release either animates the view to x = 0 or to the right
 * edge, or calls the OnFloatViewClickListener. The fields carry this state between the events of
 * one gesture.
 */
package com.jalvotro.yikutishu.libBase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;

@SuppressLint("AppCompatCustomView")
public class CustomFloatingView extends ImageView {

    private final String TAG = CustomFloatingView.class.getSimpleName();
    private OnFloatViewClickListener mClickListener;
    /**
     * Screen position of the last accepted touch event. It gives each move's displacement and, on
     * release, decides the snap side.
     */
    private float mLastRawX;
    private float mLastRawY;
    //是否拖动
    private boolean isDrag = false;
    //上一层页面根布局宽
    private int mRootMeasuredWidth = 0;
    //上一层页面根布局高
    private int mRootMeasuredHeight = 0;
    //上一层页面ContentView距离顶部距离
    private int mRootTopY = 0;

    public CustomFloatingView(Context context) {
        super(context);
    }

    public CustomFloatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setOnFloatClickListener(OnFloatViewClickListener listener) {

        mClickListener = listener;
    }

    public interface OnFloatViewClickListener {

        void onClick(CustomFloatingView view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        // super passes the event to onTouchEvent; returning true regardless claims every event,
        // including ACTION_DOWN, so the view keeps receiving the whole gesture.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //移动距离阈值
        final double scrollThreshold = 2.0;

        //屏幕实时坐标
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                mLastRawX = rawX;
                mLastRawY = rawY;

                // The parent's size and window top are read again on every press, so a parent
                // resized between gestures is handled. Without a parent, the values from the
                // previous press remain, and they are 0 before any press.
                ViewGroup rootView = (ViewGroup) getParent();
                if (rootView != null) {
                    int[] positions = new int[2];
                    rootView.getLocationInWindow(positions);
                    mRootMeasuredHeight = rootView.getMeasuredHeight();
                    mRootMeasuredWidth = rootView.getMeasuredWidth();
                    mRootTopY = positions[1];
                }
                break;
            case MotionEvent.ACTION_MOVE:

                //防止滑动出屏幕
                if (rawX < 0 || rawX > mRootMeasuredWidth || rawY < mRootTopY || rawY > mRootMeasuredHeight + mRootTopY) {
                    // A finger outside the parent's area drops the event without updating the last
                    // position. The next accepted move then applies the whole distance from the
                    // last accepted point.
                    return true;
                }
                //实时位移值
                float dx = rawX - mLastRawX;
                float dy = rawY - mLastRawY;

                if (!isDrag) {
                    // The threshold is checked against each single move's distance, not the
                    // distance from the press. Once reached, isDrag stays true until the next
                    // ACTION_DOWN. Example: dx = 1, dy = 1 gives about 1.41 and stays a click,
                    // while dx = 3 makes it a drag.
                    if (Math.sqrt(dx * dx + dy * dy) < scrollThreshold) {
                        isDrag = false;
                    } else {
                        isDrag = true;
                    }
                }

                // The view moves on every accepted event, even below the threshold; the threshold
                // only decides click versus drag at release.
                float originalX = getX();
                float originaleY = getY();

                //新位置的坐标
                float newX = originalX + dx;
                float newY = originaleY + dy;
                //最大X,Y值
                float maxX = mRootMeasuredWidth - getWidth();
                // Example: a parent 1080 wide and a view 150 wide give maxX = 930, so a newX of
                // 1000 is cut to 930 and a newX of -20 to 0.
                float maxY = mRootMeasuredHeight - getHeight();
                if (newX < 0) {
                    newX = 0;
                } else if (newX > maxX) {
                    newX = maxX;
                }
                if (newY < 0) {
                    newY = 0;
                } else if (newY > maxY) {
                    newY = maxY;
                }

                //设置新位置坐标
                setX(newX);
                setY(newY);

                // Updated only after a move is applied, so displacement is always measured from
                // the last point that moved the view.
                mLastRawX = rawX;
                mLastRawY = rawY;

                break;
            case MotionEvent.ACTION_UP:
                //结束拖拽后判断方向
                if (isDrag) {
                    Logger.t(TAG).e("拖拽");

                    // The integer division happens before the float conversion, so a width of 1081
                    // gives a center of 540. The side is chosen by the finger's last accepted X,
                    // not by the view's own centre.
                    float center = mRootMeasuredWidth / 2;
                    if (mLastRawX <= center) {
                        // Animates to the left edge in 200 ms; the other branch targets parent
                        // width minus view width, the same bound as maxX.
                        animate().setDuration(200)
                                .x(0)
                                .start();
                    } else {
                        animate().setDuration(200)
                                .x(mRootMeasuredWidth - getWidth())
                                .start();
                    }
                } else {
                    Logger.t(TAG).e("单击");
                    // A press and release without a qualifying move counts as a click, delivered
                    // only here because this onTouchEvent never hands events to View's own click
                    // handling.
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                }
                break;
        }

        // ACTION_CANCEL and other actions match no case, so they neither snap the view nor report
        // a click.
        return true;
    }
}
