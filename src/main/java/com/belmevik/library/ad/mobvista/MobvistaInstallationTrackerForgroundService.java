/*
 * Keeps a foreground service alive for five minutes after an app wall opens, listening for package
 * installs during that time. onCreate goes to the foreground on API 26 and later, registers
 * MobvistaAppWallInstallationOeroTrackerReceiver for package-added broadcasts, and starts a 300000
 * ms countdown that stops the service when it ends. The receiver stops this service on the first
 * install broadcast. onDestroy unregisters the receiver and cancels the timer, so the window
 * closes by whichever happens first.
 */
package com.belmevik.library.ad.mobvista;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.utils.Logger;

public class MobvistaInstallationTrackerForgroundService extends Service {
    /**
     * If the system kills and restarts the service, onCreate runs again, which registers the
     * receiver again and starts a fresh five-minute countdown.
     */
    int startMode = START_STICKY;
    private CountDownTimer countDownTimer;
    private String TAG = MobvistaInstallationTrackerForgroundService.class.getSimpleName();
    /**
     * Registered in onCreate and unregistered in onDestroy, which ties the receiver's lifetime to
     * this service.
     */
    private MobvistaAppWallInstallationOeroTrackerReceiver installApplicationReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            onSetNotification();

        }
        registerReciverGet();
        startCountDownTimer();
    }

    private void registerReciverGet() {
        installApplicationReceiver = new MobvistaAppWallInstallationOeroTrackerReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        intentFilter.setPriority(1000);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        // The receiver reads the package name from getSchemeSpecificPart.
        intentFilter.addDataScheme("package");
        registerReceiver(installApplicationReceiver, intentFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return startMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The receiver is always registered in onCreate, so unregistering it here matches that
        // registration.
        unregisterReceiver(installApplicationReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void onSetNotification() {
        Intent intent = new Intent(this, SplashActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) Belmevik.getInstance().application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel("SDKBelmevikInstall", "SDKBelmevikInstall", NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(mChannel);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "SDKBelmevikInstall")
                        .setContentText(getText(R.string.sdk_coin_earning_mob_2))
                        .setSmallIcon(R.drawable.sdk_icon)
                        .setContentIntent(pIntent)
                        .setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_LOW);
        startForeground(getNotificationID(), mBuilder.build());
    }


    private static int getNotificationID() {
        return 123;
    }

    private void startCountDownTimer() {
        // Runs for 300000 ms in total, ticking every 1000 ms. Each tick logs the seconds left; for
        // example, 299000 ms logs 299.
        countDownTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long timeCount = millisUntilFinished / 1000;
                Logger.e(TAG, "installation time " + timeCount);
            }

            @Override
            public void onFinish() {
                // Stopping the service runs onDestroy, which unregisters the receiver, so installs
                // after the five minutes trigger nothing from this path.
                stopForeground(true);
                stopSelf();
            }
        };
        countDownTimer.start();
    }
}
