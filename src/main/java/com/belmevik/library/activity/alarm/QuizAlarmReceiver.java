/*
 * Handles the quiz-start broadcast. It acts only when the intent carries ACTION_FOR_ALARM and the
 * app is not already running. In that case it loads the live quiz and opens QuizAlarmActivity if
 * the same alarm test that QuizAlarmHelper uses when scheduling passes, read from the current
 * preferences.
 */
package com.belmevik.library.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.helper.AppLifecycle;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.List;

public class QuizAlarmReceiver extends BroadcastReceiver {

    private String TAG = QuizAlarmReceiver.class.getSimpleName();
    /**
     * Action that QuizAlarmHelper sets on alarms meant to open the alarm screen; broadcasts
     * without it are ignored.
     */
    public static final String ACTION_FOR_ALARM = "ACTION_FOR_ALARM";

    AppPreferenceManager appPreferenceManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLifecycle appLifecycle = Belmevik.appLifecycle;
        // Must be set before loadQuiz, because the callback's preference checks read this field.
        appPreferenceManager = AppPreferenceManager.getManager();

        if(intent.getAction() != null && intent.getAction().equalsIgnoreCase(ACTION_FOR_ALARM)){
            Logger.d(TAG,"QuizAlarmReceiver---ActionACTION_FOR_ALARM");
            // A null lifecycle counts as not running, so the alarm screen is shown.
            if (appLifecycle != null && appLifecycle.isAppRunning()) {
                // App is already running, nothing to show
                Logger.d(TAG,"QuizAlarmReceiver---appLifeCycleACTION_FOR_ALARM");

            }else {
                // show the alarm
                Logger.d(TAG,"QuizAlarmReceiver---appLifeCycleACTION_FOR_ALARM");

                loadQuiz();
            }
        }


    }
    private void openAlarmActivity() {

        try {
            Intent intent = new Intent(Belmevik.getInstance().application, QuizAlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Belmevik.getInstance().application.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadQuiz() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                if (quiz != null) {
                    // Repeats the scheduling test at fire time, so preferences changed since
                    // scheduling can stop the screen from opening.
                    if ((isNeedToSetAlarm(quiz) && quiz.isAlarm()) || quiz.isForceAlarm() || quiz.isUserJoinedThisGame()) {

                        openAlarmActivity();
                    }
                }
            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {
            }

            @Override
            public void noQuiz() {

            }
        });
    }
    /**
     * Checks run in order: a forced alarm, then the all-games preference, then MEGA quizzes
     * (always true), then the MINI and REGULAR preferences. Any other type returns false.
     */
    private boolean isNeedToSetAlarm(Quiz nextQuiz) {

        if (nextQuiz.isForceAlarm()){
            return true;

        }
        boolean isAllGameOn = isAllGameON();
        Logger.d(TAG,"" + isAllGameOn);

        if(isAllGameOn){
            return isAllGameOn;
        }
        if (nextQuiz.getQuizType().equalsIgnoreCase(QuizType.MEGA.toString())) {
            return true;
        }

        if (nextQuiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            return isMINIGAMEON();
        }

        if (nextQuiz.getQuizType().equalsIgnoreCase(QuizType.REGULAR.toString())) {
            return isMoneyGame();
        }

        return false;
    }
    private boolean isAllGameON() {

        return appPreferenceManager.getBoolean("allGameOn");

    }

    private boolean isMINIGAMEON() {

        return appPreferenceManager.getBoolean("MiniQuiz");
    }

    private boolean isMoneyGame() {

        return appPreferenceManager.getBoolean("dailyGame");
    }
}
