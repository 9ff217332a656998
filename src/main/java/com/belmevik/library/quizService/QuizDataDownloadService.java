/*
 * Downloads a quiz's content string once and stores it with a serialized calling sequence, as a
 * plain IntentService started with startService. onHandleIntent loads the quiz and any QuizData
 * row, then skips quizzes whose stored end time has passed, quizzes already downloaded, and
 * quizzes starting more than one hour ahead or started more than fifteen minutes ago. It then
 * requests the data for the current language and blocks on a latch until the request finishes. A
 * non-null success response goes through onDataLoaded, which builds, stores and logs the QuizData
 * entry.
 */
package com.belmevik.library.quizService;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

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

import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CountDownLatch;

public class QuizDataDownloadService extends IntentService {
    private static final String ARG_QUIZ_ID = "quiz_id";
    private static final String BUNDLE = "BUNDLE";

    private String TAG = QuizDataDownloadJobService.class.getSimpleName();

    public QuizDataDownloadService() {
        super("QuizDataDownloadService");
    }

    public static void startDownload(Quiz quiz) {
        // A null quiz returns early, so no intent is sent.
        if (quiz == null) return;
        Intent intent = new Intent(Belmevik.getInstance().application, QuizDataDownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_QUIZ_ID, quiz.getId());
        intent.putExtra(BUNDLE, bundle);
        Belmevik.getInstance().application.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) return;

        try {
            long quizId = 0;
            Bundle bundle = intent.getBundleExtra(BUNDLE);
            // A missing id reads as 0 and is treated as no work.
            quizId = bundle.getLong(ARG_QUIZ_ID, 0);
            if (quizId == 0) {
                return;
            }

            final Quiz quiz = LocalCacheManager.getInstance().getAppDatabase().getQuizDao().getQuizById(quizId);
            QuizData quizDataEntry = LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().getQuizData(quizId);

            long currentTime = System.currentTimeMillis();
            // A quiz that has already ended is skipped even if not yet downloaded; a quiz with no
            // end time skips this check.
            if (quiz != null && quiz.getEndTime() != null && quiz.getEndTime().getTime() < currentTime) {
                return;
            }
            //If already downloaded then do not start download
            if (quizDataEntry != null) {
                // An existing row means this quiz was already downloaded, so each quiz is fetched
                // at most once while its row remains.
                return;
            }

            long baseTimeMillis = quiz.getStartTime().getTime();
            // Download window: for a 10:00 start, 08:45 is 75 minutes ahead and returns, 09:10
            // proceeds, and 10:16 is 16 minutes past the fifteen-minute limit and returns. A start
            // exactly equal to now passes both checks.
            if (baseTimeMillis > currentTime) {

                long diff = baseTimeMillis - currentTime;
                if (diff > AlarmManager.INTERVAL_HOUR) {
                    return;
                }
            } else if (baseTimeMillis < currentTime) {
                if (currentTime - baseTimeMillis > (AlarmManager.INTERVAL_FIFTEEN_MINUTES)) {
                    return;
                }
            }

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
            // The worker thread waits here so the service does not stop before the response has
            // been stored.
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on an io thread because of observeOn(Schedulers.io()); it writes the same entry layout
     * as the job-based download: id, calling sequence JSON, start and outro end in milliseconds,
     * language code and raw response.
     */
    private void onDataLoaded(Quiz quiz, String quizData) {
        if (quiz == null) return;
        Logger.d("DATA_LOADING", "CREATING_ DATA ENTRY");


        CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);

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
