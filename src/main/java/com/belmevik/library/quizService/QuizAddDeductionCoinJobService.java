/*
 * Carries out the same coin additions and deductions as QuizAddDeductCoinService, but as work
 * enqueued on a job-intent service instead of a started service. The starters tag each intent with
 * the DEDUCT_DATA action and enqueue it under one fixed job id. onHandleWork accepts only that
 * action, drops intents without a Bundle, and then takes the add path or the delayed-deduct path.
 * Both classes read and write the same preference keys, so a request through either one throttles
 * the other and sets the same per-quiz flags.
 */
package com.belmevik.library.quizService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.MyJobIntentService;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.alarm.QuizAlarmHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.Date;
import java.util.Random;

import retrofit2.Response;

public class QuizAddDeductionCoinJobService extends MyJobIntentService {
    /**
     * These keys and values match QuizAddDeductCoinService exactly, so a Bundle means the same
     * thing in both classes.
     */
    public static final String ARG_BUNDLE = "BUNDLE";
    public static final String ARG_COIN = "ARG_Coin";
    public static final String ARG_REASON = "ARG_REASON";
    public static final String ARG_QUIZ_ID = "ARG_QuizID";
    public static final String ARG_DEDUCT = "ARG_ADD_DEDUCT";
    public static final int GAME_TYPE = 1;
    private static final String TAG = QuizAddDeductionCoinJobService.class.getName();
    /**
     * Set on every enqueued intent, additions included; onHandleWork ignores intents without it.
     */
    public static final String DEDUCT_DATA = "action.AddDeduct_DATA";
    /**
     * All work from this class, additions and deductions alike, is enqueued under this one job id.
     */
    static int DOWNLOAD_JOB_ID = 66608;
    /**
     * Main-thread Handler from the latest startCountDownTimer call, checked again in deductCoin.
     */
    Handler handler;


    /**
     * Public, but overwritten from preferences for each work item, so outside writes last only
     * until the next one.
     */
    public long lastTimeCoinDeduct = 0;
    public long lastTimeCoinAdd = 0;
    /**
     * Set only by a deduct success with a non-negative balance and never cleared here; while true,
     * this instance skips deduct work.
     */
    public boolean currentQuizRequestDone;


    /**
     * Enqueues an addition; any exception from enqueueWork is printed and the addition is dropped.
     */
    public static void startAddCoin(long coin, String reason) {

        Intent intent = new Intent(Belmevik.getInstance().application, QuizAddDeductionCoinJobService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_DEDUCT, false);
        bundle.putString(ARG_REASON, reason);
        bundle.putLong(ARG_COIN, coin);
        intent.putExtra(ARG_BUNDLE, bundle);
        intent.setAction(DEDUCT_DATA);
        try {
            enqueueWork(Belmevik.getInstance().application, QuizAddDeductionCoinJobService.class, DOWNLOAD_JOB_ID, intent);
        } catch (IllegalArgumentException iex) {
            iex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Enqueues a deduction for quizId; the LIFE_USED + quizId preference flag decides whether it
     * is ever sent.
     */
    public static void startDeductCoin(long coin, String reason, long quizId) {
        Logger.d("Quiz_Hits", "Quiz_Hits_0"+new Date());

        Intent intent = new Intent(Belmevik.getInstance().application, QuizAddDeductionCoinJobService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_DEDUCT, true);
        bundle.putLong(ARG_COIN, coin);
        bundle.putString(ARG_REASON, reason);
        bundle.putLong(ARG_QUIZ_ID, quizId);

        intent.putExtra(ARG_BUNDLE, bundle);
        intent.setAction(DEDUCT_DATA);
        try {
            enqueueWork(Belmevik.getInstance().application, QuizAddDeductionCoinJobService.class, DOWNLOAD_JOB_ID, intent);
        } catch (IllegalArgumentException iex) {
            iex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {

        try {
            if (intent.getAction() != null && intent.getAction().equals(DEDUCT_DATA)) {

                // Read before the branch, so it is also loaded for additions.
                lastTimeCoinDeduct = AppPreferenceManager.getManager().getLong("coinDeductions", 0);

                Bundle bundle = intent.getBundleExtra(ARG_BUNDLE);
                // A missing Bundle ends the work item with nothing sent.
                if (bundle == null) {
                    return;
                }
                if (bundle.getBoolean(ARG_DEDUCT)) {
                    final long quizId = bundle.getLong(ARG_QUIZ_ID);
                    Logger.d("Quiz_Hits", "Quiz_Hits_1"+new Date());

                    boolean lifeUsedForQuiz = AppPreferenceManager.getManager().getBoolean(AppConstant.LIFE_USED + quizId);

                    // Both the instance flag and the persisted per-quiz flag must be clear for a
                    // deduction to be scheduled.
                    if (!currentQuizRequestDone && !lifeUsedForQuiz) {
                        Logger.d("Quiz_Hits", "Quiz_Hits_2"+new Date());

                        // The current time here comes from System.currentTimeMillis. For example,
                        // with 20000 stored and the clock at 26000, the gap of 6000 exceeds 5000
                        // and the deduction proceeds.
                        if (lastTimeCoinDeduct == 0 || (System.currentTimeMillis() - lastTimeCoinDeduct) > 5000) {
                            long delay = getRandomDelay();
                            Logger.e("random_delay","the random delay" +delay);
                            // Persisted before scheduling, so a repeat for this quiz during the 0
                            // to 14 s wait is rejected.
                            AppPreferenceManager.getManager().putBoolean(AppConstant.LIFE_USED + quizId, true);
                            startCountDownTimer(delay, bundle);
                        }
                    }
                } else {
                    lastTimeCoinAdd = AppPreferenceManager.getManager().getLong("coinAdditions", 0);
                    // Additions use their own "coinAdditions" timestamp with the same 5000 ms
                    // window.
                    if (lastTimeCoinAdd == 0 || (AndroidUtils.getMobileTimeInMillis() - lastTimeCoinAdd) > 5000) {
                        addCoin(bundle);
                    }
                }
            }
        } catch (SecurityException s) {
            s.printStackTrace();
        } catch (IllegalArgumentException s) {
            s.printStackTrace();
        } catch (IllegalStateException s) {
            s.printStackTrace();
        } catch (Exception s) {
            s.printStackTrace();
        }


    }




    /**
     * Stores the attempt time first, then sends the addition at once.
     */
    private void addCoin(Bundle bundle) {
        AppPreferenceManager.getManager().putLong("coinAdditions", AndroidUtils.getMobileTimeInMillis());

        final long coin = bundle.getLong(ARG_COIN);
        final String reason = bundle.getString(ARG_REASON);
        String appName = getString(R.string.sdk_app_name_service);

        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 6)
                .create(QuizApiService.class)
                .addCoins(Belmevik.getInstance().getUser().getId(), coin, reason, appName).enqueue(new Callback<Long>() {

            @Override
            public void success(Response<Long> response) {
                Logger.d("COIN_UPDATE", "Updated");
                // A null or negative body leaves the cached balance unchanged.
                if (response.body() != null && response.body() >= 0) {

                    SharedPrefController
                            .getSharedPreferencesController(Belmevik.getInstance().application)
                            .setLongValue("com.belmevik.library.Coins", response.body());
                }

                // A reward-quiz reason schedules a coin-deduct alarm 120000 ms after the response
                // arrives.
                if (reason != null && reason.length() > 0 && reason.contains("REWARD_QUIZ-")) {
                    QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(Belmevik.getInstance().application);
                    quizAlarmHelper.setAlarmCoinDeduct(AndroidUtils.getMobileTimeInMillis() + 120000, new NotificationModel());

                }


            }

            // Server failures are logged without a retry.
            @Override
            public void failure(String errorMsg, int statusCode) {
                Logger.d("COIN_UPDATE", "Failed" + errorMsg);
            }

            @Override
            public void onNetworkFail(String s) {
                Logger.d("COIN_UPDATE", "Failed" + s);
                // A network failure makes exactly one retry with the same amount and reason.
                addCoinRetry(coin, reason);

            }
        });
    }


    /**
     * Same request and success handling as addCoin; both failure callbacks are empty, so nothing
     * follows a failed retry.
     */
    private void addCoinRetry(long coin, String reason) {
        String appName = getString(R.string.sdk_app_name_service);

        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 6)
                .create(QuizApiService.class)
                .addCoins(Belmevik.getInstance().getUser().getId(), coin, reason, appName).enqueue(new Callback<Long>() {

            @Override
            public void success(Response<Long> response) {
                if (response.body() != null && response.body() >= 0) {

                    SharedPrefController
                            .getSharedPreferencesController(Belmevik.getInstance().application)
                            .setLongValue("com.belmevik.library.Coins", response.body());
                }

                if (reason != null && reason.length() > 0 && reason.contains("REWARD_QUIZ-")) {
                    QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(Belmevik.getInstance().application);
                    quizAlarmHelper.setAlarmCoinDeduct(AndroidUtils.getMobileTimeInMillis() + 120000, new NotificationModel());

                }
            }

            @Override
            public void failure(String errorMsg, int statusCode) {
            }

            @Override
            public void onNetworkFail(String s) {

            }
        });

    }

    /**
     * Runs on the main thread after the random delay, reading the same Bundle that onHandleWork
     * received.
     */
    private void deductCoin(final Bundle bundle) {

        final long coin = bundle.getLong(ARG_COIN);
        final String reason = bundle.getString(ARG_REASON);
        final long quizId = bundle.getLong(ARG_QUIZ_ID);
        String appName = getString(R.string.sdk_app_name_service);

        try {
            if (handler != null) {
                Logger.e(TAG, "handler is removed ");
                handler.removeCallbacks(null);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Uses the WRONG suffix owned by QuizAddDeductCoinService, so deduct URLs match across
        // both classes.
        ApiClient
                .getTimeoutAdapter(Belmevik.getInstance().BASE_URL + QuizAddDeductCoinService.WRONG, 6)
                .create(QuizApiService.class)
                .deductCoin(Belmevik.getInstance().getUser().getId(), coin, reason, GAME_TYPE, appName)
                .enqueue(new Callback<Long>() {

                    @Override
                    public void success(Response<Long> response) {
                        Logger.d("COIN_UPDATE", "Updated+DEDUCT" + response.body());
                        if (response.body() != null && response.body() >= 0) {
                            // This blocks later deduct work on this instance only when the balance
                            // is valid; the LIFE_USED write below happens for any success.
                            currentQuizRequestDone = true;
                        }

                        /* Mark the life as used for this quiz id. */
                        AppPreferenceManager.getManager().putBoolean(AppConstant.LIFE_USED + quizId, true);

                        // Only a non-null, non-negative body is cached.
                        if (response.body() != null && response.body() >= 0) {
                            SharedPrefController
                                    .getSharedPreferencesController(Belmevik.getInstance().application)
                                    .setLongValue("com.belmevik.library.Coins", response.body());
                        }
                    }

                    @Override
                    public void failure(String errorMsg, int statusCode) {
                        Logger.d("COIN_UPDATE", "Failed+DEDUCT" + errorMsg);
                    }

                    @Override
                    public void onNetworkFail(String s) {
                        Logger.d("COIN_UPDATE", "Failed+DEDUCT" + s);
                        // A retry happens only for the SOME_THING_WENT_WRONG message, ignoring
                        // case; other network messages end the attempt.
                        if (s != null && s.equalsIgnoreCase(Callback.SOME_THING_WENT_WRONG)) {
                            deductCoinRetry(coin, reason);
                        }
                    }
                });
    }

    /**
     * Resends the amount under the fixed reason "quiz_liferetry"; a success only caches the
     * balance and sets no flags.
     */
    private void deductCoinRetry(final long coin, final String reason) {
        String appName = getString(R.string.sdk_app_name_service);
        ApiClient
                .getTimeoutAdapter(Belmevik.getInstance().BASE_URL + QuizAddDeductCoinService.WRONG, 6)
                .create(QuizApiService.class)
                .deductCoin(Belmevik.getInstance().getUser().getId(), coin, "quiz_liferetry", GAME_TYPE, appName)
                .enqueue(new Callback<Long>() {

                    @Override
                    public void success(Response<Long> response) {
                        Logger.d("COIN_UPDATE", "Updated+DEDUCT");
                        if (response.body() != null && response.body() >= 0) {

                            SharedPrefController
                                    .getSharedPreferencesController(Belmevik.getInstance().application)
                                    .setLongValue("com.belmevik.library.Coins", response.body());
                        }
                    }

                    @Override
                    public void failure(String errorMsg, int statusCode) {
                        Logger.d("COIN_UPDATE", "Failed+DEDUCT" + errorMsg);
                    }

                    @Override
                    public void onNetworkFail(String s) {
                        Logger.d("COIN_UPDATE", "Failed+DEDUCT" + s);
                    }
                });

    }

    private long getRandomDelay() {
        long delay = 1000;
        try {
            Random r = new Random();
            // nextInt(15) gives 0 to 14 whole seconds, for example 3 becomes 3000 ms; the 1000 ms
            // fallback applies only if this throws.
            int randomDelay = r.nextInt(15);

            delay = randomDelay * 1000L;
        } catch (Exception e) {
            delay = 1000;

        }
        return delay;
    }

    private void startCountDownTimer(long mills, final Bundle bundle) {
        // The new deduction timestamp is recorded at scheduling time, before the request is
        // actually sent.
        lastTimeCoinDeduct = AndroidUtils.getMobileTimeInMillis();

        AppPreferenceManager.getManager().putLong("coinDeductions", lastTimeCoinDeduct);

        // Posting to the main looper makes deductCoin run on the main thread rather than on the
        // work thread that returns from onHandleWork.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.e("random_delay", "ended ");
                deductCoin(bundle);
            }
        }, mills);
    }
}
