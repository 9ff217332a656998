/*
 * Ties a GameStartReciever broadcast receiver to the visible period of a lifecycle owner. onStart
 * builds a receiver and registers it on the held context for the START_GAME action, and onStop
 * unregisters it. These methods run only once the observer is added to a Lifecycle, as
 * LifeCycleHelper does.
 */
package com.belmevik.library.activity.lifecycle;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belmevik.library.launchQuizGame.GameStartReciever;
import com.belmevik.library.utils.Logger;

public class LifeCycleAware implements LifecycleObserver {

    private GameStartReciever   gameStartReciever ;

    private Context context;
    public static String TAG = LifeCycleAware.class.getSimpleName();
    public LifeCycleAware(Context context) {

        this.context=context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        Logger.e(TAG,"onStart Called ");
        // A new receiver is created on each start, so every start/stop pair registers and
        // unregisters its own instance.
        gameStartReciever = new GameStartReciever();
        IntentFilter filter = new IntentFilter(GameStartReciever.START_GAME);
        context.registerReceiver(gameStartReciever, filter);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        Logger.e(TAG,"onStop called ");

        if (gameStartReciever!=null)
        context.unregisterReceiver(gameStartReciever);
    }

}
