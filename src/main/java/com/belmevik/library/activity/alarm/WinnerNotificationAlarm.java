package com.belmevik.library.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

/**
 * Fires after a winner push was postponed and posts its notification. The model comes in the
 * intent, or, failing that, from the "winnersTAG" preference QuizAlarmHelper writes.
 */
public class WinnerNotificationAlarm extends BroadcastReceiver {
    public static final String WinnerAlarmTAG = "winnersTAG";
    private String TAG = WinnerNotificationAlarm.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationModel notificationModel = null;
        try {
            if (intent != null && intent.hasExtra(WinnerAlarmTAG)) {
                notificationModel = (NotificationModel) intent.getSerializableExtra(WinnerAlarmTAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notificationModel == null) {
            notificationModel = (NotificationModel) AppPreferenceManager.getManager().getObject(WinnerAlarmTAG, NotificationModel.class);
        }
        if (notificationModel == null || notificationModel.getCategory() == null) {
            Logger.e(TAG, "no winner notification to show");
            return;
        }
        NotificationHandler.onHandleNotification(notificationModel);
    }
}
