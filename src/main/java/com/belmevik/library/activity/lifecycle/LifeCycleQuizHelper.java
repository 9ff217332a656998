/*
 * Tracks whether the observed lifecycle owner is running, through two flags that callers read with
 * isDashboardStarted and isDashboardStoped. Once the helper is added to a Lifecycle, create, start
 * and resume set started and clear stopped, while stop and destroy do the reverse. After any
 * handled event the two flags are opposites. Before the first event both are false.
 */
package com.belmevik.library.activity.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belmevik.library.utils.Logger;

public class LifeCycleQuizHelper implements LifecycleObserver {


    private String TAG = LifeCycleQuizHelper.class.getSimpleName();


    /**
     * Both flags begin false, so a helper that has seen no event reports neither started nor
     * stopped.
     */
    private boolean isDashboardStarted;
    private boolean isDashboardStoped;


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onDashbooardCreated(){

        isDashboardStarted = true;
        isDashboardStoped = false;

        Logger.e(TAG,"onDashbooardCreated");


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onDashbooardStarted(){

        isDashboardStarted = true;
        isDashboardStoped = false;

        Logger.e(TAG,"onDashbooardStarted");


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onDashbooardResuemed(){

        isDashboardStarted = true;
        isDashboardStoped = false;
        Logger.e(TAG,"onDashbooardResuemed");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onDashbooardStop(){

        // ON_PAUSE has no handler, so an owner that is paused but not yet stopped still reads as
        // started.
        isDashboardStarted = false;
        isDashboardStoped = true;
        Logger.e(TAG,"onDashbooardStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDashbooardDestroy(){

        isDashboardStarted = false;
        isDashboardStoped = true;
        Logger.e(TAG,"onDashbooardDestroy");
    }

    public boolean isDashboardStarted(){
        return isDashboardStarted;
    }

    public boolean isDashboardStoped(){
        return isDashboardStoped;
    }


}
