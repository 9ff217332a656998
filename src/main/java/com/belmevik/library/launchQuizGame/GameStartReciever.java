/*
 * Receives the broadcast whose action GameLaunchService sends when its countdown ends; onReceive
 * only writes log lines under its own tag and the autoLaunch tag.
 */
package com.belmevik.library.launchQuizGame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.utils.Logger;

public class GameStartReciever extends BroadcastReceiver {
    private String TAG = GameStartReciever.class.getSimpleName();
    public static String START_GAME = "GAME_NEED_TO_START";
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(TAG, "GameStartReciever onReceive");
        Logger.e("autoLaunch", "GameStartReciever onReceive");
    }
}
