package com.app.hubert.guide.model;

import android.graphics.Rect;
import android.view.View;

/**
 * Stand-in for the NewbieGuide library (not served by any registry here): one highlighted view of
 * a guide page, with its shape, corner radius, padding and options.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, ROUND_RECTANGLE
    }

    final View view;
    final Shape shape;
    final int round;
    final int padding;
    final HighlightOptions options;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /**
     * The highlighted view's bounds in the overlay's coordinates, grown by the padding.
     */
    Rect boundsIn(View overlay) {
        int[] viewLocation = new int[2];
        int[] overlayLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        overlay.getLocationInWindow(overlayLocation);
        int left = viewLocation[0] - overlayLocation[0];
        int top = viewLocation[1] - overlayLocation[1];
        Rect rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        rect.inset(-padding, -padding);
        return rect;
    }
}
