/*
 * Builds one guide page's overlay: a FrameLayout that paints the background colour over its whole
 * area, with even-odd holes cut for each highlight, invisible click targets sized to each
 * highlight, the page's own inflated layout above them, and each relative guide's layout on top. A
 * runnable recomputes the holes, target bounds and guide positions from the highlighted views'
 * window locations, first when the view is created and then, posted, after every layout change of
 * the overlay.
 */
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library (not served by any registry here): one page of a guide, a
 * full-screen mask in the background colour with holes over the highlighted views, the page's own
 * layout, and the layouts of its relative guides.
 */
public class GuidePage {

    private final List<HighLight> highLights = new ArrayList<>();
    private int backgroundColor = 0xb2000000;
    private int layoutRes;
    private boolean everywhereCancelable = true;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding) {
        return addHighLight(view, shape, 0, padding, null);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(relativeGuide).build();
        return addHighLightWithOptions(view, shape, round, padding, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        return addHighLightWithOptions(view, shape, 0, 0, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new HighLight(view, shape, round, padding,
                options != null ? options : new HighlightOptions.Builder().build()));
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    /**
     * Builds this page's overlay. Taps over a highlight go to its click listener; other taps go to
     * onCancel when the page is cancelable everywhere, and are swallowed otherwise.
     */
    public View createView(Context context, Controller controller, View.OnClickListener onCancel) {
        final List<Rect> holes = new ArrayList<>();
        final FrameLayout overlay = new FrameLayout(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                path.reset();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                for (int i = 0; i < holes.size() && i < highLights.size(); i++) {
                    Rect hole = holes.get(i);
                    HighLight highLight = highLights.get(i);
                    if (highLight.shape == HighLight.Shape.CIRCLE) {
                        float radius = Math.max(hole.width(), hole.height()) / 2f;
                        path.addCircle(hole.exactCenterX(), hole.exactCenterY(), radius, Path.Direction.CW);
                    } else if (highLight.shape == HighLight.Shape.ROUND_RECTANGLE) {
                        path.addRoundRect(new RectF(hole), highLight.round, highLight.round, Path.Direction.CW);
                    } else {
                        path.addRect(new RectF(hole), Path.Direction.CW);
                    }
                }
                paint.setColor(backgroundColor);
                canvas.drawPath(path, paint);
            }
        };
        overlay.setWillNotDraw(false);
        overlay.setClickable(true);
        if (everywhereCancelable) {
            overlay.setOnClickListener(onCancel);
        }

        // Click targets over the highlights, below the page's layouts so their buttons stay on top.
        final List<View> targets = new ArrayList<>();
        for (HighLight highLight : highLights) {
            View target = new View(context);
            final View.OnClickListener listener = highLight.options.onClickListener;
            if (listener != null) {
                target.setOnClickListener(listener);
            }
            overlay.addView(target, new FrameLayout.LayoutParams(0, 0));
            targets.add(target);
        }

        if (layoutRes != 0) {
            View layout = LayoutInflater.from(context).inflate(layoutRes, overlay, false);
            overlay.addView(layout);
            if (onLayoutInflatedListener != null) {
                onLayoutInflatedListener.onLayoutInflated(layout, controller);
            }
        }

        final List<View> guideViews = new ArrayList<>();
        for (HighLight highLight : highLights) {
            RelativeGuide relativeGuide = highLight.options.relativeGuide;
            guideViews.add(relativeGuide != null ? relativeGuide.inflate(overlay) : null);
        }

        final Runnable place = () -> {
            holes.clear();
            for (int i = 0; i < highLights.size(); i++) {
                HighLight highLight = highLights.get(i);
                Rect bounds = highLight.boundsIn(overlay);
                holes.add(bounds);
                View target = targets.get(i);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.getLayoutParams();
                if (params.width != bounds.width() || params.height != bounds.height()
                        || params.leftMargin != bounds.left || params.topMargin != bounds.top) {
                    params.width = bounds.width();
                    params.height = bounds.height();
                    params.leftMargin = bounds.left;
                    params.topMargin = bounds.top;
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    target.setLayoutParams(params);
                }
                View guideView = guideViews.get(i);
                if (guideView != null) {
                    highLight.options.relativeGuide.place(overlay, guideView, bounds);
                }
            }
            overlay.invalidate();
        };
        place.run();
        overlay.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                overlay.post(place));
        return overlay;
    }
}
