/*
 * Schedules one wake-up broadcast to ReferalQuizAlarm two minutes after the current device time,
 * with the given header and content as string extras. It uses request code 2503 with
 * FLAG_UPDATE_CURRENT, so a new call replaces a pending one along with its extras.
 */
package com.belmevik.library.activity.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.belmevik.library.utils.AndroidUtils;

public class ReferalNotificationAlarmHelper {


    private String TAG = ReferalNotificationAlarmHelper.class.getSimpleName();
    private Context context;

    public ReferalNotificationAlarmHelper(Context context) {
        this.context = context;
    }

    public void setAlarmWithTime2Minutes(String header, String content) {


        // Device time plus 120000 ms; a call at T fires at T + 2 minutes.
        long alarmTime = AndroidUtils.getMobileTimeInMillis() + 2 * 60 * 1000;


        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReferalQuizAlarm.class);
        Bundle bundle = new Bundle();
        bundle.putString("header", header);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2503, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Android M and later get an alarm-clock alarm plus an exact one allowed in idle mode.
        // KitKat to L use setExact, and earlier versions use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent);

            if (alarmManager != null) {
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        }
    }
}
