/*
 * Relays a broadcast to a listener that shows the next quiz banner. The listener sits in a field
 * of this receiver, so whoever registers the receiver must call the setter on that same instance
 * first.
 */
package com.belmevik.library.cricketQuiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.cricketQuiz.listener.CricketQuizBannerNotificationListener;
import com.belmevik.library.utils.Logger;

public class CricketQuizBannerNotificationReceiver extends BroadcastReceiver {

    private String TAG =  CricketQuizBannerNotificationReceiver.class.getSimpleName();
    private CricketQuizBannerNotificationListener cricketQuizBannerNotificationListener;

    public void setCricketQuizBannerNotificationListener(CricketQuizBannerNotificationListener cricketQuizBannerNotificationListener) {
        this.cricketQuizBannerNotificationListener = cricketQuizBannerNotificationListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive BroadCast Received");
        // With no listener set, the broadcast is logged and otherwise ignored.
        if (cricketQuizBannerNotificationListener != null) {
            cricketQuizBannerNotificationListener.showNextQuizBanner();
        }
    }
}
