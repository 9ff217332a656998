/*
 * Runs a started service that, on each start command, asks the local cache for the live quiz and,
 * if that quiz begins within ten minutes, counts down to its start in one-second ticks. When the
 * countdown ends, the service broadcasts the game-start and banner actions and stops itself. With
 * no quiz, or with one further off, it stops at once unless a countdown is already running. The
 * countDownTimer field is the shared state: once set, it blocks a second countdown and keeps the
 * service alive, and onDestroy cancels it.
 */
package com.belmevik.library.launchQuizGame;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.List;

public class GameLaunchService extends Service {
    String TAG = GameLaunchService.class.getSimpleName();
    Context context;
    Quiz latestQuiz;
    CountDownTimer countDownTimer;

    public GameLaunchService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }


    public void QuizAlert(Quiz quiz) {
        // 20 seconds before the quiz starts
        long qStartMin = (quiz.getStartTime().getTime() - 20000L);
        long currrentTime = AndroidUtils.getMobileTimeInMillis();
        long qEndTime = quiz.getEndTime().getTime();
        // result is -1 before the point 20 seconds ahead of the start, 0 exactly on it and 1 after
        // it; for a start of 100,000 ms and a clock of 70,000 ms, qStartMin is 80,000 and result
        // is -1.
        int result = currrentTime < qStartMin ? -1 : (currrentTime == qStartMin ? 0 : 1);
    }


    private void loadQuizFromDb() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                if (quiz != null) {
                    long startTime = quiz.getStartTime().getTime();
                    long currentTime = AndroidUtils.getMobileTimeInMillis();
                    // timeToStart is negative once the start time has passed, and such a value
                    // also passes the ten-minute test below.
                    long timeToStart = startTime - currentTime;
                    // only schedule the launch when the quiz starts within ten minutes
                    if (timeToStart < 600000L) {
                        // Drops the sub-second part so the countdown runs in whole seconds, e.g.
                        // 125,430 ms becomes 125,000 ms; for -1,500 ms the remainder is -500,
                        // giving -1,000.
                        timeToStart = timeToStart - (timeToStart % 1000);
                        if (countDownTimer == null) {
                            startCountDownTimer(timeToStart);
                            Logger.e(TAG, "countDownTimer");
                        } else {
                            Logger.e(TAG, "already started");
                        }
                    }else {
                        Logger.e(TAG, "load quiz ");
                        if (countDownTimer == null) {
                            stopSelf();
                        }
                    }

                } else if (countDownTimer == null) {
                    stopSelf();
                }
            }

            @Override
            public void onQuizList(List<Quiz> quizzes) {

            }

            @Override
            public void onTotalPrizeMoney(Long prizeMoney) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void noQuiz() {
                if (countDownTimer == null) {
                    stopSelf();
                }
            }


        });
    }

    private void dismissQuizAlert() {

    }

    private void showQuizAlertPopup() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void sendBroadCast() {
        Logger.e("autoLaunch", "GameLaunchService");
        sendBroadcast(new Intent(GameStartReciever.START_GAME));
        sendBroadcast(new Intent(ShowQuizBannerOnGame.SHOW_BANNER));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadQuizFromDb();
        // START_STICKY asks the system to recreate the service after it is killed, and each new
        // start command queries the cache again.
        return START_STICKY;
    }

    private void startCountDownTimer(long timeToStart) {
        if (countDownTimer == null) {
            // Ticks every 1000 ms only to log the remaining seconds; onFinish is what fires the
            // broadcasts and ends the service.
            countDownTimer = new CountDownTimer(timeToStart, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.e(TAG, "remaing time to launch " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    sendBroadCast();
                    stopSelf();
                    Logger.e(TAG, "onFinish");
                }
            };
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "Destroyed");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
