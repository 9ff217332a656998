/*
 * Runs as a sticky started service whose only work is a ten-minute countdown that logs the
 * remaining seconds once a second. Each start command adds another timer while isEnd is false, so
 * several can run at once. The first timer to finish sets isEnd, and later commands add none.
 * onDestroy cancels and drops every timer.
 */
package com.belmevik.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import com.belmevik.library.utils.Logger;

public class BellowOeroService extends Service {

    public BellowOeroService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        startTimer();
        // START_STICKY asks the system to recreate the service after it is killed. A recreated
        // instance starts with isEnd false again.
        return START_STICKY;
    }

    /**
     * 600000 ms in total with 1000 ms ticks; a tick with 599000 ms left logs 599.
     */
    public long TEN_MINUTES = 10 * 60 * 1000;
    public long SECOND = 1000;
    boolean isEnd = false;
    private final List<CountDownTimer> timers = new ArrayList<>();


    private void startTimer() {
        if(!isEnd) {
            timers.add(new CountDownTimer(TEN_MINUTES, SECOND) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.e(TAG, "below service time " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    isEnd = true;
                }
            }.start());
        }

    }

    private String TAG = BellowOeroService.class.getSimpleName();
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
