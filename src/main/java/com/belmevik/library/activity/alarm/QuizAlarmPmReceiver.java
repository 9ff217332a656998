/*
 * When its broadcast arrives, this receiver loads the live quiz and opens QuizAlarmActivity only
 * if the device clock is within two minutes either side of 12:30:00 today. getTime builds that
 * reference moment, and the comparison runs inside the asynchronous quiz callback.
 */
package com.belmevik.library.activity.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.Calendar;
import java.util.List;

public class QuizAlarmPmReceiver extends BroadcastReceiver {
    private String TAG = QuizAlarmPmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        loadQuiz();
    }

    private void openAlarmActivity() {

        try {
            Intent intent = new Intent(Belmevik.getInstance().application, QuizAlarmActivity.class);
            // The activity is started from the application context, outside any activity, so
            // FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP removes activities above an existing
            // instance of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

                    long boosterTime =  getTime(12, 30) ;
                    // For example, at 12:31:10 the difference is 70000 ms and the activity opens;
                    // at 12:33:00 it is 180000 ms and only a log line is written. A difference of
                    // exactly zero matches neither branch.
                    long timeDifference = AndroidUtils.getMobileTimeInMillis() - boosterTime;
                    if (timeDifference > 0) {
                        // Less than two minutes after 12:30
                        if (timeDifference < 2 * 60 * 1000) {
                            openAlarmActivity();
                        } else {
                            Logger.e(TAG, "plus time difference is greater");
                        }
                    } else if (timeDifference < 0) {
                        // Less than two minutes before 12:30
                        if (timeDifference > -2 * 60 * 1000) {

                            openAlarmActivity();

                        } else {
                            Logger.e(TAG, "minus time difference is greater");

                        }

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
     * Builds today's date at the given local hour and minute with zero seconds; the
     * divide-and-multiply then drops the milliseconds, so 12:30:00.742 becomes 12:30:00.000.
     */
    public long getTime(int hr, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);

        long time = calendar.getTimeInMillis() / 1000;
        return time * 1000;

    }
}
