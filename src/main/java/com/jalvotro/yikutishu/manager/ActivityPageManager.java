package com.jalvotro.yikutishu.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in the order they were created. Base activities add
 * themselves in onCreate and call finishActivity in onDestroy.
 */
public class ActivityPageManager {
    private static ActivityPageManager sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityPageManager() {}

    public static ActivityPageManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityPageManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityPageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Adding an activity that is already kept does nothing.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Forgets the activity and finishes it unless it is already finishing or destroyed. Called
     * from onDestroy it only forgets it, so an activity recreated for a configuration change is
     * not finished.
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivities.remove(activity);
        finishIfOpen(activity);
    }

    /**
     * Finishes every kept activity whose class is not exactly the given one; activities of that
     * class stay open and kept.
     */
    public synchronized void finishAllActivitiesExcept(Class<?> keepClass) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() != keepClass) {
                mActivities.remove(activity);
                finishIfOpen(activity);
            }
        }
    }

    private static void finishIfOpen(Activity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
