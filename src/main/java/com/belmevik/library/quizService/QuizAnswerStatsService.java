/*
 * Fetches answer statistics for one quiz question from the server and caches them in the local
 * database, on the IntentService worker thread. startService nests the quiz and question ids in a
 * Bundle; onHandleIntent unpacks them, subscribes to the stats request and blocks on the
 * requestDone latch until a subscriber callback releases it. A response is stored only when its
 * question id is nonzero and at least one option count is nonzero. A failure response triggers one
 * retry through retryOnce, which releases the same latch on every outcome, while a network failure
 * ends the wait with no retry.
 */
package com.belmevik.library.quizService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.QuizAnswerStat;
import com.belmevik.library.service.FirebaseJobService;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CountDownLatch;

public class QuizAnswerStatsService extends IntentService {
    public static final String ARG_QUIZ_ID = "ARG_QUIZ_ID";
    public static final String ARG_QUESTION_ID = "ARG_QUESTION_ID";
    public static final String ARG_BUNDLE = "BUNDLE";

    /**
     * Shared between onHandleIntent and retryOnce and replaced for each intent; IntentService
     * handles intents one at a time on one worker thread, so a new latch is only created after the
     * previous await has returned.
     */
    private CountDownLatch requestDone;

    public QuizAnswerStatsService() {
        super("QuizAnswerStatsService");
    }

    /**
     * The ids travel inside a nested Bundle stored under ARG_BUNDLE rather than as direct extras,
     * and onHandleIntent reads them back from that nested bundle.
     */
    public static void startService(long quizId, long questionId) {

        Intent intent = new Intent(Belmevik.getInstance().application, QuizAnswerStatsService.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_QUESTION_ID, questionId);
        bundle.putLong(ARG_QUIZ_ID, quizId);
        intent.putExtra(ARG_BUNDLE, bundle);
        Belmevik.getInstance().application.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Logger.d("RESULT_STATS", "LOADING");
            if (intent == null) return;
            // This checks only the top-level extras; if the nested bundle is absent, the exception
            // from reading it is caught below and printed.
            if (intent.getExtras() == null) return;

            Bundle extras = intent.getBundleExtra(ARG_BUNDLE);
            // Bundle.getLong returns 0 for an absent key, so a missing id reaches the request as
            // 0.
            final long quizId = extras.getLong(ARG_QUIZ_ID);
            final long questionId = extras.getLong(ARG_QUESTION_ID);

            // The request is asynchronous. onHandleIntent waits after subscribing until the
            // response (and any retry) has been handled on the RxJava schedulers.
            requestDone = new CountDownLatch(1);
            QuizApiService quizApiService = RxApiClient.getClient(this).create(QuizApiService.class);
            // The request runs on the io scheduler and the filter and insert on the computation
            // scheduler, so the database write stays off the main thread; only the final callbacks
            // run on the main thread.
            quizApiService.getQuizStats(quizId, questionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<QuizAnswerStat, QuizAnswerStat>() {
                        @Override
                        public QuizAnswerStat apply(QuizAnswerStat quizAnswerStat) {
                            Logger.d("RESULT_STATS", "LOADED");

                            // For example, counts A=0, B=3, C=0 are stored, while counts 0, 0, 0
                            // or a question id of 0 are logged at most and skipped.
                            if(quizAnswerStat !=null && quizAnswerStat.getQuestionId()!=0) {
                                Logger.d("QuizAnswerStatsService--->",quizAnswerStat.getOptionA()+","+quizAnswerStat.getOptionB()+","+quizAnswerStat.getOptionC());
                                if(quizAnswerStat.getOptionA()!=0 || quizAnswerStat.getOptionB()!=0 || quizAnswerStat.getOptionC()!=0) {
                                    LocalCacheManager.getInstance().getAppDatabase().getQuizAnswerStatDao().insert(quizAnswerStat);
                                    // The printData logging only happens on API level 21
                                    // (Lollipop) or later; the insert above happens on every
                                    // version.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        FirebaseJobService.printData(quizAnswerStat.toString());
                                    }
                                }
                            }
                            // The stat is passed on unchanged whether or not it was stored, so
                            // success still receives and logs it.
                            return quizAnswerStat;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MDisposableSingleObserver<QuizAnswerStat>() {
                        @Override
                        public void success(QuizAnswerStat quizAnswerStat) {
                            Logger.d("RESULT_STATS", "LOADED"+quizAnswerStat.toString());
                            // Releasing the latch lets onHandleIntent return, so the service can
                            // take its next intent or stop.
                            requestDone.countDown();
                        }

                        @Override
                        public void failure(String errorMessage, int statusCode) {
                            Logger.d("RESULT_STATS", "Failed"+ errorMessage);
                            // The latch is deliberately not counted down here: it stays closed
                            // until one of retryOnce's callbacks releases it, so the worker thread
                            // keeps waiting through the second request.
                            retryOnce(quizId,questionId);
                        }

                        @Override
                        public void onNetworkFail(String message) {
                            Logger.d("RESULT_STATS", "Failed"+ message);
                            requestDone.countDown();
                        }
                    });
            // Without this wait, onHandleIntent would return right after subscribing and the
            // service could stop before the response is handled.
            requestDone.await();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Repeats the fetch with the same filter and insert as the first attempt, minus the printData
     * logging; every outcome counts the latch down, so there is never a second retry.
     */
    private void retryOnce(long quizId, long questionId) {
        // The current latch is copied into a local so these callbacks release the latch of the
        // intent that triggered the retry, even if the field is later reassigned.
        final CountDownLatch done = requestDone;
        QuizApiService quizApiService = RxApiClient.getClient(this).create(QuizApiService.class);
        quizApiService.getQuizStats(quizId, questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<QuizAnswerStat, QuizAnswerStat>() {
                    @Override
                    public QuizAnswerStat apply(QuizAnswerStat quizAnswerStat) {
                        Logger.d("RESULT_STATS_Retry", "LOADED");

                        if(quizAnswerStat !=null && quizAnswerStat.getQuestionId()!=0) {
                            Logger.d("QuizAnswerStatsService_Retry",quizAnswerStat.getOptionA()+","+quizAnswerStat.getOptionB()+","+quizAnswerStat.getOptionC());
                            if(quizAnswerStat.getOptionA()!=0 || quizAnswerStat.getOptionB()!=0 || quizAnswerStat.getOptionC()!=0) {
                                LocalCacheManager.getInstance().getAppDatabase().getQuizAnswerStatDao().insert(quizAnswerStat);
                            }
                        }
                        return quizAnswerStat;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDisposableSingleObserver<QuizAnswerStat>() {
                    @Override
                    public void success(QuizAnswerStat quizAnswerStat) {
                        Logger.d("RESULT_STATS", "LOADED"+quizAnswerStat.toString());
                        done.countDown();
                    }

                    @Override
                    public void failure(String errorMessage, int statusCode) {
                        Logger.d("RESULT_STATS", "Failed"+ errorMessage);
                        done.countDown();
                    }

                    @Override
                    public void onNetworkFail(String message) {
                        Logger.d("RESULT_STATS", "Failed"+ message);
                        done.countDown();
                    }
                });
    }
}
