package com.belmevik.library.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belmevik.library.R;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.Date;

/**
 * Schedules and cancels the local reminder alarms set around sign-up; each request code is its own
 * alarm. The alarm comes back to this class as a receiver: codes 2204 and 2205 remind a user who
 * has not registered yet to finish, any other code (2206, after the tutorial) reminds a registered
 * user to invite friends.
 */
public class NotificationSdkManager extends BroadcastReceiver {

    private static final String TAG = NotificationSdkManager.class.getSimpleName();
    private static final String ARG_REQUEST_CODE = "registrationAlarmCode";
    private static final int REGISTER_REMINDER_FIRST = 2204;
    private static final int REGISTER_REMINDER_SECOND = 2205;

    private Context context;

    public NotificationSdkManager() {
    }

    public NotificationSdkManager(Context context) {
        this.context = context;
    }

    public void setRegistrationAlarm(Date alarmDate, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long alarmTime = alarmDate.getTime();
        PendingIntent pendingIntent = getAlarmIntent(requestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    public void cancelRegistrationAlarm(int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getAlarmIntent(requestCode);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }

    private PendingIntent getAlarmIntent(int requestCode) {
        Intent intent = new Intent(context, NotificationSdkManager.class);
        intent.putExtra(ARG_REQUEST_CODE, requestCode);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int requestCode = intent != null ? intent.getIntExtra(ARG_REQUEST_CODE, 0) : 0;
        boolean registered = AndroidUtils.getUser(context) != null;
        Logger.e(TAG, "registration alarm " + requestCode + " registered " + registered);
        if (requestCode == REGISTER_REMINDER_FIRST || requestCode == REGISTER_REMINDER_SECOND) {
            if (!registered) {
                showRegisterReminder(context, requestCode);
            }
        } else if (registered) {
            NotificationModel model = new NotificationModel();
            model.setCategory("sdkInviteFiftyThounsand");
            model.setHeading(context.getString(R.string.sdk_notification_invite_heading));
            model.setContent(context.getString(R.string.sdk_notification_invite_text));
            NotificationHandler.onHandleNotification(model);
        }
    }

    /**
     * Opens the launcher screen, which routes by sign-up status.
     */
    private void showRegisterReminder(Context context, int requestCode) {
        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel("SDKBelmevik", "SDKBelmevik", NotificationManager.IMPORTANCE_HIGH));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "SDKBelmevik")
                .setSmallIcon(R.drawable.sdk_icon)
                .setContentTitle(context.getString(R.string.sdk_notification_register_heading))
                .setContentText(context.getString(R.string.sdk_notification_register_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManagerCompat.from(context).notify(requestCode, builder.build());
    }
}
