/*
 * Runs the main dashboard screen: a tabbed ViewPager of six fragments (live quiz, games, sports
 * prediction, cricket quiz and two exam-prep pages), a side drawer menu, and a header showing the
 * cached user and wallet balances. onCreate builds the rewarded-video helpers, the drawer, the
 * header and the pager in that order, then reads the cached live quiz and the launch intent's
 * extras to choose the starting tab, a launch popup or a target screen. Fragments call back into
 * the public load and click methods, which pick an ad network from the head of an ordered list and
 * hand the rest on; reward callbacks converge on UpdateCoin, which credits coins on the server,
 * stores the returned balance and broadcasts a refresh. The selected section is saved as a stage
 * string that onStop swaps from games to quiz and onResume restores, and receivers registered in
 * onResume are removed in onPause. A second back press within 1.5 seconds shows the cached exit
 * interstitial or finishes.
 */
package com.belmevik.library.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;
import com.daimajia.androidanimations.library.attention.ShakeAnimator;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.belmevik.library.ExamPrep.ExamPrepDashboard;
import com.belmevik.library.ExamPrep.watchvideo.WatchVideoExamListener;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.autostartpermission.AutoStartHelper;
import com.belmevik.library.activity.dashboard.CricketDashboardFragment;
import com.belmevik.library.activity.dashboard.QuizDashboardFragment;
import com.belmevik.library.activity.dashboard.BelmevikDashboardCoinReciver;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.activity.lifecycle.LifeCycleQuizHelper;
import com.belmevik.library.activity.menu.MenuAdapter;
import com.belmevik.library.activity.menu.MenuClickController;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.userProfile.UserProfileActivity;
import com.belmevik.library.activity.wallet.AppFragmentAdapter;
import com.belmevik.library.activity.wallet.CoinWalletActivity;
import com.belmevik.library.activity.wallet.GameWalletActivity;
import com.belmevik.library.activity.wallet.ReferralWalletActivity;
import com.belmevik.library.activity.wallet.TransferActivity;
import com.belmevik.library.activity.watchvideocricket.WatchVideoCricketQuiz;
import com.belmevik.library.activity.watchvideocricket.WatchVideoCricketQuizListener;
import com.belmevik.library.activity.watchvideocricket.WatchVideoHelper;
import com.belmevik.library.activity.winner.QuizResultListActivity;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackHelper;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.ad.listener.MobvistaRewardVideoListener;
import com.belmevik.library.ad.mobvista.MobvistaAppWallIdHelper;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.brainGames.BrainGamesFragment;
import com.belmevik.library.calender.CalenderHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.cricketQuiz.CricketQuizInfoActivity;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketprediction.fragment.FragmentCricketPredictions;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogCalendar;
import com.belmevik.library.dialog.DialogComingVideo;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogLollypop;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogRewardVideoDelay;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.examPrepNew.ExamPrepNewDashBoardFragment;
import com.belmevik.library.examPrepNew.ExamPrepNewInfoActivity;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewWatchVideoHelper;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.helper.DialogHelper;
import com.belmevik.library.helper.allgamecoinearn.AllGameDetailDashboardWatchVideoHelper;
import com.belmevik.library.helper.allgamevideoappwall.AllBrainGameWatchVideoHelper;
import com.belmevik.library.helper.contestjoinhelper.ContestGameWatchVideoHelper;
import com.belmevik.library.helper.cricketquizwatchvideo.QuizCricketWatchVideoHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.helper.quizdashboardvideo.QuizDashboardWatchVideoHelper;
import com.belmevik.library.hourlyQuizGame.HourlyQuizInfoActivity;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.model.LollipopData;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.NavDrawerItem;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.service.LaunchJobTrackerService;
import com.belmevik.library.service.LaunchTrackerService;
import com.belmevik.library.service.UserProfileIntentService;
import com.belmevik.library.service.UserProfileJobService;
import com.belmevik.library.timecheck.TimeCheck;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.ShimmerLayout;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BelmevikDashboard extends BelmevikActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, ViewPager.OnPageChangeListener,
        TimeCheck.onTimeChange, RewardedVideoController.RewardeVideosListener, MobvistaRewardVideoListener,
        TabLayout.OnTabSelectedListener, WatchVideoExamListener, WatchVideoCricketQuizListener {

    /**
     * Side drawer holding the menu list; the menu icon toggles it, and it is closed before the
     * profile screen opens and after a menu item is handled.
     */
    private DrawerLayout drawer;
    TextView title;
    TextView brainTitle;

    private ListView lvDrawer;
    private TabLayout tabLayout;
    private LinearLayout tabLayoutBackGround;
    private View colorHighlightView;

    /**
     * Launch-intent extra key; a true boolean under it marks the visit as coming from the tutorial
     * and sets isFromTutorial in onCreate. The field is public, static and not final, so other
     * code can change the key.
     */
    public static String firstLaunch = "firstLaunch";

    // slide menu items
    private ArrayList<NavDrawerItem> navDrawerList;
    private ViewPager viewPager;
    AppFragmentAdapter appFragmentAdapter;

    private ImageView iv_dashboardMenu;

    /**
     * True while the dashboard was opened from the tutorial; it blocks the welcome dialog and the
     * popup decisions in loadQuizFromDb, and showLaunchPopUp or the delayed auto-start check in
     * onResume clear it. onCreate sets it only after loadQuizFromDb has started, so the quiz
     * callback reads whatever value it holds when it runs.
     */
    private boolean isFromTutorial;
    private AppPreferenceManager appPreferenceManager;
    private CircleImageView ivUserProfile;
    private QuizDashboardWatchVideoHelper watchVideoHelper;
    private AdMobController adMobController;
    private InterstitialAd interstitialAd;
    private ShimmerLayout shimmerLayout;

    /**
     * Shared by every instance of the activity; getDefaultTracker creates the tracker from
     * sAnalytics on first use and reuses it afterwards.
     */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    /**
     * Layout for the selected tab's custom view: _60sdp wide, _30sdp high (35 px if that lookup
     * throws) with a _14sdp top margin, against the shorter _25sdp, _20sdp-margin small layout
     * below. initUI builds both, so it must run before initViewPager, whose tab builders apply the
     * small one.
     */
    private LinearLayout.LayoutParams dashBoardTabBigLinearLayout;

    private LinearLayout.LayoutParams dashBoardTabSmallLinearLayout;
    /**
     * Pixel value of the _4sdp dimension (3 if the lookup throws), handed to setTextSize for every
     * custom tab title.
     */
    private float dashBoardTitleTextSize;
    /**
     * Last wallet or free-coin view that was tapped, kept by the click handlers.
     */
    private View view;
    /**
     * Static, so it can be read without an instance: onResume sets it true while the lifecycle
     * helper reports the dashboard is not stopped, and onStop sets it false once the helper
     * reports it stopped.
     */
    public static boolean cricketAlarmOpen;

    LollipopData lollipopData;
    String next_quiz_text;
    Quiz quiz;
    int maxVideos;
    private String quizType;

    /**
     * Sends one screen view hit named screenName, tagged with the language from the
     * "selectedLanguage" preference, then asks the analytics instance to dispatch its queued hits
     * at once.
     */
    public void logGAEvents(String screenName) {
        Tracker t = getDefaultTracker();
        t.setScreenName(screenName);
        t.setLanguage(AppPreferenceManager.getManager().getString("selectedLanguage"));
        t.send(new HitBuilders.ScreenViewBuilder().build());
        if (sAnalytics != null)
            sAnalytics.dispatchLocalHits();

    }

    /**
     * Synchronized so two threads racing on first use cannot create two trackers; the tracker
     * comes from the R.xml.global_tracker configuration and has advertising-id collection switched
     * on.
     */
    public synchronized Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
            sTracker.enableAdvertisingIdCollection(true);
        }
        return sTracker;
    }

    /**
     * From Android 8.0 (API 26) the profile sync is enqueued as job work because background
     * service starts are restricted there; older releases start the intent service directly.
     * doUpdateVersion is passed through unchanged.
     */
    private void updateUserProfile(boolean doUpdateVersion) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UserProfileJobService.enqueueWork(context, doUpdateVersion);
        } else {
            UserProfileIntentService.startService(doUpdateVersion);
        }
    }

    /**
     * Returns true once per installed version: when the stored "versionUpdate" string differs from
     * the current version name (case ignored), the current one is written back before returning.
     * Example: stored "1.2", running "1.3" gives true and stores "1.3"; the next launch compares
     * "1.3" with "1.3" and gives false. A missing stored value also counts as different.
     */
    private boolean needToUpdateVersion() {
        AppPreferenceManager manager = AppPreferenceManager.getManager();
        String versionUpdate = manager.getString("versionUpdate");
        String appVersion = AndroidUtils.getAppVersion(context);
        if (appVersion.equalsIgnoreCase(versionUpdate)) {
            return false;
        }
        manager.putString("versionUpdate", appVersion);
        return true;
    }

    /**
     * Arms the double-press exit window; set by the first back press and cleared by a Handler 1500
     * ms later.
     */
    boolean backPressOnce = false;
    int correctAnswers = 0;
    int prizeMoney = 0;
    /**
     * Tap guards for the wallet tiles; each is set when its click is accepted and cleared 2
     * seconds after the pulse animation ends, so taps in between are ignored.
     */
    boolean isClickGameWallet = false;
    boolean isCoinWalletClick = false;
    TextView liveTitle;
    /**
     * Chosen in onCreate from master data's brain-game tab switch, defaulting to true when master
     * data or its game part is missing. It must be set before initViewPager, and it changes the
     * titles of tabs 2 and 3 and the page-to-stage mapping in onPageSelected.
     */
    boolean showTab;

    /**
     * Picks one launch popup. The auto-start permission prompt wins when the activity is alive,
     * the intent lacks the "doNotShowAuto" extra, the "autoStartPermission" preference is false
     * and the helper agrees; otherwise a referral-notification launch opens click dialog 12 and
     * every other case the welcome dialog. isFromTutorial is cleared first in the tutorial case
     * because openDialogWelcome refuses to show while it is set.
     */
    private void showLaunchPopUp() {
        AutoStartHelper autoStartHelper = new AutoStartHelper(this.context);
        if (context != null && !((Activity) context).isFinishing() && !showAutoStart()
                && !isAutoStartPermissionGive() && autoStartHelper.canShowAutoRun(this.context)) {
            autoStartHelper.onCreate();
        } else {
            if (isNotificationFromReferal()) {
                new DialogHelper().openClickDialog(context, 12);
            } else {
                if (isFromTutorial) {
                    isFromTutorial = false;
                    openDialogWelcome();
                } else {
                    openDialogWelcome();
                }
            }
        }
    }

    /**
     * Reads the live quiz from the local cache and uses its start time to choose the popup and the
     * starting tab; results arrive through QuizCallback, and only onQuiz and noQuiz act on them.
     */
    private void loadQuizFromDb() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                if (quiz != null && quiz.getStartTime() != null) {
                    long startTime = quiz.getStartTime().getTime();
                    long now = System.currentTimeMillis();
                    // Start time minus now, in ms. Start in 10 min: 600000 is at least 180000, so
                    // the popup shows outside the tutorial; it is not under 300000 and has not
                    // started, so the prediction tab opens. Start in 4 min: popup and quiz tab.
                    // Started 1 min ago: -60000, no popup, quiz tab. A quiz without a start time
                    // changes nothing.
                    long timeToStart = startTime - now;
                    // The popup threshold of 3 min (180000 ms) and the tab threshold of 5 min
                    // (300000 ms) overlap, so a quiz 3 to 5 minutes away gets both the popup and
                    // the quiz tab.
                    if (timeToStart >= 3 * 60 * 1000 && !isFromTutorial) {
                        showLaunchPopUp();
                    }
                    if (timeToStart < 5 * 60 * 1000) {
                        moveToQuiz();
                    } else if (now > startTime && now - startTime > 2 * 60 * 1000) {
                        moveToQuiz();
                    } else if (!isFromTutorial) {
                        moveToCricketPrediction();
                    }
                }
            }

            @Override
            public void noQuiz() {
                // With no cached live quiz the popup still shows outside the tutorial, and the
                // prediction tab is requested even in the tutorial; moveToCricketPrediction itself
                // does nothing while a notification has set isSkipDashboardCheck.
                if (!isFromTutorial) {
                    showLaunchPopUp();
                }
                moveToCricketPrediction();
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }

            @Override
            public void onTotalPrizeMoney(Long prizeMoney) {

            }
        });
    }

    /**
     * Only the presence of the "tagReferal" extra matters; its value is ignored.
     */
    private boolean isNotificationFromReferal() {
        String notificationShow = "tagReferal";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return getIntent().getExtras().containsKey(notificationShow);
        }
        return false;
    }

    private boolean isAutoStartPermissionGive() {
        return AppPreferenceManager.get(context).getBoolean("autoStartPermission");
    }

    /**
     * Returns true when the launch intent carries a "doNotShowAuto" extra, whatever its value;
     * showLaunchPopUp treats true as a reason to skip the auto-start prompt.
     */
    private boolean showAutoStart() {
        String doNOtShow = "doNotShowAuto";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return getIntent().getExtras().containsKey(doNOtShow);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and the context field are set before any helper is built, because the
        // helpers and later methods use context. All helper construction shares one try block, so
        // an exception in one leaves every helper after it null.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_sdk_belmevik_dashboard);
            context = this;
            // Keeps the display on while the dashboard is in front.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Starts the Audience Network SDK before the video helpers below prepare their ads.
            AudienceNetworkAds.initialize(this);
            tvCoinWalletTop = findViewById(R.id.tvCoinWalletTop);
            watchVideoHelper = new QuizDashboardWatchVideoHelper(BelmevikDashboard.this);
            watchVideoHelper.initAdPreference();

            watchVideohelperSPorts = new WatchVideoHelper(this, this, this);
            watchVideohelperSPorts.intializeAds();

            watchVideoCricketQuiz = new WatchVideoCricketQuiz(this, this, this);
            watchVideoCricketQuiz.intializeAds();

            quizCricketWatchVideoHelper = new QuizCricketWatchVideoHelper(BelmevikDashboard.this);
            quizCricketWatchVideoHelper.initAdPreference();

            videoContestHelper = new ContestGameWatchVideoHelper(BelmevikDashboard.this);
            videoContestHelper.initAdPreference();

            gameWatchVideoHelper = new AllBrainGameWatchVideoHelper(context);
            gameWatchVideoHelper.initAdPreference();

            allBrainGameUpdateUserTenCoinHelper = new AllGameDetailDashboardWatchVideoHelper(BelmevikDashboard.this);
            allBrainGameUpdateUserTenCoinHelper.initAdPreference();

            examPrepNewWatchVideoHelper = new ExamPrepNewWatchVideoHelper(context);
            examPrepNewWatchVideoHelper.initAd();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The launch intent may already ask for the cricket tab and a match; the pager does not
        // exist yet, so the null check in moveToCricketPrediction skips the tab switch while the
        // match screen can still open.
        openCricketGameAfterAlarm(getIntent());
        appPreferenceManager = AppPreferenceManager.getManager();
        // Order matters: the drawer, then the header (which builds the tab layout params and title
        // size), then showTab, then the pager whose tab builders use all of them.
        initDrawer();
        try {
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null && masterDataHolder.getGame() != null) {
            showTab = masterDataHolder.getGame().isShowBrainGameTab();
        } else {
            showTab = true;
        }

        initViewPager();
        // The dashboard is the TimeCheck listener; a clock mismatch reported through onTimeChange
        // ends in showPopUp.
        TimeCheck timeCheck = new TimeCheck(this);
        timeCheck.checkTimeFromServer();

        try {
            // Clears every notification this app has posted once the dashboard opens; a missing
            // manager or any exception is ignored.
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.e(TAG, "language" + Belmevik.getInstance().getBelmevikLanguage().codeStr);
        loadQuizFromDb();
        AppPreferenceManager.get(context).putInt("signUpStatus", 7);

        // the dashboard screen event and profile update happen at most once per day
        long lastDashboardLog = SharedPrefController.getSharedPreferencesController(this).getLongValue("Dashboard_Screen_2");
        // Compares the calendar day, in the device time zone, of the stored timestamp with today;
        // 0 means never logged. Logged at 23:50 and reopened at 00:10 counts as a new day, so the
        // event and profile update fire again; year and day-of-year are both checked so the same
        // date a year apart does not match.
        boolean isLoggedToday = false;
        if (lastDashboardLog != 0) {
            Calendar today = Calendar.getInstance();
            Calendar lastLogged = Calendar.getInstance();
            lastLogged.setTimeInMillis(lastDashboardLog);
            if (today.get(Calendar.YEAR) == lastLogged.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == lastLogged.get(Calendar.DAY_OF_YEAR)) {
                isLoggedToday = true;
            }
        }
        if (!isLoggedToday) {
            SharedPrefController.getSharedPreferencesController(this).setLongValue("Dashboard_Screen_2", System.currentTimeMillis());
            Belmevik.getInstance().getEventLogger().logGAEvents("Dashboard_Screen_2");
            updateUserProfile(false);
        }

        // Routes the launch extras as a notification; this also starts the launch tracking
        // service, even when the intent has no extras.
        if (getIntent() != null) {
            onHandleNotification(getIntent().getExtras());
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean(firstLaunch)) {
                isFromTutorial = true;
            }
        }

        // Resets the "Interstitial" preference to false on every creation.
        AppPreferenceManager.getManager().putBoolean("Interstitial", false);
        // A new app version triggers a second profile update with doUpdateVersion set, independent
        // of the daily one above.
        if (needToUpdateVersion()) {
            updateUserProfile(true);
        }

        // Attached here so the helper exists before onResume and onStop ask it whether the
        // dashboard is stopped.
        lifeCycleQuizHelper = new LifeCycleQuizHelper();
        getLifecycle().addObserver(lifeCycleQuizHelper);

        // Starts loading the exit interstitial now so it has time to be ready by the time the user
        // backs out.
        saveAd();
    }

    /**
     * Returns today's date at hour:min with seconds zeroed; Calendar.getInstance keeps the current
     * milliseconds, so dividing by 1000 and multiplying back drops them. Called at 10:15:42.387
     * with (9, 30) it returns today 09:30:00.000 as epoch ms.
     */
    public long getTime(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        return (timeInMillis / 1000) * 1000;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Marks the dashboard as exiting when the intent carries the quiz room's exit extra; only
     * setExit resets the flag.
     */
    public void onNewIntentSaveExitKey(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String OPEN_TAB = QuizRoomActivity.EXIT_TAG;
                if (bundle.containsKey(OPEN_TAB)) {
                    isExit = true;
                }
            }
        }
    }

    /**
     * position indexes navDrawerList, the same list the MenuAdapter shows, so item ids line up
     * with rows; after the controller handles the id the drawer is toggled, which closes it
     * because it is open while an item is tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavDrawerItem selectedItem = navDrawerList.get(position);
        new MenuClickController(context).onClickHandle(selectedItem.getId());
        openCloseDrawer();
    }

    /**
     * Re-entry through a new intent: notification extras are routed only when TemporaryCache's
     * showGameDownload flag is set, the header is refreshed, and the pending games-stage restore
     * is cancelled before the open-tab and cricket-alarm extras switch the tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (TemporaryCache.getInstance().showGameDownload) {
                onHandleNotification(intent.getExtras());
            }
        }

        try {
            setUserDetails();
            setWalletDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }

        onNewIntentSaveExitKey(intent);
        // Cleared so onResume does not write the games stage back over the tab this intent is
        // about to select.
        isTAGChanged = false;

        openGameOrCricketSectionAfterQuiz(intent);
        openCricketGameAfterAlarm(intent);

    }

    /**
     * Match, upcoming list and caller name from the last cricket-alarm intent; they keep their
     * values when a later intent lacks the keys.
     */
    Match match;
    ArrayList<Match> matches;
    String coming_activity;

    /**
     * Reads the match from the given intent's extras, but the upcoming list and "coming_activity"
     * from getIntent(), which onNewIntent does not replace here. Only an open-cricket-tab extra
     * equal to TAG_CRICKET switches to the prediction tab and, if a match is held, opens its info
     * screen by id.
     */
    private void openCricketGameAfterAlarm(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String OPEN_TAB = MatchInfoActivity.MATCHINFO;
                if (bundle.containsKey(OPEN_TAB)) {
                    match = (Match) bundle.get(OPEN_TAB);
                }


                if (bundle.containsKey("not_yet_played")) {
                    matches = getIntent().getParcelableArrayListExtra("not_yet_played");
                }

                if (getIntent().hasExtra("coming_activity")) {
                    coming_activity = getIntent().getStringExtra("coming_activity");
                }


                String TAG_OPEN_TAB = BelmevikDashboardOpenHelper.TAG_OPEN_CRICKET_TAB;
                if (bundle.containsKey(TAG_OPEN_TAB)) {
                    String tab = bundle.getString(TAG_OPEN_TAB);
                    String TAB_CRICKET = BelmevikDashboardOpenHelper.TAG_CRICKET;
                    if (tab != null && tab.equals(TAB_CRICKET)) {
                        Logger.e(TAG, "on new intent quiz moveToCricketPrediction");
                        moveToCricketPrediction();

                        if (match != null) {
                            Logger.d("match_id--->", match.getId() + "");
                            openMatchInfoActionFromNotification(match.getId());

                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the open-tab extra sent back after a quiz: cricket opens the prediction tab and games
     * the games tab, both 2 seconds later on the main thread; quiz clears isTAGChanged and
     * isSkipDashboardCheck first, because moveToQuiz does nothing while the skip flag is set, then
     * switches at once. Any other value, the brain-game extra included, opens games after 2
     * seconds; a missing key changes nothing.
     */
    private void openGameOrCricketSectionAfterQuiz(Intent intent) {
        Logger.e(TAG, "on new intent quiz openGameOrCricketSectionAfterQuiz");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String OPEN_TAB = BelmevikDashboardOpenHelper.TAG_OPEN_TAB;
                if (bundle.containsKey(OPEN_TAB)) {
                    String tab = bundle.getString(OPEN_TAB);
                    String TAB_CRICKET = BelmevikDashboardOpenHelper.TAG_CRICKET;
                    if (tab != null && tab.equals(TAB_CRICKET)) {
                        Logger.e(TAG, "on new intent quiz moveToCricketPrediction");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveToCricketPrediction();
                            }
                        }, 2 * 1000);

                    } else {
                        String TAB_GAME = BelmevikDashboardOpenHelper.TAG_GAME;
                        if (tab != null && tab.equals(TAB_GAME)) {
                            Logger.e(TAG, "on new intent quiz moveToGames");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    moveToGames();
                                }
                            }, 2 * 1000);

                        } else {
                            String TAB_QUIZ = BelmevikDashboardOpenHelper.TAG_QUIZ;
                            if (tab != null && tab.equals(TAB_QUIZ)) {
                                isTAGChanged = false;
                                isSkipDashboardCheck = false;
                                moveToQuiz();
                                Logger.e(TAG, "on new intent moveToQuiz");

                            } else {
                                String TAB_GAME2 = String.valueOf(BelmevikDashboardOpenHelper.TAG_BrainGameExtraa);
                                if (tab != null && tab.equals(TAB_GAME2)) {

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            moveToGames();
                                        }
                                    }, 2 * 1000);

                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            moveToGames();
                                        }
                                    }, 2 * 1000);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds and starts loading the exit interstitial. Remote config picks the unit: when isShowAd
     * is true a fixed resource id is used, otherwise AdMobController supplies the fresh-app-exit
     * unit. Closing the ad opens the leaving screen and finishes the dashboard, so a shown ad is
     * the exit path. Any exception leaves the ad unset or unloaded, and showInterstitial then
     * simply finishes.
     */
    private void cacheAdmobInterstitialAd() {
        try {
            adMobController = AdMobController.initializer(BelmevikDashboard.this);
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            boolean isShowAd = firebaseConfiguarationHelper.isShowAd();
            String adId = null;
            if (isShowAd) {
                adId = context.getString(R.string.Exit_Int_Primary1_20thDec_Med);
            } else {
                adId = AdMobController.getAdID(AdMobController.ADScreen.FRESH_APP_EXIT, BelmevikDashboard.this);
            }
            Logger.e(TAG, "exit ad id " + adId);
            interstitialAd = new InterstitialAd(BelmevikDashboard.this);
            interstitialAd.setAdUnitId(adId);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AndroidUtils.startActivity(BelmevikDashboard.this, LeavingBelmevikActivity.class);
                    finish();
                }
            });

            // Avoids a second request while one is in flight or an ad is already waiting.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdMobController.TESTINGDEVICEID)
                        .build();

                interstitialAd.loadAd(adRequest);
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }


    /**
     * Adds the six fragments in a fixed order whose indexes other code assumes: 0 quiz, 1 games
     * (cast in switchAllGames), 2 prediction, 3 cricket quiz (opened by the "cricketQuiz"
     * notification), 4 and 5 exam prep. The setTabView calls, onPageSelected, the moveTo methods
     * and the color switch use the same numbers, so reordering means updating them all. showTab
     * only swaps the titles of pages 2 and 3.
     */
    private void initViewPager() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (tabLayout != null) {
                tabLayout.setElevation(AndroidUtils.getPxfromDP(this, R.dimen._2sdp));
            }
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        appFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager());
        SharedPrefController.getSharedPreferencesController(this).getBooleanValue("show_wordPower_entry_screen");
        appFragmentAdapter.addFragment(new QuizDashboardFragment(), getString(R.string.sdk_Quiz));
        appFragmentAdapter.addFragment(BrainGamesFragment.newInstance(), "Games");
        if (showTab) {
            appFragmentAdapter.addFragment(FragmentCricketPredictions.newInstance(), "Sports Prediction");
            appFragmentAdapter.addFragment(CricketDashboardFragment.newInstance(), "Cricket Quiz");
        } else {
            appFragmentAdapter.addFragment(FragmentCricketPredictions.newInstance(), getString(R.string.sdk_cricketPrediction));
            appFragmentAdapter.addFragment(CricketDashboardFragment.newInstance(), getString(R.string.sdk_heading_cricket_quiz));
        }
        appFragmentAdapter.addFragment(ExamPrepNewDashBoardFragment.newInstance(), getString(R.string.sdk_examPrep));
        appFragmentAdapter.addFragment(ExamPrepDashboard.newInstance(), getString(R.string.sdk_examPractice));

        if (appFragmentAdapter != null) {
            viewPager.setAdapter(appFragmentAdapter);
        }
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);


        // setupWithViewPager rebuilds the tabs from the adapter's titles, so custom tab views must
        // be attached after it; the exam-prep builder copies those adapter titles through
        // tab.getText().
        tabLayout.setupWithViewPager(viewPager);
        setTabViewLiveQuiz(tabLayout, 0);
        setTabViewBrainGame(tabLayout, 1);
        setTabViewCricketPrediction(tabLayout, 2);
        setTabViewCricketQuiz(tabLayout, 3);
        setTabViewExamPrep(tabLayout, 4);
        setTabViewExamPrep(tabLayout, 5);


    }

    /**
     * Wraps the tab title in a LinearLayout using the small unselected layout and a section
     * drawable; the TextView gets id dashBoardTextView because setDashBoardTabColors finds it by
     * that id to recolor and resize the tab. Exceptions are printed and the tab keeps its default
     * view. The sibling builders below follow the same pattern.
     */
    public void setTabViewCricketQuiz(TabLayout tabLayout, int index) {
        try {
            TabLayout.Tab tab = tabLayout.getTabAt(index);

            LinearLayout customHolderView = new LinearLayout(this);
            LinearLayout.LayoutParams dashBoardTabLinearLayoutParams;
            int height = (int) getResources().getDimension(R.dimen._30sdp);
            dashBoardTabLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            customHolderView.setLayoutParams(dashBoardTabSmallLinearLayout);
            customHolderView.setBackground(getResources().getDrawable(R.drawable.sdk_cricket_quiz_dashboard));

            TextView dashBoardTextView = new TextView(this);
            dashBoardTextView.setId(R.id.dashBoardTextView);
            LinearLayout.LayoutParams onlyWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dashBoardTextView.setGravity(Gravity.CENTER);
            dashBoardTextView.setTextSize(dashBoardTitleTextSize);
            dashBoardTextView.setLayoutParams(onlyWidth);
            dashBoardTextView.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            dashBoardTextView.setText(R.string.sdk_heading_cricket_quiz);
            customHolderView.addView(dashBoardTextView);
            tab.setCustomView(customHolderView);

        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Same builder for the quiz tab, titled from sdk_Quiz.
     */
    public void setTabViewLiveQuiz(TabLayout tabLayout, int index) {
        try {
            TabLayout.Tab tab = tabLayout.getTabAt(index);

            LinearLayout customHolderView = new LinearLayout(this);
            LinearLayout.LayoutParams dashBoardTabLinearLayoutParams;
            int height = (int) getResources().getDimension(R.dimen._30sdp);
            dashBoardTabLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            customHolderView.setLayoutParams(dashBoardTabSmallLinearLayout);
            customHolderView.setBackground(getResources().getDrawable(R.drawable.sdk_quiz_dashboard_drawable));

            TextView dashBoardTextView = new TextView(this);
            dashBoardTextView.setId(R.id.dashBoardTextView);
            LinearLayout.LayoutParams onlyWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dashBoardTextView.setGravity(Gravity.CENTER);
            dashBoardTextView.setTextSize(dashBoardTitleTextSize);
            dashBoardTextView.setLayoutParams(onlyWidth);
            dashBoardTextView.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            dashBoardTextView.setText(getResources().getString(R.string.sdk_Quiz));
            customHolderView.addView(dashBoardTextView);
            tab.setCustomView(customHolderView);

        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Used for both exam-prep tabs; the title is copied from the tab's own text, which
     * setupWithViewPager took from the adapter.
     */
    public void setTabViewExamPrep(TabLayout tabLayout, int index) {
        try {
            TabLayout.Tab tab = tabLayout.getTabAt(index);

            LinearLayout customHolderView = new LinearLayout(this);
            LinearLayout.LayoutParams dashBoardTabLinearLayoutParams;
            int height = (int) getResources().getDimension(R.dimen._30sdp);
            dashBoardTabLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            customHolderView.setLayoutParams(dashBoardTabSmallLinearLayout);
            customHolderView.setBackground(getResources().getDrawable(R.drawable.sdk_exam_dashboard_drawable));

            TextView dashBoardTextView = new TextView(this);
            dashBoardTextView.setId(R.id.dashBoardTextView);
            LinearLayout.LayoutParams onlyWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dashBoardTextView.setGravity(Gravity.CENTER);
            dashBoardTextView.setTextSize(dashBoardTitleTextSize);
            dashBoardTextView.setLayoutParams(onlyWidth);
            dashBoardTextView.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            dashBoardTextView.setText(tab.getText());
            customHolderView.addView(dashBoardTextView);
            tab.setCustomView(customHolderView);

        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Games tab builder with a fixed "Games" title.
     */
    public void setTabViewBrainGame(TabLayout tabLayout, int index) {
        try {
            TabLayout.Tab tab = tabLayout.getTabAt(index);

            LinearLayout customHolderView = new LinearLayout(this);
            LinearLayout.LayoutParams dashBoardTabLinearLayoutParams;
            int height = (int) getResources().getDimension(R.dimen._30sdp);
            dashBoardTabLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            customHolderView.setLayoutParams(dashBoardTabSmallLinearLayout);
            customHolderView.setBackground(getResources().getDrawable(R.drawable.sdk_brain_game_dashboard_drawable));

            TextView dashBoardTextView = new TextView(this);
            dashBoardTextView.setId(R.id.dashBoardTextView);
            LinearLayout.LayoutParams onlyWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dashBoardTextView.setGravity(Gravity.CENTER);
            dashBoardTextView.setTextSize(dashBoardTitleTextSize);
            dashBoardTextView.setLayoutParams(onlyWidth);
            dashBoardTextView.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            dashBoardTextView.setText("Games");
            customHolderView.addView(dashBoardTextView);
            tab.setCustomView(customHolderView);

        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Prediction tab builder with a fixed "Prediction" title; the inflated custom_sdk_tab view
     * serves only to fill the title field. Unlike its siblings it catches nothing, so an exception
     * here propagates out of initViewPager and onCreate.
     */
    public void setTabViewCricketPrediction(TabLayout tabLayout, int index) {
        View customView = LayoutInflater.from(context).inflate(R.layout.custom_sdk_tab, null, false);
        title = customView.findViewById(R.id.title);

        TabLayout.Tab tab = tabLayout.getTabAt(index);

        LinearLayout customHolderView = new LinearLayout(this);
        LinearLayout.LayoutParams dashBoardTabLinearLayoutParams;
        int height = (int) getResources().getDimension(R.dimen._30sdp);
        dashBoardTabLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        customHolderView.setLayoutParams(dashBoardTabSmallLinearLayout);
        customHolderView.setBackground(getResources().getDrawable(R.drawable.sdk_prediction_dashboard_drawable));

        TextView dashBoardTextView = new TextView(this);
        dashBoardTextView.setId(R.id.dashBoardTextView);
        LinearLayout.LayoutParams onlyWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dashBoardTextView.setGravity(Gravity.CENTER);
        dashBoardTextView.setTextSize(dashBoardTitleTextSize);
        dashBoardTextView.setLayoutParams(onlyWidth);
        dashBoardTextView.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
        dashBoardTextView.setText("Prediction");
        customHolderView.addView(dashBoardTextView);
        tab.setCustomView(customHolderView);
    }


    /**
     * Same builder with the word-power drawable and title string.
     */
    public void setTabViewWordPower(TabLayout tabLayout, int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);

        LinearLayout customHolderView = new LinearLayout(this);
        LinearLayout.LayoutParams dashBoardTabLinearLayoutParams;
        int height = (int) getResources().getDimension(R.dimen._30sdp);
        dashBoardTabLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        customHolderView.setLayoutParams(dashBoardTabSmallLinearLayout);
        customHolderView.setBackground(getResources().getDrawable(R.drawable.sdk_word_power_drawable));

        TextView dashBoardTextView = new TextView(this);
        dashBoardTextView.setId(R.id.dashBoardTextView);
        LinearLayout.LayoutParams onlyWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dashBoardTextView.setGravity(Gravity.CENTER);
        dashBoardTextView.setTextSize(dashBoardTitleTextSize);
        dashBoardTextView.setLayoutParams(onlyWidth);
        dashBoardTextView.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
        dashBoardTextView.setText(getString(R.string.sdk_wordPower));
        customHolderView.addView(dashBoardTextView);
        tab.setCustomView(customHolderView);
    }


    /**
     * Caches the header and drawer views, sets icon images and placeholder texts, builds the
     * selected and unselected tab layouts, wires the menu and profile clicks, then fills in the
     * cached user and wallet. The icon and placeholder steps sit in their own try blocks so a
     * missing view there does not stop the rest.
     */
    private void initUI() {
        ivUserProfile = (CircleImageView) findViewById(R.id.ivUserProfile);
        try {
            ll_getFreeCoins = (LinearLayout) findViewById(R.id.ll_getFreeCoins);
            ImageView iv_coinStackWallet = (ImageView) findViewById(R.id.iv_coinStackWallet);
            GlideHelper.setImageDrawable(this, R.drawable.sdk_ic_coin_stack, iv_coinStackWallet);
            ImageView iv_coinStackTop = (ImageView) findViewById(R.id.iv_coinStackTop);
            GlideHelper.setImageDrawable(this, R.drawable.sdk_ic_coin_stack, iv_coinStackTop);
            ImageView iv_dashboardMenu = (ImageView) findViewById(R.id.iv_dashboardMenu);
            GlideHelper.setImageDrawable(this, R.drawable.sdk_ic_menu_new, iv_dashboardMenu);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView tv_gameWalletAmount = (TextView) findViewById(R.id.tv_gameWalletAmount);
            // Placeholder amounts use the price format with an empty amount until setWalletDetails
            // fills them.
            tv_gameWalletAmount.setText(getString(R.string.sdk_price, ""));

            TextView tv_referralWalletAmount = (TextView) findViewById(R.id.tv_referralWalletAmount);
            tv_referralWalletAmount.setText(getString(R.string.sdk_price, ""));

            TextView tv_coinWalletAmount = (TextView) findViewById(R.id.tv_coinWalletAmount);
            tv_coinWalletAmount.setText("");
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        colorHighlightView = findViewById(R.id.tabHighLightBackground);

        // Fallback sizes in px, used only if the dimension lookup throws.
        int height = 35;
        try {
            height = (int) getResources().getDimension(R.dimen._30sdp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dashBoardTabBigLinearLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen._60sdp), height);

        dashBoardTabBigLinearLayout.topMargin = (int) getResources().getDimension(R.dimen._14sdp);
        height = 30;
        try {
            height = (int) getResources().getDimension(R.dimen._25sdp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dashBoardTabSmallLinearLayout = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen._60sdp), height);

        dashBoardTabSmallLinearLayout.topMargin = (int) getResources().getDimension(R.dimen._20sdp);
        dashBoardTitleTextSize = 3;
        try {
            dashBoardTitleTextSize = getResources().getDimension(R.dimen._4sdp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_dashboardMenu = (ImageView) findViewById(R.id.iv_dashboardMenu);
        // Both the menu icon and this header view toggle the drawer through onClick.
        View tvQureak = findViewById(R.id.tvQureak);
        if (tvQureak != null) {
            tvQureak.setOnClickListener(this);
        }

        if (iv_dashboardMenu != null) {
            iv_dashboardMenu.setOnClickListener(this);
        }

        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_gameWalletAmount = (TextView) findViewById(R.id.tv_gameWalletAmount);
        tvName = (TextView) findViewById(R.id.tvName);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tv_referralWalletAmount = (TextView) findViewById(R.id.tv_referralWalletAmount);
        tv_coinWalletAmount = (TextView) findViewById(R.id.tv_coinWalletAmount);

        tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
        try {
            String appName = getString(R.string.app_name);
            String version = AndroidUtils.getAppVersion(Belmevik.getInstance().application);
            // The label reads as the app name followed by "(v-", the version name and " )".
            tvAppVersion.setText(appName + "(v-" + version + " )");
        } catch (Exception ignored) {
        }

        ll_editProfile = (LinearLayout) findViewById(R.id.ll_editProfile);
        if (ivUserProfile != null) {
            // Closes the drawer first so it is not left open behind the profile screen.
            ivUserProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawer.isDrawerVisible(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Profilepic_menu");
                    Intent intent = new Intent(BelmevikDashboard.this.context, UserProfileActivity.class);
                    BelmevikDashboard.this.startActivity(intent);
                }
            });

        }

        setUserDetails();
        setWalletDetails();
    }

    LinearLayout ll_editProfile;
    LinearLayout ll_getFreeCoins;
    TextView tvAppVersion;
    TextView tv_userName;
    TextView tv_coinWalletAmount;
    TextView tv_referralWalletAmount;
    TextView tv_gameWalletAmount;
    TextView tvName;
    private TextView tvCoinWalletTop;
    /**
     * Set to this activity near the start of onCreate; most methods use it for dialogs, intents
     * and preferences.
     */
    private Context context;
    TextView tvNumber;

    /**
     * Header text comes from the cached user. Name and number are written only when both are
     * present; a missing name blanks both name views and a missing number blanks the number, so a
     * present name with a missing number leaves the name views as they were. The profile image
     * loads through Glide, falling back to the avatar drawable on error; a null image URL keeps
     * the current image.
     */
    private void setUserDetails() {
        User user = AndroidUtils.getUser(context);
        if (user != null) {
            String userName = user.getFirstName();
            String mobile = user.getMobileno();
            if (userName == null) {
                tv_userName.setText("");
                tvName.setText("");
            }

            if (mobile == null) {
                if (tvNumber != null) {
                    tvNumber.setText("");
                }
            }

            try {
                if (userName != null && mobile != null) {
                    if (tv_userName != null) {
                        tv_userName.setText(userName);
                    }
                    if (tvName != null) {
                        tvName.setText(userName);
                    }
                    if (tvNumber != null) {
                        tvNumber.setText(mobile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String profileImage = user.getProfileImage();
            if (profileImage != null) {
                Glide.with(BelmevikDashboard.this).load(profileImage).error(R.drawable.sdk_img_user_avatar).into(ivUserProfile);
            }

        }

    }

    /**
     * Refreshes the three wallet amounts from the cached wallet; a null wallet leaves them as they
     * are. Called on creation, resume, new intents and the wallet-refreshed broadcast.
     */
    private void setWalletDetails() {
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null) {
            double walletBalanec = userWallet.getWalletBalanec();
            double referralBalance = userWallet.getReferralBalance();
            int coinBalance = (int) userWallet.getCoinBalance();

            // Two decimals with the default locale, then wrapped in the rupee format: 12.5 becomes
            // "12.50" before the currency string is applied.
            String formatedGameWallet = String.format("%.2f", walletBalanec);
            String formateReferalWallet = String.format("%.2f", referralBalance);

            String textWalletBallance = context.getString(R.string.sdk_rupees, "" + formatedGameWallet);
            String refrralWallet = context.getString(R.string.sdk_rupees, "" + formateReferalWallet);

            tv_gameWalletAmount.setText("" + textWalletBallance);
            tv_referralWalletAmount.setText("" + refrralWallet);


            // The coin balance is truncated to int and negatives show as 0: 45.9 shows 45, -3.7
            // truncates to -3 and shows 0. Both the drawer and the top coin views get the same
            // value.
            if (coinBalance < 0) {
                tv_coinWalletAmount.setText("" + 0);
                tvCoinWalletTop.setText("" + 0);
            } else {
                tv_coinWalletAmount.setText("" + coinBalance);
                tvCoinWalletTop.setText("" + coinBalance);
            }
        }
    }

    public void onEditProfileClick(View view) {
        if (drawer.isDrawerVisible(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Editprofile_menu");
        startActivity(new Intent(this, UserProfileActivity.class));
    }

    /**
     * Shakes the tapped view for one second and logs the event when the animation ends; nothing
     * else happens.
     */
    public void onBellPress(View view) {
        YoYo.with(new ShakeAnimator())
                .duration(1000)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Alarm_homescreen");
                    }
                })
                .playOn(view);
    }

    DialogCalendar dialogCalendar;

    /**
     * With calendar permission, reads the calendar events, creates the dialog once, runs the
     * helper's two event checks while it is not showing and closes the cursor; without permission
     * it only creates the dialog. Either way the dialog is shown unless it already is; the
     * permission answer comes back through onRequestPermissionsResult.
     */
    public void openCalender() {
        CalenderHelper helper = new CalenderHelper(context);
        boolean permission = new PermissonHelper(context).isCalandarPermissionGiven();
        if (permission) {
            Cursor calenderEvents = helper.getCalenderEvents();
            if (dialogCalendar == null) {
                dialogCalendar = new DialogCalendar(context, helper);
            }
            if (dialogCalendar != null && !dialogCalendar.isShowing()) {
                if (new PermissonHelper(context).isCalandarPermissionGiven()) {
                    if (helper.isCalenderEventSetFor9(calenderEvents)) {
                        helper.isCalenderEventSetFor230(calenderEvents);
                    }
                }
            }
            if (calenderEvents != null) {
                calenderEvents.close();
            }
        } else {
            if (dialogCalendar == null) {
                dialogCalendar = new DialogCalendar(context, helper);
            }
        }
        if (!dialogCalendar.isShowing()) dialogCalendar.show();
    }

    /**
     * The pulse plays for 500 ms; when it ends the event is logged, an AdInterstitialPicker is
     * started for the game-wallet screen and the progress dialog is shown. The picker reports back
     * through adCallBackListener, whose onAdEnd opens GameWalletActivity for this screen id. The
     * guard clears 2 seconds after the animation ends.
     */
    public void onGameWalletClick(View view) {
        this.view = view;
        if (!isClickGameWallet) {
            isClickGameWallet = true;
            YoYo.with(new PulseAnimator())
                    .duration(500)
                    .onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Game_Wallet_Home");
                            new AdInterstitialPicker(adCallBackListener, view.getId(), BelmevikDashboard.this, AdMobController.ADScreen.BELMEVIK_DASHBOARD_GAME_WALLET);
                            adCallBackListener.onAdProgressStart(view.getId());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isClickGameWallet = false;
                                }
                            }, 2 * 1000);
                        }
                    })
                    .playOn(view);
        }
    }

    /**
     * Opens the game wallet; passing 1 adds the transfer extra, any other value opens it plainly.
     */
    private void walletScreen(int tagOpenTransferScreen) {
        Intent intent = new Intent(this, GameWalletActivity.class);
        if (tagOpenTransferScreen == 1) {
            intent.putExtra(ReferralWalletActivity.TAG_TRANSFER, true);
        }
        startActivity(intent);
    }

    boolean isReferalWalletClick = false;

    /**
     * Same flow as the game wallet tile with its own guard, ending in ReferralWalletActivity.
     */
    public void onReferralWalletClick(View view) {
        this.view = view;
        if (!isReferalWalletClick) {
            isReferalWalletClick = true;
            YoYo.with(new PulseAnimator())
                    .duration(500)
                    .onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Referral_Wallet_Home");
                            new AdInterstitialPicker(adCallBackListener, view.getId(), BelmevikDashboard.this, AdMobController.ADScreen.BELMEVIK_DASHBOARD_REFERRAL_WALLET);
                            adCallBackListener.onAdProgressStart(view.getId());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isReferalWalletClick = false;
                                }
                            }, 2 * 1000);
                        }
                    })
                    .playOn(view);
        }

    }

    /**
     * Shows the snow overlay and a toast, then after 5 seconds hides the overlay and, if lollipop
     * data was given and the activity is not finishing, shows the lollipop dialog with the
     * next-quiz text and saved quiz.
     */
    public void showSnowAnimation(final LollipopData lollipopData, final String next_quiz_text, final Quiz quizSaved) {

        findViewById(R.id.snow_view).setVisibility(View.VISIBLE);

        Toast.makeText(this, "Fetching Lollipop...", Toast.LENGTH_LONG).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.snow_view).setVisibility(View.GONE);
                if (lollipopData != null) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    new DialogLollypop(BelmevikDashboard.this, lollipopData, next_quiz_text, quizSaved).show();
                }
            }
        }, 5 * 1000);

    }

    /**
     * Same pulse-then-picker flow over one second, ending in CoinWalletActivity. The guard flag is
     * shared with onGetFreeCoinClick, so a tap on either blocks both until it clears.
     */
    public void onCoinWallerClick(final View view) {
        this.view = view;
        try {
            if (!isCoinWalletClick) {
                isCoinWalletClick = true;
                YoYo.with(new PulseAnimator())
                        .duration(1000)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Coin_Wallet_Home");
                                new AdInterstitialPicker(adCallBackListener, view.getId(), BelmevikDashboard.this, AdMobController.ADScreen.BELMEVIK_DASHBOARD_COIN_WALLET);
                                adCallBackListener.onAdProgressStart(view.getId());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isCoinWalletClick = false;
                                    }
                                }, 2 * 1000);
                            }
                        })
                        .playOn(view);
            }
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void openCoinWallet() {
        Intent intent = new Intent(this, CoinWalletActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilds the drawer menu for the current language code; on a repeat call the old list is
     * cleared first. Null views and a JsonSyntaxException while building the items are caught and
     * printed, leaving the drawer without a new adapter.
     */
    public void initDrawer() {
        try {
            if (navDrawerList != null) {
                navDrawerList.clear();
            }
            lvDrawer = (ListView) findViewById(R.id.left_drawer);
            if (lvDrawer != null) {
                lvDrawer.setOnItemClickListener(this);
            }
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navDrawerList = AndroidUtils.getNavDrawerItems(Belmevik.getInstance().getBelmevikLanguage().codeStr, this);
            MenuAdapter adapter = new MenuAdapter(this, navDrawerList);
            lvDrawer.setAdapter(adapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same event, ad screen and destination as the coin wallet tile, sharing its guard.
     */
    public void onGetFreeCoinClick(final View view) {
        this.view = view;
        try {
            if (!isCoinWalletClick) {
                isCoinWalletClick = true;
                YoYo.with(new PulseAnimator())
                        .duration(1000)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Coin_Wallet_Home");
                                new AdInterstitialPicker(adCallBackListener, view.getId(), BelmevikDashboard.this, AdMobController.ADScreen.BELMEVIK_DASHBOARD_COIN_WALLET);
                                adCallBackListener.onAdProgressStart(view.getId());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isCoinWalletClick = false;
                                    }
                                }, 2 * 1000);
                            }
                        })
                        .playOn(view);
            }
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    boolean isEarnCoinClick;


    View snow_view;


    private void EarnCoinClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);
    }


    /**
     * Shown only while the activity is alive and isFromTutorial is false.
     */
    private void openDialogWelcome() {
        if (!((Activity) this).isFinishing() && !isFromTutorial) {
            new DialogHelper().showLaunchPop(this);
        }
    }


    /**
     * Both the menu icon and the header title view toggle the drawer and log the same event.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dashboardMenu || id == R.id.tvQureak) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Menu");
            if (drawer != null) {
                if (drawer.isDrawerVisible(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        }
    }

    private void openCloseDrawer() {
        if (drawer != null) {
            if (drawer.isDrawerVisible(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * Runs on every return to the screen. A games stage that onStop swapped to quiz is written
     * back while isTAGChanged is set; the flag is not cleared here, only by onNewIntent. Receivers
     * registered here are removed in onPause, and the rewarded-video controller is rebuilt each
     * time, so the load methods need onResume to have run first.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isEarnCoinClick = true;
        if (!lifeCycleQuizHelper.isDashboardStoped()) {
            cricketAlarmOpen = true;
        }

        try {

            if (isTAGChanged) {
                Stage = BelmevikDashboardOpenHelper.TAG_GAME;
                saveStageOnOfDashboard();
            }

            // Checks for a forced update on each resume.
            new DialogHelper().openForceUpdateDialog(context);
            registerReceiver();
            intializeAds();
            // A finished tutorial shows the launch popup once, then clears the preference so later
            // resumes skip it.
            if (isFromTutorial && AppPreferenceManager.getManager().getBoolean("isTutorialLetsFinish")) {
                showLaunchPopUp();
                AppPreferenceManager.getManager().putBoolean("isTutorialLetsFinish", false);
            }
            setUserDetails();
            setWalletDetails();


            // The welcome dialog waits one second and is skipped if the dashboard has been stopped
            // by then; isFromTutorial is cleared first so openDialogWelcome will show it.
            if (AppPreferenceManager.get(context).getBoolean("showAutoStartPermission")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!lifeCycleQuizHelper.isDashboardStoped()) {
                            isFromTutorial = false;
                            AppPreferenceManager.get(context).putBoolean("showAutoStartPermission", false);
                            openDialogWelcome();
                        }
                    }
                }, 1000);
            }

            // Clears the app-wide quiz-room-finished flag once the dashboard resumes.
            boolean isQuizJustFinished = Belmevik.getInstance().isQuizRoomJustFinished();
            if (isQuizJustFinished) {
                Belmevik.getInstance().setQuizRoomJustFinished(false);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Section name saved under "userPresentInDashboard"; empty until a page is selected.
     */
    private String Stage = "";
    /**
     * While true, moveToQuiz and moveToCricketPrediction do nothing, so the cached-quiz routing
     * cannot switch tabs under a screen a notification has opened; moveToGames ignores it. Only
     * the quiz open-tab extra and the prediction notification clear it.
     */
    boolean isSkipDashboardCheck = false;
    /**
     * Set by onStop when it swapped a games stage to quiz; tells onResume to restore the games
     * stage.
     */
    boolean isTAGChanged = false;


    /**
     * Routes a notification by its "tag" extra, after starting the launch service in every case;
     * unknown tags and missing extras do nothing more. Referral tags open the referral wallet,
     * referral money opens the game wallet, two tags show click dialogs 12 and 13, the match tags
     * open a cached match by "matchId", coin-winner tags open the coin wallet, and "cricketQuiz"
     * moves to page 3 and opens that quiz by "cricketQuizId".
     */
    public void onHandleNotification(Bundle extra) {

        startLaunchService();

        if (extra != null) {
            // extract the extra-data in the Notification
            String msg = "";

            if (extra.containsKey("tag")) {
                msg = extra.getString("tag");
            }

            // msg stays "" when the key is absent, but getString still returns null for a key
            // holding null or a non-string value, hence the check.
            if (msg != null) {
                if (msg.equals("sdkBelmevikFriendJoin")) {
                    isSkipDashboardCheck = true;
                    openWalletReferal(0);

                } else if (msg.equals("sdkBelmevikFriendPlayFirstGame")) {
                    isSkipDashboardCheck = true;
                    openWalletReferal(0);


                } else if (msg.equals("sdkReferalWallet")) {
                    isSkipDashboardCheck = true;
                    openWalletReferal(0);


                } else if (msg.equals("sdkBelmevikUserGetRefMoney")) {
                    isSkipDashboardCheck = true;
                    walletScreen(0);


                } else if (msg.equals("sdkInviteFiftyThounsand")) {
                    new DialogHelper().openClickDialog(context, 12);


                } else if (msg.equals("sdkCardPaytm")) {
                    new DialogHelper().openClickDialog(context, 13);


                } else if (msg.equals("sdkBelmevikFristSecondGame")) {
                    openWalletReferal(0);


                } else if (msg.equals("sdkBelmevikDashboard")) {
                    isSkipDashboardCheck = true;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (msg.equals("sdkCricketPrediction")) {
                    // Prediction notifications also reset the skip flag and move to page 0; a
                    // missing "matchId" searches for id 0, which opens nothing unless a cached
                    // match has that id.
                    long matchId = 0;
                    if (extra.containsKey("matchId")) {
                        matchId = extra.getLong("matchId");
                    }
                    openMatchInfoActionFromNotification(matchId);
                    isSkipDashboardCheck = false;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (msg.equals("sdkPredictMatch")) {
                    long matchId = 0;
                    if (extra.containsKey("matchId")) {
                        matchId = extra.getLong("matchId");
                    }
                    openMatchInfoActionFromNotification(matchId);
                } else if (msg.equals("sdkWatchVideo")) {
                    long matchId = 0;
                    if (extra.containsKey("matchId")) {
                        matchId = extra.getLong("matchId");
                    }
                    openMatchInfoActionFromNotification(matchId);
                } else if (msg.equals("sdkCricketPredictionCampaign")) {
                    long matchId = 0;
                    if (extra.containsKey("matchId")) {
                        matchId = extra.getLong("matchId");
                    }
                    openMatchInfoActionFromNotification(matchId);
                } else if (msg.equals("sdkBelmevikGameWinner")) {
                    // "game" opens the referral wallet; an empty or other value opens the game
                    // wallet; a null value opens nothing but still sets the skip flag.
                    String rachargeTAG;
                    rachargeTAG = "";
                    if (extra.containsKey("rechargeTAG")) {
                        rachargeTAG = extra.getString("rechargeTAG");
                    }
                    isSkipDashboardCheck = true;
                    if (rachargeTAG != null) {
                        if (rachargeTAG.length() > 0 && rachargeTAG.equals("game")) {
                            openWalletReferal(0);
                        } else {
                            walletScreen(0);
                        }
                    }

                } else if (msg.equals("sdkBelmevikCoinsWinner")) {
                    isSkipDashboardCheck = true;
                    openCoinWallet();

                } else if (msg.equals("sdkPLayStoreLanding")) {
                    // Tries the store app first with a market URI for this package; if no activity
                    // handles it, the store's web page for the same package opens instead.
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                } else if (msg.equals("sdkHourlyCricketWinner")) {
                    isSkipDashboardCheck = true;
                    openCoinWallet();
                } else if (msg.equals("sdkHourlyCricketCoinsWinner")) {
                    isSkipDashboardCheck = true;
                    openCoinWallet();
                } else if (msg.equals("cricketQuiz")) {
                    isSkipDashboardCheck = true;
                    viewPager.setCurrentItem(3);
                    long quizId = 0;
                    if (extra.containsKey("cricketQuizId")) {
                        quizId = extra.getLong("cricketQuizId");
                    }
                    openCricketQuizInfoActionFromNotification(quizId);
                }
            }
        }
    }

    /**
     * Opens hourly quiz info only when the quiz id is found in the temporary cache.
     */
    private void openHourlyQuizInfoScreen(long quizId) {
        HourlyQuiz hourlyQuiz = new HourlyQuizHelper().getHourlyQuizFromTemporary(quizId);
        if (hourlyQuiz != null) {
            Intent intent = new Intent(context, HourlyQuizInfoActivity.class);
            intent.putExtra(getString(R.string.ARG_HOURLY_QUIZ_EXTRA), hourlyQuiz);
            startActivity(intent);
        }
    }

    /**
     * From Android 8.0 the same intent is both started and enqueued as job work; earlier releases
     * only start the service. Any exception, such as the platform refusing a background service
     * start, is printed and ignored.
     */
    private void startLaunchService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent mServiceIntent = new Intent(Belmevik.getInstance().application, LaunchJobTrackerService.class);
                startService(mServiceIntent);
                LaunchJobTrackerService.enqueueWork(Belmevik.getInstance().application, LaunchJobTrackerService.class, LaunchJobTrackerService.LAUNCJOBID, mServiceIntent);
            } else {
                Intent mServiceIntent = new Intent(Belmevik.getInstance().application, LaunchTrackerService.class);
                startService(mServiceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the transfer screen through "coming_activity" that the dashboard called it.
     */
    private void openTransferWallet() {
        Intent intent = new Intent(BelmevikDashboard.this, TransferActivity.class);
        intent.putExtra("coming_activity", BelmevikDashboard.class.getName());
        startActivity(intent);
    }

    /**
     * 1 adds the transfer extra; other values open the referral wallet plainly.
     */
    private void openWalletReferal(int tagOpenTransferScreen) {
        Intent intent = new Intent(this, ReferralWalletActivity.class);
        if (tagOpenTransferScreen == 1) {
            intent.putExtra(ReferralWalletActivity.TAG_TRANSFER, true);
        }
        startActivity(intent);
    }

    private void openWinnerScreen() {
        startActivity(new Intent(this, QuizResultListActivity.class));
    }


    private void showInvitePopUp() {
    }

    /**
     * When set, back presses go to the fragment instead of the exit logic; set through
     * initializeFragmentBack.
     */
    FragmentBackPressedInterface fragmentBackPressedInterface;
    private String TAG = BelmevikDashboard.class.getSimpleName();

    /**
     * A registered fragment handler takes every back press. Otherwise the first press arms a 1500
     * ms window and shows a toast; a second press inside it shows the exit interstitial or
     * finishes, and a games stage is saved as quiz.
     */
    @Override
    public void onBackPressed() {
        if (fragmentBackPressedInterface != null) {
            fragmentBackPressedInterface.fragmentBackPressed();
        } else {
            try {
                if (backPressOnce) {
                    showExitInterstitial();
                    if (Stage.equals(BelmevikDashboardOpenHelper.TAG_GAME)) {
                        Stage = BelmevikDashboardOpenHelper.TAG_QUIZ;
                        saveStageOnOfDashboard();
                    }
                    return;
                }
                backPressOnce = true;
                Toast.makeText(this, "Press back twice to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressOnce = false;
                    }
                }, 1500);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showExitInterstitial() {
        launchIntersititial();
    }

    /**
     * With a loaded ad, closing it opens the leaving screen and finishes through the listener set
     * in cacheAdmobInterstitialAd; without one the activity finishes directly and the leaving
     * screen is not shown.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.i("onPageScrolled", "onPageScrolled");
    }

    /**
     * Records which section is in view. With showTab: 2 is cricket, 1 games, 3 leaves Stage
     * unchanged, and 0, 4 and 5 count as quiz. Without showTab: 1 is cricket and every other page
     * quiz, so games is never recorded. The value is saved on every selection.
     */
    @Override
    public void onPageSelected(int position) {
        if (showTab) {
            if (position == 2) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Cricket_prediction_Home");
                Stage = BelmevikDashboardOpenHelper.TAG_CRICKET;
            } else {
                if (position == 1) {
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Brain_Games_Button_Dashboard_BG");
                    Stage = BelmevikDashboardOpenHelper.TAG_GAME;
                } else {
                    if (position != 3) {
                        Belmevik.getInstance().getEventLogger().logFirebaseEvent("LiveQuiz_Home");
                        Stage = BelmevikDashboardOpenHelper.TAG_QUIZ;
                    }
                }
            }
        } else {
            if (position == 1) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Cricket_prediction_Home");
                Stage = BelmevikDashboardOpenHelper.TAG_CRICKET;
            } else {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("LiveQuiz_Home");
                Stage = BelmevikDashboardOpenHelper.TAG_QUIZ;
            }
        }
        Logger.e(TAG, "on Page selected " + position);
        saveStageOnOfDashboard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.i("onPageScrollStateChanged", "onPageScrollStateChanged");
    }

    /**
     * Clears the interstitial handler and resets the app-wide quiz launch state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            onDestoryInstersitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Belmevik.getInstance().resetQuizLaunch();
    }

    /**
     * Refreshes the wallet amounts when another screen broadcasts "ACTION_WALLET_REFRESHED"; it is
     * registered only between onResume and onPause.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase("ACTION_WALLET_REFRESHED")) {
                    setWalletDetails();
                }
            }
        }
    };

    BelmevikDashboardCoinReciver belmevikDashboardCoinReciver;

    /**
     * Registers the wallet receiver and a fresh coin receiver bound to the drawer coin text; the
     * coin receiver hears the broadcast sendBroadCastforCoin sends after a coin update. Paired
     * with unRegisterReceiver in onPause, since unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private void registerReceiver() {
        registerReceiver(broadcastReceiver, new IntentFilter("ACTION_WALLET_REFRESHED"));
        belmevikDashboardCoinReciver = new BelmevikDashboardCoinReciver();
        belmevikDashboardCoinReciver.initTextCoin(tv_coinWalletAmount);
        registerReceiver(belmevikDashboardCoinReciver,
                new IntentFilter(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG)
        );
    }

    private void unRegisterReceiver() {
        unregisterReceiver(broadcastReceiver);

        if (belmevikDashboardCoinReciver != null) {
            unregisterReceiver(belmevikDashboardCoinReciver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterReceiver();
    }


    /**
     * Looks the match id up in the "not_yet_played" list kept in shared preferences; with
     * duplicate ids the later match wins. When found, opens MatchInfoActivity with the match, the
     * whole list and the prediction fragment's name as caller; otherwise nothing opens.
     */
    private void openMatchInfoActionFromNotification(long matchID) {
        this.upComingMatch = SharedPrefController.getSharedPreferencesController(this).getList("not_yet_played");
        Match reqMatch = null;

        if (upComingMatch != null) {
            for (Match match : upComingMatch) {
                if (match.getId() == matchID) {
                    reqMatch = match;
                }
            }
        }

        if (reqMatch != null) {
            Intent intent = new Intent(context, MatchInfoActivity.class);
            intent.putParcelableArrayListExtra("not_yet_played", (ArrayList<? extends Parcelable>) upComingMatch);
            intent.putExtra(MatchInfoActivity.MATCHINFO, reqMatch);
            intent.putExtra("coming_activity", FragmentCricketPredictions.class.getSimpleName());
            startActivity(intent);
        }
    }

    /**
     * Same lookup over exam-prep quizzes held in TemporaryCache; the info screen opens only on a
     * hit.
     */
    private void openExamPrepNewInfoActionFromNotification(long quizID) {
        this.upComingExamPrepNewQuiz = TemporaryCache.getInstance().getExamPrepNewData();
        ExamPrepNew reqQuiz = null;

        if (upComingExamPrepNewQuiz != null) {
            for (ExamPrepNew quiz : upComingExamPrepNewQuiz) {
                if (quiz.getId() == quizID) {
                    reqQuiz = quiz;
                }
            }
        }

        if (reqQuiz != null) {
            Intent intent = new Intent(context, ExamPrepNewInfoActivity.class);
            intent.putExtra(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA), reqQuiz);
            startActivity(intent);
        }
    }

    /**
     * Same lookup over cricket quizzes in TemporaryCache.
     */
    private void openCricketQuizInfoActionFromNotification(long quizID) {
        this.upComingCricketQuiz = TemporaryCache.getInstance().getCricketQuizData();
        CricketQuiz reqQuiz = null;

        if (upComingCricketQuiz != null) {
            for (CricketQuiz quiz : upComingCricketQuiz) {
                if (quiz.getId() == quizID) {
                    reqQuiz = quiz;
                }
            }
        }

        if (reqQuiz != null) {
            Intent intent = new Intent(context, CricketQuizInfoActivity.class);
            intent.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA), reqQuiz);
            startActivity(intent);
        }
    }


    List<Match> upComingMatch = new ArrayList<>();
    List<ExamPrepNew> upComingExamPrepNewQuiz = new ArrayList<>();
    List<CricketQuiz> upComingCricketQuiz = new ArrayList<>();

    private void startLaunchIntersititial() {
        intersitialHandler = new Handler();
        intersitialHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }


    private void onDestoryInstersitial() {
        try {
            if (intersitialHandler != null) {
                intersitialHandler.removeCallbacks(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler intersitialHandler;

    /**
     * Closes the dashboard without internet. Otherwise asks the server for its time and closes the
     * dashboard if the phone clock is off by more than 2 minutes either way: server 1000200000
     * against phone 1000000000 gives +200000 ms, over 120000, so it finishes. Failures and network
     * errors are only logged. systemTime is taken before the request, so request latency counts
     * toward the difference.
     */
    private void checkTimeFromOurServer() {
        if (!AndroidUtils.isInternetOn(this)) {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        final long systemTime = System.currentTimeMillis();

        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL, 5L).create(QuizApiService.class)
                .getCurrentTimeFromServer()
                .enqueue(new com.belmevik.library.client.Callback<Long>() {
                    @Override
                    public void success(Response<Long> response) {
                        final Long timeFromWorldClock = response.body();
                        Logger.e(TAG, "time world clock" + timeFromWorldClock);
                        Logger.e(TAG, "phone time" + systemTime);
                        long timeDiff = (timeFromWorldClock - systemTime);
                        Logger.e(TAG, "time difference" + timeDiff);

                        if ((timeFromWorldClock.longValue() - systemTime) > 120000) {
                            Toast.makeText(BelmevikDashboard.this, "Incorrect Time!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if ((timeFromWorldClock.longValue() - systemTime) < -120000) {
                            Toast.makeText(BelmevikDashboard.this, "Incorrect Time!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void failure(String message, int status) {
                        Logger.e(TAG, "time world clock" + message);

                    }

                    @Override
                    public void onNetworkFail(String message) {
                        Logger.e(TAG, "time world clock" + message);

                    }
                });
    }


    @Override
    public void isTimeChanged() {
    }

    /**
     * TimeCheck callback for a wrong device clock: a non-cancelable warning dialog whose dismissal
     * exits the app.
     */
    @Override
    public void showPopUp() {
        DialogIncorrectTime dialogIncorrectTime = new DialogIncorrectTime(BelmevikDashboard.this, "Warning: System time is incorrect :)");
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
     * Finishes, sends the user to the home screen, then ends the whole process with
     * System.exit(0), so every other activity and all state in the process go with it.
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
     * Clears the cached quiz table while the "deleteQuiz" preference is false; it does not set
     * that preference itself, so it clears again on every call until something else does.
     */
    public void dropQuizTable() {
        boolean isQuizDeleted = AppPreferenceManager.getManager().getBoolean("deleteQuiz");
        Logger.d("isTableDropedD", "" + isQuizDeleted);
        if (!isQuizDeleted) {
            Logger.d("isTableDropedD", "" + isQuizDeleted);
            LocalCacheManager.getInstance().deleteQuiz();
        }
    }


    private RewardedVideoController mRewardedVideoAd;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;

    /**
     * The list is an ordered fallback chain of network tags: the head selects the loader and is
     * removed, and the loader gets the rest to try next, so a list [A, B] calls A's loader with
     * [B]. The caller's list is changed in place. A null or empty list dismisses progress and
     * shows the unavailable dialog; a tag matching no case leaves the progress shown. Needs
     * mRewardedVideoAd from onResume.
     */
    public void loadAd(ArrayList<String> adList) {
        AudienceNetworkAds.isInAdsProcess(this);
        Logger.e(TAG, "list" + adList);
        if (adList != null && adList.size() > 0) {
            String activeType = adList.get(0);
            adList.remove(0);

            for (String str : adList) {
                Logger.i(TAG, str);
            }
            showProgress();
            switch (activeType) {
                case "Fan":
                    callFanSd(adList);
                    break;
                case "AdMob":
                    callabmob(adList);
                    break;
            }
        } else {
            if (context != null && !((Activity) context).isFinishing()) {
                dismissProgress();
                new DialogVideoUnavailable(context).show();
            }
        }
    }

    /**
     * Same head-and-rest dispatch over three tags, handing the remainder to the quiz dashboard
     * helper.
     */
    public void loadAdQuiz(ArrayList<String> adList) {
        Logger.e(TAG, "list" + adList);
        if (adList != null && adList.size() > 0) {
            String activeType = adList.get(0);
            adList.remove(0);

            for (String str : adList) {
                Logger.i(TAG, str);
            }
            showProgress();
            switch (activeType) {
                case "Fan":
                    watchVideoHelper.showFanReward(adList);
                    break;
                case "Mobvista":
                    watchVideoHelper.showMobVistaAd(adList);
                    break;
                case "AdMob":
                    watchVideoHelper.showAdMobAd(adList);
                    break;
            }
        } else {
            dismissProgress();
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context).show();
            }
        }
    }

    /**
     * Same dispatch for exam prep with a text-less progress dialog; the AdMob branch loads a fixed
     * unit id from resources for the given section.
     */
    public void loadExamPrepAd(ArrayList<String> adList, String adSection) {
        Logger.e(TAG, "list" + adList);
        if (adList != null && adList.size() > 0) {
            String activeType = adList.get(0);
            adList.remove(0);

            for (String str : adList) {
                Logger.i(TAG, str);
            }
            showProgressCancelable(false);
            switch (activeType) {
                case "Fan":
                    examPrepNewWatchVideoHelper.loadFanRewardeAd(adList, adSection);
                    break;
                case "Mobvista":
                    examPrepNewWatchVideoHelper.loadMobvistaAd(adList, adSection);
                    break;
                case "AdMob":
                    examPrepNewWatchVideoHelper.loadAdMobRewardedAd(context.getString(R.string.Exam_Prep_Dashboard_Video_AdMob_ID), adSection);
                    break;
            }
        } else {
            dismissProgress();
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context).show();
            }
        }
    }

    WatchVideoHelper watchVideohelperSPorts;

    public void showWatchVideRecent() {
        watchVideohelperSPorts.showVideo();
    }

    QuizCricketWatchVideoHelper quizCricketWatchVideoHelper;
    private ContestGameWatchVideoHelper videoContestHelper;

    public void cricketWatchVideoClick() {
        quizCricketWatchVideoHelper.showRewardVideo();
    }

    WatchVideoCricketQuiz watchVideoCricketQuiz;

    /**
     * Unlike the other loaders the list is not split here; the whole list and section go to the
     * cricket-quiz helper, which decides what an empty list means.
     */
    public void loadBottomAdsSportsPredictions(ArrayList<String> adList, String adSection) {
        Logger.e(TAG, "Called loadAdBrainGame + AllGame Video Strip");
        Logger.e(TAG, "list" + adList);
        showProgress();
        watchVideoCricketQuiz.loadAd(adList, adSection);
    }

    public void loadBottomAdsCricketPredictions(ArrayList<String> adList, String adSection) {
        Logger.e(TAG, "Called loadAdBrainGame + AllGame Video Strip");
        Logger.e(TAG, "list" + adList);
        showProgress();
        watchVideoCricketQuiz.loadAd(adList, adSection);
    }

    /**
     * Same head-and-rest dispatch, handing the remainder to the cricket quiz helper.
     */
    public void loadCricketRewardVideoQuiz(ArrayList<String> adList, String adSection) {
        Logger.e(TAG, "Called loadAdBrainGame + AllGame Video Strip");
        Logger.e(TAG, "list" + adList);
        if (adList != null && adList.size() > 0) {
            String activeType = adList.get(0);
            adList.remove(0);

            for (String str : adList) {
                Logger.i(TAG, str);
            }
            showProgress();
            switch (activeType) {
                case "Fan":
                    quizCricketWatchVideoHelper.showFanReward(adList);
                    break;
                case "Mobvista":
                    quizCricketWatchVideoHelper.showMobVistaAd(adList);
                    break;
                case "AdMob":
                    quizCricketWatchVideoHelper.showAdMobAd(adList);
                    break;
            }
        } else {
            dismissProgress();
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context).show();
            }
        }
    }

    /**
     * Loads a rewarded ad for the sports-prediction screen through the controller's weak listener,
     * which calls back into this activity.
     */
    public void callabmob(ArrayList<String> adList) {
        mRewardedVideoAd.InstallRewardAd("cricketAdMobPredictionSection", context, mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.CRICKET_DASHBOARD_SPORTS_PRIDICTIONS, context), listener, true);
    }

    /**
     * Four-way dispatch for the games list; the section is forwarded with the remainder.
     */
    public void loadAdBrainGame(ArrayList<String> adList, String adSection) {
        Logger.e(TAG, "Called loadAdBrainGame + AllGame Video Strip");
        Logger.e(TAG, "list" + adList);
        if (adList != null && adList.size() > 0) {
            String activeType = adList.get(0);
            adList.remove(0);

            for (String str : adList) {
                Logger.i(TAG, str);
            }
            showProgress();
            switch (activeType) {
                case "Unity":
                    gameWatchVideoHelper.showUnityReward(adList, adSection);
                    break;
                case "Fan":
                    gameWatchVideoHelper.showFanReward(adList, adSection);
                    break;
                case "Mobvista":
                    gameWatchVideoHelper.showMobVistaReward(adList, adSection);
                    break;
                case "Pokkt":
                    gameWatchVideoHelper.showPokktReward(adList, adSection);
                    break;
            }
        } else {
            dismissProgress();
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context).show();
            }
        }
    }

    /**
     * Same four-way dispatch to the game-detail helper; here the section is not passed on.
     */
    public void loadAdAllBrainGame(ArrayList<String> adList, String adSection) {
        Logger.e(TAG, "Called loadAdAllBrainGame + AllGameDetails VideoStrip");
        Logger.e(TAG, "list" + adList);
        if (adList != null && adList.size() > 0) {
            String activeType = adList.get(0);
            adList.remove(0);

            for (String str : adList) {
                Logger.i(TAG, str);
            }
            showProgress();
            switch (activeType) {
                case "Unity":
                    allBrainGameUpdateUserTenCoinHelper.showUnityReward(adList);
                    break;
                case "Fan":
                    allBrainGameUpdateUserTenCoinHelper.showFanReward(adList);
                    break;
                case "Mobvista":
                    allBrainGameUpdateUserTenCoinHelper.showMobVistaReward(adList);
                    break;
                case "Pokkt":
                    allBrainGameUpdateUserTenCoinHelper.showPokktReward(adList);
                    break;
            }
        } else {
            dismissProgress();
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context).show();
            }
        }
    }

    /**
     * Four-way dispatch to the contest helper. adSection must be non-null; the
     * "BrainGame_detailsContest" section reuses any open progress dialog with its text hidden
     * instead of the default text dialog.
     */
    public void loadAdBrainContestGame(ArrayList<String> adList, String adSection) {
        Logger.e(TAG, "Called loadAdBrainContestGame");
        Logger.e(TAG, "list" + adList);
        if (adList != null && adList.size() > 0) {
            String activeType = adList.get(0);
            adList.remove(0);

            for (String str : adList) {
                Logger.i(TAG, str);
            }
            if (adSection.equals("BrainGame_detailsContest")) {
                showProgressBrainGameDetails(false);
            } else {
                showProgress();
            }

            switch (activeType) {
                case "Unity":
                    videoContestHelper.showUnityReward(adList, adSection);
                    break;
                case "Fan":
                    videoContestHelper.showFanReward(adList, adSection);
                    break;
                case "Mobvista":
                    videoContestHelper.showMobVistaReward(adList, adSection);
                    break;
                case "Pokkt":
                    videoContestHelper.showPokktReward(adList, adSection);
                    break;
            }
        } else {
            dismissProgress();
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context).show();
            }
        }
    }

    private void callUnity(ArrayList<String> adList) {
        mRewardedVideoAd.InstallRewardUnityAd(this, "Q2_Dashboard_cricket_rewarded", listener, true, true, adList);
    }

    private void loadVungleAd(ArrayList<String> adList) {
        mRewardedVideoAd.loadVungleAd("dashboardrewardVungleSection", adList);
    }


    private void callFanSd(ArrayList<String> adList) {
        mRewardedVideoAd.loadFanRewardAd(context, "dashboardPatternSection", listener, adList);
    }


    private void callMobVistaAd(ArrayList<String> mobVista) {
        mRewardedVideoAd.loadMobVistaRewardAd(context, "dashboardCricketQuiz", listener, mobVista);
    }

    /**
     * Creates a new controller on every resume and gets a weak listener reference to this activity
     * from it; the load methods and showRewardVideoAd use both.
     */
    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(BelmevikDashboard.this);
        mRewardedVideoAd.initializer(BelmevikDashboard.this, this);
    }


    /**
     * Every reward path stamps "lastVideoWatimeDash" before checking connectivity, so the cooldown
     * in showRewardVideoAd starts even when the coin credit is skipped offline; online it credits
     * AppConstant.COIN_MULTIPLE coins.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {
        appPreferenceManager.putLong("lastVideoWatimeDash", System.currentTimeMillis());
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardunityData(String rewardItem) {
        appPreferenceManager.putLong("lastVideoWatimeDash", System.currentTimeMillis());
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardinMobiData(Object rewardItem) {

    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void loadBackFill(String mRewerdAd, ArrayList<String> adList) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLoadError() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adFanClosed() {
    }

    @Override
    public void adUnityClosed() {

    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void adMobClosed() {
        Logger.i("adMobClosed---->", "admob close hota hai");
    }

    @Override
    public void adMobTutorialClose() {
        Logger.i("admobReward---->", "admob deta hai reward");
    }

    @Override
    public void adFanCompleted() {
        appPreferenceManager.putLong("lastVideoWatimeDash", System.currentTimeMillis());
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adVungleComplete() {
        appPreferenceManager.putLong("lastVideoWatimeDash", System.currentTimeMillis());
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adMobVistaCompleted() {
        Logger.e(TAG, "adMobVistaCompleted Adding Coins");
        appPreferenceManager.putLong("lastVideoWatimeDash", System.currentTimeMillis());
        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancelRewardedVideo() {

    }

    @Override
    public void onCancelRewardedCricketVideo() {

    }

    /**
     * Credits coins for a watched video. Without a stored user id nothing is sent and the progress
     * dialog stays open. The request runs on the IO scheduler and the result is handled on the
     * main thread.
     */
    public void UpdateCoin(int coin) {
        String Uid = AndroidUtils.getUserId(this);
        if (Uid != null && Uid.length() > 0) {
            ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String service_name = getString(R.string.sdk_app_name_service);
            apiService.UpdateCoinOnServer(Uid, String.valueOf(coin), "Rewarded Videos-1", service_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                // A 200 shows the toast, stores a non-negative returned balance in
                                // the coins preference and broadcasts for the coin receiver; a
                                // body of " 250\n" trims to 250 and is stored. A negative value
                                // skips storing but still broadcasts; any other status, a parse
                                // failure or an error just dismisses the progress.
                                if (responseBodyResponse.code() == 200) {
                                    Toast.makeText(BelmevikDashboard.this, BelmevikDashboard.this.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                                    String s = responseBodyResponse.body().string();
                                    if (s != null && Long.parseLong(s.trim()) >= 0) {
                                        long coins = Long.parseLong(s.trim());
                                        SharedPrefController.getSharedPreferencesController(BelmevikDashboard.this).setLongValue("com.belmevik.library.Coins", coins);
                                    }
                                    sendBroadCastforCoin();
                                }
                                dismissProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissProgress();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * One progress dialog shared by every show and dismiss method; dismissProgress nulls it so the
     * next show builds a fresh one.
     */
    DialogProgress progress;

    /**
     * Creates the dialog in text mode if none exists, otherwise turns text on in the current one;
     * it is made non-cancelable and shown unless already showing or the activity is finishing.
     */
    public void showProgress() {
        if (progress == null) {
            progress = new DialogProgress(context, true);
        } else {
            progress.showSelectedText(true);
        }

        if (!isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();
                progress.showSelectedText(true);
            }
        }

    }

    /**
     * With false and a dialog already open, reuses it with text hidden; otherwise replaces the
     * reference with a new dialog built with false. The dialog is non-cancelable whatever the
     * argument, and a newly shown one has its text hidden.
     */
    public void showProgressCancelable(boolean isSelectedText) {
        if (!isSelectedText && progress != null) {
            progress.showSelectedText(false);
        } else {
            progress = new DialogProgress(context, false);
        }

        if (!isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();
                progress.showSelectedText(false);
            }
        }

    }

    /**
     * Like the method above, except a new dialog is built with the argument passed in.
     */
    public void showProgressBrainGameDetails(boolean isSelectedText) {
        if (!isSelectedText && progress != null) {
            progress.showSelectedText(false);
        } else {
            progress = new DialogProgress(context, isSelectedText);
        }

        if (!isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();
                progress.showSelectedText(false);
            }
        }

    }

    /**
     * Dismisses and cancels, then drops the reference; any exception, such as the window already
     * being gone, is ignored.
     */
    public void dismissProgress() {
        try {
            if (progress != null) {
                progress.dismiss();
                progress.cancel();
                progress = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows a text-less progress dialog, opens and closes a calendar cursor on the background
     * thread, then dismisses the dialog and reopens the calendar dialog with a fresh helper.
     */
    class Loadding extends AsyncTask<Void, Void, Void> {
        DialogProgress progress;
        CalenderHelper calenderHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new DialogProgress(context, false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            calenderHelper = new CalenderHelper(context);
            Cursor cursor = calenderHelper.getCalenderEvents();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress != null && !isFinishing()) {
                progress.dismiss();
            }
            openAgain(calenderHelper);
        }
    }

    /**
     * Logs the tap and stores the time in "watch_rewarded_videos_time" before the cooldown check
     * decides whether to load an ad.
     */
    public void watchVideos() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Videos_Reward_Dash");
        SharedPrefController.getSharedPreferencesController(this).setLongValue("watch_rewarded_videos_time", System.currentTimeMillis());
        showRewardVideoAd();
    }

    /**
     * Alternates the "watchedVideosCoinWallet" flag against the "AdWatchtimer" time: a set flag
     * with the timer passed only clears the flag, a clear flag with the timer passed sets it and
     * requests an ad, and a pending timer shows the coming-video dialog either way.
     */
    @Deprecated
    private void changeAd() {
        if (SharedPrefController.getSharedPreferencesController(context).getBooleanValue("watchedVideosCoinWallet")) {
            if (!isFinishing()) {
                if (SharedPrefController.getSharedPreferencesController(this).getLongValue("AdWatchtimer") < System.currentTimeMillis()) {
                    SharedPrefController.getSharedPreferencesController(context).setBoolean("watchedVideosCoinWallet", false);
                } else {
                    int time = AndroidUtils.getVideoTime(this);
                    DialogComingVideo dialogComingVideo = new DialogComingVideo(this, time);
                    dialogComingVideo.show();
                }
            }
        } else {
            if (SharedPrefController.getSharedPreferencesController(this).getLongValue("AdWatchtimer") < System.currentTimeMillis()) {
                SharedPrefController.getSharedPreferencesController(context).setBoolean("watchedVideosCoinWallet", true);
                mRewardedVideoAd.initAdPreference("dashboardPatternSection", null);
            } else {
                int time = AndroidUtils.getVideoTime(this);
                DialogComingVideo dialogComingVideo = new DialogComingVideo(this, time);
                dialogComingVideo.show();
            }
        }
    }

    /**
     * Enforces the cooldown between dashboard reward videos. A zero stored time or a gap above the
     * cooldown requests an ad; otherwise the delay dialog gets the remaining ms. With a 300 s
     * cooldown and the last video 120000 ms ago, the dialog gets 300000 - 120000 = 180000 ms. A
     * null controller does nothing.
     */
    private void showRewardVideoAd() {
        long lastTime = appPreferenceManager.getLong("lastVideoWatimeDash", 0);
        long now = System.currentTimeMillis();
        long difference = now - lastTime;
        Logger.e(TAG, "difference is " + difference);
        if (lastTime == 0) {

            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.initAdPreference("dashboardPatternSection", null);
            }

        } else {
            if (difference > getVideoDifferenceTimeInMills()) {
                if (mRewardedVideoAd != null) {
                    mRewardedVideoAd.initAdPreference("dashboardPatternSection", null);
                }
            } else {
                long lastWatchTime = lastTime + getVideoDifferenceTimeInMills();
                Long time = (lastWatchTime - now);
                new DialogRewardVideoDelay(this, time).show();
            }
        }

    }

    /**
     * Cooldown in ms from master data's videoTimeDiff seconds, or 0 when any level is missing,
     * which lets every later request through. The multiplication is in int, so values above
     * 2147483 seconds wrap before widening to long.
     */
    private long getVideoDifferenceTimeInMills() {
        MasterDataHolder masterDataHolder = getMasterDataHolder();
        if (masterDataHolder != null) {
            com.belmevik.library.model.master.Quiz quiz = masterDataHolder.getQuiz();
            if (quiz != null) {
                Integer videoTimeDiff = quiz.getVideoTimeDiff();
                if (videoTimeDiff != null) {
                    int seconds = videoTimeDiff.intValue();
                    seconds = seconds * 1000;
                    return seconds;
                }
            }
        }
        return 0L;
    }

    private MasterDataHolder getMasterDataHolder() {
        MasterDataHolder masterData = AndroidUtils.getMasterData(context);
        if (masterData != null) {
            return masterData;
        }
        return null;
    }

    /**
     * For request code 2005 with the calendar dialog showing, closes it, shows a wait toast and
     * rebuilds it through Loadding, whatever the grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && requestCode == 2005) {
            if (dialogCalendar != null && dialogCalendar.isShowing()) {
                dialogCalendar.dismiss();
                Toast.makeText(context, "please wait , we are checking calendar", Toast.LENGTH_LONG).show();
                new Loadding().execute();
            }
        }
    }

    /**
     * The action is given both in the constructor and through setAction; only a coin receiver
     * registered while the dashboard is resumed hears it.
     */
    private void sendBroadCastforCoin() {
        Intent intent = new Intent(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        intent.setAction(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        sendBroadcast(intent);
    }

    /**
     * Replaces the old dialog reference with a new one and shows it unless finishing.
     */
    private void openAgain(CalenderHelper helper) {
        dialogCalendar = new DialogCalendar(context, helper);
        if (!isFinishing()) {
            dialogCalendar.show();
        }
    }

    /**
     * Passing null returns back presses to the dashboard's own exit logic.
     */
    public void initializeFragmentBack(FragmentBackPressedInterface fragmentBackPressedInterface) {
        this.fragmentBackPressedInterface = fragmentBackPressedInterface;
    }


    public interface FragmentBackPressedInterface {
        void fragmentBackPressed();
    }

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }

    private boolean isExit = false;

    AdCallBackHelper adCallBackHelper;
    /**
     * Receives results from AdInterstitialPicker for the wallet tiles: the progress is dismissed,
     * then the screen id picks the wallet activity; other ids only dismiss. onAdProgressStart
     * shows the text progress dialog.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdEnd(AdMobController.ADScreen id) {
            dismissProgress();
            if (id == AdMobController.ADScreen.BELMEVIK_DASHBOARD_COIN_WALLET) {
                Intent intent = new Intent(BelmevikDashboard.this, CoinWalletActivity.class);
                startActivity(intent);
            } else if (id == AdMobController.ADScreen.BELMEVIK_DASHBOARD_REFERRAL_WALLET) {
                Intent intent = new Intent(BelmevikDashboard.this, ReferralWalletActivity.class);
                startActivity(intent);
            } else if (id == AdMobController.ADScreen.BELMEVIK_DASHBOARD_GAME_WALLET) {
                Intent intent = new Intent(BelmevikDashboard.this, GameWalletActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onAdProgressStart(int id) {
            showProgressCancelable(true);

        }

        @Override
        public void onAdEndProgress(int id) {
            dismissProgress();
        }

        @Override
        public void onAdShow() {
        }
    };


    private void saveAd() {
        cacheAdmobInterstitialAd();
    }

    private void launchIntersititial() {
        showInterstitial();
    }


    private void shimmerEffect(final View rlLiveBannerTop) {
    }

    private LifeCycleQuizHelper lifeCycleQuizHelper;

    @Override
    public void onAdCloseClick() {
        Logger.e(TAG, "onAdCloseClick From BelmevikDashBoard");
    }

    /**
     * Same reward pattern as the other callbacks: stamp the time, then credit coins if online.
     */
    @Override
    public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listener) {
        Logger.e(TAG, "onAdEnd From BelmevikDashBoard");
        appPreferenceManager.putLong("lastVideoWatimeDash", System.currentTimeMillis());
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * A games stage is stored as quiz while the dashboard is stopped, and isTAGChanged remembers
     * to put games back in onResume. Example: on the Games tab the user presses home and the
     * preference becomes quiz; on return onResume stores games again.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (getStageOfDashboard().equals(BelmevikDashboardOpenHelper.TAG_GAME)) {
            isTAGChanged = true;
            Stage = BelmevikDashboardOpenHelper.TAG_QUIZ;
            saveStageOnOfDashboard();
        }

        if (lifeCycleQuizHelper.isDashboardStoped()) {
            cricketAlarmOpen = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private void saveStageOnOfDashboard() {
        appPreferenceManager.putString("userPresentInDashboard", Stage);
    }

    public String getStageOfDashboard() {
        return appPreferenceManager.getString("userPresentInDashboard");
    }

    /**
     * Empty or unknown stages fall through to the quiz tab.
     */
    private void openStageOfDashboard() {
        String TAG_STAGE = getStageOfDashboard();
        if (TAG_STAGE.equals(BelmevikDashboardOpenHelper.TAG_CRICKET)) {
            moveToCricketPrediction();
        } else {
            if (TAG_STAGE.equals(BelmevikDashboardOpenHelper.TAG_GAME)) {
                moveToGames();
            } else {
                moveToQuiz();
            }
        }
    }


    /**
     * Skipped while a notification screen holds isSkipDashboardCheck. With showTab the adapter
     * must hold more than two pages, which the six pages from initViewPager satisfy; both branches
     * select page 2.
     */
    public void moveToCricketPrediction() {
        if (!isSkipDashboardCheck) {
            if (viewPager != null && viewPager.getAdapter() != null) {
                if (viewPager != null) {
                    if (showTab) {
                        if (viewPager.getAdapter().getCount() > 2) {
                            viewPager.setCurrentItem(2);
                        }
                    } else {
                        viewPager.setCurrentItem(2);
                    }
                }
            }
        }
    }

    /**
     * Ignores isSkipDashboardCheck, and both branches select page 1.
     */
    private void moveToGames() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (viewPager != null) {
                if (viewPager.getChildCount() > 2) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }

    private void moveToQuiz() {
        if (!isSkipDashboardCheck) {
            if (viewPager != null && viewPager.getAdapter() != null) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setDashBoardTabColors(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setDashBoardTabColors(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Only tabs whose custom view is a LinearLayout holding dashBoardTextView change; the cast
     * fails for any other custom view class. Selecting gives black text, the strip color for
     * positions 0 to 5 (white otherwise) and the big layout; unselecting gives white text and the
     * small layout. Example: selecting tab 4 shows the exam-prep color and grows the tab to the
     * _30sdp layout.
     */
    public void setDashBoardTabColors(TabLayout.Tab tab, boolean isSelected) {
        if (tab != null) {
            int position = tab.getPosition();
            LinearLayout customView = (LinearLayout) tab.getCustomView();
            if (customView != null) {
                TextView dashBoardTextView = (TextView) customView.findViewById(R.id.dashBoardTextView);
                if (dashBoardTextView != null) {
                    if (isSelected) {
                        dashBoardTextView.setTextColor(getResources().getColor(R.color.sdk_blackColor));
                        Logger.d(TAG, "Tab Position " + position);
                        switch (position) {
                            case 0:
                                colorHighlightView.setBackgroundColor(getResources().getColor(R.color.sdk_quiz_dashboard_color));
                                break;
                            case 1:
                                colorHighlightView.setBackgroundColor(getResources().getColor(R.color.sdk_brain_game_dashboard_color));
                                break;
                            case 2:
                                colorHighlightView.setBackgroundColor(getResources().getColor(R.color.sdk_prediction_dashboard_color));
                                break;
                            case 3:
                                colorHighlightView.setBackgroundColor(getResources().getColor(R.color.sdk_ashline));
                                break;
                            case 4:
                                colorHighlightView.setBackgroundColor(getResources().getColor(R.color.sdk_exam_prep));
                                break;
                            case 5:
                                colorHighlightView.setBackgroundColor(getResources().getColor(R.color.sdk_word_power_dashboard_color));
                                break;
                            default:
                                colorHighlightView.setBackgroundColor(getResources().getColor(R.color.sdk_whiteColor));
                                break;
                        }
                        customView.setLayoutParams(dashBoardTabBigLinearLayout);
                    } else {
                        dashBoardTextView.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        customView.setLayoutParams(dashBoardTabSmallLinearLayout);
                    }
                }
            }
        }
    }

    public void onQuizAdClick() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_button_Ticker_Quiz_Dash");
        watchVideoHelper.onWatchVideoClick();
    }

    /**
     * Contest and game ids are set on the helper before the click so it holds them while handling
     * it.
     */
    public void onContestAdClick(GameDetailData data) {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_button_Ticker_Quiz_Dash");
        videoContestHelper.setContestId(data.getId(), data.getGameId());
        videoContestHelper.onWatchVideoClick("");
    }

    public void onQuizAppWallClick() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Install_App_button_Ticker_Quiz_Dash");
        watchVideoHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.QuizDashboard.getType());
    }

    AllBrainGameWatchVideoHelper gameWatchVideoHelper;

    /**
     * The overload with a section goes to the games helper; the one without goes to the
     * game-detail helper.
     */
    public void onAllGamesAdClick(String adSection) {
        gameWatchVideoHelper.onWatchVideoClick(adSection);
    }

    AllGameDetailDashboardWatchVideoHelper allBrainGameUpdateUserTenCoinHelper;

    public void onAllGamesAdClick() {
        allBrainGameUpdateUserTenCoinHelper.onWatchVideoClick();
    }

    public void onAllGameAppWallClick() {
        gameWatchVideoHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.AllGame.getType());
    }

    private ExamPrepNewWatchVideoHelper examPrepNewWatchVideoHelper;

    public void onExamPrepNewWatchViewoClick() {
        showRewardVideoExamPrepAd();
    }

    /**
     * Requests the exam-prep rewarded ad without the dashboard cooldown; nothing happens before
     * onResume has built the controller.
     */
    private void showRewardVideoExamPrepAd() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.initAdPreference("examPrepNewSection", "ExamPrep_new_Dashboard_section");
        }
    }

    /**
     * Relies on page 1 being the BrainGamesFragment added in initViewPager.
     */
    public void switchAllGames() {
        Fragment fragment = appFragmentAdapter.getItem(1);
        ((BrainGamesFragment) fragment).switchToAllGames();
    }


    /**
     * These helper callbacks credit coins directly, without stamping the cooldown time or checking
     * connectivity.
     */
    @Override
    public void onVideoRewardedCricket() {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
    }

    public void watchVideoBottomCricketQuiz() {
        watchVideoCricketQuiz.showVideo();
    }

    @Override
    public void onVideoRewarded() {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
    }

}
