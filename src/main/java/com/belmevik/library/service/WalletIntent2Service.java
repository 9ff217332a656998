/*
 * Refreshes the signed-in user's wallet from the server on an IntentService worker thread and
 * announces each response with an app-wide broadcast. startService decides whether to start the
 * service at all: a forced call starts it without checking, otherwise it starts only when the time
 * stored under WALLET_LAST_REFRESH_TIME is more than twenty minutes old. Each handled intent calls
 * getWalletDetails, which waits for the wallet request. It then saves the wallet and coin balance,
 * records the refresh time that the throttle reads, and sends ACTION_WALLET_REFRESHED.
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class WalletIntent2Service extends IntentService {

    private String TAG = WalletIntent2Service.class.getSimpleName();
    /**
     * Action of the broadcast sent after each wallet response; the sibling wallet services use the
     * same string, so a receiver registered for it cannot tell which service sent it.
     */
    public static final String ACTION_WALLET_REFRESHED = "ACTION_WALLET_REFRESHED";
    /**
     * Preference key for the System.currentTimeMillis() value of the last response that had a
     * body; the sibling wallet services read and write the same key string.
     */
    public static String WALLET_LAST_REFRESH_TIME = "LAST_REFRESH_TIME";
    /**
     * Throttle window: 20 * 60 * 1000 = 1,200,000 ms, i.e. twenty minutes.
     */
    private static long WALLET_LAST_REFRESH_INTERVAL = (20 * 60 * 1000);

    /**
     * Set to this service at the start of each handled intent; getWalletDetails and its observer
     * read it for the user id and when saving.
     */
    private Context context;

    public WalletIntent2Service() {
        // IntentService uses this name for its worker thread.
        super("WalletIntent2Service");
    }

    /**
     * Starts the service through the application held by Belmevik. When not forced, it compares
     * the elapsed time with the interval. A refresh stored 1,000,000 ms ago gives 1,000,000 >
     * 1,200,000, which is false, so nothing starts. A refresh stored 1,300,000 ms ago starts the
     * service.
     */
    public static void startService(boolean isForcible){
        if (isForcible) {
            try {
                Intent intent = new Intent(Belmevik.getInstance().application, WalletIntent2Service.class);
                Belmevik.getInstance().application.startService(intent);
            } catch (IllegalStateException ex) {
                // startService throws IllegalStateException when the platform refuses a background
                // service start; the error is printed and no refresh happens.
                ex.printStackTrace();
            }
        } else {
            try {
                // The stored time is written only after a response with a body, so failed requests
                // do not hold back the next non-forced start.
                long lastRefreshTime = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue(WALLET_LAST_REFRESH_TIME);
                if ((System.currentTimeMillis() - lastRefreshTime) > WALLET_LAST_REFRESH_INTERVAL) {
                    Intent intent = new Intent(Belmevik.getInstance().application, WalletIntent2Service.class);
                    Belmevik.getInstance().application.startService(intent);
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Because getWalletDetails
     * blocks until the request ends, the service does not stop itself before the results are
     * handled.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Must be assigned before getWalletDetails runs, since that method and its observer read
        // this field.
        context = this;
        getWalletDetails();
    }

    private void loadQuizFromDb() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                if (quiz != null) {
                    long quizStartTime = quiz.getStartTime().getTime();
                    long timeNow = System.currentTimeMillis();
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

    /**
     * With a null user id nothing is requested, stored or broadcast. The request runs on the IO
     * scheduler and the calling thread waits for its results, which are handled on that thread.
     */
    private void getWalletDetails() {
        String userid = AndroidUtils.getUserId(context);
        if (userid != null) {
                // The API interface comes from ApiClient.get with Belmevik's ENCRYPTION_URL field
                // as base address. subscribeOn moves the call to an IO thread while
                // blockingSubscribe keeps this worker waiting.
                ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class)
                        .getWallet(userid).subscribeOn(Schedulers.io())
                        .blockingSubscribe(new Observer<Response<UserWallet>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<UserWallet> response) {
                                // Retrofit leaves body() null for non-success HTTP responses.
                                // Those responses skip saving and keep the old refresh time, yet
                                // still reach the broadcast below.
                                if (response.body() != null) {
                                    // This timestamp is what the non-forced startService check
                                    // subtracts from the current time.
                                    SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                                            .setLongValue(WALLET_LAST_REFRESH_TIME, System.currentTimeMillis());
                                    UserWallet userWallet = response.body();
                                    AndroidUtils.saveUserWallet(userWallet, context);
                                    Logger.e(TAG, "on next " + response.body());
                                    // Only a non-negative balance is copied to the coin preference
                                    // key; otherwise the previously stored coin value stays.
                                    if (userWallet.getCoinBalance() >= 0)
                                        SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(userWallet.getCoinBalance() + ""));
                                }
                                // Sent for every delivered response, with or without a body, so a
                                // receiver cannot assume the saved wallet changed.
                                broadcast(Belmevik.getInstance().application);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged: no time is stored and nothing is
                                // broadcast, so the next non-forced start is not throttled.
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
     * Sends an implicit broadcast carrying only the action, with no extras, through the context
     * passed in.
     */
    private static void broadcast(Context context) {

        Intent intent = new Intent(ACTION_WALLET_REFRESHED);
        context.sendBroadcast(intent);
    }
}
