/*
 * Relays a broadcast to a listener so it can show the next quiz banner; the intent's contents are
 * ignored.
 */
package com.belmevik.library.hourlyQuizGame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizBannerNotificationListener;
import com.belmevik.library.utils.Logger;

public class HourlyQuizBannerNotificationReceiver extends BroadcastReceiver {

    private String TAG = HourlyQuizBannerNotificationReceiver.class.getSimpleName();

    /**
     * Stays null until the setter runs on this same instance; while it is null, onReceive only
     * logs.
     */
    private HourlyQuizBannerNotificationListener hourlyQuizBannerNotificationListener;


    public void setHourlyQuizBannerNotificationListener(HourlyQuizBannerNotificationListener hourlyQuizBannerNotificationListener) {
        this.hourlyQuizBannerNotificationListener = hourlyQuizBannerNotificationListener;
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        Logger.d(TAG, "onReceive BroadCast Received");
        // Without this check, an instance whose setter was never called would throw on each
        // broadcast.
        if(hourlyQuizBannerNotificationListener!=null){
            hourlyQuizBannerNotificationListener.showNextQuizBanner();
        }
    }


}
