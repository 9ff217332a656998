package com.belmevik.library.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

/**
 * Fires two minutes after a quiz started and removes its "starts in two minutes" notification,
 * whose id NotificationHandler saved under "isNOTIFICATIONID".
 */
public class AfterQuizRemoveNotificationReciever extends BroadcastReceiver {
    public static final String NOTIFICATION_ID_TAG = "quizIdForNotification";
    private String TAG = AfterQuizRemoveNotificationReciever.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        long quizId = intent != null ? intent.getLongExtra(NOTIFICATION_ID_TAG, 0L) : 0L;
        int notificationId = AppPreferenceManager.getManager().getInt("isNOTIFICATIONID", 0);
        Logger.e(TAG, "remove notification " + notificationId + " of quiz " + quizId);
        if (notificationId != 0) {
            NotificationManagerCompat.from(context).cancel(notificationId);
            AppPreferenceManager.getManager().remove("isNOTIFICATIONID");
        }
    }
}
