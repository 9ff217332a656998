/*
 * Queues wallet-refresh work and gates the actual request on the quiz returned by
 * LocalCacheManager.getLiveQuiz. The wallet is fetched when there is no quiz, or when the quiz
 * starts at least ten minutes from now. enqueueWork decides whether to queue at all, using the
 * twenty-minute throttle on the time stored under WALLET_LAST_REFRESH_TIME. The request runs on
 * the IO scheduler and its results are handled on the Android main thread. There the wallet and
 * coin balance are saved, the refresh time recorded and ACTION_WALLET_REFRESHED broadcast.
 */
package com.belmevik.library.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.MyJobIntentService;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class WalletIntentJobService extends MyJobIntentService {


    private static final String TAG = WalletIntentJobService.class.getName();
    /**
     * Same action string as the sibling wallet services.
     */
    public static final String ACTION_WALLET_REFRESHED = "ACTION_WALLET_REFRESHED";
    public static final String Wallet_DATA = "action.Wallet_DATA";
    /**
     * Job id used for every intent this class enqueues; WalletIntentJob2Service uses a different
     * value.
     */
    static int DOWNLOAD_JOB_ID = 55508;
    /**
     * Same preference key name as the sibling services; written only after a response with a body.
     */
    public static String WALLET_LAST_REFRESH_TIME = "LAST_REFRESH_TIME";
    /**
     * 20 * 60 * 1000 = 1,200,000 ms.
     */
    private static long WALLET_LAST_REFRESH_INTERVAL = (20 * 60 * 1000);
    private Context context;

    /**
     * Unforced calls queue only when more than 1,200,000 ms have passed since the stored time. For
     * example, 2,000,000 ms elapsed queues the work and 600,000 ms does not.
     */
    public static void enqueueWork(Context context, boolean isForcible) {
        // Any exception from the preference read or the enqueue is printed and swallowed, so the
        // refresh is silently skipped.
        try {
            if (isForcible) {
                Intent intent = new Intent(Belmevik.getInstance().application, WalletIntentJobService.class);
                intent.setAction(Wallet_DATA);
                enqueueWork(context, WalletIntentJobService.class, DOWNLOAD_JOB_ID, intent);
            } else {
                long lastRefreshTime = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue(WALLET_LAST_REFRESH_TIME);
                if ((System.currentTimeMillis() - lastRefreshTime) > WALLET_LAST_REFRESH_INTERVAL) {
                    Intent intent = new Intent(Belmevik.getInstance().application, WalletIntentJobService.class);
                    intent.setAction(Wallet_DATA);
                    enqueueWork(context, WalletIntentJobService.class, DOWNLOAD_JOB_ID, intent);
                }
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Only starts the quiz lookup. The wallet request, if made, uses a non-blocking subscribe, so
     * its results can arrive on the main thread after this method has returned.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // Set before the lookup so getWalletDetails, reached from the quiz callbacks, can read it.
        context = this;
        loadQuizFromDb();
    }

    /**
     * Routes getLiveQuiz's answer into a refresh decision. Only onQuiz and noQuiz act, and the
     * other callbacks do nothing.
     */
    private void loadQuizFromDb() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                // A null quiz leads to no wallet request at all.
                if (quiz != null) {
                    long quizStartTime = quiz.getStartTime().getTime();
                    long timeNow = System.currentTimeMillis();
                    // 10 * 60 * 1000 = 600,000 ms. A quiz starting in 15 minutes gives 900,000 ≥
                    // 600,000 and refreshes. One starting in 5 minutes gives 300,000 and is
                    // skipped, as is one already started, whose difference is negative.
                    if (quizStartTime - timeNow >= 10*60*1000){
                        getWalletDetails();
                    }
                }
            }

            @Override
            public void onTotalPrizeMoney(Long id) {

            }

            @Override
            public void noQuiz() {
                // With no quiz there is nothing to wait for, so the wallet is fetched.
                getWalletDetails();
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }
        });
    }

    private void getWalletDetails() {
        String userid = AndroidUtils.getUserId(context);
        if (userid != null) {
            // Uses Belmevik's BASE_URL field as base address. The request runs on an IO thread and
            // observeOn moves onNext, onError and onComplete to the Android main thread.
            ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                    .getWallet(userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<UserWallet>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<UserWallet> response) {
                            // Retrofit gives a null body for non-success HTTP codes; those skip
                            // saving and leave the throttle time as it was.
                            if (response.body() != null) {
                                SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                                        .setLongValue(WALLET_LAST_REFRESH_TIME, System.currentTimeMillis());
                                UserWallet userWallet = response.body();
                                AndroidUtils.saveUserWallet(userWallet, context);
                                Logger.e(TAG, "on next " + response.body());
                                // A negative balance leaves the coin preference key untouched.
                                if (userWallet.getCoinBalance() >= 0)
                                    SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(userWallet.getCoinBalance() + ""));
                            }
                            // Broadcast for every delivered response, even one without a body.
                            broadcast(Belmevik.getInstance().application);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged: no time stored and no broadcast, so the
                            // next unforced enqueueWork is not held back.
                            Logger.e(TAG, "on err " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                            Logger.e(TAG, "oncomplete");
                        }
                    });
        }
    }

    /**
     * Sends an implicit broadcast with only the action set.
     */
    private static void broadcast(Context context) {

        Intent intent = new Intent(ACTION_WALLET_REFRESHED);
        context.sendBroadcast(intent);
    }
}
