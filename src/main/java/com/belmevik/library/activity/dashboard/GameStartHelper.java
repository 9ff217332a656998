/*
 * Sends two broadcasts, with actions GAME_STARTS_IN_5_MINUTES and GAME_STARTED, which receivers
 * must register for by those strings. The intents name no component or package, so the delivery
 * target is chosen by action alone. The context is held weakly, so once it has been collected both
 * send methods return without broadcasting.
 */
package com.belmevik.library.activity.dashboard;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class GameStartHelper{
    public static String GAME_STARTS_IN_5_MINUTES="gameStartsInFiveMinutes";
    public static String GAME_STARTED="gameStarted";
    /**
     * Weak, so the helper does not keep an activity alive after it is destroyed.
     */
    private WeakReference<Context> contextWeakReference;
    public GameStartHelper(Context context){
        contextWeakReference=new WeakReference<Context>(context);
    }

    public void sendGameCountDownTimeStartBroadCast() {
        Intent fiveMinuteCountDownBroadCast = new Intent();
        fiveMinuteCountDownBroadCast.setAction(GAME_STARTS_IN_5_MINUTES);
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            contextWeakReference.get().sendBroadcast(fiveMinuteCountDownBroadCast);

        }
    }

    public void sendGameStartedBroadCast() {
        Intent gameStarted = new Intent();
        gameStarted.setAction(GAME_STARTED);
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            contextWeakReference.get().sendBroadcast(gameStarted);

        }
    }
}
