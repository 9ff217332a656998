package com.belmevik.library.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;

/**
 * Fires two minutes after a referral money push and posts its notification with the header and
 * content ReferalNotificationAlarmHelper put in the intent.
 */
public class ReferalQuizAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle == null) {
            return;
        }
        NotificationModel model = new NotificationModel();
        model.setCategory("sdkBelmevikUserGetRefMoney");
        model.setHeading(bundle.getString("header"));
        model.setContent(bundle.getString("content"));
        NotificationHandler.onHandleNotification(model);
    }
}
