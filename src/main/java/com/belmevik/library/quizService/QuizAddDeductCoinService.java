/*
 * Runs coin changes for quiz play as queued service intents. The two static starters pack an
 * amount, a reason and, for deductions, a quiz id into a nested Bundle. onHandleIntent then routes
 * that Bundle to addCoin, which calls the server at once, or to startCountDownTimer, which posts
 * deductCoin to the main thread. Shared state lives in preferences: the "coinAdditions" and
 * "coinDeductions" timestamps, the LIFE_USED + quizId flags, and the cached balance. Each network
 * path may fall back to a single retry method whose own failures end the attempt.
 */
package com.belmevik.library.quizService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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

/**
 * Adds or deducts the user's coins on the server and caches the returned balance under
 * "com.belmevik.library.Coins". Each direction is throttled to one request per 5 s through a
 * timestamp kept in preferences. Deductions are also sent after a random delay.
 */
public class QuizAddDeductCoinService extends IntentService {

    private String TAG = QuizAddDeductCoinService.class.getSimpleName();
    /**
     * Key of the nested Bundle that the starters attach and onHandleIntent reads back; the other
     * ARG_ keys name entries inside that Bundle.
     */
    public static final String ARG_BUNDLE = "BUNDLE";
    public static final String ARG_COIN = "ARG_Coin";
    public static final String ARG_REASON = "ARG_REASON";
    public static final String ARG_QUIZ_ID = "ARG_QuizID";
    public static final String ARG_DEDUCT = "ARG_ADD_DEDUCT";
    /**
     * Sent as the game-type argument of every deduct call, the retry included.
     */
    public static final int GAME_TYPE = 1;


    /**
     * Main-thread Handler created by the latest startCountDownTimer call; deductCoin checks it
     * before sending.
     */
    private Handler handler;
    /**
     * Both timestamps are reloaded from preferences at the start of their branch, so the persisted
     * values, not these fields, carry the throttle from one intent to the next.
     */
    private long lastTimeCoinDeduct = 0;
    private long lastTimeCoinAdd = 0;

    /**
     * Set true only by a deduct success with a non-negative balance and never reset in this class;
     * while true, this instance ignores every further deduct intent.
     */
    public boolean currentQuizRequestDone;

    public static int TIMEOUT = 2;
    /**
     * Appended to the base URL of both deduct requests but not the add requests, and also read by
     * QuizAddDeductionCoinJobService.
     */
    public static String WRONG = "";


    public QuizAddDeductCoinService() {
        super("QuizAddDeductCoinService");
    }

    /**
     * Queues an addition: ARG_DEDUCT false selects the add branch in onHandleIntent, and no quiz
     * id is stored.
     */
    public static void startAddCoin(long coin, String reason) {
        Intent intent = new Intent(Belmevik.getInstance().application, QuizAddDeductCoinService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_DEDUCT, false);
        bundle.putString(ARG_REASON, reason);
        bundle.putLong(ARG_COIN, coin);
        intent.putExtra(ARG_BUNDLE, bundle);
        Belmevik.getInstance().application.startService(intent);
    }


    /**
     * Queues a deduction; quizId keys the LIFE_USED preference flag that blocks a repeat deduction
     * for the same quiz.
     */
    public static void startDeductCoin(long coin, String reason, long quizId) {
        Logger.d("Quiz_Hits", "Quiz_Hits_0"+new Date());

        Intent intent = new Intent(Belmevik.getInstance().application, QuizAddDeductCoinService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_DEDUCT, true);
        bundle.putLong(ARG_COIN, coin);
        bundle.putString(ARG_REASON, reason);
        bundle.putLong(ARG_QUIZ_ID, quizId);

        intent.putExtra(ARG_BUNDLE, bundle);
        Belmevik.getInstance().application.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final Bundle bundle = intent.getBundleExtra(ARG_BUNDLE);

            // A missing ARG_DEDUCT entry reads as false and takes the add branch.
            if (bundle.getBoolean(ARG_DEDUCT)) {
                lastTimeCoinDeduct = AppPreferenceManager.getManager().getLong("coinDeductions", 0);

                long quizId = bundle.getLong(ARG_QUIZ_ID);
                Logger.d("Quiz_Hits", "Quiz_Hits_1"+new Date());

                boolean lifeUsedForQuiz =  AppPreferenceManager.getManager().getBoolean(AppConstant.LIFE_USED + quizId);

                if (!currentQuizRequestDone && !lifeUsedForQuiz) {
                    Logger.d("Quiz_Hits", "Quiz_Hits_2"+new Date());

                    // Throttle example: last deduction scheduled at 10000 ms, an intent at 14000
                    // (gap 4000) is dropped, one at 15001 proceeds; a stored 0 means no deduction
                    // has been scheduled yet.
                    if (lastTimeCoinDeduct == 0 || (AndroidUtils.getMobileTimeInMillis() - lastTimeCoinDeduct) > 5000) {
                        long  delay = getRandomDelay();
                        Logger.e(TAG,"the random delay" +delay);
                        // The flag is written before the delayed send, so a second intent for this
                        // quiz during the 0 to 14 s wait is already rejected; the deduct success
                        // handler writes it again.
                        AppPreferenceManager.getManager().putBoolean(AppConstant.LIFE_USED + quizId, true);
                        // The new timestamp is stored at scheduling time, so the 5000 ms window
                        // counts from now, not from when the request leaves.
                        startCountDownTimer(delay, bundle);
                    }
                }
            }else{
                lastTimeCoinAdd = AppPreferenceManager.getManager().getLong("coinAdditions", 0);
                // Same 5000 ms window as deductions, but on the separate "coinAdditions"
                // timestamp, so additions and deductions do not throttle each other.
                if (lastTimeCoinAdd == 0 || (AndroidUtils.getMobileTimeInMillis() - lastTimeCoinAdd) > 5000){
                    addCoin(bundle);
                }
            }
        }
    }

    /**
     * The timestamp is stored before the call, so a failed or retried addition still holds off
     * other additions for 5000 ms.
     */
    private void addCoin(Bundle bundle) {
        AppPreferenceManager.getManager().putLong("coinAdditions", AndroidUtils.getMobileTimeInMillis());

        final long coin = bundle.getLong(ARG_COIN);
        final String reason = bundle.getString(ARG_REASON);
        String appName =getString(R.string.sdk_app_name_service);

        // The client is built with timeout argument 6, and the Long body is taken as the new
        // balance.
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 6)
                .create(QuizApiService.class)
                .addCoins(Belmevik.getInstance().getUser().getId(), coin, reason, appName).enqueue(new Callback<Long>() {

            @Override
            public void success(Response<Long> response) {
                Logger.d("COIN_UPDATE", "Updated");
                // A null or negative body leaves the cached balance as it was.
                if (response.body() != null && response.body() >= 0) {

                    SharedPrefController
                            .getSharedPreferencesController(Belmevik.getInstance().application)
                            .setLongValue("com.belmevik.library.Coins", response.body());
                }

                // Reasons containing "REWARD_QUIZ-" schedule a coin-deduct alarm 120000 ms (two
                // minutes) after the response; the null check keeps contains from running on a
                // missing reason.
                if(reason != null && reason.length() >0 && reason.contains("REWARD_QUIZ-")){
                    QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(Belmevik.getInstance().application);
                    quizAlarmHelper.setAlarmCoinDeduct(AndroidUtils.getMobileTimeInMillis()+120000,new NotificationModel());

                }


            }

            // Server failures are only logged, with no retry.
            @Override
            public void failure(String errorMsg, int statusCode) {
                Logger.d("COIN_UPDATE", "Failed" + errorMsg);
            }

            @Override
            public void onNetworkFail(String s) {
                Logger.d("COIN_UPDATE", "Failed" + s);
                // One retry with the same arguments; the retry's failure callbacks do nothing, so
                // each addCoin call makes at most two attempts.
                addCoinRetry(coin,reason);

            }
        });
    }


    /**
     * Repeats the add request and its success handling, reward alarm included, without touching
     * the "coinAdditions" timestamp.
     */
    private void addCoinRetry(long coin,String reason){
        String appName =getString(R.string.sdk_app_name_service);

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

                if(reason != null && reason.length() >0 && reason.contains("REWARD_QUIZ-")){
                    QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(Belmevik.getInstance().application);
                    quizAlarmHelper.setAlarmCoinDeduct(AndroidUtils.getMobileTimeInMillis()+120000,new NotificationModel());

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
     * Runs on the main thread once the random delay has elapsed, using the amount, reason and quiz
     * id that startDeductCoin packed.
     */
    private void deductCoin(final Bundle bundle) {

        final long coin = bundle.getLong(ARG_COIN);
        final String reason = bundle.getString(ARG_REASON);
        final long quizId = bundle.getLong(ARG_QUIZ_ID);
        String appName =getString(R.string.sdk_app_name_service);

        // The try/catch keeps a failure around the handler from stopping the request below.
        try {
            if(handler != null){
                Logger.e(TAG,"handler is removed " );
                handler.removeCallbacks(null);

            }
        }catch (Exception e){
            e.printStackTrace();

        }
        ApiClient
                .getTimeoutAdapter(Belmevik.getInstance().BASE_URL+WRONG, 6)
                .create(QuizApiService.class)
                .deductCoin(Belmevik.getInstance().getUser().getId(), coin, reason, GAME_TYPE, appName)
                .enqueue(new Callback<Long>() {

            @Override
            public void success(Response<Long> response) {
                Logger.d("COIN_UPDATE", "Updated+DEDUCT" + response.body());
                if (response.body() != null && response.body() >= 0) {
                    // Only a valid balance blocks later deduct intents on this instance; the
                    // LIFE_USED write below happens for any success response.
                    currentQuizRequestDone =true;
                }

                /* Mark the life as used for this quiz id. */
                AppPreferenceManager.getManager().putBoolean(AppConstant.LIFE_USED+ quizId, true);

                // Only a non-null, non-negative body is cached.
                if (response.body() != null && response.body() >= 0) {
                    SharedPrefController
                            .getSharedPreferencesController(Belmevik.getInstance().application)
                            .setLongValue("com.belmevik.library.Coins", response.body());
                }
            }

            // Server failures are only logged; the LIFE_USED flag written in onHandleIntent stays
            // true, so this quiz is not deducted again through this path.
            @Override
            public void failure(String errorMsg, int statusCode) {
                Logger.d("COIN_UPDATE", "Failed+DEDUCT" + errorMsg);
            }

            @Override
            public void onNetworkFail(String s) {
                Logger.d("COIN_UPDATE", "Failed+DEDUCT" + s);
                // A retry happens only when the message equals Callback.SOME_THING_WENT_WRONG,
                // ignoring case; any other network message ends the attempt.
                if(s!= null && s.equalsIgnoreCase(Callback.SOME_THING_WENT_WRONG)){
                    deductCoinRetry(coin,reason);

                }
            }
        });
    }

    /**
     * Single retry that sends the original amount under the fixed reason "quiz_liferetry" instead
     * of the caller's reason. On success it only caches the balance and leaves
     * currentQuizRequestDone unchanged.
     */
    private void deductCoinRetry(final long coin, final String reason) {
        String appName =getString(R.string.sdk_app_name_service);
        ApiClient
                .getTimeoutAdapter(Belmevik.getInstance().BASE_URL+WRONG, 6)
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
            // nextInt(15) yields 0 to 14, so the delay is whole seconds from 0 to 14000 ms; for
            // example, 7 gives 7000 ms.
            int randomDelay = r.nextInt(15);

            delay = randomDelay * 1000L;
        } catch (Exception e) {
            // The 1000 ms fallback applies only if the random draw throws.
            delay = 1000;

        }
        return delay;
    }

    private void startCountDownTimer(long mills,final Bundle bundle) {
        // The field and the "coinDeductions" preference are both updated before posting, so the
        // throttle takes effect even before the request is sent.
        lastTimeCoinDeduct = AndroidUtils.getMobileTimeInMillis();

        AppPreferenceManager.getManager().putLong("coinDeductions", lastTimeCoinDeduct);

        // The main-looper Handler runs deductCoin on the main thread after mills ms, rather than
        // on the worker thread that called this method.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.e("random_delay","ended " );
                deductCoin(bundle);
            }
        }, mills);
    }

}
