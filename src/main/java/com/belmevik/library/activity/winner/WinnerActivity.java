/*
 * Shows the winners of one quiz and, for quiz types other than MINI, its referral winners, as
 * ViewPager pages kept in sync with a RadioGroup through two one-shot flags. onCreate reads the
 * quiz id, type, time and question count from intent extras before initUI builds the pages.
 * onCreate also prepares an interstitial. When isShowAd() is false it loads a FAN ad plus an AdMob
 * ad; otherwise it loads a single mediation AdMob unit. The first back press tries to show that
 * ad, and ad callbacks, a 5 second fallback timer or a second back press then lead to
 * openDashboard.
 */
package com.belmevik.library.activity.winner;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.wallet.AppFragmentAdapter;
import com.belmevik.library.activity.winner.InterstitialHelper.FanHelper;
import com.belmevik.library.activity.winner.InterstitialHelper.InterstitialCallBacks;
import com.belmevik.library.activity.winner.InterstitialHelper.InterstitialHelper;
import com.belmevik.library.activity.winner.fragment.ReferralWinnerFragment;
import com.belmevik.library.activity.winner.fragment.WinnerFragment;
import com.belmevik.library.calender.CalenderHelper;
import com.belmevik.library.dialog.DialogCalendar;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;

import java.util.Calendar;

public class WinnerActivity extends BelmevikActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, InterstitialCallBacks {


    /**
     * Intent extra keys. Whoever starts this activity puts values under these names, and onCreate
     * reads them back.
     */
    public static final String TAG_QUIZ_ID = "QuizID";
    public static final String TAG_FROM_QUIZ_ROOM = "from_quiz_room";
    public static final String TAG_QUIZ_TYPE = "quizType";
    public static final String ARG_QUIZ_TIME = "quiz_time";
    public static final String TAG_QUIZ_QUE_COUNT = "TAG_QUIZ_QUE_COUNT";
    public static final String ARG_OPEN_WATCH_VIDEO = "ARG_OPEN_WATCH_VIDEO";

    public long quizId,quizTimeMillis;

    public long queCount;

    public boolean isFromQuizRoom = false;
    boolean watchVideo;

    /**
     * Set once AdMob reports a load failure. After that, showAdMobInterstitials skips the ad and
     * opens the dashboard directly.
     */
    boolean isAdmobFailedToLoad = false;

    String quizType;

    boolean isFromRadioButton, isFromViewpagerDrag;
    private ViewPager viewPager;

    DialogCalendar dialogCalendar;
    private DialogProgress dialogProgress;
    private InterstitialHelper interstitialHelper;
    private FanHelper fanHelper;
    /**
     * Handler and runnable for the 5 second fallback that destroys the FAN ad and leaves when no
     * ad has loaded in time.
     */
    private Handler closeAdHandler;
    private Runnable closeHandlerRunnable;

    private String TAG = WinnerActivity.class.getSimpleName();
    /**
     * The first back press tries the ad; any later press goes straight to the dashboard.
     */
    private boolean isBackPressed = false;
    /**
     * Copied from isShowAd() in onCreate. True selects the single mediation AdMob path; false
     * selects the FAN-first path with AdMob backfill.
     */
    private boolean isMediationAdShow = false;
    /**
     * This will check no ad is Loaded
     */
    private boolean isAnyAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_winner);

        // Missing extras fall back to quiz id 0, from-quiz-room true, the current time and
        // COIN_MULTIPLE * 3 questions. quizType has no default and stays null when absent.
        quizId = getIntent().getLongExtra(TAG_QUIZ_ID, 0);
        isFromQuizRoom = getIntent().getBooleanExtra(TAG_FROM_QUIZ_ROOM, true);
        quizType = getIntent().getStringExtra(TAG_QUIZ_TYPE);
        quizTimeMillis = getIntent().getLongExtra(ARG_QUIZ_TIME, System.currentTimeMillis());
        queCount = getIntent().getLongExtra(TAG_QUIZ_QUE_COUNT, AppConstant.COIN_MULTIPLE * 3);

        // Runs after the extras are read, because initUI passes quizId and quizType to the
        // fragments.
        initUI();

        // watchVideo is still false at this point, so a true ARG_OPEN_WATCH_VIDEO extra opens the
        // install-campaign screen on top of this one.
        if (getIntent().hasExtra(ARG_OPEN_WATCH_VIDEO) && getIntent().getBooleanExtra(ARG_OPEN_WATCH_VIDEO, false)) {
            if(!watchVideo)
                startActivity(new Intent(this, EarnCoinInstallCampaignActivity.class));
            watchVideo=true;
        }
        new LifeCycleHelper(this).registerGameReciever();

        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(this);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        isMediationAdShow = firebaseConfiguarationHelper.isShowAd();
        interstitialHelper = new InterstitialHelper(this);
        interstitialHelper.setInterstitialCallBacks(this);
        // Created on the UI thread, so the delayed runnable later runs on the UI thread and can
        // touch the activity and its dialogs.
        closeAdHandler = new Handler();
        closeHandlerRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "Inside startAdCloseTimer Runnable");
                // This runnable is only posted while no ad has loaded, and a load success removes
                // it. So reaching here means the pending FAN ad is dropped before leaving.
                if (fanHelper != null) {
                    fanHelper.destroyFanAd();
                }
                openDashboard();
            }
        };

        if (!isMediationAdShow) {
            // FAN-first path: the FAN ad starts loading now, and an AdMob ad is cached alongside
            // it under the non-mediation unit. fanHelper stays null on the mediation path.
            fanHelper = new FanHelper(new InterstitialAd(WinnerActivity.this, getResources().getString(R.string.Q2_0_AfterQuiz_Interstitial_FAN)));
            fanHelper.setInterstitialCallBacks(this);
            fanHelper.loadFanAd();
            interstitialHelper.cacheAdmobInterstitialAd(getResources().getString(R.string.Q2_0_AfterQuiz_Interstitial_ADMOB));
        } else {
            // If caching the mediation unit throws a NullPointerException, it retries with a fixed
            // unit string; any other exception is only printed.
            try {
                interstitialHelper.cacheAdmobInterstitialAd(getResources().getString(R.string.Q2_0_AfterQuiz_Interstitial_Med));
            } catch (NullPointerException e) {
                interstitialHelper.cacheAdmobInterstitialAd("AD_UNIT_ID_PLACEHOLDER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initGAScreen();

    }

    private void initUI()
    {
        Logger.e(TAG,"init Ui");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        RadioGroup radioLabelTabLayout = (RadioGroup) findViewById(R.id.radioGroup);
        radioLabelTabLayout.setOnCheckedChangeListener(this);

        AppFragmentAdapter adapter = new AppFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(WinnerFragment.getInstance(quizId + "", quizType), "WinnerFragment");
        Logger.e(TAG,"quizId "+quizId);
        Logger.e(TAG,"quizType "+quizType);
        // quizType must be non-null here, since equalsIgnoreCase is called on it. MINI quizzes get
        // a single page, and their referral tab and invite view are hidden so no tab points at a
        // missing page.
        if (!quizType.equalsIgnoreCase(QuizType.MINI.toString())) {
            adapter.addFragment(ReferralWinnerFragment.getInstance(quizId + "", quizType), "ReferralWinnerFragment");
        }else {
            findViewById(R.id.rbtn_quizReferralWinner).setVisibility(View.GONE);
            findViewById(R.id.quizWinner_Invite).setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

    }
    /**
     * openDashboard does not finish when opened from the quiz room, so finish is called here to
     * remove this screen in both cases.
     */
    public void onBackClick(View view) {
        openDashboard();

        finish();
    }

    /**
     * When opened from the quiz room, this launches the dashboard on the cricket tab without
     * finishing. Otherwise it only finishes, returning to whatever started this screen.
     */
    public void openDashboard() {
        if (isFromQuizRoom) {
            Intent launchIntent = new Intent(this, BelmevikDashboard.class);
            launchIntent.putExtra(BelmevikDashboardOpenHelper.TAG_OPEN_TAB, BelmevikDashboardOpenHelper.TAG_CRICKET);
            startActivity(launchIntent);
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectRadioBtn) {
        // The setChecked call made by a swipe in onPageSelected lands here and is ignored, so the
        // pager is not moved again.
        if(isFromViewpagerDrag) {
            isFromViewpagerDrag = false;
            return;
        }

        // Example: tapping the referral tab, which is only visible for non-MINI quizzes, sets
        // isFromRadioButton and moves to page 1. onPageSelected then sees the flag and returns.
        if (selectRadioBtn == R.id.rbtn_quizWinner) {
            isFromRadioButton = true;
            viewPager.setCurrentItem(0);
        } else if (selectRadioBtn == R.id.rbtn_quizReferralWinner) {
            isFromRadioButton = true;
            viewPager.setCurrentItem(1);
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (isFromRadioButton) {
            isFromRadioButton = false;
            return;
        }
        // Set before setChecked so the resulting onCheckedChanged does not call setCurrentItem
        // again.
        isFromViewpagerDrag = true;

        if(position == 0)
        {
            ((RadioButton) findViewById(R.id.rbtn_quizWinner)).setChecked(true);
        }else{
            ((RadioButton) findViewById(R.id.rbtn_quizReferralWinner)).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fills the winner count header. The empty-string prefix turns a null argument into the text
     * "null".
     */
    public void setWinnerCount(String winnerCount) {
        ((TextView) findViewById(R.id.tv_quizWinnerCount)).setText("" + winnerCount);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending fallback runnable so it cannot open the dashboard after this
        // activity is destroyed.
        super.onDestroy();
        closeAdCloseTimer();
    }

    /**
     * Never calls super.onBackPressed, so system back only leaves through openDashboard. Example:
     * opened from the quiz room with mediation off, the first press shows the progress dialog,
     * starts the 5 second timer if no ad has loaded, and asks FAN to show its ad. A second press
     * dismisses the dialog and opens the dashboard.
     */
    @Override
    public void onBackPressed() {
        Logger.e(TAG, "BackPressed Winner Activity");
        if (!isBackPressed) {
            Logger.e(TAG, "Showing Fan Ad");
            isBackPressed = true;
            if (isFromQuizRoom) {
                if (isMediationAdShow) {
                    showAdMobInterstitials();
                } else {
                    try {
                        showProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If neither ad has loaded yet, the timer gives them 5 seconds. A later load
                    // success cancels it through closeAdCloseTimer.
                    if (!isAnyAdLoaded)
                        startAdCloseTimer();
                    fanHelper.showFanAd();
                }

            } else {
                Logger.e(TAG, "OpenDashBoard Not from Winner");
                dismissProgress();
                openDashboard();
            }
        } else {
            Logger.e(TAG, "OpenDashBoard From back Pressed");
            dismissProgress();
            openDashboard();
        }
    }

    private void showCalenderPopUp() {

        long timeInMills = AppPreferenceManager.getManager().getLong("showTimeWinner", 0);
        AppPreferenceManager.getManager().getLong("winnerScreenCount", 0);
        CalenderHelper calenderHelper = new CalenderHelper(this);


        boolean isCalendarPermissionGiven = new PermissonHelper(this).isCalandarPermissionGiven();
        boolean isEventSetFor9 = false;
        boolean isSameEventOf230Set = false;

        if (isCalendarPermissionGiven) {
            Cursor cursor = calenderHelper.getCalenderEvents();
            isEventSetFor9 = calenderHelper.isCalenderEventSetFor9(cursor);
            isSameEventOf230Set = calenderHelper.isCalenderEventSetFor230(cursor);
        }
        if (timeInMills == 0) {
            if (!isSameEventOf230Set || !isEventSetFor9) {
                AppPreferenceManager.getManager().putLong("showTimeWinner", System.currentTimeMillis());
                dialogCalendar = new DialogCalendar(this, calenderHelper);
            }

        } else {
            // On later visits the dialog is built again only when isToday returns false.
            if (!isToday(timeInMills)) {

                if ((!isSameEventOf230Set || !isEventSetFor9)) {
                    AppPreferenceManager.getManager().putLong("showTimeWinner", System.currentTimeMillis());
                    dialogCalendar = new DialogCalendar(this, calenderHelper);
                }
            }

        }
    }

    private boolean isToday(long lastOpenTime) {
        boolean today = false;
        if (lastOpenTime != 0) {
            Calendar cal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(lastOpenTime);

            boolean isSameYera = cal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR);
            boolean isSameDay = cal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR);

            if (isSameYera && isSameDay) {
                today = true;
            }

        }

        return today;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0) {
           if (requestCode == PermissonHelper.REQUEST_CALENDAR_PERMISSION) {
                if (dialogCalendar != null && dialogCalendar.isShowing()) {
                    dialogCalendar.dismiss();
                }

                CalenderHelper calenderHelper = new CalenderHelper(this);
                dialogCalendar = new DialogCalendar(this, calenderHelper);
            }



        }

    }

    /**
     * Reports this screen view under the category "quiz" with the name "Winner".
     */
    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("quiz", "Winner");
    }

    @Override
    public void onAdMobAdLoadSuccess() {
        // Recording a load here stops onBackPressed from starting the fallback timer, and cancels
        // a timer already running.
        isAnyAdLoaded = true;
        closeAdCloseTimer();
        Logger.e(TAG, "onAdLoadSuccess AdMob");
    }

    @Override
    public void onAdMobAdLoadFailure() {
        // Hides any waiting spinner and flags the failure, so a later showAdMobInterstitials call
        // opens the dashboard instead of showing an ad.
        dismissProgress();
        Logger.e(TAG, "onAdLoadFailure AdMob");
        isAdmobFailedToLoad = true;
    }

    @Override
    public void onAdMobAdClosed() {
        // Closing the AdMob ad ends the back flow at openDashboard.
        dismissProgress();
        Logger.e(TAG, "onAdClosed AdMob");
        openDashboard();
    }

    @Override
    public void onFanAdLoadSuccess() {
        // Also hides the progress dialog, which a back press may have shown before this load
        // finished.
        isAnyAdLoaded = true;
        closeAdCloseTimer();
        dismissProgress();
        Logger.e(TAG, "onFanAdLoadSuccess");
    }

    @Override
    public void onFanAdLoadFailure() {
        Logger.e(TAG, "onFanAdLoadFailure");
        // A FAN failure triggers an AdMob backfill request under the non-mediation unit.
        loadAdmobBackFill();

    }

    @Override
    public void onFanAdClosed() {
        dismissProgress();
        Logger.e(TAG, "onFanAdClosed");
        openDashboard();
        finish();
    }

    @Override
    public void loadAdMobInterstitial() {
        Logger.e(TAG, "loadAdMobInterstitial");
        showAdMobInterstitials();
    }

    @Override
    public void onAdClose() {
        // Cancels the fallback timer first so it cannot open the dashboard a second time.
        closeAdCloseTimer();
        Logger.e(TAG, "onAdClose");
        dismissProgress();
        openDashboard();
    }

    private void loadAdmobBackFill() {
        Logger.e(TAG, "loadAdmobBackFill");
        // Replaces the helper built in onCreate, so later showAdMobInterstitials calls use this
        // backfill request and its callbacks.
        interstitialHelper = new InterstitialHelper(this);
        interstitialHelper.setInterstitialCallBacks(this);
        interstitialHelper.cacheAdmobInterstitialAd(getResources().getString(R.string.Q2_0_AfterQuiz_Interstitial_ADMOB));
    }

    public void showAdMobInterstitials() {
        // Shows the ad only when a helper exists and no AdMob load failure was reported; otherwise
        // goes straight to the dashboard.
        if (interstitialHelper != null && !isAdmobFailedToLoad) {
            interstitialHelper.showInterstitial();
            Logger.e(TAG, "showAdMobInterstitials");
        } else {
            Logger.e(TAG, "Open dashBoard From showAdMobInterstitials");
            openDashboard();
        }
    }

    public void showProgress() {
        // The dialog is created once and reused. Making it non-cancelable stops back from
        // dismissing it while the ad is pending.
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(this, false);
        }
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            dialogProgress.setCancelable(false);
            if (!dialogProgress.isShowing()) {
                dialogProgress.show();
            }
        }
    }

    public void dismissProgress() {
        // Does nothing if showProgress was never called.
        if (dialogProgress != null) {
            dialogProgress.dismiss();
        }
    }

    /***
     * This will start timer for close Ad
     */
    private void startAdCloseTimer() {
        Logger.e(TAG, "Inside startAdCloseTimer");
        // 5 * 1000 ms is 5 seconds. removeCallbacks in closeAdCloseTimer cancels it.
        closeAdHandler.postDelayed(closeHandlerRunnable, 5 * 1000);
    }

    /***
     * This will close timer of Ad
     */
    private void closeAdCloseTimer() {
        Logger.e(TAG, "Inside closeAdCloseTimer");
        if (closeAdHandler != null && closeHandlerRunnable != null) {
            closeAdHandler.removeCallbacks(closeHandlerRunnable);
            Logger.e(TAG, " After closeAdCloseTimer");
        }
    }
}
