/*
 * Background job that downloads a quiz's content string once and stores it together with a
 * serialized calling sequence. startDownload enqueues work keyed by quiz id under a fixed job id.
 * onHandleWork loads the quiz and any existing QuizData row, skips quizzes already downloaded or
 * starting more than two hours from now or started more than fifteen minutes ago, then requests
 * the data for the current language. It blocks on a latch until the request finishes either way. A
 * non-null success response goes through onDataLoaded, which builds, stores and logs the QuizData
 * entry; exceptions are caught and printed.
 */
package com.belmevik.library.quizService;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.MyJobIntentService;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.QuizCallingCreator;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizData;
import com.belmevik.library.utils.Logger;

import java.util.concurrent.CountDownLatch;

import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class QuizDataDownloadJobService extends MyJobIntentService {
    private static final String ARG_QUIZ_ID = "quiz_id";
    private static final String BUNDLE = "BUNDLE";
    /**
     * JobIntentService expects the same job id for all work enqueued for one service class, so
     * every download shares this value.
     */
    private static final int JOBID = 22134;

    private String TAG = QuizDataDownloadJobService.class.getSimpleName();

    /**
     * Calling with a null quiz makes getId throw, which the catch-all below catches and prints, so
     * nothing is enqueued.
     */
    public static void startDownload(Quiz quiz) {
        try {
            Intent intent = new Intent(Belmevik.getInstance().application, QuizDataDownloadJobService.class);
            Bundle bundle = new Bundle();
            bundle.putLong(ARG_QUIZ_ID, quiz.getId());
            intent.putExtra(BUNDLE, bundle);

            JobIntentService.enqueueWork(Belmevik.getInstance().application, QuizDataDownloadJobService.class, JOBID, intent);
        }  catch (SecurityException e) {
            e.printStackTrace();
        }  catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        try {
            long quizId = 0;
            Bundle bundle = intent.getBundleExtra(BUNDLE);
            // A missing id reads as 0 and is treated as no work.
            quizId = bundle.getLong(ARG_QUIZ_ID, 0);
            if (quizId == 0) return;

            final Quiz quiz = LocalCacheManager.getInstance().getAppDatabase().getQuizDao().getQuizById(quizId);
            QuizData quizDataEntry = LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().getQuizData(quizId);
            //If already downloaded then do not start download
            if (quizDataEntry != null) {
                // An existing row means this quiz was already downloaded, so each quiz is fetched
                // at most once while its row remains.
                return;
            }

            long currentTime = System.currentTimeMillis();
            long baseTimeMillis = quiz.getStartTime().getTime();
            // Download window: for a 10:00 start, 07:30 is 2.5 hours ahead and returns, 08:30
            // proceeds; afterwards the limit is 30*30*1000 = 900,000 ms, 15 minutes, so 10:20
            // returns. A start exactly equal to now passes both checks.
            if (baseTimeMillis > currentTime) {
                if (baseTimeMillis - currentTime > (2 * AlarmManager.INTERVAL_HOUR)) {
                    return;
                }
            } else if (baseTimeMillis < currentTime) {
                if (currentTime - baseTimeMillis > ((30 * 30 * 1000))) {
                    return;
                }
            }

            Logger.e(TAG, "getQuizData");
            //load service
            QuizApiService quizApiService = RxApiClient.getClientV3(this).create(QuizApiService.class);
            final CountDownLatch latch = new CountDownLatch(1);
            // The request key is the language code and the quiz id joined by a comma, in the form
            // "<language code>,<quiz id>".
            quizApiService.getQuizData(Belmevik.getInstance().getBelmevikLanguage().codeStr + "," + quizId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            latch.countDown();
                        }
                    })
                    .subscribe(new MDisposableSingleObserver<String>() {
                        @Override
                        public void success(String quizData) {
                            if (quizData != null)
                                onDataLoaded(quiz, quizData);
                        }

                        @Override
                        public void failure(String errorMessage, int statusCode) {
                            Logger.d("Data_str", errorMessage);
                        }

                        @Override
                        public void onNetworkFail(String message) {
                            Logger.d("Data_str", message);
                        }
                    });
            // The work thread waits here, so the job counts as running until the download and the
            // database insert have finished.
            latch.await();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an io thread because of observeOn(Schedulers.io()), so the database write stays off
     * the main thread.
     */
    private void onDataLoaded(Quiz quiz, String quizData) {
        if (quiz == null) return;
        Logger.d("DATA_LOADING", "CREATING_ DATA ENTRY");
        CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);

        // The entry holds the quiz id, the calling sequence as Gson JSON, the start time and outro
        // end time in milliseconds, the language code and the raw response string.
        QuizData quizDataEntry = new QuizData(quiz.getId(), new Gson().toJson(callingSequence), quiz.getStartTime().getTime(), callingSequence.getQuizOutroEnd(), Belmevik.getInstance().getBelmevikLanguage().codeStr, quizData);
        LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().insertOrUpdateQuizData(quizDataEntry);

        Logger.d("DATA_LOADING", "DATA ENTRY COMPLETED");

        printQuizData(quizDataEntry);
    }

    private void printQuizData(QuizData quizDataEntry) {
        try {
            Logger.e(TAG, "quiz data " + quizDataEntry.getCallingSequenceStr());
            Logger.e(TAG, "quiz data " + quizDataEntry.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
