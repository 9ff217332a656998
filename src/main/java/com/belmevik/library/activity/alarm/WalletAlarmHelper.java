package com.belmevik.library.activity.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belmevik.library.service.WalletIntentJobService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.Logger;

/**
 * Schedules a forced wallet refresh at a given time. The alarm comes back to this class as a
 * receiver, which starts the wallet service (job-based from API 26).
 */
public class WalletAlarmHelper extends BroadcastReceiver {

    private String TAG = WalletAlarmHelper.class.getSimpleName();
    private Context context;

    public WalletAlarmHelper() {
    }

    public WalletAlarmHelper(Context context) {
        this.context = context;
    }

    /**
     * Request code 2603 keeps this apart from the quiz and referral alarms. A second call moves the
     * pending alarm to the new time.
     */
    public void setAlarmForWalletIntentService(long alarmTime) {
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WalletAlarmHelper.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2603, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(TAG, "wallet alarm received");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WalletIntentJobService.enqueueWork(context, true);
        } else {
            WalletIntentService.startService(true);
        }
    }
}
