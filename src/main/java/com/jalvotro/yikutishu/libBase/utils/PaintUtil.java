package com.jalvotro.yikutishu.libBase.utils;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

public class PaintUtil {

    /**
     * @param canvas 要绘制的画布
     * @param cx     中心坐标
     * @param cy     中心坐标
     * @param radius 半径
     * @param paint  画笔
     */
    public static void drawCircle(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    public static void drawRoundRect(Canvas canvas, RectF rect, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(rect, rx, ry, paint);
    }


    /**
     *
     * @param blur Enum of blur type
     * @param radius blur size
     * @param color maskFilter color
     * @return Paint obj
     */
    public static Paint getBlurMaskPaint(BlurMaskFilter.Blur blur, float radius, @ColorInt int color) {
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(radius,blur));
        paint.setColor(color);
        return paint;
    }
}
