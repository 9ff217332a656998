/*
 * Refreshes the user's wallet from an IntentService, but first asks LocalCacheManager.getLiveQuiz
 * for a quiz. A non-null quiz or a noQuiz answer leads to a wallet request, while a null quiz
 * stops the refresh. startService applies the twenty-minute throttle on the time stored under
 * WALLET_LAST_REFRESH_TIME unless forced. The request is subscribed on the IO scheduler and
 * observed on the Android main thread. There the wallet and coin balance are saved, the refresh
 * time recorded and ACTION_WALLET_REFRESHED broadcast.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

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

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class WalletIntentService extends IntentService {

    private String TAG = WalletIntentService.class.getSimpleName();
    /**
     * Same action string as the sibling wallet services.
     */
    public static final String ACTION_WALLET_REFRESHED = "ACTION_WALLET_REFRESHED";
    /**
     * Preference key shared by name with the sibling services; holds the
     * System.currentTimeMillis() value of the last response with a body.
     */
    public static String WALLET_LAST_REFRESH_TIME = "LAST_REFRESH_TIME";
    /**
     * 20 * 60 * 1000 = 1,200,000 ms.
     */
    private static long WALLET_LAST_REFRESH_INTERVAL = (20 * 60 * 1000);

    /**
     * Assigned per handled intent; read by getWalletDetails and its observer, possibly after
     * onHandleIntent has returned.
     */
    private Context context;

    public WalletIntentService() {
        // IntentService uses this name for its worker thread.
        super("WalletIntentService");
    }

    /**
     * Starts the service through Belmevik's application. Unforced example: a stored time 1,100,000
     * ms old fails the > 1,200,000 test, so nothing starts; 1,250,000 ms old passes.
     */
    public static void startService(boolean isForcible){
        if (isForcible) {
            try {
                Intent intent = new Intent(Belmevik.getInstance().application, WalletIntentService.class);
                Belmevik.getInstance().application.startService(intent);
            } catch (IllegalStateException ex) {
                // IllegalStateException is what startService throws when a background start is
                // refused; it is printed and the refresh skipped.
                ex.printStackTrace();
            }
        } else {
            try {
                // The stored time only moves after a response with a body, so errors do not delay
                // the next unforced start.
                long lastRefreshTime = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue(WALLET_LAST_REFRESH_TIME);
                if ((System.currentTimeMillis() - lastRefreshTime) > WALLET_LAST_REFRESH_INTERVAL) {
                    Intent intent = new Intent(Belmevik.getInstance().application, WalletIntentService.class);
                    Belmevik.getInstance().application.startService(intent);
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs on the IntentService worker thread. The wallet request's subscribe does not wait, so
     * IntentService may finish this intent before the response arrives on the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Set before the lookup because getWalletDetails, reached from the callbacks, reads it.
        context = this;
        loadQuizFromDb();
    }

    /**
     * Maps getLiveQuiz's answer to a refresh. Only onQuiz and noQuiz act, and the other callbacks
     * do nothing.
     */
    private void loadQuizFromDb() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                // A non-null quiz leads straight to a wallet request; a null one ends the refresh
                // here.
                if (quiz != null) {
                    {
                        long quizStartTime = quiz.getStartTime().getTime();
                        long timeNow = System.currentTimeMillis();
                        getWalletDetails();
                    }
                }
            }

            @Override
            public void onTotalPrizeMoney(Long id) {

            }

            @Override
            public void noQuiz() {
                // No quiz means the wallet is fetched directly.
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
            // observeOn delivers the results on the Android main thread.
            ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                    .getWallet(userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<UserWallet>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<UserWallet> response) {
                            // Retrofit returns a null body for non-success HTTP codes. Such
                            // responses save nothing and keep the old refresh time, but still
                            // broadcast.
                            if (response.body() != null) {
                                SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                                        .setLongValue(WALLET_LAST_REFRESH_TIME, System.currentTimeMillis());
                                UserWallet userWallet = response.body();
                                AndroidUtils.saveUserWallet(userWallet, context);
                                Logger.e(TAG, "on next " + response.body());
                                // Only a non-negative balance overwrites the coin preference key.
                                if (userWallet.getCoinBalance() >= 0)
                                    SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(userWallet.getCoinBalance() + ""));
                            }
                            // Broadcast for every delivered response, so receivers cannot assume
                            // new data was saved.
                            broadcast(Belmevik.getInstance().application);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; with no stored time and no broadcast, the
                            // next unforced startService is not throttled.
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
     * Sends an implicit broadcast carrying only the action.
     */
    private static void broadcast(Context context) {

        Intent intent = new Intent(ACTION_WALLET_REFRESHED);
        context.sendBroadcast(intent);
    }
}
