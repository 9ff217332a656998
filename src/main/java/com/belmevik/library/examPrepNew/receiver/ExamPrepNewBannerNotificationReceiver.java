/*
 * Relays a broadcast to a registered listener so the next quiz banner gets shown. The listener is
 * supplied through the setter; broadcasts that arrive before it is set, or after it is set to
 * null, are only logged.
 */
package com.belmevik.library.examPrepNew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.examPrepNew.listener.ExamPrepNewBannerNotificationListener;
import com.belmevik.library.utils.Logger;

public class ExamPrepNewBannerNotificationReceiver extends BroadcastReceiver {

    private ExamPrepNewBannerNotificationListener examPrepNewBannerNotificationListener;

    private String TAG = ExamPrepNewBannerNotificationReceiver.class.getSimpleName();

    public void setExamPrepNewBannerNotificationListener(ExamPrepNewBannerNotificationListener examPrepNewBannerNotificationListener) {
        this.examPrepNewBannerNotificationListener = examPrepNewBannerNotificationListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive BroadCast Received");
        // Any intent triggers the banner; its action and extras are not inspected.
        if (examPrepNewBannerNotificationListener != null) {
            examPrepNewBannerNotificationListener.showNextQuizBanner();
        }


    }
}
