/*
 * Queues a wallet refresh as work for the MyJobIntentService base class. When the work runs, it
 * fetches the user's wallet from the server, stores it and broadcasts ACTION_WALLET_REFRESHED.
 * enqueueWork chooses whether to queue: forced calls queue at once, others only when the time
 * stored under WALLET_LAST_REFRESH_TIME is more than twenty minutes old. onHandleWork calls
 * getWalletDetails, which waits for the request. It then writes the refresh time that the next
 * enqueueWork check reads.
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class WalletIntentJob2Service extends MyJobIntentService {


    private static final String TAG = WalletIntentJob2Service.class.getName();
    /**
     * Same action string as the sibling wallet services, so receivers get one action from all of
     * them.
     */
    public static final String ACTION_WALLET_REFRESHED = "ACTION_WALLET_REFRESHED";
    /**
     * Action set on every intent this class queues.
     */
    public static final String Wallet_DATA = "action.Wallet_DATA";
    /**
     * Job id passed with every intent this class enqueues; WalletIntentJobService passes a
     * different one.
     */
    static int DOWNLOAD_JOB_ID = 5550823;
    /**
     * Preference key shared by name with the sibling wallet services; holds the
     * System.currentTimeMillis() value of the last response with a body.
     */
    public static String WALLET_LAST_REFRESH_TIME = "LAST_REFRESH_TIME";
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, twenty minutes.
     */
    private static long WALLET_LAST_REFRESH_INTERVAL = (20 * 60 * 1000);
    /**
     * Assigned in onHandleWork and read by getWalletDetails and its observer.
     */
    private Context context;

    /**
     * The intent is built on Belmevik's application, while the given context goes to the inherited
     * enqueueWork. Unforced example: a refresh stored 900,000 ms ago fails 900,000 > 1,200,000 and
     * nothing is queued. A refresh stored 1,500,000 ms ago is queued.
     */
    public static void enqueueWork(Context context, boolean isForcible) {
        // SecurityException, IllegalStateException and any other Exception from the preference
        // read or the enqueue are printed and swallowed. The caller sees no failure and the
        // refresh is just skipped.
        try {
            if (isForcible) {
                Intent intent = new Intent(Belmevik.getInstance().application, WalletIntentJob2Service.class);
                intent.setAction(Wallet_DATA);
                enqueueWork(context, WalletIntentJob2Service.class, DOWNLOAD_JOB_ID, intent);
            } else {
                long lastRefreshTime = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue(WALLET_LAST_REFRESH_TIME);
                if ((System.currentTimeMillis() - lastRefreshTime) > WALLET_LAST_REFRESH_INTERVAL) {
                    Intent intent = new Intent(Belmevik.getInstance().application, WalletIntentJob2Service.class);
                    intent.setAction(Wallet_DATA);
                    enqueueWork(context, WalletIntentJob2Service.class, DOWNLOAD_JOB_ID, intent);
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
     * Called by the base class for each queued intent. getWalletDetails blocks, so this work does
     * not return until the wallet response has been handled.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // Must precede getWalletDetails, which reads this field for the user id and when saving.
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
     * A null user id means no request, no stored time and no broadcast. Results are delivered on
     * the calling thread, which waits until the request finishes.
     */
    private void getWalletDetails() {
        String userid = AndroidUtils.getUserId(context);
        if (userid != null) {
            // The API interface comes from ApiClient.get using Belmevik's ENCRYPTION_URL field.
            // The call runs on an IO thread while blockingSubscribe holds this thread.
            ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class)
                    .getWallet(userid).subscribeOn(Schedulers.io())
                    .blockingSubscribe(new Observer<Response<UserWallet>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<UserWallet> response) {
                            // A null body, which Retrofit gives for non-success HTTP codes, skips
                            // saving and leaves the stored time unchanged but still falls through
                            // to the broadcast.
                            if (response.body() != null) {
                                // The time is written here so the unforced enqueueWork check
                                // measures twenty minutes from this successful response.
                                SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                                        .setLongValue(WALLET_LAST_REFRESH_TIME, System.currentTimeMillis());
                                UserWallet userWallet = response.body();
                                AndroidUtils.saveUserWallet(userWallet, context);
                                Logger.e(TAG, "on next " + response.body());
                                // Only a non-negative balance overwrites the coin preference key.
                                if (userWallet.getCoinBalance() >= 0)
                                    SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(userWallet.getCoinBalance() + ""));
                            }
                            // Sent for every delivered response, whether or not anything was
                            // saved.
                            broadcast(Belmevik.getInstance().application);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, with no stored time and no broadcast, so
                            // an unforced enqueueWork will queue again at once.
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
     * Sends an implicit broadcast carrying only the action, with no extras.
     */
    private static void broadcast(Context context) {

        Intent intent = new Intent(ACTION_WALLET_REFRESHED);
        context.sendBroadcast(intent);
    }
}
