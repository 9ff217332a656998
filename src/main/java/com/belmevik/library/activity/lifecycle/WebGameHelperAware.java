/*
 * Registers a ShowQuizBannerOnGame receiver for the GameStartReciever.START_GAME action while the
 * observed lifecycle is started, and unregisters it on stop. It follows the same pattern as
 * LifeCycleAware with a different receiver for the same action. Its stop path catches any failure
 * from unregisterReceiver, so the failure only prints a stack trace.
 */
package com.belmevik.library.activity.lifecycle;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belmevik.library.launchQuizGame.GameStartReciever;
import com.belmevik.library.launchQuizGame.ShowQuizBannerOnGame;
import com.belmevik.library.utils.Logger;

public class WebGameHelperAware implements LifecycleObserver {

    private ShowQuizBannerOnGame gameStartReciever ;
    public static String TAG = WebGameHelperAware.class.getSimpleName();
    public static String SHOW_BANNER = "GAME_NEED_TO_START_SHOW_BANNER";
    Context context;

    public WebGameHelperAware(Context context){
        this.context=context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        Logger.e(TAG,"onStart Called ");
        gameStartReciever = new ShowQuizBannerOnGame();
        // The filter uses START_GAME, not this class's SHOW_BANNER string.
        IntentFilter filter = new IntentFilter(GameStartReciever.START_GAME);
        context.registerReceiver(gameStartReciever, filter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        Logger.e(TAG,"onStop called ");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it keeps onStop from throwing back into lifecycle dispatch.
        try {
            if (gameStartReciever!=null){
                context.unregisterReceiver(gameStartReciever);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
