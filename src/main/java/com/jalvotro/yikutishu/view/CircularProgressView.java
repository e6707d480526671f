/*
 * Draws a progress ring in code. The constructor gives both paints the same stroke width,
 * setProgress clamps the value and invalidates, onMeasure requests a default square, and onDraw
 * fits the ring into the largest square inside the padding: first the full track circle, then the
 * progress arc over it.
 */
package com.jalvotro.yikutishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, 0 (empty) to 1 (full).
 */
public class CircularProgressView extends View {
    private static final int DEFAULT_SIZE_DP = 40;
    private static final int STROKE_DP = 4;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width in pixels; at density 3 the 4 dp stroke is 12 px.
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#4CC35E"));
    }

    /**
     * Values outside 0..1 are clamped.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this default unless the parent's spec is exact or caps it smaller; at
        // density 2 the default is 80 px.
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the bounds are pulled in by half its width to keep
        // the whole ring inside the square.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square; with no padding, a 100 by 60 view gives size 60, left 20 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        ringBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(ringBounds, 0, 360, false, trackPaint);
        if (progress > 0f) {
            // The sweep starts at -90 degrees, the top, and a positive sweep runs clockwise;
            // progress 0.25 sweeps 90 degrees, from top to right. At 0 only the track is drawn.
            canvas.drawArc(ringBounds, -90, 360 * progress, false, progressPaint);
        }
    }
}
