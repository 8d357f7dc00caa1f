/*
 * Keeps the app's live activities in the order they were created, so code without a context can
 * reach the top one and whole groups of screens can be closed by class name. WZYJBaseActivity
 * adds each activity at the end of onCreate and removes it in finish and onDestroy.
 */
package app.base.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    public static ActivityManager instance;
    public final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently added activity still held, or null when there is none.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every held activity whose simple class name equals the given one.
     */
    public void finishActivity(String simpleName) {
        // A copy is walked, because finish removes the activity from the list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Finishes every held activity except those whose simple class name equals the given one.
     */
    public void finishAllExcept(String simpleName) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
