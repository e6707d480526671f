package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library (not served by any registry here): shows one guide's pages,
 * one at a time, as full-screen overlays on the anchor's content frame (the activity's
 * android.R.id.content when no anchor is given).
 */
public class Controller {

    private static final String PREFS_NAME = "NewbieGuide";

    private final Activity activity;
    private final View anchor;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private int currentIndex = -1;
    private View currentView;
    private ViewGroup currentParent;

    Controller(Activity activity, View anchor, String label, boolean alwaysShow, List<GuidePage> pages) {
        this.activity = activity;
        this.anchor = anchor;
        this.label = label != null ? label : activity.getClass().getName();
        this.alwaysShow = alwaysShow;
        this.pages = new ArrayList<>(pages);
    }

    /**
     * Without alwaysShow a label is shown once: the first show records it, later ones do nothing.
     */
    void show() {
        if (pages.isEmpty()) {
            return;
        }
        if (!alwaysShow) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
            if (prefs.getBoolean(label, false)) {
                return;
            }
            prefs.edit().putBoolean(label, true).apply();
        }
        showPage(0);
    }

    /**
     * Replaces the page on screen by the page at this 0-based index. An index past the last page
     * closes the guide.
     */
    public void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            remove();
            return;
        }
        removeCurrentView();
        ViewGroup parent = findContainer();
        if (parent == null) {
            return;
        }
        currentIndex = index;
        currentView = pages.get(index).createView(activity, this, v -> showPage(currentIndex + 1));
        currentParent = parent;
        parent.addView(currentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        removeCurrentView();
        currentIndex = -1;
    }

    private void removeCurrentView() {
        if (currentView != null && currentParent != null) {
            currentParent.removeView(currentView);
        }
        currentView = null;
        currentParent = null;
    }

    private ViewGroup findContainer() {
        if (anchor != null) {
            View content = anchor.findViewById(android.R.id.content);
            if (content instanceof FrameLayout) {
                return (ViewGroup) content;
            }
            if (anchor instanceof FrameLayout) {
                return (ViewGroup) anchor;
            }
        }
        View content = activity.findViewById(android.R.id.content);
        return content instanceof ViewGroup ? (ViewGroup) content : null;
    }
}
