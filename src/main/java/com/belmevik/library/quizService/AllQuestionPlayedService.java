/*
 * Grants the fixed coin reward, after a random wait, once a non-MINI quiz has an answer on every
 * question. startService puts the quiz id in a nested bundle. onHandleIntent reads it back on the
 * IntentService worker thread, loads the quiz and its progress rows, and counts the answered rows.
 * startCoin posts addCoin to the main looper with a delay from getRandomDelayAddCoin. addCoin then
 * credits the reward and records the quiz start time in preferences.
 */
package com.belmevik.library.quizService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AllQuestionPlayedService extends IntentService {

    /**
     * The quiz id sits inside a bundle stored under BUNDLE, so the reader must fetch that bundle
     * before reading QUIZ_ID from it.
     */
    private static final String BUNDLE = "bundle";
    private static final String QUIZ_ID = "QUIZ_ID";
    private static String TAG = AllQuestionPlayedService.class.getSimpleName();

    public static void startService(long quizId) {
        Intent intent = new Intent(Belmevik.getInstance().application, AllQuestionPlayedService.class);
        Bundle bundle = new Bundle();
        bundle.putLong(QUIZ_ID, quizId);
        intent.putExtra(BUNDLE, bundle);

        Belmevik.getInstance().application.startService(intent);
    }


    public AllQuestionPlayedService() {
        super("AllQuestionPlayedService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d("REWARD_COIN","STARTED");
        long quizId = intent.getBundleExtra(BUNDLE).getLong(QUIZ_ID);
        Quiz quiz = LocalCacheManager.getInstance().getAppDatabase().getQuizDao().getQuizById(quizId);
        if (quiz == null) return;
        if(quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString()))return;
        List<UserProgress> progressList = LocalCacheManager.getInstance().getAppDatabase().getUserProgressDao().getProgressListByQuizId(quizId);
        if (progressList == null || progressList.size() == 0)
            return;
        // Fewer progress rows than questions means the quiz was not played through, so nothing is
        // granted.
        if (progressList.size() < quiz.getNoOfQuestions())
            return;
        // Quizzes shorter than the configured minimum never pay this reward.
        if(quiz.getNoOfQuestions() < AppConstant.QUESTIONS_REQUIRED_TO_EARN_COIN_REWARD)
            return;

        // Only rows with a non-null answer count; with 9 answered out of 10, addCoin later grants
        // nothing.
        int totalQuestionAttempted = 0;
        for (UserProgress progress : progressList) {
            if (progress.getUserAnswer() != null) {
                totalQuestionAttempted++;
            }
        }
        Logger.d("REWARD_COIN","COUNT-"+totalQuestionAttempted);
        startCoin(totalQuestionAttempted,quiz);

    }

    private void startCoin(int totalQuestionAttempted,Quiz quiz){
        // The grant runs later on the main thread, not on the worker thread that called this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addCoin(totalQuestionAttempted,quiz);
            }
        },getRandomDelayAddCoin());
    }

    private void addCoin(int totalQuestionAttempted,Quiz quiz){
        if (totalQuestionAttempted == quiz.getNoOfQuestions()) {
            // user answered all questions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O and above use the job-based coin service and older versions the plain
                // one; both get the same amount and a REWARD_QUIZ-<id> tag.
                QuizAddDeductionCoinJobService.startAddCoin(AppConstant.COIN_MULTIPLE, "REWARD_QUIZ-" + quiz.getId());
            } else {
                QuizAddDeductCoinService.startAddCoin(AppConstant.COIN_MULTIPLE, "REWARD_QUIZ-" + quiz.getId());
            }
            AppPreferenceManager.getManager().putString("lastQuizTime", getTime(quiz));
        }
    }

    private String getTime(Quiz quiz) {
        // Yields an empty string when the quiz or its start time is null, so the stored preference
        // is never null.
        return quiz != null ? getTime(quiz.getStartTime()) : "";
    }

    private String getTime(Date date) {
        if (date != null) {
            // Formats on a 12-hour clock with an AM/PM marker in the default locale, so 14:05
            // becomes 02:05 PM.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            String currentDateandTime = sdf.format(date);
            System.out.println("converted Date to String: " + currentDateandTime);
            return currentDateandTime;
        }
        return "";
    }

    private static long getRandomDelayAddCoin() {
        try {
            Random r = new Random();
            // nextInt(60000) gives 0 to 59999, so the delay spans 1000 to 60999 milliseconds.
            int time = r.nextInt(60 * 1000) + 1000;
            Logger.e(TAG, "time" + time);
            return time;
        } catch (Exception e) {
            return 1000;
        }
    }


}
