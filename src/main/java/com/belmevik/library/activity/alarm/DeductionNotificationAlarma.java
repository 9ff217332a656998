package com.belmevik.library.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;

/**
 * Fires two minutes after rewarded-quiz coins were credited and posts a coin wallet notification.
 * A model without a heading gets the default coin texts.
 */
public class DeductionNotificationAlarma extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationModel model = null;
        try {
            if (intent != null && intent.hasExtra(WinnerNotificationAlarm.WinnerAlarmTAG)) {
                model = (NotificationModel) intent.getSerializableExtra(WinnerNotificationAlarm.WinnerAlarmTAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            model = new NotificationModel();
        }
        if (model.getCategory() == null) {
            model.setCategory("sdkCoinWallet");
        }
        if (model.getHeading() == null) {
            model.setHeading(Belmevik.getInstance().getResContext().getString(R.string.sdk_notification_coin_deduct_heading));
            model.setContent(Belmevik.getInstance().getResContext().getString(R.string.sdk_notification_coin_deduct_text));
        }
        NotificationHandler.onHandleNotification(model);
    }
}
