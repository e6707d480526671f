package com.jalvotro.yikutishu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The app's one loading dialog: a spinner over a dimmed screen that the back key and outside
 * touches do not close. progressDialog shows it, dismissProgress closes it.
 */
public class SpotsDialog extends Dialog {

    private static SpotsDialog sShowing;

    private SpotsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(context);
        ProgressBar spinner = new ProgressBar(context);
        content.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sShowing == this) {
            sShowing = null;
        }
    }

    /**
     * Shows the loading dialog over the context's activity. A dialog still showing from an earlier
     * call is closed first, so there is never more than one. Nothing is shown when the context is
     * not an activity or the activity is finishing.
     */
    public static void progressDialog(Context context) {
        dismissProgress();
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        SpotsDialog dialog = new SpotsDialog(activity);
        dialog.show();
        sShowing = dialog;
    }

    /**
     * Closes the loading dialog if one is showing; otherwise does nothing.
     */
    public static void dismissProgress() {
        SpotsDialog dialog = sShowing;
        sShowing = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity owner = findActivity(dialog.getContext());
        // A dialog whose activity is already gone has lost its window with it.
        if (owner != null && owner.isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
