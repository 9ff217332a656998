/*
 * Keeps a foreground service alive for ten minutes while listening for package installs. onCreate
 * posts the low-importance notification, registers an OeroInstallReciever for package install and
 * package-added broadcasts, and starts the timer. onDestroy unregisters the receiver and cancels
 * the timer. When the timer finishes, the notification is removed and the service stops itself.
 * onStartCommand does no work beyond returning START_STICKY.
 */
package com.belmevik.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.reciever.OeroInstallReciever;
import com.belmevik.library.utils.Logger;

public class StartForgroundInstallationsService extends Service {

    OeroInstallReciever installApplicationReceiver;
    /**
     * Returned by every onStartCommand. Repeated starts of a running instance do not restart the
     * timer, because onCreate runs once per instance.
     */
    int startMode = START_STICKY;
    private CountDownTimer countDownTimer;
    private String TAG = StartForgroundInstallationsService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is posted before the receiver and timer so that the service is in the
        // foreground as soon as it is created.
        onSetNotification();
        registerReciverGet();
        startCountDownTimer();
    }

    private void registerReciverGet() {
        installApplicationReceiver = new OeroInstallReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        intentFilter.setPriority(1000);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries a package: data URI, so without this scheme the filter
        // would not match it.
        intentFilter.addDataScheme("package");
        this.registerReceiver(installApplicationReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return startMode;
    }

    @Override
    public void onDestroy() {
        // The receiver is always registered in onCreate, so this unregister has a matching
        // registration.
        unregisterReceiver(installApplicationReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void onSetNotification() {
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        NotificationManager notificationManager = (NotificationManager) Belmevik.getInstance().application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("SDKBelmevikInstall", "SDKBelmevikInstall", NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "SDKBelmevikInstall");
        builder.setContentText(getText(R.string.sdk_coin_earning))
                .setSmallIcon(R.drawable.sdk_icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_LOW);
        startForeground(getNotificationID(), builder.build());
    }

    private void startCountDownTimer() {
        // 10 * 60000 ms is 600000 ms, or ten minutes. With ticks every 1000 ms, the first tick
        // logs about 599 seconds left.
        countDownTimer = new CountDownTimer(10 * 60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                Logger.e(TAG, "installation time " + secondsLeft);
            }

            @Override
            public void onFinish() {
                // The notification is removed before the stop, so nothing stays visible after the
                // service ends.
                stopForeground(true);
                stopSelf();
            }
        };
        countDownTimer.start();
    }

    private static int getNotificationID() {
        // This fixed id differs from the id 1 used by StartMyForgroundService, so the two
        // foreground notifications do not replace each other.
        return 2018;
    }

}
