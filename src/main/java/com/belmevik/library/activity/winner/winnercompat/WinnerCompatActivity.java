/*
 * Shows the post-quiz result screen: a winner or loser panel, a pager of up to 20 winners that
 * advances by itself, confetti, a daily calendar prompt, and an interstitial ad before leaving for
 * the dashboard. Several sources supply the winner list, and each writes the shared winnerData
 * field and rebuilds the pager adapter: the TemporaryCache snapshot in onCreate, the
 * ACTION_WINNER_LIST broadcast, the early-winner API call with its single retry, and
 * WinnerListBindService messages handled by IncomingHandler. The service is started and bound only
 * from the API callbacks, and it is unbound in onStop or onDestroy. Leaving takes two steps: the
 * first back press tries an ad whose close (or a 5000 ms timer) opens the dashboard, and the
 * second press opens it directly.
 */
package com.belmevik.library.activity.winner.winnercompat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.history.UserQuizPerformanceActivity;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.winner.InterstitialHelper.FanHelper;
import com.belmevik.library.activity.winner.InterstitialHelper.InterstitialCallBacks;
import com.belmevik.library.activity.winner.InterstitialHelper.InterstitialHelper;
import com.belmevik.library.activity.winner.WinnerActivity;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.activity.winner.winnerAd.AdMobNativeAdHelper;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.calender.CalenderHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogCalendar;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.service.WinnerListBindService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;
import com.belmevik.library.utils.PulsatorLayout;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import retrofit2.Response;

/**
 * The activity is its own pager listener, click listener and interstitial callback target, so the
 * ad helpers report load, fail and close events straight into the methods below.
 */
@SuppressWarnings("ALL")
public class WinnerCompatActivity extends BelmevikActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, InterstitialCallBacks {

    /**
     * Intent extra keys: onCreate and checkUserIsWinner read them, and onClick writes most of them
     * again when handing over to WinnerActivity, so both screens depend on these exact strings.
     */
    public static final String TAG_QUIZ_ID = "QuizID";
    public static final String TAG_QUIZ_TYPE = "quizType";
    public static final String TAG_FROM_QUIZ_ROOM = "from_quiz_room";
    public static final String TAG_IS_WINNER = "TAG_IS_WINNER";
    public static final String ARG_QUIZ_TIME = "quiz_time";
    public static final String ARG_OPEN_WATCH_VIDEO = "ARG_OPEN_WATCH_VIDEO";
    public static final String TAG_QUIZ_QUE_COUNT = "TAG_QUIZ_QUE_COUNT";

    private AdMobNativeAdHelper adMobNativeAdHelper;
    TextView tvViewAll;
    private TextView tvTotalWinner;

    /**
     * Latest full winner list. The cache, the broadcast, both API callbacks and IncomingHandler
     * all overwrite it, while the pager may show only the first 20 entries. It becomes null when a
     * source supplies no list.
     */
    ArrayList<Winner> winnerData = new ArrayList<Winner>();

    /**
     * Listens for ACTION_WINNER_LIST while the activity exists; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ((intent.getAction() != null) && (intent.getAction().equalsIgnoreCase("ACTION_WINNER_LIST"))) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String winnerJson = bundle.getString(Constants.WINNERLIST);
                        WinnerData receivedWinnerData = new Gson().fromJson(winnerJson, WinnerData.class);

                        if (receivedWinnerData != null) {
                            // The field is replaced before the filters below run, so a mini quiz
                            // or a recent start time still updates winnerData even though the
                            // pager is not rebuilt.
                            winnerData = (ArrayList<Winner>) receivedWinnerData.getWinners();

                            // For mini quizzes the pager is never filled from this broadcast.
                            if (receivedWinnerData.getQuizType() != null && receivedWinnerData.getQuizType().equals(QuizType.MINI)) {
                                return;
                            }
                            // Elapsed time since the quiz start. A null start time throws here,
                            // and the generic catch below swallows it.
                            long milis = System.currentTimeMillis() - receivedWinnerData.getStartTime().getTime();
                            // The pager is rebuilt only when at least 600000 ms have passed. The
                            // onCreate cache path uses the opposite test, so each path covers one
                            // side of that boundary.
                            if (milis < 600000) return;

                            if (winnerData != null) {
                                appFragmentAdapter = new WinnerFragmentAdapter(WinnerCompatActivity.this, getSupportFragmentManager(), winnerData);
                                viewPagerWinnerNew.setAdapter(appFragmentAdapter);
                            }
                        }
                    }
                }
            }
            catch (IllegalArgumentException ex)
            {
                ex.printStackTrace();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * Set to true by a successful bindService call and again in onServiceConnected; cleared on
     * disconnect, in onStop and in onDestroy. The unbind calls depend on it.
     */
    boolean isServiceBound;
    /**
     * Stays 0 when the extra is missing; showWinnerLayout and showLoserLayout then skip the
     * early-winner fetch.
     */
    public long quizId;
    String quizType;


    WinnerFragmentAdapter appFragmentAdapter;

    ViewPager viewPagerWinnerNew;

    /**
     * Once set, showAdMobInterstitials skips the ad and goes straight to the dashboard.
     */
    boolean isAdmobFailedToLoad = false;

    WinnerListBindService winnerListBindService;
    /**
     * Ten seconds in milliseconds, used by startHandler.
     */
    private int delay = 10 * 1000;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    /**
     * Index of the pager item the auto-scroll timer moves to next. onPageSelected also writes it,
     * so a manual swipe sets where the auto-scroll continues from.
     */
    private int page = 0;

    private String TAG = WinnerCompatActivity.class.getSimpleName();


    /**
     * Result of the remote configuration check in onCreate. False selects the FAN interstitial
     * path with AdMob as a fallback; true selects AdMob only.
     */
    private boolean isMediationAdShow = false;
    private DialogProgress dialogProgress;
    public long quizTimeMillis;
    public long queCount;

    private RelativeLayout relativeWinner;
    private RelativeLayout relativeLoser;
    /**
     * Written only by checkUserIsWinner. It controls whether the user's prize is filled in from
     * winner lists and is forwarded to the performance screen.
     */
    private boolean userIsWinner;

    /**
     * set this to true when any of Admob ad, FAN ad is loaded
     */
    private boolean isAnyAdLoaded = false;

    /**
     * Once connected, tells the service to start loading winners for quizId. The service's results
     * come back through the Messenger built in bindWinnerListService, not through this connection.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            WinnerListBindService.LocalBinder mLocalBinder = (WinnerListBindService.LocalBinder) binder;
            winnerListBindService = mLocalBinder.getService();
            isServiceBound = true;
            // The null check covers a binder whose getService returns nothing; isServiceBound is
            // already true at that point.
            if (winnerListBindService != null) winnerListBindService.startLoading(quizId);
        }
    };


    private ImageView ivBackPress;
    WhorlView whorlView;
    /**
     * Guards showAnimation so the confetti runs at most once per activity instance.
     */
    boolean isAnimationDone;


    private KonfettiView konfettiView;
    /**
     * Runs closeHandlerRunnable after 5000 ms when back is pressed before any ad has loaded. A
     * successful ad load or an ad close removes it, and so does onDestroy.
     */
    private Handler closeAdHandler;
    private Runnable closeHandlerRunnable;
    TextView tv_checkYouPerformance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_winner_compat_activity);

        if (getIntent() != null) {
            // Missing extras fall back as follows: quiz id 0 disables fetches, quiz time becomes
            // now, and the question count becomes three times AppConstant.COIN_MULTIPLE.
            quizId = getIntent().getLongExtra(TAG_QUIZ_ID, 0);
            quizType = getIntent().getStringExtra(TAG_QUIZ_TYPE);
            quizTimeMillis = getIntent().getLongExtra(ARG_QUIZ_TIME, System.currentTimeMillis());
            queCount = getIntent().getLongExtra(TAG_QUIZ_QUE_COUNT, AppConstant.COIN_MULTIPLE * 3);
        }
        whorlView = findViewById(R.id.whorlView);
        viewPagerWinnerNew = findViewById(R.id.viewPagerWinnerNew);
        relativeWinner = findViewById(R.id.relativeWinner);
        relativeLoser = findViewById(R.id.relativeLoser);

        ivBackPress = findViewById(R.id.ivBackPress);

        tvTotalWinner = findViewById(R.id.tvTotalWinner);
        tvViewAll = findViewById(R.id.tvViewAll);
        tvViewAll.setVisibility(View.GONE);
        closeAdHandler = new Handler();
        // Fallback exit used when no ad has loaded within the close timer: it drops any FAN ad and
        // opens the dashboard.
        closeHandlerRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "Inside startAdCloseTimer Runnable");
                if (fanHelper != null)
                    fanHelper.destroyFanAd();
                openDashboard();
            }
        };

        tv_checkYouPerformance = findViewById(R.id.tv_checkYouPerformance);
        tv_checkYouPerformance.setVisibility(View.VISIBLE);
        tv_checkYouPerformance.setOnClickListener(this);

        tvViewAll.setOnClickListener(this);

        konfettiView = findViewById(R.id.konfettiView);

        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(WinnerCompatActivity.this);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();

        // Exactly one ad path is set up here. fanHelper is created only in the FAN branch, and
        // later code relies on that when it calls fanHelper without a null check.
        isMediationAdShow = firebaseConfiguarationHelper.isShowAd();
        if (!isMediationAdShow) {
            fanHelper = new FanHelper(new InterstitialAd(this, getResources().getString(R.string.Q2_0_AfterQuiz_Interstitial_FAN)));
            fanHelper.loadFanAd();
            fanHelper.setInterstitialCallBacks(WinnerCompatActivity.this);
        } else {
            loadAdmobBackFill();
        }

        ivBackPress.setOnClickListener(this);

        handler = new Handler();
        // Winners cached by an earlier screen give the pager something to show before any network
        // result.
        WinnerData winnerDataNew = TemporaryCache.getInstance().getWinnerData();
        if (winnerDataNew != null) {
            winnerData = (ArrayList<Winner>) winnerDataNew.getWinners();
        }

        if (winnerData != null) {
            if (winnerDataNew != null) {
                // Unlike the broadcast receiver, this path fills the pager only for non-mini
                // quizzes less than 600000 ms past their start time. A null quiz type skips it
                // entirely.
                if (winnerDataNew.getQuizType() != null && !winnerDataNew.getQuizType().equals(QuizType.MINI)) {
                    long milis = System.currentTimeMillis() - winnerDataNew.getStartTime().getTime();
                    if (milis < 600000) {
                        appFragmentAdapter = new WinnerFragmentAdapter(WinnerCompatActivity.this, getSupportFragmentManager(), winnerData);
                        viewPagerWinnerNew.setAdapter(appFragmentAdapter);
                    }
                }
            }
        }

        viewPagerWinnerNew.addOnPageChangeListener(this);


        // Registered before the winner or loser branch so that broadcasts arriving during their
        // network calls are not missed.
        registerReceiver();

        try {
            // Winners get their panel and a money lookup. Everyone else gets the next live quiz
            // from the local cache, and getNextQuiz later calls showLoserLayout.
            if (checkUserIsWinner()) {
                Logger.e(TAG, "User is winner");

                showWinnerLayout();
            } else {
                Logger.e(TAG, "User is not winner ");
                getNextQuiz();
            }
            // "Loading.." stays until a retry or messenger result overwrites it with a list size.
            // The first successful fetch does not update this text.
            if (null == winnerDataNew) {
                tvTotalWinner.setText("Loading..");
            } else if (null != winnerDataNew && null != winnerDataNew.getUsers()) {
                tvTotalWinner.setText(getResources().getString(R.string.sdk_total_winner) + " " + winnerDataNew.getUsers());
            }

            showAnimation();


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        adMobNativeAdHelper = TemporaryCache.getInstance().getAdMobNativeAdHelper();

        // Runs after the layout is set because it may create a DialogCalendar on this activity.
        showCalenderPopUp();

        // When an earlier screen asked for it, the earn-coins campaign screen opens on top of this
        // one and watchVideo is set.
        if (getIntent().hasExtra(ARG_OPEN_WATCH_VIDEO) && getIntent().getBooleanExtra(ARG_OPEN_WATCH_VIDEO, false)) {
            if (!watchVideo) {
                startActivity(new Intent(this, EarnCoinInstallCampaignActivity.class));
            }
            watchVideo = true;
        }

        initGAScreen();
    }

    /**
     * nextInt(10) gives 0 to 9, so the delay is 0 to 9000 ms; for example, ran = 7 gives 7000 ms.
     * The 1000 ms value is used only if Random throws.
     */
    private long getRandomDelay() {
        long randomDelay = 1000L;
        try {
            Random random = new Random();
            int ran = random.nextInt(10);
            randomDelay = ran * 1000L;

        } catch (Exception ex) {
            randomDelay = 1000L;
        }
        return randomDelay;
    }

    /**
     * Asks WalletIntentService to refresh after the random delay from getRandomDelay, so winners
     * do not all hit the service at the same moment. A fresh Handler posts the request, so it is
     * not tied to the activity's own handlers.
     */
    private void sendWalletIntentRequestWithRandonDelay() {
        long ran = getRandomDelay();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WalletIntentService.startService(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, ran);
    }


    /**
     * shows winner layout if user is winner of current quiz
     */
    private void showWinnerLayout() {
        try {
            // Scheduled before any view work so that a layout failure below cannot stop the wallet
            // refresh.
            sendWalletIntentRequestWithRandonDelay();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        TextView tvMoneyUserOwn = (TextView) findViewById(R.id.tvMoneyUserOwn);
        User user = AndroidUtils.getUser(this);
        // Name, avatar and pulsing background are set only when a logged-in user is available; the
        // money text is handled separately below.
        if (user != null) {
            String name = user.getFirstName();
            if (name != null) {
                TextView tvGameWinnerUser = (TextView) findViewById(R.id.tvGameWinnerUser);
                tvGameWinnerUser.setText(name);
            }
            String image = user.getProfileImage();
            Logger.e(TAG, "getProfileImage" + image);
            // An empty or null image URL falls back to the bundled avatar drawable.
            if ((image != null) && (image.length() > 0)) {
                Logger.e(TAG, "user image " + image);
                GlideHelper.setImageWithURl(this, image, (ImageView) findViewById(R.id.cvUserOwn));
            } else {
                Logger.e(TAG, "sdk_img_user_avatar");
                GlideHelper.setImageDrawable(this, R.drawable.sdk_img_user_avatar, (ImageView) findViewById(R.id.cvUserOwn));
            }

            PulsatorLayout pulsatorLayout = (PulsatorLayout) findViewById(R.id.pulsorWinner);
            pulsatorLayout.start();
        }
        // A notification model saved under Constants.Winner may already hold the prize for this
        // quiz; onBackPressed clears it.
        NotificationModel notificationModel = (NotificationModel) AppPreferenceManager.getManager().getObject(Constants.Winner, NotificationModel.class);

        if (quizId != 0) {
            String money = null;
            // The stored amount is used only when its quiz id matches. A mismatch, or a match with
            // a null amount, leaves money null.
            if ((notificationModel != null && quizId == notificationModel.getQuizId())) {
                money = notificationModel != null ? notificationModel.getQuizWinnerMoney() : null;

                tvMoneyUserOwn.setText("" + money);
            }

            // Without a stored amount, a placeholder is shown and the early-winner fetch runs;
            // that fetch calls setWinnerDetail to fill in the real amount.
            if (money == null) {
                tvMoneyUserOwn.setText("calculating... :)");
                if (quizId != 0) {
                    fetchEarlyWinners(String.valueOf(quizId));
                }
            }
        }

        // Panels are toggled last, so a winner sees the winner panel even if user data was
        // missing.
        relativeWinner.setVisibility(View.VISIBLE);
        relativeLoser.setVisibility(View.GONE);
    }

    /**
     * shows loser layout if user is not winner of current quiz
     */
    private void showLoserLayout(Quiz quiz) {
        // The loser panel is shown even when the cache has no live quiz; the quiz details below
        // are then left as laid out.
        relativeWinner.setVisibility(View.GONE);
        relativeLoser.setVisibility(View.VISIBLE);
        if (quiz == null) return;

        TextView tvShowTime = findViewById(R.id.tvShowTime);
        // Start time of the next live quiz, formatted by getTime, with an empty string for a null
        // date.
        tvShowTime.setText("" + getTime(quiz.getStartTime()));

        TextView tvPrizeMoney = findViewById(R.id.tvPrizeMoney);

        // Mini quizzes pay in coins: for example, 10 questions give 10 times
        // AppConstant.COIN_MULTIPLE coins. Other quiz types show the rupee prize money.
        if ((quiz.getQuizType()).equals(QuizType.MINI.toString())) {
            tvPrizeMoney.setText((quiz.getNoOfQuestions() * AppConstant.COIN_MULTIPLE) + " Coins");
        } else {
            tvPrizeMoney.setText(getString(R.string.sdk_Rs) + " " + quiz.getPrizeMoney());
        }
        // The winner list still belongs to this screen's quizId, not to the next quiz shown above.
        if (quizId != 0) {
            fetchEarlyWinners(String.valueOf(quizId));
        }
    }


    /**
     * Must be balanced by unRegisterReceiver in onDestroy; unregistering a receiver that was never
     * registered throws.
     */
    private void registerReceiver() {
        if (broadcastReceiver != null) {
            registerReceiver(broadcastReceiver, new IntentFilter("ACTION_WINNER_LIST"));
        }
    }

    private void unRegisterReceiver() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the auto-scroll timer in step with manual swipes.
        page = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new Timer, and onPause cancels it, so auto-scroll runs only while
        // the screen is in the foreground.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stoptimertask();
    }

    /**
     * Posts runnable after delay only when more than 4 winners are present; smaller lists are left
     * alone.
     */
    private void startHandler() {
        try {
            if (winnerData != null) {
                if (winnerData.size() > 4) {
                    if (handler != null) {
                        handler.postDelayed(runnable, delay);
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void endHandler() {
        try {
            if (winnerData != null) {
                if (winnerData.size() > 4) {
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                }
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Called right before startHandler on each pager rebuild from the API and messenger paths.
     */
    private void endHandlerNull() {
        try {
            if (winnerData != null) {
                if (winnerData.size() > 0) {
                    if (handler != null) {
                        handler.removeCallbacks(null);
                    }
                }
            }
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Same two-step exit as onBackPressed, but without clearing the cached winner data.
        if (view.getId() == R.id.ivBackPress) {
            if (!isBackPressed) {
                Logger.e(TAG, "Showing Fan Ad");
                isBackPressed = true;

                try {
                    showProgressWithOutText();
                    // The timer is needed only while no ad is ready; if an ad loads later, its
                    // success callback cancels the timer.
                    if (!isAnyAdLoaded)
                        startAdCloseTimer();
                    // A non-null fanHelper means the FAN path was chosen in onCreate; otherwise
                    // the cached AdMob interstitial is tried, and showAdMobInterstitials goes
                    // straight to the dashboard if that is unavailable.
                    if (fanHelper != null) {
                        fanHelper.showFanAd();
                    } else {
                        showAdMobInterstitials();
                    }
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {

                Logger.e(TAG, "OpenDashBoard");
                openDashboard();
            }

        } else if (view.getId() == R.id.tv_checkYouPerformance) {

            try {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("LiveQuiz_Check_Your_Performance");
                // The click listener is removed for 3000 ms so that repeated taps cannot start
                // several ad pickers or performance screens.
                tv_checkYouPerformance.setOnClickListener(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_checkYouPerformance.setOnClickListener(WinnerCompatActivity.this);
                    }
                }, 3000);
                showProgressCancelable();

                // The picker reports back through adCallBackListener; onAdEnd for this screen
                // opens the performance activity.
                new AdInterstitialPicker(adCallBackListener, view.getId(), this, AdMobController.ADScreen.WINNER_COMPAT_ACTIVITY);
            } catch (Exception e) {
                //nothing
            }
        } else {
            // Any other clicked view, which is tvViewAll here, hands over to the full
            // WinnerActivity with the same quiz extras and then finishes this screen.
            Intent intent = new Intent(this, WinnerActivity.class);
            intent.putExtra(TAG_FROM_QUIZ_ROOM, true);
            intent.putExtra(TAG_QUIZ_ID, quizId);
            intent.putExtra(TAG_QUIZ_TYPE, quizType);

            intent.putExtra(ARG_QUIZ_TIME, quizTimeMillis);
            intent.putExtra(TAG_QUIZ_QUE_COUNT, queCount);

            // Mini quizzes also ask WinnerActivity to open the watch-video campaign; onCreate here
            // reads the same flag.
            if (quizType.equalsIgnoreCase(QuizType.MINI.toString())) {
                intent.putExtra(ARG_OPEN_WATCH_VIDEO, true);
            }

            startActivity(intent);
            finish();
        }
    }

    /**
     * Receives events from the AdInterstitialPicker started by the performance button.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdEnd(AdMobController.ADScreen adScreen) {
            dismissProgress();
            // The screen value is checked so that only this screen's picker opens the performance
            // activity; every ad end dismisses the dialog.
            if (adScreen == AdMobController.ADScreen.WINNER_COMPAT_ACTIVITY) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("LiveQuiz_Check_Your_Performance");
                Intent intent = new Intent(WinnerCompatActivity.this, UserQuizPerformanceActivity.class);
                intent.putExtra(UserQuizPerformanceActivity.TAG_QUIZ_ID, quizId);
                intent.putExtra(UserQuizPerformanceActivity.ARG_QUIZ_TIME_STAMP, quizTimeMillis);
                intent.putExtra(UserQuizPerformanceActivity.ARG_WINNER, userIsWinner);
                startActivity(intent);
            }
        }

        @Override
        public void onAdProgressStart(int adScreen) {
            // Ad loading shows the in-layout WhorlView spinner, not the dialog.
            showProgress(whorlView);
        }

        @Override
        public void onAdEndProgress(int adScreen) {
        }
    };

    /**
     * One dialog is shared by every showProgress variant. Whichever variant creates it first fixes
     * its constructor flag, and later calls only show or hide it.
     */
    DialogProgress progress;

    /**
     * Also non-cancelable, but unlike showProgressWithOutText it shows even while the activity is
     * finishing.
     */
    public void showProgressCancelable() {
        if (progress == null)
            progress = new DialogProgress(this, false);
        progress.setCancelable(false);
        if (!progress.isShowing()) progress.show();
    }

    /**
     * True only when the intent carries TAG_IS_WINNER set to true. With no extras at all,
     * userIsWinner keeps its default of false.
     */
    private boolean checkUserIsWinner() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(TAG_IS_WINNER) && bundle.getBoolean(TAG_IS_WINNER)) {
                    userIsWinner = true;
                } else {
                    userIsWinner = false;
                }
                if (userIsWinner)
                    return true;
            }
        }
        return false;
    }


    /**
     * Only onQuiz does anything. If the cache reports no quiz, showLoserLayout is never called and
     * the panels keep their layout visibility.
     */
    public void getNextQuiz() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz mQuiz) {

                showLoserLayout(mQuiz);
                Logger.e(TAG, "show next quiz ");

            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onTotalPrizeMoney(Long prizeMoney) {

            }

        });
    }


    /**
     * Uses a 12-hour pattern in the default locale; for example, 14:05 becomes "02:05:PM".
     */
    private String getTime(Date date) {
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:a");
            return sdf.format(date);
        }

        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a bind still pending or still connected at destroy time, since onStop unbinds
        // only after onServiceConnected. The service is stopped too because it was started with
        // startService.
        if (isServiceBound) {
            unbindService(mServiceConnection);
            isServiceBound = false;
            stopService(new Intent(this, WinnerListBindService.class));
        }
        try {
            // Cached winners are cleared so that the next winner screen does not show this quiz's
            // list from TemporaryCache.
            if (TemporaryCache.getInstance().getWinnerData() != null) {

                if (TemporaryCache.getInstance().getWinnerData().getWinners() != null) {
                    TemporaryCache.getInstance().getWinnerData().getWinners().clear();
                }

            }

            TemporaryCache.getInstance().getWinnerTempHashList().clear();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // Cancels the close timer so that its runnable cannot open the dashboard after this
        // activity is gone.
        unRegisterReceiver();
        closeAdCloseTimer();
    }


    /**
     * This is the first fetch. A server failure or network failure triggers exactly one retry
     * through fetchEarlyWinnersRetry, and that retry falls back to the bound service. When
     * offline, it shows a toast and returns with neither a retry nor a service bind.
     */
    private void fetchEarlyWinners(String quizId) {
        try {
            // If the connectivity check itself throws, the fetch still goes ahead.
            if (!AndroidUtils.isInternetOn(this)) {
                Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The spinner is shown only if it is currently GONE; each callback below hides it.
        showProgress(whorlView);
        String userId = AndroidUtils.getUserId(this);
        String appVersion = "";
        try {
            // The version string sent to the server is the server-side app name joined to the app
            // version, or empty if either lookup fails.
            appVersion = getString(R.string.app_name_server) + AndroidUtils.getAppVersion(this);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }


        // A fresh service is built per call with 20 passed as the timeout to ApiClient; the
        // callbacks below receive the result.
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 20).create(QuizApiService.class).getWinnerEarly(quizId, userId, appVersion).enqueue(new Callback<WinnerData>() {

            @Override
            public void success(Response<WinnerData> response) {
                dismissProgress(whorlView);
                if (response.body() != null) {
                    try {
                        WinnerData receivedWinnerData = response.body();
                        if (receivedWinnerData.getWinners() == null)
                            Logger.e(TAG, "winner data nulll");
                        else {
                            List<Winner> newwinnerData = new ArrayList<>();
                            Logger.e(TAG, "getReferalWinnerEarly");
                            // winnerData takes the full list; only the pager works from the
                            // trimmed copy.
                            winnerData = (ArrayList<Winner>) receivedWinnerData.getWinners();
                            if (winnerData != null) {
                                {
                                    Logger.e(TAG, "winnerData. size" + winnerData.size());
                                    // The pager gets at most the first 20 winners. subList returns
                                    // a view backed by winnerData, so later changes to that list
                                    // also reach the adapter's data. For example, 35 winners give
                                    // a pager of 20, and 12 winners are copied as they are.
                                    if (winnerData.size() > 20) {
                                        newwinnerData = winnerData.subList(0, 20);
                                    } else {
                                        newwinnerData.addAll(winnerData);
                                    }

                                    appFragmentAdapter = new WinnerFragmentAdapter(WinnerCompatActivity.this, getSupportFragmentManager(), newwinnerData);
                                    viewPagerWinnerNew.setAdapter(appFragmentAdapter);
                                }
                                try {
                                    Logger.e(TAG, "newwinnerData" + newwinnerData.size());
                                    // Binding here lets the service keep supplying updated lists
                                    // after this first response. Each successful fetch binds again
                                    // with a new Messenger.
                                    endHandlerNull();
                                    startHandler();
                                    bindWinnerListService();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Searches the full list, not the first 20, so a winner placed
                                // beyond position 20 still sees their amount.
                                if (userIsWinner) {
                                    setWinnerDetail(winnerData);
                                }
                            }
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String errorMessage, int errorCode) {
                // A server error triggers one retry, and the retry's own failure falls back to the
                // service instead of retrying again.
                fetchEarlyWinnersRetry(quizId);
                Logger.e(TAG, "150 failure ");
            }

            @Override
            public void onNetworkFail(String failureMessage) {
                try {
                    // The toast tells the user a retry is underway.
                    fetchEarlyWinnersRetry(quizId);
                    dismissProgress(whorlView);
                    Toast.makeText(WinnerCompatActivity.this, "Please wait, Fetching winner list", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    private void fetchEarlyWinnersRetry(String quizId) {
        try {
            // Unlike the first fetch, this one shows a short "No Internet" toast and stops without
            // binding the service.
            if (!AndroidUtils.isInternetOn(this)) {
                Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        showProgress(whorlView);
        String userId = AndroidUtils.getUserId(this);
        String appVersion = "";
        try {
            appVersion = getString(R.string.app_name_server) + AndroidUtils.getAppVersion(this);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 20).create(QuizApiService.class).getWinnerEarly(quizId, userId, appVersion).enqueue(new Callback<WinnerData>() {

            @Override
            public void success(Response<WinnerData> response) {
                dismissProgress(whorlView);
                if (response.body() != null) {
                    try {
                        WinnerData receivedWinnerData = response.body();
                        if (receivedWinnerData.getWinners() == null)
                            Logger.e(TAG, "winner data nulll");
                        else {
                            List<Winner> newwinnerData = new ArrayList<>();
                            winnerData = (ArrayList<Winner>) receivedWinnerData.getWinners();
                            if (winnerData != null) {

                                {
                                    if (winnerData.size() > 20) {
                                        newwinnerData = winnerData.subList(0, 20);
                                    } else {
                                        newwinnerData.addAll(winnerData);
                                    }
                                    appFragmentAdapter = new WinnerFragmentAdapter(WinnerCompatActivity.this, getSupportFragmentManager(), newwinnerData);
                                    viewPagerWinnerNew.setAdapter(appFragmentAdapter);
                                }
                                try {
                                    // Unlike the first fetch, the retry also updates the total
                                    // from the full list size, replacing the "Loading.."
                                    // placeholder.
                                    tvTotalWinner.setText(getResources().getString(R.string.sdk_total_winner) + " " + winnerData.size());
                                    Logger.e(TAG, "newwinnerData" + newwinnerData.size());
                                    endHandlerNull();
                                    startHandler();
                                    bindWinnerListService();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String errorMessage, int errorCode) {
                // Even a failed retry binds the service, which then loads winners on its own after
                // onServiceConnected.
                dismissProgress(whorlView);
                bindWinnerListService();
            }

            @Override
            public void onNetworkFail(String failureMessage) {
                try {
                    // Network failure takes the same fallback as a server failure.
                    bindWinnerListService();
                    dismissProgress(whorlView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows only from GONE and starts circling only if not already running, so repeated calls
     * during overlapping fetches do not restart the animation.
     */
    public void showProgress(WhorlView progress) {
        try {
            if (progress != null) {
                if (progress.getVisibility() == View.GONE) {
                    progress.setVisibility(View.VISIBLE);
                    if (!progress.isCircling()) progress.start();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shown only while the activity is not finishing; calling show on a finishing activity's
     * window can throw.
     */
    public void showProgress() {
        if (progress == null)
            progress = new DialogProgress(this, true);
        if (!isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) progress.show();
        }
    }

    public void showProgressWithOutText() {
        if (progress == null)
            progress = new DialogProgress(this, false);
        if (!isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) progress.show();
        }
    }

    /**
     * Both dismiss and cancel are called; exceptions, for example from a window already detached,
     * are ignored.
     */
    public void dismissProgress() {
        try {
            if (progress != null) {
                progress.dismiss();
                progress.cancel();
            }
        } catch (Exception ex) {
            //nothing
        }
    }


    /**
     * Stops and hides the spinner only if it is VISIBLE, which makes a second dismiss from another
     * callback harmless.
     */
    public void dismissProgress(WhorlView progress) {
        try {
            if (progress != null) {
                if (progress.getVisibility() == View.VISIBLE) {
                    progress.stop();
                    progress.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Null until onServiceConnected, and null again after onStop.
     */
    public WinnerListBindService getwinnerListService() {
        return winnerListBindService;
    }


    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * Starts the service before binding it, so the service outlives a single unbind; onStop and
     * onDestroy stop it explicitly.
     */
    private void bindWinnerListService() {
        // Replies from the service are delivered through this Messenger to IncomingHandler.
        // IncomingHandler is created with no looper argument, so it runs on the thread that calls
        // this method.
        Messenger messenger = new Messenger(new IncomingHandler());
        Intent intent = new Intent(this, WinnerListBindService.class);

        try {
            if (!isFinishing()) {
                // The service finds the Messenger under the "messenger" extra.
                intent.putExtra("messenger", messenger);
                startService(intent);
                // The flag is set here as well as in onServiceConnected, so onDestroy unbinds even
                // if the connection never completed.
                if (bindService(intent, mServiceConnection, BIND_AUTO_CREATE)) isServiceBound = true;

            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onAdMobAdLoadSuccess() {
        // A loaded ad cancels the 5000 ms fallback, leaving the exit to the ad's close callback.
        isAnyAdLoaded = true;
        closeAdCloseTimer();
        dismissProgress();
        Logger.e(TAG, "onAdMobAdLoadSuccess");
    }

    @Override
    public void onAdMobAdLoadFailure() {
        dismissProgress();
        Logger.e(TAG, "onAdMobAdLoadFailure");
        // Makes any later showAdMobInterstitials call skip the ad and open the dashboard.
        isAdmobFailedToLoad = true;
    }

    @Override
    public void onAdMobAdClosed() {
        dismissProgress();
        Logger.e(TAG, "onAdMobAdClosed");
        openDashboard();
    }

    @Override
    public void onFanAdLoadSuccess() {
        // Same as the AdMob success path: the fallback timer is cancelled and the dialog is
        // hidden.
        isAnyAdLoaded = true;
        closeAdCloseTimer();
        dismissProgress();
        Logger.e(TAG, "onFanAdLoadSuccess");
    }

    @Override
    public void onFanAdLoadFailure() {
        Logger.e(TAG, "onFanAdLoadFailure");
        // If FAN fails, an AdMob interstitial is cached instead, and its callbacks then drive the
        // exit.
        loadAdmobBackFill();
    }

    @Override
    public void onFanAdClosed() {
        closeAdCloseTimer();
        dismissProgress();
        Logger.e(TAG, "onFanAdClosed");

        // Closing the FAN ad finishes this screen and opens the dashboard.
        openDashboard();
    }

    @Override
    public void loadAdMobInterstitial() {
        // Callback from the ad helpers asking this activity to show the cached AdMob ad.
        showAdMobInterstitials();
    }


    @Override
    public void onAdClose() {
        closeAdCloseTimer();
        Logger.e(TAG, "onAdClose");
        dismissProgress();
        openDashboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinding happens only after onServiceConnected; a bind still pending is released in
        // onDestroy. stopService runs on the same path because the service was also started with
        // startService and would otherwise keep running.
        if (isServiceBound && winnerListBindService != null) {
            unbindService(mServiceConnection);
            isServiceBound = false;
            winnerListBindService = null;
            try {
                stopService(new Intent(this, WinnerListBindService.class));
            } catch (Exception ex) {
                //nothing
            }
        }

    }

    /* Sets the winner amount in the winner layout.*/
    private void setWinnerDetail(ArrayList<Winner> winnerData) {

        Logger.e(TAG, "winner data called ");
        String userId = AndroidUtils.getUserId(this);

        // User ids are compared case-insensitively. If several entries match, the last one sets
        // the text.
        for (Winner winner : winnerData) {
            com.belmevik.library.activity.winner.models.User winnerUser = winner.getUser();
            if ((winnerUser != null) && (winnerUser.getId().equalsIgnoreCase(userId))) {
                TextView tvMoneyUserOwn = (TextView) findViewById(R.id.tvMoneyUserOwn);
                tvMoneyUserOwn.setText(getString(R.string.sdk_you_won_money, winner.getMoney()));
            }
        }
    }


    private void showAnimation() {
        /*
            Dont show animation if it is already shown.
         */
        if (isAnimationDone)
            return;

        isAnimationDone = true;
        try {
            // Confetti in four colours falls from just above the view. It emits 80 particles per
            // second for 20000 ms, and each particle fades within a 20000 ms lifetime.
            konfettiView.build()
                    .addColors(getResources().getColor(R.color.pink), getResources().getColor(R.color.greenLight), getResources().getColor(R.color.yellowLight), getResources().getColor(R.color.blueLight))
                    .setDirection(0.0, 380.0)
                    .setSpeed(6f, 10f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(20000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(new Size(8, 5f))
                    .setPosition(80f, konfettiView.getWidth() + 200f, -50f, -50f)
                    .streamFor(80, 20000L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared by onClick and onBackPressed: the first call of either tries an ad, and any later
     * call opens the dashboard.
     */
    private boolean isBackPressed = false;


    /**
     * Clears the stored winner notification, the temporary hash list and the cached winners before
     * either branch, so the next visit starts without stale data.
     */
    @Override
    public void onBackPressed() {
        Logger.e(TAG, "BackPressed WinnerCompatActivity");
        TemporaryCache temporaryCache = TemporaryCache.getInstance();
        AppPreferenceManager.getManager().putObject(Constants.Winner, null);
        temporaryCache.getWinnerTempHashList().clear();
        if (null != temporaryCache.getWinnerData()) {
            if (null != temporaryCache.getWinnerData().getWinners()) {
                if (temporaryCache.getWinnerData().getWinners().size() > 0) {
                    temporaryCache.getWinnerData().getWinners().clear();
                }
            }
        }


        try {
            if (!isBackPressed) {
                Logger.e(TAG, "Showing Fan Ad");
                showProgressWithOutText();
                isBackPressed = true;

                // On the AdMob-only path, a back press caches a new interstitial; the helper's
                // callbacks then decide when to show it or close.
                if (isMediationAdShow) {
                    loadAdmobBackFill();
                } else {
                    if (!isAnyAdLoaded)
                        startAdCloseTimer();
                    // fanHelper is non-null here because onCreate creates it whenever
                    // isMediationAdShow is false.
                    fanHelper.showFanAd();
                }
            } else {
                // The second back press hides any progress dialog left by the first press before
                // leaving.
                dismissProgress();
                Logger.e(TAG, "OpenDashBoard");
                openDashboard();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private InterstitialHelper interstitialHelper;
    private FanHelper fanHelper;


    /**
     * Shows the ad only if a helper exists and its load has not failed; otherwise the user goes
     * straight to the dashboard so the exit never stalls.
     */
    public void showAdMobInterstitials() {
        Logger.e(TAG, "Status " + isAdmobFailedToLoad);
        if (interstitialHelper == null) {
            Logger.e(TAG, "Intestitial helper is null.");
        }
        if ((interstitialHelper != null) && !isAdmobFailedToLoad) {
            interstitialHelper.showInterstitial();
            Logger.e(TAG, "showAdMobInterstitials");
        } else {
            Logger.e(TAG, "openDashboard From showAdMobInterstitials");
            dismissProgress();
            openDashboard();
        }
    }

    /**
     * Always opens the dashboard on the cricket tab and finishes this screen, so back from there
     * does not return here.
     */
    public void openDashboard() {
        Intent intent = new Intent(this, BelmevikDashboard.class);
        intent.putExtra(BelmevikDashboardOpenHelper.TAG_OPEN_TAB, BelmevikDashboardOpenHelper.TAG_CRICKET);
        startActivity(intent);
        finish();
    }

    /**
     * Timer runs the task on its own background thread; each tick posts the pager change back to
     * handler.
     */
    Timer timer;
    TimerTask timerTask;


    public void startTimer() {
        timer = new Timer();

        initializeTimerTask();


        // First tick after 5000 ms, then one every 7000 ms until cancelled.
        timer.schedule(timerTask, 5000, 7000);
    }


    /**
     * Safe to call repeatedly; later calls see a null timer and do nothing.
     */
    public void stoptimertask() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void initializeTimerTask() {


        timerTask = new TimerTask() {
            @Override
            public void run() {


                // ViewPager must be changed on the main thread, so the work is posted to the
                // handler created in onCreate.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (appFragmentAdapter != null) {

                            // page moves forward by one and resets to 0 once it equals the item
                            // count. With 3 items the sequence is 0, 1, 2, 3, 0, and so on. An
                            // empty adapter leaves page unchanged.
                            if(appFragmentAdapter.getCount()!=0){

                                if (appFragmentAdapter.getCount() == page) {
                                    page = 0;
                                } else {
                                    page = page + 1;
                                }
                            }

                        viewPagerWinnerNew.setCurrentItem(page, true);

                        handler.removeCallbacks(this);
                        // Auto-scroll stops once page passes 4; with 5 or fewer items, page never
                        // gets that high and scrolling continues until onPause.
                        if (page > 4) {
                            stoptimertask();
                        }

                    }
                    }

                });


            }


        };


    }



    /**
     * Handles winner lists the service sends through the Messenger; each message replaces
     * winnerData and rebuilds the pager.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Logger.e(TAG, "handleMessage");

                List<Winner> newwinnerData = new ArrayList<>();
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // The list is read from the "winnerList" key of the message bundle; if the key
                    // is missing, winnerData becomes null.
                    winnerData = bundle.getParcelableArrayList("winnerList");
                    if (winnerData != null) {
                        if (winnerData.size() > 0) {

                            Logger.e(TAG, " IncomingHandler winnerData.size " + winnerData.size());

                            tvTotalWinner.setText(getResources().getString(R.string.sdk_total_winner) + " " + winnerData.size());
                            if (userIsWinner) {
                                setWinnerDetail(winnerData);
                            }

                            // "View all" is offered only when the list is non-empty; null and
                            // empty lists hide and disable it.
                            tvViewAll.setVisibility(View.VISIBLE);
                            tvViewAll.setEnabled(true);

                        } else {
                            tvViewAll.setVisibility(View.GONE);
                            tvViewAll.setEnabled(false);
                        }
                    } else {
                        tvViewAll.setVisibility(View.GONE);
                        tvViewAll.setEnabled(false);
                    }


                    if (winnerData != null) {

                        {
                            // Same trimming as the API path: the pager shows at most the first 20
                            // winners.
                            if (winnerData.size() > 20) {
                                newwinnerData = winnerData.subList(0, 20);
                            } else {
                                newwinnerData.addAll(winnerData);
                            }

                            appFragmentAdapter = new WinnerFragmentAdapter(WinnerCompatActivity.this, getSupportFragmentManager(), newwinnerData);
                            viewPagerWinnerNew.setAdapter(appFragmentAdapter);
                        }

                        try {
                            Logger.e(TAG, "newwinnerData" + newwinnerData.size());
                            endHandlerNull();
                            startHandler();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Creates the calendar dialog at most once per calendar day, and only when either of the two
     * reminder events is missing. The last time the dialog was created is kept under
     * "showTimeWinner".
     */
    private void showCalenderPopUp() {
        long milis = 0L;
        milis = AppPreferenceManager.getManager().getLong("showTimeWinner", 0L);
        long winnerScreenCount = AppPreferenceManager.getManager().getLong("winnerScreenCount", 0L);
        CalenderHelper calenderHelper = new CalenderHelper(this);


        boolean isEventSetFor9 = false;
        boolean isEventSetFor230 = false;
        boolean isPermissionGiven = false;
        Cursor cur;
        PermissonHelper permissonHelper = new PermissonHelper(this);
        isPermissionGiven = permissonHelper.isCalandarPermissionGiven();
        // Without calendar permission both flags stay false, so the dialog is still offered daily.
        if (isPermissionGiven) {
            cur = calenderHelper.getCalenderEvents();
            isEventSetFor9 = calenderHelper.isCalenderEventSetFor9(cur);
            isEventSetFor230 = calenderHelper.isCalenderEventSetFor230(cur);
        }
        // A stored time of 0 means the dialog has never been offered.
        if (milis == 0) {

            if (!isEventSetFor230 || !isEventSetFor9) {
                AppPreferenceManager.getManager().putLong("showTimeWinner", System.currentTimeMillis());
                dialogCalendar = new DialogCalendar(this, calenderHelper);
            }
        } else if (!isToday(milis)) {
            // isToday is false for any earlier day, so this branch runs once on each new day.
            if (!isEventSetFor230 || !isEventSetFor9) {
                Logger.e(TAG, "show calendar pop up");
                AppPreferenceManager.getManager().putLong("showTimeWinner", System.currentTimeMillis());
                dialogCalendar = new DialogCalendar(this, calenderHelper);
            }
        }
    }

    /**
     * Returns true when the time falls on today's calendar year and day of year in the device's
     * default time zone. So the caller's !isToday means "last shown on an earlier day". A time
     * of 0 returns false.
     */
    private boolean isToday(long time) {
        // A 0 time is handled here as well, although the caller already routes 0 to the first
        // branch.
        if (time != 0) {
            Calendar c = Calendar.getInstance();
            Calendar calendarSet = Calendar.getInstance();
            calendarSet.setTimeInMillis(time);
            if ((c.get(Calendar.YEAR) == calendarSet.get(Calendar.YEAR))
                    && (c.get(Calendar.DAY_OF_YEAR) == calendarSet.get(Calendar.DAY_OF_YEAR))) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    DialogCalendar dialogCalendar;


    /**
     * Set once the earn-coins campaign screen has been opened from onCreate.
     */
    boolean watchVideo;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check Permissions Now
        if (permissions.length > 0) {
            // Any answer to the calendar permission request, granted or not, replaces the open
            // calendar dialog with a new one built on a fresh CalenderHelper. An empty permissions
            // array, which means the request was cancelled, is ignored.
            if (requestCode == PermissonHelper.REQUEST_CALENDAR_PERMISSION) {
                if (dialogCalendar != null && dialogCalendar.isShowing()) {
                    dialogCalendar.dismiss();
                }
                CalenderHelper calenderHelper = new CalenderHelper(WinnerCompatActivity.this);

                dialogCalendar = new DialogCalendar(WinnerCompatActivity.this, calenderHelper);
            }
        }

    }

    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("quiz", "Winner");
    }


    /**
     * Each call replaces interstitialHelper with a new one whose callbacks come to this activity.
     * The onBackPressed AdMob path therefore starts a new load instead of showing an earlier one.
     */
    public void loadAdmobBackFill() {
        interstitialHelper = new InterstitialHelper(this);
        interstitialHelper.setInterstitialCallBacks(this);
        interstitialHelper.cacheAdmobInterstitialAd(getResources().getString(R.string.Q2_0_AfterQuiz_Interstitial_ADMOB));
    }


    /**
     * Does nothing if onCreate has not yet set up the handler and runnable.
     */
    private void startAdCloseTimer() {
        Logger.e(TAG, "Inside startAdCloseTimer");
        if (closeAdHandler != null && closeHandlerRunnable != null)
            closeAdHandler.postDelayed(closeHandlerRunnable, 5000);
    }

    /**
     * Removes a pending close timer; called on ad load, ad close and destroy so the dashboard is
     * not opened twice.
     */
    private void closeAdCloseTimer() {
        Logger.e(TAG, "Inside closeAdCloseTimer");
        if (closeAdHandler != null && closeHandlerRunnable != null) {
            closeAdHandler.removeCallbacks(closeHandlerRunnable);
            Logger.e(TAG, " After closeAdCloseTimer");
        }
    }
}
