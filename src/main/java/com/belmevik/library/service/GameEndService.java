package com.belmevik.library.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belmevik.library.utils.Logger;

/**
 * Waits until a brain game contest ends, then sends the "show_end_time" broadcast the game screens
 * register for. Stopping the service drops a pending broadcast.
 */
public class GameEndService extends Service {

    private static final String TAG = GameEndService.class.getSimpleName();
    public static final String GAME_END_ACTION = "show_end_time";
    private static final String EXTRA_TIME_LEFT = "game_end_time_left";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable gameEndRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG, "game end reached");
            Intent intent = new Intent(GAME_END_ACTION);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            stopSelf();
        }
    };

    /**
     * @param timeLeft milliseconds until the game ends; zero or less sends the broadcast at once
     */
    public static void startGameEndService(long timeLeft, Context context) {
        Intent intent = new Intent(context, GameEndService.class);
        intent.putExtra(EXTRA_TIME_LEFT, timeLeft);
        context.startService(intent);
    }

    public static void stopGameEndService(Context context) {
        context.stopService(new Intent(context, GameEndService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long timeLeft = intent != null ? intent.getLongExtra(EXTRA_TIME_LEFT, 0L) : 0L;
        handler.removeCallbacks(gameEndRunnable);
        handler.postDelayed(gameEndRunnable, Math.max(0L, timeLeft));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(gameEndRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
