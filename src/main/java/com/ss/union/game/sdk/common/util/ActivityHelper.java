/*
 * Keeps a static list of activities, ordered by most recent creation or resume, and a queue of
 * tasks waiting for an activity. init resets both and registers lifecycle callbacks that maintain
 * the list. getTopActivity scans the list from its end. runOnActivity either runs a task at once
 * or queues it until the next onActivityResumed. init must run first, since nothing else fills the
 * list.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the game's activities so that the SDK can show its screens over the top one.
 */
public class ActivityHelper {

    /**
     * The last element is the most recently created or resumed activity; removing before adding
     * keeps each activity in the list once.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Filled by runOnActivity on the UI thread and drained by onActivityResumed.
     */
    private static final List<ActivityTaskCallback> pendingTasks = new ArrayList<>();

    public interface ActivityTaskCallback {
        void run(Activity activity);
    }

    public static void init(Application application, Activity current) {
        activities.clear();
        pendingTasks.clear();
        // Seeding with current lets getTopActivity answer before any lifecycle event arrives, for
        // example when init is called from an activity that is already running.
        if (current != null && !activities.contains(current)) {
            activities.add(current);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activities.remove(activity);
                activities.add(activity);
                // Copying and clearing first lets a task add to pendingTasks without disturbing
                // this loop; each queued task runs once, with the activity just resumed.
                List<ActivityTaskCallback> tasks = new ArrayList<>(pendingTasks);
                pendingTasks.clear();
                for (ActivityTaskCallback task : tasks) {
                    task.run(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Finishing activities stay in the list until they are destroyed, which is why
                // getTopActivity also checks isFinishing.
                activities.remove(activity);
            }
        });
    }

    /**
     * The activity the user sees last, or null when the game has none alive.
     */
    public static Activity getTopActivity() {
        // Walks newest first and skips finishing or destroyed entries; with [A, B] and B
        // finishing, A is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Runs the task on the UI thread with the top activity, or with the next one that resumes.
     */
    public static void runOnActivity(final ActivityTaskCallback task) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getTopActivity();
                if (activity != null) {
                    task.run(activity);
                } else {
                    pendingTasks.add(task);
                }
            }
        });
    }
}
