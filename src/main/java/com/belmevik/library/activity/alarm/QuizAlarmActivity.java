/*
 * Full-screen alarm for a quiz that is about to go live. It wakes the device, shows over the lock
 * screen, loops the default ringtone while visible, and shows the quiz time and prize. On creation
 * it logs analytics and loads the live quiz from the local database in the background. It closes
 * itself when there is no quiz, the quiz is outside its start window, the screen appeared under
 * two minutes ago, or the user skipped under a minute ago. Once a quiz is found it makes sure the
 * quiz's questions are cached, fetching them from the server if missing; tapping Lets Play
 * finishes the screen and onDestroy then opens the quiz.
 */
package com.belmevik.library.activity.alarm;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.QuizCallingCreator;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizData;
import com.belmevik.library.dialog.DialogUpdate;
import com.belmevik.library.helper.DateUtil;
import com.belmevik.library.helper.ForceUpdateHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.service.LaunchJobTrackerService;
import com.belmevik.library.service.LaunchTrackerService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.singular.sdk.Singular;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * State shared across callbacks: currentQuiz is written on the main thread by loadQuiz and read by
 * the background and network steps that cache its questions, while letsPlay decides in onDestroy
 * whether to move on to the quiz.
 */
public class QuizAlarmActivity extends AppCompatActivity {
    /**
     * Created in onStart and stopped and released in onStop, so each visible period gets a fresh
     * player.
     */
    private MediaPlayer backGroundMediaPlayer;
    private KeyguardManager mKeyguardManager;
    private TextView tvLetsPlay;
    /**
     * Set to true only by the Lets Play click and cleared when no usable quiz is found; onDestroy
     * reads it to decide whether to open the quiz after this screen closes.
     */
    boolean letsPlay;
    boolean skipFinish = false;
    ImageView iv_appLogo;
    public Quiz currentQuiz;
    private Context context;
    private String TAG = QuizAlarmHelper.class.getSimpleName();
    /**
     * Built once by startCountDownTimer and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    long timeRemaining;
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    /**
     * Closes every activity in this task on API 16 and above, where finishAffinity exists, and
     * only this activity below it.
     */
    Runnable autoStopRunnable = new Runnable() {
        @Override
        public void run() {
            skipFinish = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipFinish = false;
        // Must run before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger.d("autoStart", "QuizAlarmActivity");
        // Lets the alarm appear above the lock screen and dismiss a non-secure keyguard; the next
        // flags wake the display and keep it on while the screen is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_quiz_alarm);
        // Analytics and Singular SDK setup failures are caught so they cannot stop the alarm from
        // showing.
        try {
            sAnalytics = GoogleAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Time the Alarm_Screen_2 event was last logged; 0 means it has never been logged.
        long alarmSceenTime = SharedPrefController.getSharedPreferencesController(this).getLongValue("Alarm_Screen_2");
        try {
            Singular.init(Belmevik.getInstance().application, AppConstant.APPSALARKEY, AppConstant.APPSALARSECRET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isCurrentDate = false;
        if (alarmSceenTime != 0) {
            Calendar now = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(alarmSceenTime);

            // True only when the stored time falls on today's calendar day. For example, a value
            // stored late yesterday has a different DAY_OF_YEAR, so the event is logged again and
            // the time refreshed, keeping this GA event to once per day.
            isCurrentDate = (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) &&
                    (now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR));

        }
        if (!isCurrentDate) {
            SharedPrefController.getSharedPreferencesController(this).setLongValue("Alarm_Screen_2", System.currentTimeMillis());
            Log.e(TAG,"Alarm_Screen_2 of GA");
            String code = Belmevik.getInstance().getBelmevikLanguage().codeStr;
            Belmevik.getInstance().getEventLogger().logGAEvents("Alarm_Screen_2");
        }


        // Kept for onDestroy and openDummyActivity, which need it to choose between DummyActivity
        // and the dashboard.
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        /*Loging Firebase Custom Event*/
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("AlarmScreen_Appeared");

        Belmevik.getInstance().getEventLogger().logApsalarEvent("Alarm_Screen");

        tvLetsPlay = findViewById(R.id.tvLetsPlay);
        Logger.e(TAG, "onCreate");
        context = this;
        try {
            // If the music stream is muted, it is raised to index 6, and flag 1 (FLAG_SHOW_UI)
            // shows the system volume panel; a nonzero volume is left unchanged.
            AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audiomanager != null && audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                audiomanager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        6, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvLetsPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts the tracker service before finishing; letsPlay = true then makes
                    // onDestroy open the quiz one second later, and the stored quiz tab lets the
                    // dashboard reopen on it.
                    startLaunchService();
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Lets_Play_AlarmScreen");
                    AppPreferenceManager.getManager().putString("userPresentInDashboard", BelmevikDashboardOpenHelper.TAG_QUIZ);
                    letsPlay = true;
                    finish();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.tvSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipFinish = true;
                // timeOfSkip is read by the next onCreate: a new alarm screen within 60 seconds of
                // this tap closes itself at once.
                AppPreferenceManager.getManager().putLong("timeOfSkip", System.currentTimeMillis());
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Skip_Alarmscreen");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Logger.d("autoLaunch", "Skip_Alarmscreen_finishAff");
                    finishAffinity();
                } else {
                    Logger.d("autoLaunch", "Skip_Alarmscreen_finish");
                    finish();
                }

            }
        });

        // Runs asynchronously; its result arrives after onCreate returns and may itself finish the
        // activity.
        loadQuiz();

        killBackgroundApp();
        // The 90 second auto-close starts even if a check below finishes the activity; onDestroy
        // cancels it.
        startCountDownTimer();

        /*this is to check time difference between two notification... it should be more than two minute*/
        long time = AppPreferenceManager.getManager().getLong("lastQuizAlarmNotificationTime", 0);
        long timediff = AndroidUtils.getMobileTimeInMillis() - time;
        // Two-minute debounce. A first run (stored 0) or a gap over 120000 ms stores now and
        // continues. If the last screen was 90 s ago, timediff is 90000, not above 120000, so this
        // screen closes without updating the stored time.
        if (time == 0) {
            Logger.e(TAG, "time zero");
            AppPreferenceManager.getManager().putLong("lastQuizAlarmNotificationTime", AndroidUtils.getMobileTimeInMillis());
        } else {
            if (timediff > 120000L) {
                Logger.e(TAG, "LAST_QUIZ_SCREEN_TIME difference" + timediff);
                AppPreferenceManager.getManager().putLong("lastQuizAlarmNotificationTime", AndroidUtils.getMobileTimeInMillis());
            } else {
                Logger.e(TAG, "LAST_QUIZ_SCREEN_TIME finish");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Logger.d("autoLaunch", "LAST_QUIZ_SCREEN_TIME_finishAff");
                    finishAffinity();
                } else {
                    Logger.d("autoLaunch", "LAST_QUIZ_SCREEN_TIME_finish");
                    finish();
                }
            }

        }
        // Still runs after a finish call above, because finish does not stop onCreate.
        initUi();

        /*this will finish this activity if user skip the activity */
        long timeOfSkip = AppPreferenceManager.getManager().getLong("timeOfSkip", 0);
        long currentTime = System.currentTimeMillis();
        if (timeOfSkip != 0) {
            // For example, a skip 30 s ago gives 30000 < 60000, so this screen closes; only this
            // activity finishes here, not its task.
            if ((currentTime - timeOfSkip) < 60000L) {
                finish();
            }

        }
        getForceUpdate();
    }

    private void initUi() {
        iv_appLogo = (ImageView) findViewById(R.id.iv_appLogo);
        GlideHelper.setImageDrawable(context, R.drawable.sdk_icon_large,
                (ImageView) findViewById(R.id.iv_appLogo));
    }

    /**
     * Walks every installed application and asks ActivityManager to kill its background processes,
     * skipping apps with the system flag and this app itself. A SecurityException or any other
     * failure ends the loop and is only logged.
     */
    private void killBackgroundApp() {
        try {
            List<ApplicationInfo> packages = getPackageManager()
                    .getInstalledApplications(0);
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM is the bit value 1, so the masked result equals 1 exactly for system
                // apps.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                    continue;
                if (packageInfo.packageName.equals(context.getPackageName()))
                    continue;

                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(TAG, "killBackgroundApp");
    }

    /**
     * Queries the quiz DAO on the io scheduler for the quiz live at the device time, and handles
     * the result on the main thread. A query exception is turned into null; with no quiz, or on
     * error, letsPlay is cleared and the screen finishes.
     */
    private void loadQuiz() {
        Observable.fromCallable(new Callable<Quiz>() {
            @Override
            public Quiz call() {
                try {
                    return LocalCacheManager.getInstance().getAppDatabase()
                            .getQuizDao()
                            .getLiveQuizUI(new Date(AndroidUtils.getMobileTimeInMillis()));
                } catch (Exception e) {
                    return null;
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Quiz>() {
                    @Override
                    public void onNext(Quiz quiz) {
                        if (quiz == null) {
                            Logger.e(TAG, "quiz null");
                            letsPlay = false;
                            Logger.d("autoLaunch", "letsPlay_finish");
                            finish();
                        } else {
                            Logger.e(TAG, "quiz set");
                            long quizStartTime = quiz.getStartTime().getTime();
                            long difference = AndroidUtils.getMobileTimeInMillis() - quizStartTime;
                            currentQuiz = quiz;
                            // Runs before the window test, so question data is checked and
                            // possibly downloaded even when the screen closes next.
                            checkForQuizData();
                            // Accepts a quiz that started 0 to 180 s ago. For example, 30 s after
                            // start the difference is 30000 and the details are shown; a quiz not
                            // yet started gives a negative difference and the screen closes.
                            if (difference > 0 && difference < 180000L) {
                                Logger.e(TAG, "time difference if" + difference);
                                setQuizData(quiz);
                            } else {
                                Logger.e(TAG, "time difference  else " + difference);
                                Logger.d("autoLaunch", "time_difference_finish");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "quiz null");
                        letsPlay = false;
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setQuizData(Quiz quiz) {
        long startTime = quiz.getStartTime().getTime();
        // A stricter second window: details show only while under 120 s have passed since start.
        // For example, 150 s after start passes loadQuiz's 180 s check, but here start + 120000 is
        // below now, so letsPlay is cleared and the screen finishes.
        if (((quiz.getStartTime().getTime() + 120000L) > AndroidUtils.getMobileTimeInMillis())) {
            long quizStartTimeLong = quiz.getStartTime().getTime();
            // The pattern asks for a 12-hour time with an AM/PM marker.
            String pattern = "hh:mm a";
            Date quizDate = new Date(quizStartTimeLong);
            String gameTime = DateUtil.getFormattedDate(quizDate, pattern);

            ((TextView) findViewById(R.id.tvGameTime)).setText(gameTime);

            // Coin-only quizzes show questions times AppConstant.COIN_MULTIPLE, so 10 questions
            // give ten times that constant; other quizzes show the prize money through the
            // sdk_Rs_extra string.
            if (quiz.isCoinOnly()) {
                ((TextView) findViewById(R.id.tv_amount)).setText(getString(R.string.sdk_coins, "" + quiz.getNoOfQuestions() * AppConstant.COIN_MULTIPLE));
            } else {
                ((TextView) findViewById(R.id.tv_amount)).setText(getString(R.string.sdk_Rs_extra, "" + quiz.getPrizeMoney()));
            }
        } else {
            Logger.e(TAG, "setQuizData");
            letsPlay = false;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ringtone plays only while the screen is visible: it starts here and stops in onStop.
        playInBackGround();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopBackGround();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Loops the device's default ringtone. MediaPlayer.create returns an already prepared player
     * or null, so playback starts right away. Any failure, including a null player, is swallowed
     * and the screen shows without sound.
     */
    public void playInBackGround() {
        try {
            Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            backGroundMediaPlayer = MediaPlayer.create(getApplicationContext(), path);
            backGroundMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    backGroundMediaPlayer.setLooping(true);
                    backGroundMediaPlayer.start();
                }
            });
            backGroundMediaPlayer.setLooping(true);
            backGroundMediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Stops the player only if it is playing, then releases it; the released instance stays in the
     * field until onStart replaces it.
     */
    public void stopBackGround() {
        try {
            if (backGroundMediaPlayer != null) {
                if (backGroundMediaPlayer.isPlaying())
                    backGroundMediaPlayer.stop();
                backGroundMediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Cancelling keeps onFinish from calling finishAffinity after this activity is gone.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only after Lets Play: waits 1000 ms, then opens the quiz destination through
        // openDummyActivity; a null keyguard manager only logs.
        if (letsPlay) {
            if (mKeyguardManager != null) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openDummyActivity();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.e(TAG, "keyguard manager ");
            }
        }
    }

    private void startCountDownTimer() {
        try {
            // Created at most once per activity instance.
            if (countDownTimer == null) {
                // Runs 90000 ms with 1000 ms ticks, so about 90 logged ticks; onFinish then closes
                // the whole task on API 16 and above.
                countDownTimer = new CountDownTimer(90000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long secondsRemaining = millisUntilFinished / 1000;
                        Logger.e(TAG, "on tick" + secondsRemaining);
                    }

                    @Override
                    public void onFinish() {
                        Logger.e(TAG, "quiz is finish");
                        skipFinish = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        } else {
                            finish();
                        }
                    }
                };
            }
            if(countDownTimer!=null) {
                countDownTimer.start();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records the quiz tab as the dashboard's last stage, the same key the Lets Play click writes.
     */
    private void saveStageOnOfDashboard() {
        /* This is to save state of last visited stage */
        AppPreferenceManager.get(this).putString("userPresentInDashboard",
                BelmevikDashboardOpenHelper.TAG_QUIZ);

    }
    /**
     * Chooses where the user goes after Lets Play. When the keyguard is secure and input is
     * currently restricted, DummyActivity starts with no transition. Otherwise the dashboard opens
     * on its quiz tab with CLEAR_TOP, the stage is saved and this activity finishes. Below API 16
     * nothing opens.
     */
    private void openDummyActivity() {
        try{
            if (Build.VERSION.SDK_INT >= 16) {
                boolean unlock_screen = mKeyguardManager.isKeyguardSecure();
                boolean inKeyguardRestrictedInputMode = mKeyguardManager.inKeyguardRestrictedInputMode();
                if (unlock_screen && inKeyguardRestrictedInputMode) {
                    Intent dummyDeshboard = null;
                    dummyDeshboard = new Intent(Belmevik.getInstance().application, DummyActivity.class);
                    // NEW_TASK together with CLEAR_TASK starts DummyActivity as the only activity
                    // of its task.
                    dummyDeshboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(dummyDeshboard);
                    overridePendingTransition(0, 0);
                } else {
                    Intent dashboard = new Intent(this, BelmevikDashboard.class);
                    dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    saveStageOnOfDashboard();
                    dashboard.putExtra(BelmevikDashboardOpenHelper.TAG_OPEN_TAB, BelmevikDashboardOpenHelper.TAG_QUIZ);
                    startActivity(dashboard);
                    finish();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        // Back marks skipFinish like the skip button; super then finishes only this activity.
        skipFinish = true;
        super.onBackPressed();
    }

    /**
     * On API 26 and above, the job-based tracker service is both started directly and enqueued as
     * work under LAUNCJOBID with the same intent. Older versions start LaunchTrackerService. Any
     * exception is caught and logged, so the Lets Play tap still finishes.
     */
    private void startLaunchService() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent jobServiceIntent = new Intent(Belmevik.getInstance().application, LaunchJobTrackerService.class);
                startService(jobServiceIntent);

                LaunchJobTrackerService.enqueueWork(Belmevik.getInstance().application, LaunchJobTrackerService.class,
                        LaunchJobTrackerService.LAUNCJOBID, jobServiceIntent);
            } else {

                Intent serviceForTracker = new Intent(Belmevik.getInstance().application, LaunchTrackerService.class);
                startService(serviceForTracker);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up cached question data for currentQuiz on the io scheduler. It counts as present only
     * when a row exists and its quizQuestionStr is non-null; a missing row, null questions or a
     * query exception yields false and triggers downloadQuiz on the main thread.
     */
    private void checkForQuizData(){
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    QuizData quizData =  LocalCacheManager.getInstance()
                            .getAppDatabase()
                            .getQuizDataDao()
                            .getQuizData(currentQuiz.getId());
                    if(quizData!=null){
                        return quizData.quizQuestionStr != null;
                    }
                    return false;
                     }catch(Exception e){
                        return false;
                    }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isPresent) {
                        Logger.e(TAG, "dialogGame loading started should show");
                        Logger.e(TAG, "dialogGame loading started should show");
                        if(!isPresent){
                            downloadQuiz();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void downloadQuiz(){

        Logger.e(TAG, "downloadQuiz");
        if (currentQuiz == null) {
            return;
        }

        // Requests question data keyed by the language code and quiz id joined with a comma, so
        // code xx and id 42 give xx,42. Server failures and network errors are ignored.
        RxApiClient.getClientV3(this)
                .create(QuizApiService.class)
                .getQuizData(Belmevik.getInstance().getBelmevikLanguage().codeStr + "," + currentQuiz.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDisposableSingleObserver<String>() {
                    @Override
                    public void success(String jSonObject) {
                        decodeData(jSonObject);
                        Logger.e(TAG, "decodeData");
                    }

                    @Override
                    public void failure(String errorCode, int message) {
                    }

                    @Override
                    public void onNetworkFail(String throwable) {

                    }
                });
    }

    /**
     * Builds a QuizData row on the io scheduler and inserts or updates it. The row holds the
     * quiz's calling sequence as Gson JSON, its start time, the sequence's outro end, the language
     * code and the raw server string. An empty or null server string stores nothing, any exception
     * also ends with false, and the result is not acted on.
     */
    private void decodeData(String jsonString) {
        if (currentQuiz == null) {
            return;
        }

        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(currentQuiz);
                    QuizData mCurrentQuizData = new QuizData(currentQuiz.getId(),
                            new Gson().toJson(callingSequence),
                            currentQuiz.getStartTime().getTime(),
                            callingSequence.getQuizOutroEnd(),
                            Belmevik.getInstance().getBelmevikLanguage().codeStr,
                            jsonString);
                    if (mCurrentQuizData.quizQuestionStr == null || mCurrentQuizData.quizQuestionStr.length() == 0) {
                        return false;
                    }
                    Logger.e(TAG, "quiz data " + mCurrentQuizData.getCallingSequenceStr());
                    Logger.e(TAG, "quiz data " + mCurrentQuizData.toString());
                    try{
                        Logger.e(TAG, "quiz data " +  mCurrentQuizData.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    LocalCacheManager.getInstance().getAppDatabase().
                            getQuizDataDao()
                            .insertOrUpdateQuizData(mCurrentQuizData);
                    return true;
                }catch(Exception e){

                    return false;
                }
            }
        }).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Asks the helper to check the server, then reads its flag. If a forced update is reported,
     * the update dialog is shown unless this activity is already finishing from one of the checks
     * in onCreate.
     */
    private void getForceUpdate() {
        ForceUpdateHelper forceUpdateHelper=new ForceUpdateHelper(context);
        forceUpdateHelper.checkForceUpdateFromServer();
        if(forceUpdateHelper.isForceUpdate()){
            DialogUpdate dialogUpdate=new DialogUpdate(context,false);
            if(!isFinishing()) {
                dialogUpdate.show();
            }
        }
    }

}
