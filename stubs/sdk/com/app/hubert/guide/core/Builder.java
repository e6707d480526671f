package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library (not served by any registry here): collects the label,
 * anchor and pages of one guide and shows it.
 */
public class Builder {

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private View anchor;
    private boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(activity, anchor, label, alwaysShow, pages);
        controller.show();
        return controller;
    }
}
