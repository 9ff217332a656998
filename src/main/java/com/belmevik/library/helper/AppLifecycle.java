/*
 * Tracks which activities are currently resumed, so callers can ask whether the app is in the
 * foreground. Resume adds an activity and pause removes it; the other lifecycle callbacks do
 * nothing.
 */
package com.belmevik.library.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    List<Activity> activityList = new ArrayList<>();
    /**
     * Every access to the list goes through this lock, so isAppRunning reads a consistent size
     * even when it is called from another thread.
     */
    Object lock = new Object();

    private void addActivity(Activity activity) {
        synchronized (lock) {
            activityList.add(activity);
        }
    }

    private void removeActivity(Activity activity) {
        synchronized (lock) {
            // remove drops one matching entry, so a matched resume and pause leave the list as it
            // was.
            activityList.remove(activity);
        }
    }

    public boolean isAppRunning() {
        synchronized (lock) {
            return activityList.size() != 0;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        addActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        removeActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
