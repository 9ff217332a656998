/*
 * A launch screen that clears a hidden games folder on external storage, starts background sync,
 * tracking and encryption work, logs a splash event at most once a day, and then picks the next
 * screen. The signUpStatus preference is read in onCreate and drives navigation afterwards. When
 * it is 7, onResume takes the ad path, where loadAd and showLaunchPop either show an interstitial
 * or call onAdEnd. Any other value posts runnable after 5 seconds, and onPause cancels it.
 * Runnable and onAdEnd open the language screen when the status is 0 and the register screen
 * otherwise. If the country check returns true, or an SDK launch has no stored user, onCreate ends
 * early with a dialog or the third-party login.
 */
package com.belmevik.library.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import androidx.core.app.JobIntentService;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.FlashAnimator;
import com.facebook.ads.AdSettings;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionJobIntentService;
import com.belmevik.library.activity.quizRoom.service.EncryptionIntentService;
import com.belmevik.library.activity.viaTaskbucksAndDataback.ThirdPartyLoginActivity;
import com.belmevik.library.ad.LaunchIntersititialHelper;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.ad.interstitialhelper.FanAdController;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.campaign.UserCompletedCampaignService;
import com.belmevik.library.cricketQuiz.CricketQuizIntentService;
import com.belmevik.library.cricketQuiz.model.CricketQuizSubmitHelper;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.dialog.DialogBelmevikUnavailable;
import com.belmevik.library.examPrepNew.ExamPrepNewService;
import com.belmevik.library.helper.migration.MigrateOldUserHelper;
import com.belmevik.library.hourlyQuizGame.HourlyQuizIntentService;
import com.belmevik.library.launchQuizGame.GameLaunchService;
import com.belmevik.library.model.LaunchDayStatus;
import com.belmevik.library.service.AlarmJobService;
import com.belmevik.library.service.BellowOeroService;
import com.belmevik.library.service.FirstRechargeService;
import com.belmevik.library.service.ForceCheckService;
import com.belmevik.library.service.LaunchJobTrackerService;
import com.belmevik.library.service.LaunchTrackerService;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.CountryCodes;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Launch activity
 */

public class SplashActivity extends BelmevikActivity implements AdCallBackListener {
    /**
     * Set to this activity in onCreate and used by the service starts and navigation, so it is
     * null before onCreate runs.
     */
    private Context context;
    AppPreferenceManager appPreferenceManager;
    /**
     * Loaded from the "signUpStatus" preference in onCreate. 7 selects the ad path in onResume, 0
     * leads to the language screen, and any other value leads to the register screen.
     */
    int signUpStatus;
    /**
     * Created when the activity object is constructed, so it posts to the thread that built the
     * activity. Both navigation runnables below are posted through it.
     */
    Handler splashHandler = new Handler();
    /**
     * Posted by onAdEnd for non-dummy ad screens, so the splash closes 2 seconds after the next
     * screen has been started. onPause does not cancel it.
     */
    Runnable finishrunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    MigrateOldUserHelper migrateOldUserHelper;
    private String TAG=SplashActivity.class.getSimpleName();
    /**
     * Key of the boolean extra that isFromSDK reads from the launching intent.
     */
    public static String ARG_SDK = "fromSdk";


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Name of the directory under the external storage root that onCreate removes on every launch.
     */
    public static String GAME_FOLDER_NAME = ".belmevik_games";

    /**
     * Deletes depth-first: children first, then the path itself, because File.delete fails on a
     * non-empty directory. Only the last delete decides the result, and failures on children are
     * ignored. A missing path returns false. When listFiles gives null, as it does for a plain
     * file, the method returns true and deletes nothing. Example: for dir/a.txt and dir/sub/b.txt
     * it deletes a.txt, then b.txt, then sub, then dir.
     */
    public boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return path.delete();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so any locale this sets is already in place when the layout
        // is inflated.
        Belmevik.getInstance().setLanguageLocale();

        // An inflation failure is only printed, and onCreate carries on without a layout.
        try {
            setContentView(R.layout.activity_sdk_splash);
        } catch (Exception e) {
            e.printStackTrace();
        }

        context = this;
        BelmevikDashboard.cricketAlarmOpen = false;

        // The deletion runs outside the try block below, so an exception thrown here is not caught
        // by that block's handler.
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String gameFolderPath = baseDir + "/" + GAME_FOLDER_NAME;
        File gameFolder = new File(gameFolderPath);
        deleteDirectory(gameFolder);

        try {
            initializeFirebase();
            startLaunchService();

            ForceCheckService.startForceCheck(this);

            // Holds the time the splash event was last logged, and 0 means never. The check
            // compares year and day of year in the device time zone. So a log at 23:50 followed by
            // a launch at 00:10 the next day counts as a new day.
            long lastSplashLog = SharedPrefController.getSharedPreferencesController(this).getLongValue("Splash_Screen_2");
            boolean shownToday = false;
            if (lastSplashLog != 0) {
                Calendar today = Calendar.getInstance();
                Calendar lastSplash = Calendar.getInstance();
                lastSplash.setTimeInMillis(lastSplashLog);
                if (today.get(Calendar.YEAR) == lastSplash.get(Calendar.YEAR)
                        && today.get(Calendar.DAY_OF_YEAR) == lastSplash.get(Calendar.DAY_OF_YEAR)) {
                    shownToday = true;
                }
            }

            appPreferenceManager = AppPreferenceManager.getManager();
            signUpStatus = appPreferenceManager.getInt("signUpStatus");

            // The timestamp is saved before the event is logged, so each calendar day logs at most
            // once.
            if (!shownToday) {
                SharedPrefController.getSharedPreferencesController(this).setLongValue("Splash_Screen_2", System.currentTimeMillis());
                Belmevik.getInstance().getEventLogger().logGAEvents("Splash_Screen_2");
            }
            startMasterData();
            startCricketQuizService();
            // This service is started only below API level 26.
            if (Build.VERSION.SDK_INT < 26) {
                bellowOeroService();
            }

            // Bangla, Kannada, Tamil and Telugu are switched to English. The choice is saved,
            // master data is reloaded, the profile update is started and the locale is applied
            // again. Each branch calls startMasterData, so together with the earlier call it runs
            // twice on every path through this block.
            String languageCode = Belmevik.getInstance().getBelmevikLanguage().codeStr;

            if (null != languageCode) {
                if (languageCode.equalsIgnoreCase(Belmevik.BelmevikLanguage.BANGLA.codeStr)
                        || languageCode.equalsIgnoreCase(Belmevik.BelmevikLanguage.KANNADA.codeStr)
                        || languageCode.equalsIgnoreCase(Belmevik.BelmevikLanguage.TAMIL.codeStr)
                        || languageCode.equalsIgnoreCase(Belmevik.BelmevikLanguage.TELUGU.codeStr)) {

                    languageCode = Belmevik.BelmevikLanguage.ENGLISH.codeStr;

                    Belmevik.getInstance().setSDKLanguage(languageCode);
                    startMasterData();
                    AndroidUtils.startUpdateUserProfile();
                    Belmevik.getInstance().setLanguageLocale();
                } else {
                    startMasterData();
                }
            } else {
                startMasterData();
            }

            // The returned user is not used here. Later calls check it for null.
            AndroidUtils.getUser(context);
            migrateOldUserHelper = new MigrateOldUserHelper(context);
            AndroidUtils.googleAdId(SplashActivity.this);

            AndroidUtils.rotateImage((ImageView) findViewById(R.id.ivBelmevik), 0, 3000);

            // Flashes the second logo with a repeat count of 2 and a duration of 1000 ms.
            YoYo.with(new FlashAnimator())
                    .repeat(2).duration(1000)
                    .playOn(findViewById(R.id.ivqlogo));

            // A true result from the country check is treated as unavailable. The dialog finishes
            // the activity when it is dismissed, and the return skips the encryption job, the
            // launch-day count and the rating reset.
            boolean isCountryUnavailable = getCountryCode();
            if (isCountryUnavailable) {
                DialogBelmevikUnavailable dialog = new DialogBelmevikUnavailable(SplashActivity.this);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                       finish();
                    }
                });
                return;
            } else if (!isFromSDK() || (isFromSDK() && null != AndroidUtils.getUser(context))) {
                appPreferenceManager = AppPreferenceManager.getManager();
                signUpStatus = appPreferenceManager.getInt("signUpStatus");

                if (Build.VERSION.SDK_INT >= 21) {
                    if (null != context) {
                        AlarmJobService.scheduleAlarmJob(context.getApplicationContext());
                    }
                }


            } else {
                // An SDK launch with no stored user goes to the third-party login and closes the
                // splash. The return skips the steps after the try block.
                openSdkLogin();
                finish();
                return;
            }
        } catch (Exception e) {
            // An exception skips the rest of this block, but onCreate still goes on to the
            // encryption job and the checks below.
            e.printStackTrace();
        }

        startEncryptionJobIntent(context);

        // Launch-day counting runs only when a user is stored.
        if (null != AndroidUtils.getUser(context))
            sendLaunchSingularEvent();
        checkRatingTakenTime();
    }

    /**
     * Starts the sync only when more than 30 minutes (1,800,000 ms) have passed since
     * "cricketQuizSyncTime". The default of 0 means a first run always starts it. A sync 20
     * minutes ago, or a clock set back so the gap is negative, skips it.
     */
    public void startCricketQuizService() {
        long lastSync = AppPreferenceManager.getManager().getLong("cricketQuizSyncTime", 0L);
        long currentTime = System.currentTimeMillis();
        long syncGap = currentTime - lastSync;
        if (syncGap > 30 * 60 * 1000) {
            CricketQuizIntentService.startCricketQuizIntentService(context);
        }
    }

    /**
     * Uses the same 30-minute rule as the cricket sync, but with the "hourlyQuizSyncTime"
     * preference and the hourly quiz service.
     */
    public void startHourlyQuizService() {
        long lastSyncTime = AppPreferenceManager.getManager().getLong("hourlyQuizSyncTime", 0L);
        long correntDate = System.currentTimeMillis();
        long syncGap = correntDate - lastSyncTime;
        if (syncGap > 30 * 60 * 1000) {
            HourlyQuizIntentService.startHourlyQuizIntentService(context);
        }
    }

    /**
     * Returns true only when the extras contain ARG_SDK set to true. Missing extras or a missing
     * key give false.
     */
    private boolean isFromSDK() {
        Bundle extras = getIntent().getExtras();
        if (null != extras && extras.containsKey(ARG_SDK))
            return extras.getBoolean(ARG_SDK);

        return false;
    }
    /**
     * Start master data
     */
    private void startMasterData() {
        // Starts the master data service and the wallet service with false, then restarts the game
        // launch service through startIntern.
        startService(new Intent(context, MasterDataService.class));
        WalletIntentService.startService(false);
        startIntern();
    }

    private void getUserCampaign() {
        // Starts the campaign service with the application context taken from Belmevik, not with
        // this activity.
        startService(new Intent(Belmevik.getInstance().application, UserCompletedCampaignService.class));
    }

    private void openSdkLogin() {
        if (splashHandler != null) {
            splashHandler.removeCallbacks(null);
        }
        // Starts the login screen with the activity context. The caller finishes the splash right
        // after this.
        Intent intent = new Intent(context, ThirdPartyLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back to this screen sets up navigation again: either the
        // ad path for status 7 or a new 5-second post.
        super.onResume();
        Logger.e(TAG, "onResume is called ");
         if (signUpStatus ==7) {
            Logger.e(TAG, "onResume is loadAd ");
            loadAd();
         }else{
             if (splashHandler != null) {
                 splashHandler.postDelayed(runnable, 5000);
             }
         }

    }


    /**
     * Navigates and then finishes the splash. It is posted after 5 seconds from onResume, or after
     * 3 seconds from onAdEnd on the dummy screen. Because onPause cancels it, it only fires while
     * the splash is in the foreground.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (signUpStatus==0){
                Logger.e(TAG,"Language open");

                openLanguage();
            }
            else
                openRegister();
            finish();
        }
    };

    /**
     * Registration process
     */
    private void openRegister() {
        // Unlike openLanguage, an exception from this start is not caught here.
        Class loginClass = Belmevik.getInstance().getRegisterClass();
        startActivity(new Intent(context, loginClass));
    }

    /**
     * for Language open
     */
    private void openLanguage() {
        try {
            Class languageClass = Belmevik.getInstance().getLanguageClass();
            startActivity(new Intent(context, languageClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG,"onPause");
        if (splashHandler != null) {
            Logger.e(TAG,"splashHandler");
            // Only runnable is cancelled here. A finishrunnable that is already posted still
            // closes the activity.
            splashHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Game launch service
     */
    private void startIntern() {
        // Stopping first means a running instance is stopped before the new start command is sent.
        // startMasterData reaches this on every call.
        final Intent launchIntent = new Intent(this, GameLaunchService.class);
        stopService(launchIntent);
        startService(launchIntent);
    }

    private void startLaunchService() {
        // On API level 26 and above, the same intent is passed both to startService and to
        // enqueueWork. Older levels start LaunchTrackerService instead. Both paths then begin
        // score submission for the cricket and hourly quizzes.
        if (Build.VERSION.SDK_INT >= 26) {
            Intent launchTrackerIntentService = new Intent(Belmevik.getInstance().application, LaunchJobTrackerService.class);
            startService(launchTrackerIntentService);
            LaunchJobTrackerService.enqueueWork(Belmevik.getInstance().application, LaunchJobTrackerService.class, LaunchJobTrackerService.LAUNCJOBID, launchTrackerIntentService);
        } else {
            startService(new Intent(Belmevik.getInstance().application, LaunchTrackerService.class));
        }
        new CricketQuizSubmitHelper().startSubmitingScore();
        new com.belmevik.library.hourlyQuizGame.model.HourlyQuizSubmitHelper().startSubmitingScore();
    }

    /**
     * Drop the cached quiz table unless it has already been dropped
     */
    public void dropQuizTable() {
        // Deletes the cached quiz data whenever the "deleteQuiz" flag reads false. Nothing here
        // sets the flag, so each call deletes again until something else sets it.
        boolean isTableDroped = AppPreferenceManager.getManager().getBoolean("deleteQuiz");
        Logger.d("isTableDropedS", "" + isTableDroped);
        if (!isTableDroped) {
            Logger.d("isTableDropedS", "" + isTableDroped);
            LocalCacheManager.getInstance().deleteQuiz();
        }

    }


    private void bellowOeroService() {
        startService(new Intent(this, BellowOeroService.class));
    }

    /**
     * Check user and redeem state
     */
    private void startServiceForUserRedeemState() {

        // FirstRechargeService is started only when a user is stored.
        if (null != AndroidUtils.getUser(context)) {
            startService(new Intent(context, FirstRechargeService.class));
        }
    }

     /**
      * Positive stored values are incremented before matching, and the increment is not saved.
      * Stored 0 or 2 shows the interstitial with a timer. Stored 4 (becomes 5) takes the
      * dummy-screen path. Stored 5 (becomes 6) logs and takes the dummy-screen path. Unset (-1), 1 and other values go to
      * showLaunchPop.
      */
     public void loadAd() {
        AdSettings.addTestDevice(FanAdController.TESTINGDEVICEID);
        // An unset "lastShowPopUp" reads as -1. Because only positive values are incremented, 0
        // and -1 reach the checks below unchanged.
        int status = SharedPrefController.getSharedPreferencesController(context).getDefaultInt("lastShowPopUp", -1);
        Logger.e(TAG, "status " + status);

        if (status > 0)
            status++;
        if (status == 0) {
            launchIntersititial(SplashActivity.this, true);


        } else if (status == 3) {
            launchIntersititial(SplashActivity.this, true);


        } else if (status == 5) {
            onAdEnd(AdMobController.ADScreen.SPLASH_DUMMY_SCREEN);


        } else if (status == 6) {
            Logger.e(TAG, "status 6");
            onAdEnd(AdMobController.ADScreen.SPLASH_DUMMY_SCREEN);
        }else
            showLaunchPop(SplashActivity.this);

    }
     /**
      * The status read here is only logged. The choice depends only on "launchPopTime": the same
      * calendar day shows the interstitial without a timer, and any other day, or 0, takes the
      * dummy-screen path.
      */
     public void showLaunchPop(Context context){
         SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(context);
         int status = sharedPrefController.getDefaultInt("lastShowPopUp", -1);
         long launchPopTime = sharedPrefController.getLongValue("launchPopTime");
         Logger.e(TAG, "status " + status);


         if (isToday(launchPopTime)) {
             launchIntersititial(context, false);
         } else {
             onAdEnd(AdMobController.ADScreen.SPLASH_DUMMY_SCREEN);
         }
     }
    /**
     * A value of 0 always gives false. Otherwise both year and day of year must match in the
     * device time zone, so 31 December and 1 January of the next year differ on the year.
     */
    private boolean isToday(long dateFromPrefrence) {
        boolean isSameDay = false;
        if (dateFromPrefrence != 0) {
            Calendar today = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateFromPrefrence);
            if (today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                isSameDay = true;
            }
        }
        return isSameDay;
    }


    private void launchIntersititial(Context context, boolean isShowTimer) {
        // The helper is created once and reused. It keeps the context of the first call and is
        // given this activity as its callback listener.
        if (launchIntersititialHelper == null) {
            launchIntersititialHelper = new LaunchIntersititialHelper(context, this);
        }
        launchIntersititialHelper.showIntersititialOnQuizNotComing(isShowTimer);
    }

    private LaunchIntersititialHelper launchIntersititialHelper;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is destroyed only if an interstitial was ever requested.
        if (launchIntersititialHelper != null)
            launchIntersititialHelper.destroyAd();
    }

    @Override
    public void onAdProgressStart(int duration) {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdEndProgress(int duration) {

    }

    /**
     * On the dummy screen, navigation is left to runnable after 3 seconds. On any other screen,
     * the next activity starts at once and finishrunnable closes the splash 2 seconds later.
     */
    @Override
    public void onAdEnd(AdMobController.ADScreen adScreen) {
        if (adScreen== AdMobController.ADScreen.SPLASH_DUMMY_SCREEN){
            if (splashHandler != null) {
                splashHandler.postDelayed(runnable, 3000);
            }
        }else {
            if (signUpStatus==0){
                Logger.e(TAG,"Language open");

                openLanguage();
            }
            else
                openRegister();

            if (splashHandler != null) {
                splashHandler.postDelayed(finishrunnable, 2000);
            }
        }
    }

    private void initializeFirebase() {

        try {
            // Initializes Firebase and then asks for the instance ID token without blocking.
            // Because the listener is tied to this activity, a result that arrives after the
            // activity stops is not delivered. The token is stored under "userFcmId", and any
            // exception is only printed.
            FirebaseApp.initializeApp(this);

            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
            if (null != firebaseInstanceId) {
                // Get updated InstanceID token.
                firebaseInstanceId.getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // Get new Instance ID token
                        String refreshedToken = instanceIdResult.getToken();
                        Logger.e(TAG, "new token" + refreshedToken);

                        AppPreferenceManager.getManager().putString("userFcmId", refreshedToken);
                    }
                });
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendLaunchSingularEvent() {
        if (null == appPreferenceManager) {
            appPreferenceManager = AppPreferenceManager.getManager();
        }
        // On the first launch, the count is set to 1 and no event is sent. After that, only the
        // day of month of the last launch is compared. A different day, in either direction, adds
        // one, saves the time and sends the count on. Example: last launch on the 15th with count
        // 1 and a launch on the 16th gives count 2. A launch on the 15th of the next month changes
        // nothing.
        LaunchDayStatus launchDayStatus = (LaunchDayStatus) appPreferenceManager.getObject("saveSingularEvents", LaunchDayStatus.class);
        if (null == launchDayStatus) {
            launchDayStatus = new LaunchDayStatus();
            launchDayStatus.setCount(1);
            launchDayStatus.setLaunchDateMilli(System.currentTimeMillis());
            appPreferenceManager.putObject("saveSingularEvents", launchDayStatus);
        } else {
            long dateMilli = launchDayStatus.getLaunchDateMilli();

            Date lastLaunchDate = new Date(dateMilli);
            Date today = new Date(System.currentTimeMillis());

            int lastLaunchDay = lastLaunchDate.getDate();
            int todayDay = today.getDate();

            if (todayDay == lastLaunchDay) {

            } else if (todayDay > lastLaunchDay) {
                int count = launchDayStatus.getCount();
                count++;
                launchDayStatus.setCount(count);
                launchDayStatus.setLaunchDateMilli(System.currentTimeMillis());
                appPreferenceManager.putObject("saveSingularEvents", launchDayStatus);

                sendSingularEvent(count);
            } else {
                int count = launchDayStatus.getCount();
                count++;
                launchDayStatus.setCount(count);
                launchDayStatus.setLaunchDateMilli(System.currentTimeMillis());
                appPreferenceManager.putObject("saveSingularEvents", launchDayStatus);

                sendSingularEvent(count);
            }

        }
    }

    /**
     * Only the counts 2, 7, 14 and 17 log a milestone event. Every other count logs nothing.
     */
    private void sendSingularEvent(int count) {
        if (count == 2) {
            Belmevik.getInstance().getEventLogger().logApsalarEvent("2nd_launch");
        } else if (count == 7) {
            Belmevik.getInstance().getEventLogger().logApsalarEvent("7th_launch");
        } else if (count == 14) {
            Belmevik.getInstance().getEventLogger().logApsalarEvent("14th_launch");
        } else if (count == 17) {
            Belmevik.getInstance().getEventLogger().logApsalarEvent("17th_launch");
        }
    }

    /**
     * Returns a random permutation of the input's characters. An empty string gives an empty
     * string.
     */
    public String shuffle(String input) {
        List<Character> characters = new ArrayList<Character>();
        for (char c : input.toCharArray()) {
            characters.add(c);
        }
        Collections.shuffle(characters);
        StringBuilder output = new StringBuilder(input.length());
        for (char c : characters) {
            output.append(c);
        }
        return output.toString();
    }

    public void startEncryptionJobIntent(Context context) {
        try {
            // On API level 26 and above the work is queued through JobIntentService. Older levels
            // start the plain service. Any exception is printed and not rethrown.
            if (Build.VERSION.SDK_INT >= 26) {
                Intent encryptionIntentService = new Intent(context, EncryptionJobIntentService.class);
                JobIntentService.enqueueWork(context, EncryptionJobIntentService.class, EncryptionJobIntentService.Encryption_JOB_ID, encryptionIntentService);
            } else {
                startService(new Intent(context, EncryptionIntentService.class));
            }
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        } catch (IllegalStateException illegalException) {
            illegalException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the cached rating count when more than 24 hours (86,400,000 ms) have passed since
     * "RATING_TAKEN_TIME". The default of 0 logs the epoch date and always resets.
     */
    public void checkRatingTakenTime() {
        Logger.d(TAG, "checkRatingTakenTime");
        long lastSync = AppPreferenceManager.getManager().getLong("RATING_TAKEN_TIME", 0L);
        Date date = new Date(lastSync);
        Logger.d(TAG, "Rating Sync Time : " + date);
        long currentTime = System.currentTimeMillis();
        long syncGap = currentTime - lastSync;
        if (syncGap > 24 * 60 * 60 * 1000) {
            //Rating taken time more than 24 hour , set 0 to temporary cache
            Logger.d(TAG, "Resetting Rating Taken Count");
            TemporaryCache.getInstance().setRatingTakenCount(0);
        }
    }

    /**
     * Starts the exam-prep service when the cached sync time is more than 30 minutes old. A time
     * of 0 always starts it.
     */
    public void checkExamPrepNewData() {
        Logger.d(TAG, "checkExamPrepNewData");
        long lastSync = TemporaryCache.getInstance().getExamPrepNewSyncTime();
        Date date = new Date(lastSync);
        Logger.d(TAG, "Exam Prep New Last Sync Time : " + date);
        long currentTime = System.currentTimeMillis();
        long syncGap = currentTime - lastSync;
        if (syncGap > 30 * 60 * 1000) {
            Logger.d(TAG, "Starting ExamPrepNewService");
            ExamPrepNewService.startExamPrepNewService(context);
        } else {
            Logger.d(TAG, "ExamPrepNew Data Already Present!");
        }
    }

    /**
     * Passes the detected country code to getCountry and returns its result, which onCreate treats
     * as the country being unavailable.
     */
    private boolean getCountryCode() {
        String country = CountryCodes.getCountryCode(this);
        return new CountryCodes().getCountry(country);
    }
    private void cacheAdForGames() {

    }
}
