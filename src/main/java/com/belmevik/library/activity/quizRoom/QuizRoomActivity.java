/*
 * Runs a live quiz on screen. When the media service binds, the quiz is read from the local cache
 * and checked against its time window and its backend status. The cached question list and calling
 * sequence are then decrypted on an IO thread and handed to a LiveQuizController, which calls
 * startScreenFromController for each timed screen. Each screen either swaps a fragment into the
 * container or plays a video from the offset that matches the elapsed time. Lifecycle callbacks
 * bind and release the media service, register the user-count and connectivity receivers, loop
 * background music and report join or unjoin. currentQuiz, questionList and callingSequence are
 * written by the load path and read by every screen handler.
 */
package com.belmevik.library.activity.quizRoom;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.TransactionTooLargeException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.UserCountServiceHelper;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.quizRoom.fragments.QuizCorrectAnswerFragment;
import com.belmevik.library.activity.quizRoom.fragments.QuizNoVideoFragment;
import com.belmevik.library.activity.quizRoom.fragments.QuizPreIntroFragment;
import com.belmevik.library.activity.quizRoom.fragments.QuizQuestionCountFragment;
import com.belmevik.library.activity.quizRoom.fragments.QuizQuestionFragment;
import com.belmevik.library.activity.quizRoom.fragments.QuizQuestionResultFragment;
import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.quizRoom.model.ScreenInfo;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.LiveQuizController;
import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoController;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoDownloader;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoHelper;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizData;
import com.belmevik.library.dialog.DialogGameExit;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.helper.RotateAnimationHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.helper.quiztwominutesnotification.QuizTwoMinutesNotificationHelper;
import com.belmevik.library.model.WinnerModel;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.quizService.LiveUserCountService;
import com.belmevik.library.quizService.QuizAnswerStatsService;
import com.belmevik.library.quizService.QuizDataDownloadJobService;
import com.belmevik.library.quizService.QuizDataDownloadService;
import com.belmevik.library.quizService.QuizJoinedService;
import com.belmevik.library.quizService.VideoCleanerService;
import com.belmevik.library.timecheck.TimeCheck;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.crypto.BadPaddingException;

import retrofit2.Response;

/**
 * This is the Parent Activity of the Quiz
 * and this is where actual game will run
 * <p>
 * Quiz controller
 * video controller
 * and replace all fragments goes here to this class
 *
 */
public class QuizRoomActivity extends BelmevikActivity implements TimeCheck.onTimeChange, CallingSequenceAsyn.OnCompletedListener, DialogGameExit.GameExitListener {
    /**
     * Extra key that onExit sets to true on the dashboard intent when the user leaves through the
     * exit dialog.
     */
    public static String EXIT_TAG = "exitTAG";
    /**
     * Fragment container that startScreen replaces into and getCurrentFragment reads from.
     */
    int fragmentContainerId = R.id.container;
    /**
     * Set true in onStop and false in onStart and playSoundException; playInBackGround creates a
     * player only while it is false.
     */
    boolean stopMusic = false;
    /**
     * Created with the activity, so it posts to the main thread; postStatsFetch schedules the
     * stats runnable on it.
     */
    Handler handler = new Handler();
    /**
     * Assigned only when the cached quiz's start and end times bracket the current time, so it
     * stays null until the load path accepts a quiz.
     */
    Quiz currentQuiz;
    /**
     * Written by postStatsFetch just before the runnable is posted, so the runnable reads the
     * screen that scheduled it.
     */
    ScreenInfo screenInfo;
    /**
     * Set in onServiceConnected and cleared in stopEverthing; playFile and the screen handlers
     * check it for null before playing or stopping sounds.
     */
    MediaControllerService mediaControllerService;
    boolean isServiceBound;
    /**
     * Parsed from the cached QuizData in loadQuizSequence; if it is still null when the load
     * finishes, the activity finishes.
     */
    CallingSequence callingSequence;
    /**
     * A new instance is created on each onResume and unregistered in onPause.
     */
    private NetworkConnectivityReceiver networkConnectivityReceiver;
    /**
     * Requests the answer stats for the question at the sequence stored in screenInfo;
     * postStatsFetch posts it with a delay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                QuizQuestion question = getQuizQuestionBySequence(screenInfo.getQuestionSequence());
                if (currentQuiz != null && screenInfo != null && question != null)
                    QuizAnswerStatsService.startService(currentQuiz.getId(), question.getId());
            } catch (Exception e) {
                // Any failure is printed and dropped, so a stats request never interrupts the
                // running screen.
                e.printStackTrace();
            }
        }
    };
    /**
     * Owned by the activity: created by playSoundException and released by stopBackGround and by
     * onStop's finally block.
     */
    private MediaPlayer backGroundMediaPlayer;
    /**
     * Built in onCreate around the player view; the video screens start it and the card screens
     * stop it.
     */
    private VideoController videoController;
    /**
     * Created only after a successful load; onPause stops it, so no screens are driven while the
     * activity is paused.
     */
    private LiveQuizController controller;
    /**
     * startVideo asks this observer whether the activity is resumed before it starts playback.
     */
    private QuizRoomLifeCycleObserver lifeCycleAware;
    private String TAG = QuizRoomActivity.class.getSimpleName();
    RelativeLayout relativeCenter;
    RelativeLayout loadingOverlay;
    /**
     * The last screen received from the controller or from postStatsFetch.
     */
    ScreenInfo latestScreenInfo;
    /**
     * Supplies the final video URL that the FINAL_QUESTION screen plays.
     */
    MasterDataHolder masterDataHolder;

    /**
     * convert integer coin to K or M or B
     *
     * @param count input count
     * @return a string such as  1K , 2M ,..
     */

    public static String withSuffix(long count) {
        // Counts below 1000 are returned as plain digits, for example 999 gives "999".
        if (count < 1000) return "" + count;
        // exp is the whole number of thousands powers: for 1500, log(1500)/log(1000) is about
        // 1.06, giving 1; for 2,500,000 it gives 2.
        int exp = (int) (Math.log(count) / Math.log(1000));
        // Divides by 1000^exp and picks the suffix at exp-1: 1500 gives "1.50 k" and 2,500,000
        // gives "2.50 M". The default locale decides the decimal separator.
        return String.format("%.2f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    /**
     * Sets up the screen and its helpers only. The quiz itself starts loading later, when onResume
     * binds the media service and onServiceConnected calls createCallingSequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // FLAG_SECURE keeps the quiz screen out of screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            setContentView(R.layout.activity_sdk_quiz_room);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The loading overlay stays visible until the quiz status check or loadQuizSequence
            // hides it.
            loadingOverlay = findViewById(R.id.relativeCenter);
            if (loadingOverlay != null)
                loadingOverlay.setVisibility(View.VISIBLE);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Logger.e(TAG,"quiz Room activity" +new Date());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        masterDataHolder = AndroidUtils.getMasterData(this);

        GlideHelper.setImageDrawable(this, R.drawable.sdk_img_yellow_user, (ImageView) findViewById(R.id.iv_userOnline));
        try {
            // The player view starts invisible and is handed to the VideoController that plays
            // every quiz video.
            PlayerView playerView = findViewById(R.id.player_view);
            playerView.setVisibility(View.INVISIBLE);
            videoController = new VideoController(this, playerView);
            //setup animation
            startRotateAnimation();
            rotateAnimtion();
            // startVideo depends on this observer, so it has to be registered before any video
            // screen arrives.
            setLifeCycleObserver();

        } catch (Exception e) {
            e.printStackTrace();
        }
        saveAd();
    }

    private void saveAd() {

    }

    private RotateAnimationHelper rotateAnimationHelper;

    /**
     * The helper is kept in a field so that onPause can cancel its animation.
     */
    private void startRotateAnimation() {
        rotateAnimationHelper = new RotateAnimationHelper(this);
        rotateAnimationHelper.rotateImage(findViewById(R.id.relativeLogo));
    }

    private void rotateAnimtion() {
        View view = findViewById(R.id.ivBelmevikLoading);
        // Spins the loading icon, with a duration of 2000 ms.
        AndroidUtils.rotateView(view, 0, 2000L);
    }

    /**
     * Compares the device clock with the server clock before it loads the quiz. Without internet
     * the activity finishes at once. A skew of more than two minutes in either direction shows
     * "Incorrect Time!" and finishes. A failed or unreachable request still goes on to
     * createCallingSequence, so only a measured skew blocks the quiz.
     */
    private void checkTime() {
        Logger.e(TAG,"checkTime start"+new Date());
        if (!AndroidUtils.isInternetOn(this)) {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Captured before the request is sent, so network latency is counted in the measured skew.
        final long systemTime = System.currentTimeMillis();
        QuizApiService api = ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL,
                5L).create(QuizApiService.class);
        api.getCurrentTimeFromServer().enqueue(new Callback<Long>() {
            @Override
            public void success(Response<Long> response) {
                Logger.e(TAG,"checkTime success"+new Date());
                long serverTime = response.body();
                // Server minus device, in milliseconds: server 10:05:00 and device 10:02:30 gives
                // +150000, which is more than 120000, so the quiz is refused.
                if (serverTime - systemTime > 2 * 60 * 1000) {
                    Toast.makeText(QuizRoomActivity.this, "Incorrect Time!", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The mirror case, where the device runs more than two minutes ahead of the
                // server.
                if (serverTime - systemTime < -2 * 60 * 1000) {
                    Toast.makeText(QuizRoomActivity.this, "Incorrect Time!", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                createCallingSequence();
            }

            @Override
            public void failure(String errorMsg, int errorCode) {
                createCallingSequence();
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                createCallingSequence();
            }
        });
    }

    private void checkTimeFor() {
        // This activity is passed as the listener, so the result arrives through the overridden
        // callbacks isTimeChanged and showPopUp.
        TimeCheck timeCheck = new TimeCheck(this);
        timeCheck.checkTimeFromServer();
    }

    /**
     * Returns device time minus server time, treating skews within 5 seconds as zero. A device
     * 3000 ms ahead gives 0, 8000 ms ahead gives 8000, and 7000 ms behind gives -7000.
     */
    private long serverClientTimeDifference(long serverTime) {

        long difference = System.currentTimeMillis() - serverTime;
        if (difference > 0) {
            Logger.e(TAG, "need to minus time in calling sequence");
            if (difference < 5000) {
                return 0;
            }
            return difference;
        } else if (difference < 0) {
            Logger.e(TAG, "need to add time in calling sequence");
            if (difference > -5000) {
                return 0;
            }
            return difference;
        }
        return 0;
    }

    /**
     * Keeps the device-to-server skew under "timeOfServer". An unset value (0) takes the new
     * difference, and a new difference of 0 resets it. After that, the sign of the value that was
     * stored before this call picks the update rule: negative values go to timeISNegative and
     * positive values to timeISPositive.
     */
    private void saveTimeDifferenceInAppPreference(long difference) {
        long timeOfServer = AppPreferenceManager.getManager().getLong("timeOfServer", 0L);
        if (timeOfServer == 0)
            AppPreferenceManager.getManager().putLong("timeOfServer", difference);
        else if (difference == 0)
            AppPreferenceManager.getManager().putLong("timeOfServer", 0L);

        //time of server is negative
        if (timeOfServer < 0) {
            timeISNegative(difference);
        }

        // time of server is positive
        if (timeOfServer > 0) {
            timeISPositive(difference);
        }
    }

    /**
     * Replaces the stored positive skew only when the new one is larger by more than 5000 ms.
     * Stored 6000 with new 12000 gives 6000-12000 = -6000, which is below -5000, so 12000 is
     * saved. Stored 6000 with new 9000 gives -3000, so 6000 is kept.
     */
    private void timeISPositive(long difference) {
        long previousSavedTime = AppPreferenceManager.getManager().getLong("timeOfServer", 0L);

        //old time and new incoming
        long previousTimeDifference = previousSavedTime - difference;

        if (previousTimeDifference < -5000) {
            Logger.e(TAG, "timeISPositive previousSavedTime in else if  " + previousSavedTime);
            Logger.e(TAG, "timeISPositive time is different more than 10 seconds  in else if ");
            Logger.e(TAG, "timeISPositive previousTimeDifference in else if " + previousTimeDifference);
            Logger.e(TAG, "timeISPositive save to Preference application in else if ");
            Logger.e(TAG, "timeISPositive save to Preference application difference in else if " + difference);
            AppPreferenceManager.getManager().putLong("timeOfServer", difference);
        } else {
            Logger.e(TAG, "previousSavedTime else " + previousSavedTime);
            Logger.e(TAG, "time is not more than 10 seconds ");
            Logger.e(TAG, "previousTimeDifference else" + previousTimeDifference);
        }
    }

    /**
     * Replaces the stored negative skew only when the new one is more negative by more than 5000
     * ms. Stored -6000 with new -12000 gives -6000-(-12000) = 6000, which is above 5000, so -12000
     * is saved.
     */
    private void timeISNegative(long difference) {
        long previousSavedTime = AppPreferenceManager.getManager().getLong("timeOfServer", 0L);

        //old time and new incoming
        long previousTimeDifference = previousSavedTime - difference;
        Logger.e(TAG, "Seconds 10" + 5000);
        if (previousTimeDifference > 5000) {
            Logger.e(TAG, " timeISNegative previousSavedTime in else if  " + previousSavedTime);
            Logger.e(TAG, " timeISNegative time is different more than 10 seconds  in else if ");
            Logger.e(TAG, " timeISNegative  previousTimeDifference in else if " + previousTimeDifference);
            Logger.e(TAG, "timeISNegative save to Preference application in else if ");
            Logger.e(TAG, "save to Preference application difference in else if " + difference);
            AppPreferenceManager.getManager().putLong("timeOfServer", difference);
        } else {
            Logger.e(TAG, " timeISNegative previousSavedTime else " + previousSavedTime);
            Logger.e(TAG, " timeISNegative time is not more than 10 seconds ");
            Logger.e(TAG, " timeISNegative previousTimeDifference else" + previousTimeDifference);
        }
    }

    private void inCorrectTimeDialog() {
        final DialogIncorrectTime dialogIncorrectTime = new DialogIncorrectTime(this,
                "Warning: System time is incorrect :)");
        // Back presses and outside taps can't dismiss the dialog, so the only way out is through
        // its dismiss listener, which exits the app.
        dialogIncorrectTime.setCancelable(false);
        dialogIncorrectTime.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppExit();
            }
        });
        dialogIncorrectTime.show();
    }

    /**
     * Sends the user to the home screen and then calls System.exit(0), which ends the whole
     * process, including any of its services and other activities.
     */
    public void AppExit() {
        finish();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
        System.exit(0);

    }


    /**
     * Reads the live quiz from the local cache and accepts it only while start <= now < end by
     * mobile time. For example, a quiz running 20:00 to 20:20 is rejected to the dashboard at
     * 19:58 and at 20:20, and accepted at 20:05. This runs from onServiceConnected, so each rebind
     * after onResume loads and resynchronises the quiz again.
     */
    private void createCallingSequence() {
        Logger.e(TAG,"createCallingSequence started "+new Date());
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuizList(List<Quiz> quizList) {
                //do nothing
            }

            @Override
            public void onQuiz(Quiz quiz) {
                //quiz start timer should not be grater  then current time
                if (quiz.getStartTime().getTime() > AndroidUtils.getMobileTimeInMillis()) {
                    openDashboard();
                }
                //end time should not be less then current time
                else if (quiz.getEndTime().getTime() <= AndroidUtils.getMobileTimeInMillis()) {
                    openDashboard();
                } else {
                    // The only place currentQuiz is assigned; everything later in the load path
                    // reads this field.
                    currentQuiz = quiz;
                    checkQuizLaunch(currentQuiz);
                }
                Logger.e(TAG,"createCallingSequence end "+new Date());
            }

            @Override
            public void onTotalPrizeMoney(Long prizeMoney) {
                //do nothing
            }

            @Override
            public void noQuiz() {
                openDashboard();
            }

            @Override
            public void onQuizInsertOrUpdate() {
                //do nothing
            }
        });
    }

    /**
     * Asks the backend whether the quiz is still active. An active answer or a null body loads the
     * quiz. An inactive answer triggers one retry. A failure or a network error loads the quiz
     * anyway, so only a confirmed inactive state can stop it.
     */
    private void checkQuizLaunch(final Quiz currentQuiz) {
        Logger.e(TAG,"checkQuizLaunch started "+new Date());
        ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).
                create(ApiClient.ApiInterface.class);
        // The numeric id is turned into the string path value by concatenation.
        api.getQuizStatus(currentQuiz.getId() + "").enqueue(new Callback<Quiz>() {
            @Override
            public void success(Response<Quiz> response) {
                //quiz alive on back end
                if (response.body() != null && response.body().isActive())
                    loadQuizSequence();
                //not active
                else if (response.body() != null && !response.body().isActive())
                    checkQuizLaunchRetry(currentQuiz);
                    //so error state on backend
                else
                    loadQuizSequence();
                Logger.e(TAG,"checkQuizLaunch end "+new Date());
                // Only the success path hides the overlay here; on the failure paths,
                // loadQuizSequence hides it.
                loadingOverlay.setVisibility(View.GONE);
            }

            @Override
            public void failure(String errorMsg, int errorCode) {
                //connection or other error, load anyway
                loadQuizSequence();
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                //connection or other error, load anyway
                loadQuizSequence();
            }
        });

    }

    /**
     * Second status check. If the backend again reports the quiz inactive, the quiz is marked
     * inactive in the cache and the user goes back to the dashboard; every other outcome loads the
     * quiz.
     */
    private void checkQuizLaunchRetry(final Quiz currentQuiz) {
        Logger.e(TAG,"checkQuizLaunch started "+new Date());
        ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).
                create(ApiClient.ApiInterface.class);
        api.getQuizStatus(currentQuiz.getId() + "").enqueue(new Callback<Quiz>() {
            @Override
            public void success(Response<Quiz> response) {
                //quiz alive on back end
                if (response.body() != null && response.body().isActive())
                    loadQuizSequence();
                    //not active
                else if (response.body() != null && !response.body().isActive())
                    openDashboard(currentQuiz);
                    //so error state on backend
                else
                    loadQuizSequence();

                Logger.e(TAG,"checkQuizLaunch end "+new Date());
                loadingOverlay.setVisibility(View.GONE);
            }

            @Override
            public void failure(String errorMsg, int errorCode) {
                //connection or other error, load anyway
                loadQuizSequence();
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                //connection or other error, load anyway
                loadQuizSequence();
            }
        });
    }

    /**
     * The single list shared with the fragments. The screen handlers cast it to ArrayList when
     * they pass it on, which holds because this field is always this ArrayList instance.
     */
    private List<QuizQuestion> questionList = new ArrayList<>();

    /**
     * Hides the overlay, then decrypts and parses the cached quiz off the main thread. On the main
     * thread it either starts the LiveQuizController or leaves for the dashboard or finish.
     */
    private void loadQuizSequence() {
        Logger.d(TAG, "Sequence loaded ");
        if (loadingOverlay != null)
            if (loadingOverlay.getVisibility() == View.VISIBLE)
                loadingOverlay.setVisibility(View.GONE);

        // Question List

        Observable<Boolean> quesRXJava = Observable.fromCallable(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // Runs on Schedulers.io(). An exception thrown anywhere in call(), for example
                // when no QuizData row exists for the quiz, reaches onError, which finishes the
                // activity.
                QuizData quizData = LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().getQuizData(currentQuiz.getId());
                // Starts empty, so a failed first decrypt leaves a length of 0 and the fallback
                // below is tried.
                String decodedQuiz = "";
                try {
                    // First attempt, with the first fixed key. A BadPaddingException leaves
                    // decodedQuiz empty instead of failing the load.
                    decodedQuiz = AESCrypto.decryptPlainTextno("QUIZ_KEY_HERE_01", quizData.quizQuestionStr);
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                }
                // Fallback when the first key produced nothing: testing builds derive a key
                // through KeyEncryptionHelper, and other builds try the second fixed key.
                if (decodedQuiz.length() == 0) {
                    if (AppConstant.IsTestingOn) {
                        KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                        String dynamicKey = keyEncryptionHelper.getDynamicKey("quiz_key");
                        decodedQuiz = AESCrypto.encryptionUtil(dynamicKey, quizData.quizQuestionStr);

                    } else {
                        decodedQuiz = AESCrypto.decryptPlainTextno("QUIZ_KEY_HERE_02", quizData.quizQuestionStr);
                    }


                }
                Logger.e(TAG, "decoded data length " + (decodedQuiz == null ? 0 : decodedQuiz.length()));
                // Gson returns null for empty input and throws on malformed JSON; a throw reaches
                // onError, which finishes the activity.
                List<QuizQuestion> list = new Gson().fromJson(decodedQuiz, new TypeToken<List<QuizQuestion>>() {
                }.getType());

                if (list != null && list.size() != 0) {
                    long currentTime = System.currentTimeMillis();
                    long lastSysnQuestions = AppPreferenceManager.getManager().getLong("lastSysnQuestions",0);
                    long differneceTime = currentTime - lastSysnQuestions;
                   String  codeStr =    Belmevik.getInstance().getBelmevikLanguage().codeStr;
                    // Re-downloads the questions when three things all hold: no re-download has
                    // been recorded, or the last one was more than 15 minutes (900000 ms) ago; the
                    // app language is not English; and the first question text contains the run
                    // "?????". The 15-minute gate allows at most one forced re-download per
                    // quarter hour.
                    if((lastSysnQuestions == 0 || differneceTime > 15*60*1000)
                        && codeStr != null && !codeStr.equals(Belmevik.BelmevikLanguage.ENGLISH.codeStr)
                            && list.get(0).getQuestion().contains("?????")){
                        // Stored before the row is deleted, so even if the download fails it isn't
                        // forced again within 15 minutes.
                        AppPreferenceManager.getManager().putLong("lastSysnQuestions",currentTime);
                        LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().onDeleteByQuizId(currentQuiz.getId());
                        // On API 26 and above, where background service starts are restricted, the
                        // job service handles the download.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            QuizDataDownloadJobService.startDownload(currentQuiz);
                        else QuizDataDownloadService.startDownload(currentQuiz);
                        // onNext ignores the returned Boolean. If no earlier load filled
                        // questionList, the empty list makes onNext finish the activity.
                        return false;
                    }
                    // The list that persists across loads is cleared and refilled, not swapped
                    // out. getQuizQuestionBySequence returns the first entry that matches a
                    // sequence.
                    questionList.clear();
                    questionList.addAll(list);
                    // The calling sequence is parsed from the same QuizData row, so the questions
                    // and the timing always come from one download.
                    callingSequence = new Gson().fromJson(quizData.callingSequenceStr, CallingSequence.class);
                } else {
                    // An empty or null question list removes this quiz's cached row. onNext then
                    // finds questionList empty and finishes.
                    LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().onDeleteByQuizId(currentQuiz.getId());
                }
                return true;
            }
        });

        // The work runs on the IO scheduler and the result is delivered on the main thread,
        // because onNext builds the controller and touches views.
        quesRXJava.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean o) {
                        if (questionList == null || questionList.size() == 0) {
                            Logger.d(TAG, "quiz list is null or size zero ");
                            finish();
                            return;
                        }

                        if (callingSequence == null) {
                            Logger.d(TAG, "callingSequence is null ");
                            finish();
                            return;
                        }
                        if (currentQuiz.getEntryAmount() > 0) {
                            boolean isUserJoinedThisGame = currentQuiz.isUserJoinedThisGame();
                        }
                        // If the outro has already ended by mobile time, there is nothing left to
                        // show, so the user goes to the dashboard instead of starting the
                        // controller.
                        if (callingSequence!=null && callingSequence.getQuizOutroEnd() <= AndroidUtils.getMobileTimeInMillis()) {
                            Logger.e(TAG, "calling sequence ");
                            Date date = new Date(callingSequence.getQuizOutroEnd());
                            Logger.e(TAG, "calling sequence " + date);
                            openDashboard();
                        } else {
                            // The controller gets the quiz and its questions before
                            // startControlling, and from then on it calls
                            // startScreenFromController for each timed screen.
                            controller = new LiveQuizController(QuizRoomActivity.this);
                            controller.setQuizId(currentQuiz, questionList);
                            controller.startControlling(callingSequence);
                            // Reports the user as joined. onStop reports the opposite through
                            // postUnJoinService unless the quiz has ended.
                            QuizJoinedService.onUserJoin(currentQuiz, true);
                            saveQuizLaunchTime();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any failure during decrypting, parsing or database access finishes the
                        // activity.
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Records the wall-clock launch time for this quiz through QuizTwoMinutesNotificationHelper.
     */
    private void saveQuizLaunchTime() {
        long currentTime = System.currentTimeMillis();
        QuizTwoMinutesNotificationHelper notifyHelper = new QuizTwoMinutesNotificationHelper(currentQuiz);
        notifyHelper.saveQuizPlayedTime(currentTime);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Clears every fragment and then replaces the container with the new screen. isFinishing is
     * checked both before and after the clearing, so no transaction is committed once the activity
     * is finishing. commitAllowingStateLoss lets a screen change after onSaveInstanceState go
     * through without an exception.
     */
    public void startScreen(Fragment fragment) {
        if (isFinishing())
            return;
        removeAllPrevFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(fragmentContainerId, fragment);
        ft.addToBackStack(null);
        if (isFinishing())
            return;
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes each attached fragment in its own transaction. Nothing is removed while the activity
     * is finishing.
     */
    public void removeAllPrevFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (isFinishing())
                continue;
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The fragment currently in the quiz container, or null when a video screen has cleared it.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(fragmentContainerId);
    }


    /**
     * Plays the named video from the offset that matches how long its screen has already run. For
     * example, a screen that started 4000 ms ago starts 4000 ms into the video, so late joiners
     * stay in sync. Intro and outro names play without a file check; any other name needs a
     * downloaded file, or else QuizNoVideoFragment is shown. Playback starts only while the
     * activity is resumed.
     */
    private void startVideo(ScreenInfo screenInfo, String fileName) {
        try {
            Logger.d("Calling", "Filename:---------------" + fileName);
            if (fileName.equals(VideoHelper.OutroName) || fileName.equals(VideoHelper.IntroName) || VideoDownloader.isFileAvailable(fileName)) {
                videoController.removeForcefully();
                //check if activity is not stopped
                if (lifeCycleAware.isQuizRoomResume()) {
                    Logger.e(TAG, "QuizRoomResume is resumed ");
                    long startVideoAtInTime = AndroidUtils.getMobileTimeInMillis() - screenInfo.getScreenStartAt();
                    videoController.startVideo(fileName, startVideoAtInTime, ".belmevik_vv");
                    // Fragments are cleared only after playback starts, so the video is not hidden
                    // behind a card.
                    removeAllPrevFragment();
                }
            } else {
                QuizNoVideoFragment noVideoFragment = QuizNoVideoFragment.getInstance(screenInfo);
                startScreen(noVideoFragment);
            }
        } catch (Exception e) {
            Logger.d("Calling", "Filename:---------------" + e.getMessage());
            // On an exception the video is started once more with the same offset, but the
            // previous playback is not force-removed and the fragments are not cleared.
            if (lifeCycleAware.isQuizRoomResume()) {
                Logger.e(TAG, "QuizRoomResume is resumed ");
                long startVideoAtInTime = AndroidUtils.getMobileTimeInMillis() - screenInfo.getScreenStartAt();
                videoController.startVideo(fileName, startVideoAtInTime, ".belmevik_vv");
            }
        }

    }

    /**
     * Linear search that returns the first question with a matching sequence, or null, and the
     * fragments may receive that null.
     */
    public QuizQuestion getQuizQuestionBySequence(long sequenceNumber) {
        for (QuizQuestion quizQuestion : questionList) {
            if (quizQuestion.getSequence() == sequenceNumber)
                return quizQuestion;
        }
        return null;
    }

    /**
     * Does nothing until the media service is bound. Otherwise it maps each sound to its service
     * call. Callers must handle the declared TransactionTooLargeException.
     */
    public void playFile(MediaControllerService.Sounds sounds) throws TransactionTooLargeException {
        if (mediaControllerService == null)
            return;
        switch (sounds) {
            case ANSWER_CLICK:
                mediaControllerService.playAnswerClick();
                break;
            case BG_MUSIC:
                mediaControllerService.playBGMSound(true);
                break;
            case LIFE_USED:
                mediaControllerService.playLifeUsed();
                break;
            case TIC_TIC:
                mediaControllerService.playTimeTicSound();
                break;
            case WRONG_ANSWER:
                mediaControllerService.playIncorrectAnswerSound();
                break;
            case CORRECT_ANSWER:
                mediaControllerService.playCorrectAnswerSound();
                break;
            case ON_TIME_UP:
                mediaControllerService.playTimeUpSound();
                break;
        }
    }


    /**
     * A paid quiz the user has not joined shows the coin sheet instead. MINI quizzes show nothing.
     * Every other case shows the purple "joined late" sheet, and so does any case where the checks
     * throw.
     */
    public void makeLateJoinedCard() {
        try {
            if (currentQuiz != null && currentQuiz.getEntryAmount() > 0 && !currentQuiz.isUserJoinedThisGame()) {
                showNotEnoughCoin();
                return;
            }
            if (currentQuiz != null && currentQuiz.getQuizType() != null
                    && currentQuiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString()))
                return;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        findViewById(R.id.rl_bottomMessageSheet).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_bottomMessageSheet).setBackgroundColor(getResources().getColor(R.color.sdk_purple_extra));
        ((TextView) findViewById(R.id.tv_warningTag)).setText(getString(R.string.sdk_joined_late));
        ((TextView) findViewById(R.id.tv_warningText)).setText(getString(R.string.sdk_late_enjoy));
    }

    /**
     * After this, showNotEnoughCoin returns without doing anything, because the quiz counts as
     * joined. currentQuiz must already be set.
     */
    public void onUserJoinedThisGame() {
        currentQuiz.setUserJoinedThisGame(true);
    }

    /**
     * Runs only for a paid quiz the user has not joined. Tapping the whole sheet, or the "tap to
     * earn" span, opens the earn-coins screen and finishes the quiz. Almost every screen calls it,
     * so the sheet is shown again on each screen change.
     */
    private void showNotEnoughCoin() {
        if (currentQuiz.getEntryAmount() > 0 && !currentQuiz.isUserJoinedThisGame()) {
            Logger.d(TAG, "showNotEnoughCoin ");
            long userCoins = SharedPrefController.getSharedPreferencesController(this).getLongValue("com.belmevik.library.Coins");
            findViewById(R.id.rl_bottomMessageSheet).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bottomMessageSheet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //open a activity for earn coins
                    Intent intent = new Intent(QuizRoomActivity.this, EarnCoinInstallCampaignActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            findViewById(R.id.rl_bottomMessageSheet).setBackgroundColor(getResources().getColor(R.color.sdk_purple_extra));
            // The headline depends on whether the stored coins cover the entry amount: an entry of
            // 50 with 80 coins shows the enough-coins text, and 30 coins shows the not-enough
            // text.
            if (userCoins >= currentQuiz.getEntryAmount())
                ((TextView) findViewById(R.id.tv_warningTag)).setText(getString(R.string.sdk_enough_coins_late));
            else
                ((TextView) findViewById(R.id.tv_warningTag)).setText(getString(R.string.sdk_not_enough_coins));
            try {
                String s = getString(R.string.sdk_not_enough_coins_redirect);
                SpannableString ss = new SpannableString(s);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        try {
                            //open a activity for earn coins
                            Intent intent = new Intent(QuizRoomActivity.this, EarnCoinInstallCampaignActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                int color = ContextCompat.getColor(this, R.color.sdk_whiteColor);
                String tapToEarn = getString(R.string.sdk_tap_to_earn);
                // If the translated message does not contain the tap-to-earn phrase, indexOf
                // returns -1, setSpan throws, and the catch below shows the plain message without
                // a link.
                int startIndexOfLink = s.indexOf(tapToEarn);
                ss.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + tapToEarn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(color), startIndexOfLink, startIndexOfLink + tapToEarn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.tv_warningText)).setText(ss);
            } catch (Exception e) {
                e.printStackTrace();
                String s = getString(R.string.sdk_not_enough_coins_redirect);
                ((TextView) findViewById(R.id.tv_warningText)).setText(s);
            }
        }
    }

    /**
     * Checks in the same order as makeLateJoinedCard, but shows a red "eliminated" sheet. A null
     * quiz type throws here, the exception is caught, and no sheet is shown.
     */
    public void makeEliminationCard() {
        try {
            if (currentQuiz == null)
                return;
            if (currentQuiz.getEntryAmount() > 0 && !currentQuiz.isUserJoinedThisGame()) {
                showNotEnoughCoin();
                return;
            }
            if (currentQuiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString()))
                return;
            findViewById(R.id.rl_bottomMessageSheet).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bottomMessageSheet).setBackgroundColor(getResources().getColor(R.color.sdk_beanRed));
            ((TextView) findViewById(R.id.tv_warningTag)).setText(getString(R.string.sdk_you_are_eliminated));
            ((TextView) findViewById(R.id.tv_warningText)).setText(getString(R.string.sdk_late_enjoy));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d(TAG, "onRestart");
    }

    /**
     * Activity on resume state
     */

    @Override
    protected void onResume() {
        // Registers the user-count receiver and both starts and binds the media service. Binding
        // ends in onServiceConnected, which reloads the quiz. It then refreshes the shown count,
        // starts the server time check and watches connectivity.
        super.onResume();
        Logger.d(TAG, "onResume");
        try {
            registerReceiver();
            Intent startIntent = new Intent(this, MediaControllerService.class);
            // Starting the service as well as binding it keeps it running after an unbind, until
            // stopEverthing calls stopService.
            startService(startIntent);
            bindService(startIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            //start user count update
            updateUserCount();
            checkTimeFor();
            registerNetworkConnectivityReceiver();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Activity on pause state
     */
    @Override
    protected void onPause() {
        // Undoes onResume: receivers are removed, the controller and video stop, and the service
        // is released, so the next onResume starts the quiz again from the current time.
        super.onPause();
        Logger.d("onPause", "onPause");
        try {
            unRegisterReceiver();
            unRegisterNetworkConnectivityReceiver();
            if (controller != null)
                controller.stopControlling();
            if (videoController != null)
                videoController.onStop();
            if (rotateAnimationHelper != null)
                rotateAnimationHelper.cancelAnimation();
            if (isServiceBound) {
                stopEverthing();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the sequence controller on every screen change,
     * shows the matching card or video for the given screen
     */

    public void startScreenFromController(ScreenInfo screenInfo) {
        // Without questions no screen can be built, so the activity finishes.
        if (questionList == null || questionList.size() == 0) {
            finish();
            return;
        }
        this.latestScreenInfo = screenInfo;
        try {
            // A screen without a fragment type is ignored, and the current screen stays up.
            if (screenInfo.getFragmentType() == null)
                return;
            switch (screenInfo.getFragmentType()) {
                // pre intro time card showing
                case PRE_INTRO:
                    Logger.e(TAG, "PRE_INTRO " + new Date());
                    checkForUserPlaying();
                    QuizPreIntroFragment introFragment = QuizPreIntroFragment.getInstance(screenInfo, currentQuiz);
                    startScreen(introFragment);
                    try {
                        UserCountServiceHelper.startUserCountService(currentQuiz.getId(), this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Quiz intro video showing here

                case INTRO:
                    try {
                        UserCountServiceHelper.stopUserCountService(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showNotEnoughCoin();
                    Logger.e(TAG, "INTRO " + new Date());
                    checkForUserPlaying();
                    if (mediaControllerService != null)
                        mediaControllerService.stopSounds();
                    startVideo(screenInfo, VideoHelper.IntroName);
                    break;

                //Question count card showing here
                case QUESTION_COUNT:
                    showNotEnoughCoin();
                    Logger.e(TAG, "QUESTION_COUNT " + new Date());
                    // Card screens stop any video that is still playing before they replace the
                    // container.
                    videoController.onStop();
                    QuizQuestionCountFragment questionCountFragment = QuizQuestionCountFragment.getInstance(screenInfo, getQuizQuestionBySequence(screenInfo.getQuestionSequence()));
                    startScreen(questionCountFragment);
                    break;

                //new Question  displaying time
                case QUESTION_DISPLAY:
                    UserCountServiceHelper.stopUserCountService(this);
                    showNotEnoughCoin();
                    Logger.e(TAG, "QUESTION_DISPLAY " + new Date());
                    videoController.onStop();
                    QuizQuestionFragment questionFragment = QuizQuestionFragment.getInstance(screenInfo, getQuizQuestionBySequence(screenInfo.getQuestionSequence()),
                            currentQuiz, (ArrayList<QuizQuestion>) questionList);
                    startScreen(questionFragment);
                    break;

                // question answer showing time
                case QUESTION_ANSWER:
                    showNotEnoughCoin();
                    Logger.e(TAG, "QUESTION_ANSWER " + new Date());
                    videoController.onStop();
                    // Schedules the answer-stats request for this screen before showing the
                    // correct-answer card.
                    postStatsFetch(screenInfo);
                    QuizCorrectAnswerFragment quizCorrectAnswerFragment = QuizCorrectAnswerFragment.getInstance(screenInfo, getQuizQuestionBySequence(screenInfo.getQuestionSequence()), currentQuiz, (ArrayList<QuizQuestion>) questionList);
                    startScreen(quizCorrectAnswerFragment);
                    break;


                // question stats showing
                case QUESTION_STATS:
                    showNotEnoughCoin();
                    Logger.e(TAG, "Question stats  " + new Date());
                    checkForUserPlaying();
                    videoController.onStop();
                    QuizQuestionResultFragment resultFragment = QuizQuestionResultFragment.getInstance(screenInfo, getQuizQuestionBySequence(screenInfo.getQuestionSequence()), currentQuiz, (ArrayList<QuizQuestion>) questionList);
                    startScreen(resultFragment);
                    break;

                // random video showing time
                case VIDEO:
                    showNotEnoughCoin();
                    Logger.e(TAG, "Video time " + new Date());
                    checkForUserPlaying();
                    if (mediaControllerService != null)
                        mediaControllerService.stopSounds();
                    // The file name comes from the screen's video URL. The user-count service is
                    // restarted only for videos that are not one of the listed built-in names.
                    startVideo(screenInfo, VideoDownloader.getFileName(screenInfo.getVideoUrl()));
                    String videoFileName = VideoDownloader.getFileName(screenInfo.getVideoUrl());
                    if (videoFileName.equals(VideoHelper.OutroName) ||
                            videoFileName.equals(VideoHelper.IntroName) ||
                            videoFileName.equals(VideoHelper.Brutal) ||
                            videoFileName.equals(VideoHelper.FinalName) ||
                            videoFileName.equals(VideoHelper.NOBRAINER)
                    ) {
                    } else {
                        try {
                            UserCountServiceHelper.startUserCountService(currentQuiz.getId(), this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;


                // Final question user showing here
                case FINAL_QUESTION:
                    showNotEnoughCoin();
                    Logger.e(TAG, "final question" + new Date());
                    checkForUserPlaying();
                    removeAllPrevFragment();

                    if (mediaControllerService != null)
                        mediaControllerService.stopSounds();
                    // The final-question video comes from the master data rather than from the
                    // screen info.
                    startVideo(screenInfo, VideoDownloader.getFileName(masterDataHolder.getQuiz().getFinalVideoUrl()));
                    try {
                        UserCountServiceHelper.stopUserCountService(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                //  quiz outro video showing time
                case OUTRO:
                    showNotEnoughCoin();
                    Logger.e(TAG, "quiz ended " + new Date());
                    // Marks the quiz as ended, so onStop no longer reports the user as leaving.
                    isQuizEnded = true;
                    if (mediaControllerService != null)
                        mediaControllerService.stopSounds();
                    startVideo(screenInfo, VideoDownloader.getFileName(VideoHelper.OutroName));
                    try {
                        UserCountServiceHelper.stopUserCountService(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                //quiz end time finalize show
                case QUIZ_ENDED:
                    showNotEnoughCoin();
                    Logger.e(TAG, "quiz ended " + new Date());
                    // Flags the finished quiz on the Belmevik instance, starts the video cleanup,
                    // opens the results screen, and finishes without a transition animation.
                    Belmevik.getInstance().setQuizRoomJustFinished(true);
                    isQuizEnded = true;
                    VideoCleanerService.startService();
                    if (currentQuiz != null) {
                        Logger.e(TAG, "current  quiz" + currentQuiz.getId());
                        openNextActivity(currentQuiz.getId());
                    }
                    finish();
                    overridePendingTransition(0, 0);
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open quiz result activity , for showing result
     *
     * @param QuizID
     */

    private void openNextActivity(long QuizID) {
        // Passes the quiz id, type, start time and question count to the winner screen.
        Intent intent = new Intent(this, com.belmevik.library.activity.winner.winnercompat.WinnerCompatActivity.class);
        intent.putExtra("from_quiz_room", true);
        intent.putExtra("QuizID", QuizID);
        intent.putExtra("quizType", currentQuiz.getQuizType());
        intent.putExtra("quiz_time", currentQuiz.getStartTime().getTime());
        intent.putExtra("TAG_QUIZ_QUE_COUNT", (long) currentQuiz.getNoOfQuestions());
        // FinalSubmissionService keeps the winner of the quiz the user qualified in.
        WinnerModel winner = (WinnerModel) AppPreferenceManager.getManager().getObject("ACTION_WINNER_OBJECT", WinnerModel.class);
        // True only when the winner object is stored and belongs to this quiz id.
        intent.putExtra("TAG_IS_WINNER", winner != null && winner.getQuizId() == QuizID);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {

        // Back never pops the fragment stack. It logs an event and asks for confirmation, and
        // onExit or onCancel handles the answer.
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Are_you_exit_screen_appear_BG");
        DialogGameExit dialogGameExit = new DialogGameExit(this);
        dialogGameExit.setGameExitListener(this);
        if (!isFinishing())
            dialogGameExit.show();

    }

    /**
     * Set by the OUTRO and QUIZ_ENDED screens; postUnJoinService reads it.
     */
    boolean isQuizEnded;

    /***
     *  if quiz id is not active , then open back to dashboard
     * @param currentQuiz
     */
    private void openDashboard(Quiz currentQuiz) {
        // Marks the quiz inactive and writes it back to the cache before going to the dashboard.
        currentQuiz.setActive(false);
        LocalCacheManager.getInstance().getAppDatabase().getQuizDao().insertQuiz(currentQuiz);
        Intent quizDashBoard = new Intent(QuizRoomActivity.this, BelmevikDashboard.class);
        startActivity(quizDashBoard);
        finish();
    }

    private void openDashboard() {
        Intent quizDashBoard = new Intent(QuizRoomActivity.this, BelmevikDashboard.class);
        startActivity(quizDashBoard);
        finish();
    }

    /***
     * for user count updation , using broadcast receiver
     *
     */


    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored; only a user-count change refreshes the
            // shown number.
            if (intent.getAction() == null)
                return;

            if (intent.getAction().equalsIgnoreCase("ACTION_USER_COUNT_CHANGE"))
                updateUserCount();
        }
    };

    private void registerReceiver() {
        //Register BroadcastReceiver
        //to receive event from our service
        IntentFilter intentFilter = new IntentFilter();
        // Registered in onResume and removed in onPause, so the count only updates while the
        // activity is in the foreground.
        intentFilter.addAction("ACTION_USER_COUNT_CHANGE");
        registerReceiver(receiver, intentFilter);
    }

    private void unRegisterReceiver() {
        try {
            // An exception here, such as unregistering a receiver that was never registered, is
            // printed and ignored.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class NetworkConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the quiz when a connectivity change leaves no connected active network.
            if (!isOnline(context)) {
                finish();
            }
        }

        public boolean isOnline(Context context) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        }
    }

    private void registerNetworkConnectivityReceiver() {
        networkConnectivityReceiver = new NetworkConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkConnectivityReceiver, filter);
    }

    private void unRegisterNetworkConnectivityReceiver() {
        try {
            unregisterReceiver(networkConnectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * on user count receive , with broadcast receiver
     * updated with this method
     */

    public void updateUserCount() {
        // Shows the stored number of players. It also stores the current time as the last update
        // time, but only when no update time has been stored yet.
        SharedPrefController controller = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
        long lastCountUpdated = controller.getLongValue("com.belmevik.library.user_playing_updatedON");
        if (lastCountUpdated != 0) {
            Logger.e(TAG, "last updated time was not ");
        } else {
            controller.setLongValue("com.belmevik.library.user_playing_updatedON", AndroidUtils.getMobileTimeInMillis());
        }
        long users = controller.getLongValue("com.belmevik.library.users_playing");
        Logger.e(TAG, "user cound " + users);
        // Counts above 999 use withSuffix, so 1500 shows "1.50 k" while 999 shows "999".
        if (users > 999) {
            ((TextView) findViewById(R.id.tv_onlineUserCount)).setText("" + QuizRoomActivity.withSuffix(users));
        } else ((TextView) findViewById(R.id.tv_onlineUserCount)).setText("" + users);
    }

    /**
     * Starts LiveUserCountService when the stored update time is more than 15000 ms old. A stored
     * 0 gives a difference equal to the whole mobile time, so it always triggers.
     */
    private void checkForUserPlaying() {
        try {
            //check for last time user playing updated on
            Logger.e(TAG, "check for playling");
            SharedPrefController controller = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
            long lastCountUpdated = controller.getLongValue("com.belmevik.library.user_playing_updatedON");
            Logger.e(TAG, "last updated " + lastCountUpdated);
            //if last time updated on is greater then the
            //15 seconds calling user playing API
            long timeDifference = AndroidUtils.getMobileTimeInMillis() - lastCountUpdated;
            if (timeDifference > 15000) {
                Logger.e(TAG, "get live user count ");
                LiveUserCountService.startService(currentQuiz.getId());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * service connection for media controller service
     *
     */

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here; stopEverthing clears the service reference.
            isServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to LocalBinder requires the service to run in this process.
            MediaControllerService.LocalBinder binder = (MediaControllerService.LocalBinder) service;
            mediaControllerService = binder.getService();
            isServiceBound = true;
            // The quiz starts loading only once the media service is bound, so the screens have
            // sounds available from the start.
            createCallingSequence();
        }
    };

    /**
     * To get the Answer stats
     *
     * @param screenInfo current screen info
     */

    public void postStatsFetch(ScreenInfo screenInfo) {
        // Stores the screen for the runnable. If the screen already carries answer stats, nothing
        // is fetched. Otherwise the delay is screen start + a random 500 to 999 ms - now: a screen
        // that started at T, with now at T+200 and a random value of 700, waits 500 ms. A negative
        // delay runs the request as soon as possible.
        this.screenInfo = screenInfo;
        this.latestScreenInfo = screenInfo;
        if (screenInfo.getAnswerStat() != null)
            return;
        long timeRemaining = screenInfo.getScreenStartAt() + getRandomDelay() - AndroidUtils.getMobileTimeInMillis();
        Logger.d("RESULT_STATS", " TRY TO LOAD " + timeRemaining);
        // The random offset keeps clients on the same screen from all requesting stats at the same
        // moment.
        handler.postDelayed(runnable, timeRemaining);
    }

    /**
     * nextInt(1000) gives 0 to 999, and values below 500 are shifted up by 500, so the result is
     * 500 to 999: 120 becomes 620 and 730 stays 730.
     */
    private long getRandomDelay() {
        try {
            Random random = new Random();
            int nextInt = random.nextInt(1000);
            if (nextInt < 500)
                nextInt += 500;
            return nextInt;
        } catch (Exception e) {
            return 1000;
        }
    }


    /**
     * Stop everything when the activity stops
     */

    @Override
    public void onStop() {
        // Reports the user as leaving, stops the music and the media service, and finally releases
        // any player that is still held.
        super.onStop();
        Logger.d(TAG, "onStop");
        postUnJoinService();
        try {
            stopMusic = true;
            stopBackGround();
            stopEverthing();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (backGroundMediaPlayer != null) {
                backGroundMediaPlayer.release();
            }
        }
    }

    /**
     * Unbinds and stops the media controller service, after that mediaControllerService would be null
     */

    private void stopEverthing() {
        // Unbinds only while bound, because unbinding a connection that is not bound throws. The
        // service is then stopped, since onResume also started it.
        if (isServiceBound)
            unbindService(mServiceConnection);
        isServiceBound = false;
        mediaControllerService = null;
        Intent startIntent = new Intent(this, MediaControllerService.class);
        stopService(startIntent);
    }

    public void postUnJoinService() {
        // After OUTRO or QUIZ_ENDED the user is not reported as leaving.
        if (isQuizEnded)
            return;
        if (currentQuiz != null)
            QuizJoinedService.onUserJoin(currentQuiz, false);
    }

    /**
     * Activity onStart state
     */

    @Override
    public void onStart() {
        // Allows music again and starts the background loop, which onStop stops.
        super.onStart();
        Logger.d(TAG, "onStart");
        stopMusic = false;
        try {
            playInBackGround();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playInBackGround() {
        try {
            Logger.e(TAG, "play playInBackGround");
            // Builds a raw-resource URI in the app package from the BG_MUSIC file name.
            String sounfileName = MediaControllerService.Sounds.BG_MUSIC.soundFileName;
            Uri uri = Uri.parse("android.resource://" + Belmevik.getInstance().application.
                    getPackageName() + "/raw/" + sounfileName);
            if (backGroundMediaPlayer != null) {
                Logger.e(TAG, "play playInBackGround != null");
                try {
                    // Probes the existing player. An IllegalStateException means it can no longer
                    // be used, so a new one is created; otherwise the existing player is left as
                    // it is.
                    boolean playing = backGroundMediaPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    if (!stopMusic)
                        playSoundException(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (!stopMusic)
                playSoundException(uri);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new looping player at low volume (0.09 on each channel) and prepares it
     * synchronously, which works because the sound is a local resource. Failures are printed and
     * leave the new player unstarted.
     */
    private void playSoundException(Uri uri) {
        stopMusic = false;
        backGroundMediaPlayer = new MediaPlayer();
        try {
            backGroundMediaPlayer.setDataSource(this, uri);
            backGroundMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            backGroundMediaPlayer.setVolume(0.09f, 0.09f);
            backGroundMediaPlayer.prepare();
            backGroundMediaPlayer.setLooping(true);
            backGroundMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the background player and sets it to null. The finally block releases and
     * clears it on every path, so a later playInBackGround always builds a new player.
     */
    public void stopBackGround() {
        try {
            if (backGroundMediaPlayer != null) {
                if (backGroundMediaPlayer.isPlaying()) {
                    backGroundMediaPlayer.reset();
                    backGroundMediaPlayer.stop();
                }
                backGroundMediaPlayer.release();
                backGroundMediaPlayer = null;
                Logger.e(TAG, "play stopBackGround = null");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (backGroundMediaPlayer != null)
                backGroundMediaPlayer.stop();
            backGroundMediaPlayer.release();
            backGroundMediaPlayer = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (backGroundMediaPlayer != null) {
                backGroundMediaPlayer.release();
                backGroundMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (backGroundMediaPlayer != null) {
                backGroundMediaPlayer.release();
                backGroundMediaPlayer = null;
            }
        } finally {
            if (backGroundMediaPlayer != null) {
                backGroundMediaPlayer.release();
                backGroundMediaPlayer = null;
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle stops fragment and view state from being restored, so a recreated
        // activity rebuilds the quiz from the cache and the current time.
        outState.clear();

    }


    @Override
    public void onTaskCompleted() {
        finish();
    }

    @Override
    public void isTimeChanged() {
        // Runs CallingSequenceAsyn on the thread pool with the current quiz id, so currentQuiz
        // must already be set.
        new CallingSequenceAsyn(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentQuiz.getId());
    }

    @Override
    public void showPopUp() {
        // This time-check outcome closes the quiz.
        finish();
    }

    /**
     * life cycle observer for observing screen state start or stop
     * <p>
     * Lifecycle aware component
     */
    public void setLifeCycleObserver() {
        // Registered in onCreate, so startVideo can ask whether the activity is resumed.
        lifeCycleAware = new QuizRoomLifeCycleObserver();
        getLifecycle().addObserver(lifeCycleAware);
    }

    @Override
    public void onExit() {
        // Confirmed exit: opens the dashboard with EXIT_TAG set to true and finishes the quiz.
        Intent intent = new Intent(this, BelmevikDashboard.class);
        intent.putExtra(QuizRoomActivity.EXIT_TAG, true);
        startActivity(intent);
        finish();
    }

    /**
     * Leaving the exit dialog keeps the quiz running unchanged.
     */
    @Override
    public void onCancel() {
        //do nothing
    }
}
