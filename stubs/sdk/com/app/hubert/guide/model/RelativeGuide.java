package com.app.hubert.guide.model;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the NewbieGuide library (not served by any registry here): a layout shown beside a
 * highlighted view, on the side its gravity names. Subclasses adjust the margins in offsetMargin
 * and wire the inflated layout in onLayoutInflated.
 */
public class RelativeGuide {

    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
    }

    private final int layoutRes;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layoutRes, int gravity) {
        this(layoutRes, gravity, 0);
    }

    public RelativeGuide(int layoutRes, int gravity, int padding) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.padding = padding;
    }

    protected void onLayoutInflated(View view) {
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    View inflate(ViewGroup overlay) {
        View view = LayoutInflater.from(overlay.getContext()).inflate(layoutRes, overlay, false);
        overlay.addView(view);
        onLayoutInflated(view);
        return view;
    }

    /**
     * Puts the layout next to the highlight: below for BOTTOM, above for TOP, left of it for LEFT,
     * right of it for RIGHT, centred on it for the CENTER gravities, aligned with it otherwise.
     */
    void place(ViewGroup overlay, View view, Rect highlight) {
        int widthSpec = overlay.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(overlay.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = overlay.getHeight() > 0
                ? View.MeasureSpec.makeMeasureSpec(overlay.getHeight(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        MarginInfo marginInfo = new MarginInfo();
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                marginInfo.leftMargin = highlight.left - width - padding;
                break;
            case Gravity.RIGHT:
                marginInfo.leftMargin = highlight.right + padding;
                break;
            case Gravity.CENTER_HORIZONTAL:
                marginInfo.leftMargin = highlight.centerX() - width / 2;
                break;
            default:
                marginInfo.leftMargin = highlight.left;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                marginInfo.topMargin = highlight.top - height - padding;
                break;
            case Gravity.BOTTOM:
                marginInfo.topMargin = highlight.bottom + padding;
                break;
            case Gravity.CENTER_VERTICAL:
                marginInfo.topMargin = highlight.centerY() - height / 2;
                break;
            default:
                marginInfo.topMargin = highlight.top;
        }
        offsetMargin(marginInfo, overlay, view);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params.leftMargin != marginInfo.leftMargin || params.topMargin != marginInfo.topMargin
                || params.gravity != (Gravity.TOP | Gravity.LEFT)) {
            params.leftMargin = marginInfo.leftMargin;
            params.topMargin = marginInfo.topMargin;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            view.setLayoutParams(params);
        }
    }
}
