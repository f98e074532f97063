/*
 * Holds one lazily created, process-wide set of activities; callers add and remove activities, and
 * exitApp calls finish on each one still held.
 */
package com.veltatec.wz.walkinggame.common;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class ActivityManager {

    /**
     * A HashSet, so adding the same activity twice keeps one entry and a single removal drops it.
     */
    private Set<Activity> set = new HashSet<>();
    private static ActivityManager instance = null;

    /**
     * Synchronized so two threads calling at once can't each create an instance.
     */
    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        set.add(activity);
    }

    public boolean removeActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        return set.remove(activity);
    }

    public void exitApp() {
        for (Activity activity : set) {
            if (activity == null) {
                continue;
            }
            activity.finish();
        }
    }
}
