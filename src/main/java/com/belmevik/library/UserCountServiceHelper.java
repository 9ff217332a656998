/*
 * Runs a started service that polls the live user count for one quiz by repeatedly starting
 * LiveUserCountService over a 150-second window. startUserCountService passes the quiz id as an
 * extra. Each start with a non-zero id cancels any running timer and begins a new window. A tick
 * triggers a fetch only when more than 12 seconds have passed since the last sync time stored in
 * shared preferences; the finish always triggers one last fetch and then stops the service.
 * stopUserCountService and onDestroy cancel the timer.
 */
package com.belmevik.library;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.belmevik.library.quizService.LiveUserCountService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.Date;

public class UserCountServiceHelper extends Service {
    public static final String TAG_QUIZID = "TAGQUIZID";
    private static String TAG = UserCountServiceHelper.class.getSimpleName();
    CountDownTimer countDownTimer;

    public static void startUserCountService(long quizId, Context context) {
        Logger.e(TAG, "startUserCountService " + quizId);
        Intent i = new Intent(context, UserCountServiceHelper.class);
        i.putExtra(TAG_QUIZID, quizId);
        context.startService(i);
    }

    public static void stopUserCountService(Context context) {
        try {
            Logger.e(TAG, "stopUserCountService " + new Date());
            context.stopService(new Intent(context, UserCountServiceHelper.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Zero means no quiz. The value is kept between starts, and an intent without the extra reads
     * back as 0, so no timer is started for it.
     */
    long quizId = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e(TAG, "onStartCommand");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Logger.e(TAG, "found bundle ");
                quizId = bundle.getLong(TAG_QUIZID);
                if (quizId != 0) {
                    Logger.e(TAG, "found quizId  " + quizId);
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    initCountDownTimer();
                    startCountDownTimer();
                }
            }
        }
        // The base implementation's return value decides how the system restarts the service after
        // it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private void initCountDownTimer() {
        // A 150000 ms window with a 15000 ms interval gives about ten ticks, the first right after
        // start().
        countDownTimer = new CountDownTimer(150000, 15000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (check12SecondsCompletedFromLastSync())
                    LiveUserCountService.startService(quizId);
                else
                    Logger.e(TAG, "12 seconds not completed");
            }

            @Override
            public void onFinish() {
                Logger.e(TAG, "finish");
                LiveUserCountService.startService(quizId);
                // Stops the service once the final fetch is requested, which also runs onDestroy.
                stopSelf();
            }
        };
    }

    private void startCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Compares the device clock with the last sync time stored in preferences. For example,
     * lastUpdatedOn 100000 and now 113000 gives 13000 > 12000, so it returns true; now 111000
     * returns false.
     */
    private boolean check12SecondsCompletedFromLastSync() {
        SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
        long lastUpdatedOn = sharedPrefController.getLongValue("com.belmevik.library.user_playing_updatedON");
        Logger.e(TAG, "last updated " + lastUpdatedOn);
        if ((AndroidUtils.getMobileTimeInMillis() - lastUpdatedOn) > 12000) {
            Logger.e(TAG, "get live user count ");
            return true;
        } else {
            return false;
        }
    }
}
