package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * Stand-in for the NewbieGuide library (not served by any registry here): told when a guide
 * page's own layout has been inflated, with the controller that shows it.
 */
public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
