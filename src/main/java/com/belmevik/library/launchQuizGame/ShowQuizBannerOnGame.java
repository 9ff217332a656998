package com.belmevik.library.launchQuizGame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.utils.Logger;

/**
 * Names the broadcast GameLaunchService sends when a quiz is about to start, on which game screens
 * show the next-quiz banner. As a receiver (registered by WebGameHelperAware while a web game is
 * started) it only logs the start.
 */
public class ShowQuizBannerOnGame extends BroadcastReceiver {
    private String TAG = ShowQuizBannerOnGame.class.getSimpleName();

    public static String SHOW_BANNER = "GAME_NEED_TO_START_SHOW_BANNER";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(TAG, "ShowQuizBannerOnGame onReceive");
        Logger.e("autoLaunch", "ShowQuizBannerOnGame onReceive");
    }
}
