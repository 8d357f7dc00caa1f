/*
 * Records which activities are registered and the tab fragment each one currently shows.
 * WZYJBaseActivity registers itself after onCreate, reports every tab switch and unregisters in
 * finish and onDestroy, which also drops its fragment.
 */
package app.base.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityManager2 {
    public static ActivityManager2 instance;
    public final List<Activity> activities = new ArrayList<>();
    public final Map<Activity, Fragment> currentFragments = new HashMap<>();

    public static ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
        currentFragments.remove(activity);
    }

    public void setCurrentFragment(Activity activity, Fragment fragment) {
        currentFragments.put(activity, fragment);
    }
}
