/*
 * Makes an ImageView draggable within the width and height DeviceUtils reports. On release after
 * any movement it slides the view to the left or right edge, while a press with no movement goes
 * to its own OnClickListener. onDraw refreshes those bounds and the view size from the canvas, so
 * they stay zero until the view has been drawn once. onTouchEvent keeps the finger's offset inside
 * the view constant while dragging.
 */
package com.jalvotro.yikutishu.libBase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.jalvotro.yikutishu.libBase.utils.DeviceUtils;
import com.orhanobut.logger.Logger;

@SuppressLint("AppCompatCustomView")
public class FloatImageView extends ImageView {

    private FloatImageView.OnClickListener mOnClickListener = null;
    private float downx;
    private float downy;
    private int maxWidth;
    private int maxHeight;
    private int viewWidth;
    private int viewHeight;

    /**
     * 是否正在拖动，用于区分单击与拖动
     */
    private boolean mIsDragging = false;

    public FloatImageView(Context context) {
        super(context);
    }

    public FloatImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, because its parameter is the nested
     * interface; this listener is called only from onTouchEvent.
     */
    public void setOnClickListener(FloatImageView.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(FloatImageView view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获取屏幕宽高
        maxWidth = DeviceUtils.getScreenWidth(getContext());
        maxHeight = DeviceUtils.getScreenHeight(getContext());
        // The canvas size serves as the view's width and height in the clamping and snapping math.
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = false;
                clearAnimation();

                downx = event.getX();
                downy = event.getY();
                Logger.e("down");

                // Returning true on ACTION_DOWN makes this view the target for the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_UP:
                Logger.e("up");

                if (!mIsDragging) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(this);
                    }
                } else {

                    //判断最终的位置在左边还是右边
                    if (getX() + viewWidth / 2 > maxWidth / 2) {
                        this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).xBy(maxWidth - viewWidth - getX()).start();
                    } else {
                        this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300).x(0).start();
                    }
                }

                return true;
            case MotionEvent.ACTION_MOVE:

                // Any ACTION_MOVE, however small, turns the gesture into a drag, so the release
                // that follows never counts as a click.
                mIsDragging = true;
                // event.getX() is relative to the view, so adding its change since the press keeps
                // the finger at the same spot inside the view. Example: a view at x 100, pressed
                // at local 20, with the finger now at local 35, gives moveX = 115.
                float moveX = getX() + event.getX() - downx;
                float moveY = getY() + event.getY() - downy;

                //限制x不超出屏幕
                if (moveX < 0) {
                    moveX = 0;
                } else if (moveX + viewWidth > maxWidth) {
                    // Clamps x to the range 0 to maxWidth - viewWidth; y is clamped the same way
                    // below with maxHeight and viewHeight.
                    moveX = maxWidth - viewWidth;
                }
                //限制y不超出屏幕
                if (moveY < 0) {
                    moveY = 0;
                } else if (moveY + viewHeight > maxHeight) {
                    moveY = maxHeight - viewHeight;
                }
                setX(moveX);
                setY(moveY);
                Logger.e("move");
                return true;
            default:
                break;
        }

        // Actions other than down, up and move, such as cancel, go to ImageView's own handling.
        return super.onTouchEvent(event);
    }
}
