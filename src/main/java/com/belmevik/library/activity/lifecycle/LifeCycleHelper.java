/*
 * Attaches a new LifeCycleAware observer to the lifecycle of a wrapped activity, so the START_GAME
 * receiver follows that activity's starts and stops.
 */
package com.belmevik.library.activity.lifecycle;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

public class LifeCycleHelper {

    private Context context;

    public LifeCycleHelper(Context context) {
        this.context = context;
    }

    // context must be an AppCompatActivity; the receiver follows its start/stop
    public void registerGameReciever(){
        // Each call adds a separate observer, so two calls register two receivers on every start.
        LifeCycleAware aware = new LifeCycleAware(context);
        Lifecycle lifecycle=((AppCompatActivity)context).getLifecycle();

        lifecycle.addObserver(aware);
    }


 }
