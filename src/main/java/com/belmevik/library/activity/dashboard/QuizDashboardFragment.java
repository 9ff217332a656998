/*
 * Drives the home-screen quiz panel. A QuizDashboardHelper reports the next live quiz through
 * onLiveQuizAdded or onNoQuizFound, and the fragment renders its prize, start time, entry fee,
 * video-ready dots and a marquee for another unjoined paid quiz. Around that quiz it posts work on
 * the shared handler: a countdown from five minutes before start, an auto-start at start time and
 * a helper refresh at end time; onPause removes those callbacks. Opening the quiz room goes
 * through checkForQuizData, then downloadQuiz and decodeData when no questions are cached, then
 * startDelayPopup and startQuizRoom, which persists a QuizLaunch started flag. A separate path
 * fetches hourly quizzes, merges their joined-user counts and lists them with the highest prize
 * first.
 */
package com.belmevik.library.activity.dashboard;

import android.animation.Animator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;
import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.alarm.QuizAlarmHelper;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleQuizHelper;
import com.belmevik.library.activity.lollipop.LollipopActivity;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.quizRoom.TIMER;
import com.belmevik.library.activity.quizRoom.model.QuizJoin;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.QuizCallingCreator;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoDownloader;
import com.belmevik.library.activity.quizRoom.service.QuizIntroJobService;
import com.belmevik.library.activity.quizRoom.service.QuizIntroService;
import com.belmevik.library.activity.quizRoom.service.QuizRuleService;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.calender.CalenderHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.AppProgressDialog;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.dao.QuizDataDao;
import com.belmevik.library.database.dao.QuizLaunchDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizData;
import com.belmevik.library.database.entity.QuizLaunch;
import com.belmevik.library.dialog.DialogAlreadyJoined;
import com.belmevik.library.dialog.DialogGameLoading;
import com.belmevik.library.dialog.DialogGameShowTimings;
import com.belmevik.library.dialog.DialogInviteFriends;
import com.belmevik.library.dialog.DialogMegaGame;
import com.belmevik.library.dialog.DialogOopsNoEnoughCoins;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogReferal;
import com.belmevik.library.dialog.DialogSuperbGameJoined;
import com.belmevik.library.dialog.DialogUpdate;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.DateUtil;
import com.belmevik.library.helper.ForceUpdateHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.hourlyQuizGame.HourlyQuizInfoActivity;
import com.belmevik.library.hourlyQuizGame.HourlyQuizOverActivity;
import com.belmevik.library.hourlyQuizGame.QuizRecentWinnerActivity;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.helper.UserCountHourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizDataListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizUserCount;
import com.belmevik.library.model.LollipopData;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.quizService.QuizDataDownloadJobService;
import com.belmevik.library.quizService.QuizDataDownloadService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.views.AppButton;
import com.belmevik.library.views.ScrollTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Quiz dashboard on home screen
 * Show next quiz time and
 * entry fee ( if is paid quiz one)
 * Open Quiz activity on join button click
 * Register broad cast to handle the background refresh
 */
public class QuizDashboardFragment extends Fragment implements HourlyQuizAdapter.HourlyQuizAdapterListener, View.OnClickListener, QuizDashboardHelper.Listener, BelmevikDashboard.FragmentBackPressedInterface, HourlyQuizDataListener,
        UserCountHourlyQuizHelper.UserCount {
    /**
     * Language code read in createJoinNowMarquee to choose the marquee's date pattern.
     */
    private String Language;
    private Context context;
    private ScrollTextView scrollTextView;
    private RecyclerView hourlyQuizRecyclerView;
    /**
     * Shared handler for runnable, startDelayPopup, OnQuizFinishRunnable and timeUpdateRunnable.
     * onPause removes exactly these four, while the one-shot resets of isClicked and
     * isWatchVideoClicked use throwaway Handlers and still fire after a pause.
     */
    Handler handler = new Handler();
    /**
     * Created in onCreateView; onResume calls onStart and onPause calls onStop. Its results come
     * back through the QuizDashboardHelper.Listener methods onLiveQuizAdded, onNoQuizFound and
     * onQuizListLoaded.
     */
    QuizDashboardHelper helper;
    /**
     * Every Rx subscription made here adds itself in onStart or onSubscribe, so onDestroy's clear
     * disposes any database or network work still in flight and its callbacks stop reaching the
     * views.
     */
    CompositeDisposable disposable = new CompositeDisposable();
    private HourlyQuizHelper hourlyQuizHelper;
    /**
     * Joined-user counts matched by quiz id in refreshUserCount. Reloaded from TemporaryCache on
     * each calllingHourlyQuizData and replaced by onSuccess when fresh counts arrive.
     */
    List<HourlyQuizUserCount> hourlyQuizUserCountsList = new ArrayList<>();
    boolean callHourlyQuiz = false;
    int hourlyQuizId = 0;
    /**
     * An empty Bundle is attached so getArguments() returns a Bundle instead of null for this
     * fragment.
     */
    public static QuizDashboardFragment getInstance() {
        QuizDashboardFragment toReturn = new QuizDashboardFragment();
        Bundle bundle = new Bundle();
        toReturn.setArguments(bundle);
        return toReturn;
    }

    /**
     * Formats a count with a metric suffix. For example, 1500 gives exp = 1 and "1.50 k", and
     * 2,500,000 gives log ratio about 2.13, so exp = 2 and "2.50 M". Values under 1000 are
     * returned as plain digits.
     */
    public static String withSuffix(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        // For counts of 1000 or more exp is at least 1, so exp - 1 indexes the suffix string from
        // 0. The %.2f part uses the default locale's decimal separator.
        return String.format("%.2f %c",
                count / Math.pow(1000, exp),
                "kMGTPE".charAt(exp - 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    AdMobController controller;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initUI and any other call, because the private findViewById
        // helper reads from it.
        rootView = inflater.inflate(R.layout.fragment_sdk_quiz_dashboard, container, false);
        // The host is cast to BelmevikDashboard here and in many handlers below, so this fragment
        // only works inside that activity.
        if (getActivity() != null)
            ((BelmevikDashboard) getActivity()).initializeFragmentBack(null);
        nested_scroll =rootView.findViewById(R.id.nested_scroll);
        controller = AdMobController.initializer(getActivity());
        // context is the host activity and becomes null once the fragment is detached, so later
        // toasts and helpers depend on being attached.
        context = getActivity();
        progressDialog = new AppProgressDialog(getActivity());
        // initUI wires click listeners to this fragment before helper is created. The listeners
        // reach helper only on a user tap, after onCreateView has finished.
        initUI();
        helper = new QuizDashboardHelper(getActivity(), this);
        Answers.getInstance().logCustom(new CustomEvent("BelmevikDashboad"));
        calenderHelper = new CalenderHelper(context);
        // The calendar is read only with permission. Without it both alarm flags stay false, and
        // showFreeEntryLayout will offer the reminder button for a matching quiz.
        if (new PermissonHelper(context).isCalandarPermissionGiven()) {
            // One cursor serves both slot checks and is closed afterwards; a null cursor is passed
            // through to both checks unchanged.
            Cursor cursor = calenderHelper.getCalenderEvents();

            if (calenderHelper.isCalenderEventSetFor9(cursor)) {
                isAlarmSet9 = true;
            }

            if (calenderHelper.isCalenderEventSetFor230(cursor)) {
                isAlarmSet2 = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        tvViewShowTimings=(TextView)rootView.findViewById(R.id.tvViewShowTimings);
        tvViewShowTimings.setOnClickListener(this);
        hourlyQuizRecyclerView = rootView.findViewById(R.id.hourlyQuizRecyclerView);
        hourlyQuizRecyclerView.setHasFixedSize(true);
        hourlyQuizRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        hourlyQuizRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registers this fragment as the HourlyQuizDataListener, so server results arrive in
        // onHourlyQuizLoaded or onHourlyQuizFailedToLoad.
        hourlyQuizHelper = new HourlyQuizHelper(this);

        iv_checkLolipop = rootView.findViewById(R.id.iv_checkLolipop);
        iv_checkLolipopJoin = rootView.findViewById(R.id.iv_checkLolipopJoin);
        iv_checkLolipopJoin.setOnClickListener(this);
        iv_checkLolipop.setOnClickListener(this);
        btnSetReminder = rootView.findViewById(R.id.btnSetReminder);
        // Observes the activity lifecycle; startDelayPopup and startQuizRoom ask
        // isDashboardStarted before opening the quiz room.
        lifeCycleQuizHelper = new LifeCycleQuizHelper();
        getActivity().getLifecycle().addObserver(lifeCycleQuizHelper);

        // check updates
        getForceUpdate();

        // A tap on the reminder button hands over to the dashboard's openCalender.
        findViewById(R.id.btnSetReminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BelmevikDashboard) getActivity()).openCalender();
            }
        });
        return rootView;
    }

    /**
     * Uses the cached hourly list unless it is empty or absent, or the stored timestamp is more
     * than 30 minutes old. For example, a timestamp of 10:00 checked at 10:31 gives a diff of 31
     * minutes, so the list is fetched again and comes back through onHourlyQuizLoaded. This method
     * only reads the timestamp key.
     */
    private void calllingHourlyQuizData()
    {
        SharedPrefController controller = SharedPrefController.getSharedPreferencesController(getActivity());
       long lastTimeInMillis = controller.getLongValue(Constants.HOURLY_QUIZ_TIMESTAMP + "_");
       long currentTimeInMillis = System.currentTimeMillis();
        // 30 × 60 × 1000 = 1,800,000 ms.
        long timeDelay = (30 * 60 * 1000);
        long diff = currentTimeInMillis - lastTimeInMillis;
         // hourlyQuizData is overwritten with the cache's list even when a fetch follows, so
         // onSuccess can render counts onto it before the fetch returns.
         hourlyQuizData = TemporaryCache.getInstance().getHourlyQuizData();
        hourlyQuizUserCountsList = TemporaryCache.getInstance().getHourlyQuizUserCount();
        if (diff > timeDelay  || hourlyQuizData == null || hourlyQuizData.size() == 0) {
            Logger.d(TAG, "Loading Quiz From Server");
            // A fetch needs a live activity and a connection. When offline, a toast is shown and
            // the list on screen is left unchanged.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (AndroidUtils.isInternetOn(context)) {
                    hourlyQuizHelper.getHourlyQuizFromServer();
                } else {
                    Toast.makeText(context, "Please check the internet!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (hourlyQuizData != null && hourlyQuizData.size() > 0) {
                Logger.d(TAG, "Hourly Quiz Already Downloaded " + hourlyQuizData);
                if (hourlyQuizData.size() > 0)

                    initRecyclerView(hourlyQuizData);
            }
        }
    }

    /**
     * Rebuilds the list shown: it filters by time through HourlyQuizHelper, moves the highest
     * prize to the front, keeps the rest in filtered order and merges user counts. For example,
     * filtered prizes [100, 500, 200] become [500, 100, 200]. The passed list is cleared and
     * refilled in place, so when it is hourlyQuizData that field ends up holding the reordered,
     * filtered quizzes.
     */
    private void initRecyclerView(List<HourlyQuiz> hourlyQuiz) {

        Logger.d(TAG,"initRecyclerView");
        if (hourlyQuiz != null && hourlyQuiz.size() > 0) {
            Logger.d(TAG,""+hourlyQuiz);

            // Copied so that clearing hourlyQuiz on the next lines does not also empty quizData.
            ArrayList<HourlyQuiz> quizData =
                    new ArrayList<>(hourlyQuizHelper.filterHourlyQuizByTime(hourlyQuiz));
            HourlyQuiz quiz = getHighestValue(quizData);
            hourlyQuiz.clear();
            // When filtering leaves nothing, quiz is null and both lists stay empty.
            // ArrayList.remove(null) below then finds nothing to remove.
            if (quiz != null) {
                hourlyQuiz.add(quiz);
            }
            quizData.remove(quiz);
            hourlyQuiz.addAll(quizData);
            // refreshUserCount works on a fresh copy, so from here on hourlyQuiz no longer refers
            // to the caller's list and the adapter gets the copy.
            hourlyQuiz = refreshUserCount(new ArrayList<>(hourlyQuiz));
            // With only one quiz left, or none, the list is hidden.
            if(hourlyQuiz.size()<=1){
                hourlyQuizRecyclerView.setVisibility(View.GONE);

            } else {
                hourlyQuizRecyclerView.setVisibility(View.VISIBLE);
            }

            hourlyQuizAdapter = new HourlyQuizAdapter(context, this, hourlyQuiz, false);
            hourlyQuizRecyclerView.setAdapter(hourlyQuizAdapter);
            // Two seconds after binding, the outer scroll view is reset to the top. This uses a
            // throwaway Handler, so onPause does not cancel it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nested_scroll.setNestedScrollingEnabled(false);
                    nested_scroll.fullScroll(View.FOCUS_UP);
                    nested_scroll.smoothScrollTo(0, 0);
                }
            }, 2000);

        }
        // Also hides the list when an empty list skipped the block above.
        if(hourlyQuiz!=null && hourlyQuiz.size()<=1){
            hourlyQuizRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan for the largest prize. Because the comparison is strict, ties keep the earliest
     * entry: prizes [200, 500, 500] return index 1. An empty list returns null.
     */
    private HourlyQuiz getHighestValue(ArrayList<HourlyQuiz> quizData) {

        HourlyQuiz maxQuiz = null;
        if (quizData.size() > 0){
            long max = quizData.get(0).getPrize();
            maxQuiz = quizData.get(0);
            for (int i = 0; i < quizData.size(); i++) {
                if (max < quizData.get(i).getPrize()) {
                    maxQuiz = quizData.get(i);
                    max = quizData.get(i).getPrize();
                }
            }
        }
        return maxQuiz;
    }

    /**
     * For each quiz, the first count with an equal quiz id is written into it. Removing and
     * re-adding the same object at the same index keeps its position. Any exception, including a
     * null id or count unboxed by intValue, is logged and the list is returned with the matches
     * made so far.
     */
    private ArrayList<HourlyQuiz> refreshUserCount(ArrayList<HourlyQuiz> hourlyQuiz) {
        try{
            if(hourlyQuizUserCountsList!=null && hourlyQuiz!=null && hourlyQuiz.size()>0) {
                for(int index = 0; index < hourlyQuiz.size(); index++ ) {
                    for (int indexUserCount = 0; indexUserCount < hourlyQuizUserCountsList.size(); indexUserCount++) {
                        if (hourlyQuiz.get(index).getId() == hourlyQuizUserCountsList.get(indexUserCount).getQuizId().intValue()) {
                            HourlyQuiz quiz = hourlyQuiz.get(index);
                            quiz.setUserCount(hourlyQuizUserCountsList.get(indexUserCount).getUserJoinedCount().intValue());
                            hourlyQuiz.remove(index);
                            hourlyQuiz.add(index, quiz);
                            break;
                        }
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hourlyQuiz;
    }

    @Override
    public void onResume() {
        // Order matters here. The earn-coins tile is re-armed and hourly data is loaded before the
        // null-activity guard. helper.onStart and the receiver are then started only while
        // attached, and the last quiz is re-rendered before onLiveQuizAdded reports a new one.
        super.onResume();
      // Re-enables the single-use watch-video tile, which onClick disables after one tap until the
      // next resume.
      isEarnCoinClick = true;
        calllingHourlyQuizData();
        if (getActivity() == null) return;
        helper.onStart();
        registerReceiver();

        // showEntryFeeLayout returns at once for a free quiz, so only a paid quiz's fee row is
        // refreshed here.
        if (quiz != null) {
            showEntryFeeLayout();
        }
        // Restores the lollipop icon from the flag getLollipop saved for this quiz and language.
        onLollipopAdded();
        // The screen event and the scroll reset run only while the fragment is marked visible to
        // the user.
        if (getUserVisibleHint()) {
            initGAScreen();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nested_scroll.setNestedScrollingEnabled(false);
                    nested_scroll.fullScroll(View.FOCUS_UP);
                    nested_scroll.smoothScrollTo(0, 0);
                }
            }, 2000);
        }
    }

    /**
     * Both icons are hidden unless the stored flag "lollipopapi" + quiz id + "_" + language code
     * is true. getLollipop writes that flag after the server returns non-empty text. When it is
     * set, only iv_checkLolipop is shown and pulsed.
     */
    private void onLollipopAdded() {
        if (quiz != null) {

            String codeStr = Belmevik.getInstance().getBelmevikLanguage().codeStr;
              boolean alreadySet =  AppPreferenceManager.getManager().getBoolean("lollipopapi" + quiz.getId()+"_"+codeStr);

              if(!alreadySet){
                  iv_checkLolipopJoin.setVisibility(View.GONE);
                  iv_checkLolipop.setVisibility(View.GONE);
                  return;
              }
            iv_checkLolipopJoin.setVisibility(View.GONE);
            iv_checkLolipop.setVisibility(View.VISIBLE);
            showAnimationOnLollypop();

        } else {
            Logger.e(TAG, "not able to check quiz lollipop");
        }

    }

    @Override
    public void onPause() {
        // Each removal sits in its own try, so a failure in one still lets the following
        // callbacks, helper.onStop and the receiver removal run. Pending auto-start, countdown and
        // end-of-quiz callbacks are dropped while paused. In this class they are posted again only
        // from onLiveQuizAdded, createAutoStart, checkForQuizData, decodeData and updateTime.
        super.onPause();
        try {
            handler.removeCallbacks(startDelayPopup);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            handler.removeCallbacks(OnQuizFinishRunnable);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeCallbacks(runnable);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            handler.removeCallbacks(timeUpdateRunnable);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            helper.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mirrors onResume, which registers the receiver only when attached. unRegisterReceiver
        // swallows the error if it was never registered.
        if (getActivity() == null) return;
        unRegisterReceiver();

    }



    /**
     * The list is read by the helper and delivered to onQuizListLoaded, which shows the timings
     * dialog.
     */
    private void loadAllUpcomingQuiz() {
        helper.loadQuizListFromDb();
    }


    /**
     * shouw free layout
     */
    public void showFreeEntryLayout() {
        // Switches to the free layout. The reminder button is shown when the quiz is the 2:30 or 9
        // big-cash quiz and that slot's calendar event is missing, and hidden only when both
        // events exist. Otherwise its visibility stays as it was.
        findViewById(R.id.tv_freeQuizTag).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_quizPaidEntry).setVisibility(View.GONE);
        // A local helper that shadows the calenderHelper field, used only for the two slot checks.
        CalenderHelper calenderHelper = new CalenderHelper(context);
        boolean quiz2_30Quiz = calenderHelper.isQuiz2_30BigCash(quiz);
        boolean quiz9Quiz = calenderHelper.isQuiz9BigCash(quiz);

        if (quiz2_30Quiz) {

            if (isAlarmSet2) {

            } else {
                btnSetReminder.setVisibility(View.VISIBLE);
            }

        }

        if (quiz9Quiz) {

            if (isAlarmSet9) {

            } else {
                btnSetReminder.setVisibility(View.VISIBLE);
            }

        }

        if (isAlarmSet2 && isAlarmSet9) {
            btnSetReminder.setVisibility(View.GONE);
        }
    }


    /**
     * Binds the static panel: it routes clicks to onClick or to the listeners below and fills
     * prize labels from the master data. When master data or its prediction block is null, every
     * label keeps its layout text.
     */
    private void initUI() {
        tv_nextLiveQuizAt = findViewById(R.id.tv_nextLiveQuizAt);
        findViewById(R.id.btn_openRecentWinner).setOnClickListener(this);
        findViewById(R.id.rl_openOrJoinQuizNow).setOnClickListener(this);
        findViewById(R.id.tv_getUpTo).setOnClickListener(this);
        findViewById(R.id.tv_getPayTm).setOnClickListener(this);
        findViewById(R.id.ll_dailyPrize).setOnClickListener(this);
        findViewById(R.id.ll_dailyPrize).setOnClickListener(this);
        findViewById(R.id.btn_viewShowDetail).setOnClickListener(this);
        findViewById(R.id.ll_nextLiveQuiz_banner).setOnClickListener(this);
        findViewById(R.id.ll_watchVideo).setOnClickListener(this);
        findViewById(R.id.ll_checkShowTiming).setOnClickListener(this);
        scrollTextView = findViewById(R.id.scroller);
        GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_ic_ifr, (ImageView) findViewById(R.id.iv_checkShowTiming));
        GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_ic_tv, (ImageView) findViewById(R.id.iv_watchVideo));


        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null && masterDataHolder.getPrediction() != null) {
            String text = masterDataHolder.getPrediction().getReferralAmount();
            String maxText = masterDataHolder.getPrediction().getMaxAmount();
            // Each text is checked for null on its own, so a missing max amount leaves both "get
            // up to" labels unchanged.
            if (maxText != null) {
                ((TextView) findViewById(R.id.tv_getUpTo)).setText(getString(R.string.sdk_getUpTo, maxText));
                ((TextView) findViewById(R.id.tvInvite)).setText(getString(R.string.sdk_getUpTo, maxText));
            }
            if (text != null) {
                ((TextView) findViewById(R.id.tv_getPayTm)).setText(getString(R.string.sdk_getPayTM, text));
            }
            if (masterDataHolder.getQuiz() != null) {

                // Both texts start as "", so a missing amount still sets the label, showing only
                // the rupee sign.
                String dailyText = "";
                String megaText = "";
                if (masterDataHolder.getQuiz().getLiveQuizAmount() != null) {
                    dailyText = masterDataHolder.getQuiz().getLiveQuizAmount();
                }

                if (dailyText != null) {
                    ((TextView) findViewById(R.id.tv_dashboard_dailyPrice)).setText("₹" + dailyText);
                }

                if (masterDataHolder.getQuiz().getMegaQuizAmount() != null) {
                    megaText = masterDataHolder.getQuiz().getMegaQuizAmount();
                }
                if (masterDataHolder.getQuiz() != null) {
                    ((TextView) findViewById(R.id.tv_dashboard_megaPrice)).setText("₹" + megaText);
                }

                // A failure while formatting the mega quiz date is caught, so the listeners set
                // below are still attached.
                try {
                    String date = AndroidUtils.megaQuizDateTime(context, true);
                    ((TextView) findViewById(R.id.tv_dashboard_megaPriceTag)).setText(getString(R.string.sdk_monthly_quiz_prize_for, date));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
        // This button and the two daily-prize views below all log the same event and open the
        // show-timings list.
        findViewById(R.id.btn_viewShowTiming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("viewshow_timings");
                loadAllUpcomingQuiz();
            }
        });

        findViewById(R.id.tv_dashboard_dailyPriceTag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("viewshow_timings");
                loadAllUpcomingQuiz();
            }
        });
        findViewById(R.id.tv_dashboard_dailyPrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("viewshow_timings");
                loadAllUpcomingQuiz();
            }
        });

        findViewById(R.id.tv_dashboard_megaPriceTag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Viewdeatils_MegaQuiz");
                    showDialogMegaGameOnce();
                }
            }
        });

        findViewById(R.id.tv_dashboard_megaPrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Viewdeatils_MegaQuiz");
                    showDialogMegaGameOnce();
                }
            }
        });


    }

    /**
     * Shows one reused mega-game dialog. The shared isClicked flag blocks this and every other
     * debounced dialog for 1000 ms after one opens, so a double tap cannot stack dialogs.
     */
    private void showDialogMegaGameOnce() {
        if (isClicked) {
            return;
        }
        if (dialogMegaGame == null && getActivity() != null) {
            dialogMegaGame = new DialogMegaGame(getActivity());
        }

        if (dialogMegaGame != null && !dialogMegaGame.isShowing()) {
            isClicked = true;
            dialogMegaGame.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
        }
    }

    /**
     * Looks views up in rootView and returns whatever type the caller assigns to. It returns null
     * for ids not in the inflated layout and needs rootView to be set first.
     */
    private <T extends View> T findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onNoQuizFound() {
        quiz = null;
        findViewById(R.id.rl_openOrJoinQuizNow).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_quizPaidEntry).setVisibility(View.GONE);
        findViewById(R.id.tv_freeQuizTag).setVisibility(View.INVISIBLE);
        showWatchVideo();

        if (!isNoQuizFound) {
            createJoinNowMarquee(quiz);
            isNoQuizFound = true;
        }

    }

    /**
     * Returns early when detached, finishing or inside the debounce window. The dialog is built on
     * first use with that call's quiz and entry amount and is reused after that.
     */
    private void dialogSuperb(Quiz quiz) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (isClicked) {
            return;
        }

        if (dialogSuperb == null) {
            dialogSuperb = new DialogSuperbGameJoined(activity, quiz, quiz.getEntryAmount());
        }

        if (dialogSuperb != null && !dialogSuperb.isShowing()) {
            isClicked = true;
            dialogSuperb.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
        }
    }

    /**
     * Shared debounce flag for every dialog here and for the loading dialog in checkForQuizData.
     * It is set when one is shown and cleared by a 1000 ms post on a throwaway Handler.
     */
    boolean isClicked;

    @Override
    public void onClick(View v) {
        // The ids are checked in a chain of separate ifs. A view matches at most one of them, and
        // only the banner returns early.
        int viewId = v.getId();
        if (viewId == R.id.btn_openRecentWinner) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Recentwinners_Live_Quiz_Home");
            // The recent-winners button ignores taps for 3000 ms. A progress dialog is shown, and
            // the interstitial flow ends in adCallBackListener.onAdEnd, which dismisses it and
            // opens the winners screen; the picker object is not kept.
            rootView.findViewById(R.id.btn_openRecentWinner).setOnClickListener(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.findViewById(R.id.btn_openRecentWinner).setOnClickListener(QuizDashboardFragment.this);
                }
            }, 3000);
            showProgressCancelable();
            AdInterstitialPicker adInterstitialPicker = new AdInterstitialPicker(adCallBackListener, v.getId(), getActivity(), AdMobController.ADScreen.QUIZDASHBOARD_FRGAMENT);
        }
        if (viewId == R.id.rl_openOrJoinQuizNow) {
            // Joining straight into the room is allowed from start time until TIMER.OUTRO.timer ms
            // before the end. For example, with an end of 20:30:00 and an outro of T ms, taps are
            // accepted until 20:30:00 minus T. Outside that window, or with no quiz, the timings
            // list opens instead.
            if (quiz != null && quiz.getStartTime().getTime() <= AndroidUtils.getMobileTimeInMillis() &&

                    quiz.getEndTime().getTime() - TIMER.OUTRO.timer > AndroidUtils.getMobileTimeInMillis()) {

                // The exit flag is cleared first because checkForQuizData and startDelayPopup skip
                // the loading dialog and the room while isExit() is true.
                BelmevikDashboard mainActivity = (BelmevikDashboard) getActivity();
                if (mainActivity != null)
                    mainActivity.setExit(false);
                checkForQuizData();
            } else {
                loadAllUpcomingQuiz();
            }
        }


        if (viewId == R.id.tv_getUpTo) {
            if (getActivity() != null) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Get_upto_Rs_Referral_Home");
                showDialogInviteFriendsOnce();
            }
        }

        if (viewId == R.id.tv_getPayTm) {

            if (getActivity() != null) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Get_Rs10_Home");
                if (isClicked) {
                    return;
                }
                if (dialogReferal == null) {
                    dialogReferal = new DialogReferal(getActivity());
                }

                if (dialogReferal != null && !dialogReferal.isShowing()) {
                    isClicked = true;
                    dialogReferal.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked = false;
                        }
                    }, 1000);
                }

            }
        }


        if (viewId == R.id.btn_viewShowDetail) {
            if (getActivity() != null) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Viewdeatils_MegaQuiz");
                showDialogMegaGameOnce();
            }
        }


        // The tile works once per resume. The icon pulses for 1000 ms, and only when the animation
        // ends is the earn-coins screen opened, if still attached.
        if (viewId == R.id.ll_watchVideo) {
            if (isEarnCoinClick) {
                YoYo.with(new PulseAnimator()).duration(1000).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_GetFreeCoins_Bottom");
                        Intent intent = new Intent(getActivity(), EarnCoinInstallCampaignActivity.class);
                        if (getActivity() != null) {
                            startActivity(intent);
                        }
                    }
                }).playOn(findViewById(R.id.iv_watchVideo));
                isEarnCoinClick = false;
            }

        }
        if(viewId == R.id.ll_checkShowTiming){
            // The invite dialog opens after the 1000 ms pulse ends, guarded against detachment and
            // the shared debounce.
            YoYo.with(new PulseAnimator()).duration(1000).onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    if (getActivity() != null) {
                        Belmevik.getInstance().getEventLogger().logFirebaseEvent("InviteFirends_Homescreen");
                        showDialogInviteFriendsOnce();
                    }
                }
            }).playOn(findViewById(R.id.iv_checkShowTiming));
        }

        // The banner only logs an analytics event, and the return skips the lollipop and timing
        // checks below.
        if (viewId == R.id.ll_nextLiveQuiz_banner) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("LiveQuiz_Free_banner_Home");
            return;
        }
        if (viewId == R.id.iv_checkLolipop) {
            // With data already loaded, the lollipop screen receives that data, the current quiz
            // and the text now shown in tv_nextLiveQuizAt. Otherwise getLollipop fetches it and
            // only shows the icon, so a second tap is needed to open the screen.
            if (lollipopData != null) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Lollipop_Banner_Button");
                Intent intent = new Intent(getActivity(), LollipopActivity.class);
                intent.putExtra(LollipopActivity.LOLLIPOP_TAG, lollipopData);
                intent.putExtra(LollipopActivity.Quiz_TAG, quiz);
                intent.putExtra(LollipopActivity.SHOW_TEXT_TAG, tv_nextLiveQuizAt.getText().toString());
                context.startActivity(intent);

            } else {
                getLollipop(quiz, true);
            }


        }
        if (viewId == R.id.iv_checkLolipopJoin) {
            if (lollipopData != null) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Lollipop_Banner_Button");
                Intent intent = new Intent(getActivity(), LollipopActivity.class);
                intent.putExtra(LollipopActivity.LOLLIPOP_TAG, lollipopData);
                intent.putExtra(LollipopActivity.Quiz_TAG, quiz);
                intent.putExtra(LollipopActivity.SHOW_TEXT_TAG, tv_nextLiveQuizAt.getText().toString());
                context.startActivity(intent);

            } else {
                getLollipop(quiz, true);
            }


        }
        if (viewId == R.id.tvViewShowTimings) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("viewshow_timings");
            loadAllUpcomingQuiz();
        }

    }

    /**
     * Same debounced, reused-instance pattern as showDialogMegaGameOnce.
     */
    private void showDialogInviteFriendsOnce() {
        if (isClicked) {
            return;
        }
        if (dialogInviteFriends == null && getActivity() != null) {
            dialogInviteFriends = new DialogInviteFriends(getActivity());
        }


        if (dialogInviteFriends != null && !dialogInviteFriends.isShowing()) {
            isClicked = true;
            dialogInviteFriends.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
        }

    }


    /**
     * On an io thread, the stored QuizLaunch is read, or a new row is created and saved. Back on
     * the main thread, runnable is posted for the quiz start unless the row says the room already
     * opened or the quiz is within the outro of its end.
     */
    private void createAutoStart() {
        if (quiz == null) {
            return;
        }
        Observable.fromCallable(new Callable<QuizLaunch>() {
            @Override
            public QuizLaunch call() {
                try {
                    QuizLaunchDao dao = LocalCacheManager.getInstance().getAppDatabase().getQuizLaunchDao();
                    QuizLaunch quizLaunch = dao.getQuizLaunch(quiz.getId());
                    if (quizLaunch == null) {
                        quizLaunch = new QuizLaunch();
                        quizLaunch.setQuizId(quiz.getId());
                        // For a free quiz, a new row is saved with the started flag false. For an
                        // existing row the flag is cleared on the returned object only, and the
                        // stored row keeps its value.
                        if (quiz.getEntryAmount() == 0) {
                            Logger.e(TAG, "quiz entry zero");
                            quizLaunch.setQuizStartedOnce(false);
                        }
                        dao.insertOrUpdateQuizLaunch(quizLaunch);
                    } else {
                        if (quiz.getEntryAmount() == 0) {
                            quizLaunch.setQuizStartedOnce(false);
                        }
                    }
                    return quizLaunch;
                } catch (Exception e) {
                    // RxJava 2 treats a null from fromCallable as an error, so a database failure
                    // ends in the empty onError and nothing is scheduled.
                    return null;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<QuizLaunch>() {
            @Override
            protected void onStart() {
                // Registering here lets onDestroy dispose the subscription before onNext can touch
                // a destroyed fragment.
                disposable.add(this);
            }

            @Override
            public void onNext(QuizLaunch quizLaunch) {
                if (quiz != null) {
                    // Publishes the current quiz on the library singleton before scheduling.
                    Belmevik.getInstance().setQuiz(quiz);
                    if (quizLaunch != null) {
                        if (quizLaunch.isQuizStartedOnce()) {
                            // quiz already started no need to move further
                        } else {
                            if (quiz.getEndTime().getTime() - TIMER.OUTRO.timer > AndroidUtils.getMobileTimeInMillis()) {
                                if (handler == null) {
                                    handler = new Handler();
                                }
                                // The delay is start time minus phone time. For example, a quiz
                                // starting in 90 s posts with 90000 ms. A start already passed
                                // gives a negative delay, which runs as soon as possible.
                                handler.postDelayed(runnable, quiz.getStartTime().getTime() - AndroidUtils.getMobileTimeInMillis());
                            }

                        }
                    }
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


    /**
     * Auto-start entry point posted by createAutoStart. It follows the same path as a manual join
     * tap once the quiz has started.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            checkForQuizData();
        }
    };


    DialogSuperbGameJoined dialogSuperb;
    DialogReferal dialogReferal;
    boolean isEarnCoinClick;

    @Override
    public void onQuizListLoaded(final List<Quiz> list) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                if (!isClicked) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dialogGameShowTimings = new DialogGameShowTimings(getActivity(), list);
                    }
                    if (dialogGameShowTimings != null && !dialogGameShowTimings.isShowing()) {
                        isClicked = true;
                        dialogGameShowTimings.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClicked = false;
                            }
                        }, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    DialogMegaGame dialogMegaGame;


    @Override
    public void onHourlyQuizClicked(Object object) {
      if(object!=null)
      {
          HourlyQuiz hourlyQuiz = (HourlyQuiz) object;
          // A listener-less helper, used only for its time checks.
          HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper();
          boolean isQuizFinish = hourlyQuizHelper.isHourlyQuizTimeEnd(hourlyQuiz);
          boolean isQuizActive = hourlyQuizHelper.isHourlyQuizTimeStarted(hourlyQuiz);
          long endTime = hourlyQuiz.getEndTime().getTime();
          long currentTime = System.currentTimeMillis();
          boolean isQuizAboutToFinish = (endTime > currentTime && endTime - currentTime <120000);
          if (!isQuizFinish)
          {
              if(isQuizActive)
              {
                  if(!isQuizAboutToFinish)
                  openHourlyActivity(hourlyQuiz);
                  else
                      Toast.makeText(context, "This quiz is about to end,You can't join it", Toast.LENGTH_LONG).show();
              }
              else {
                  String time = AndroidUtils.getBrainTimeStr(hourlyQuiz.getStartTime());
                  Toast.makeText(context,"This Quiz Will Start at "+ time,Toast.LENGTH_LONG).show();
              }
            } else {
              Toast.makeText(context, "Quiz is Ended", Toast.LENGTH_LONG).show();
          }
      }
    }

    /**
     * Passes the whole HourlyQuiz under the key from R.string.ARG_HOURLY_QUIZ_EXTRA.
     */
    private void openHourlyActivity(HourlyQuiz hourlyQuiz) {
        Intent intent = new Intent(getActivity(), HourlyQuizInfoActivity.class);
        intent.putExtra(getString(R.string.ARG_HOURLY_QUIZ_EXTRA), hourlyQuiz);
        startActivity(intent);
    }

    /**
     * Passes only the id and the start time in milliseconds.
     */
    private void openHourlyQuizOverActivity(HourlyQuiz hourlyQuiz) {
        Intent intent= new Intent(context,HourlyQuizOverActivity.class);
        intent.putExtra("hourlyQuizId",hourlyQuiz.getId());
        intent.putExtra("hourlyQuizStartTime_",hourlyQuiz.getStartTime().getTime());
        startActivity(intent);
    }

    @Override
    public void onHourlyQuizJoined(Object object) {
        if(object!=null)
        {
            HourlyQuiz hourlyQuiz = (HourlyQuiz) object;
            openHourlyQuizOverActivity(hourlyQuiz);
        }
    }

    @Override
    public void onHourlyQuizLoaded(List<HourlyQuiz> hourlyQuiz) {
        Logger.d(TAG,"onHourlyQuizLoaded");
                if (hourlyQuiz != null && hourlyQuiz.size()>0)
                {
                    hourlyQuizData = hourlyQuiz;
                    UserCountHourlyQuizHelper userCountHourlyQuizHelper = new UserCountHourlyQuizHelper(context, this);
                    userCountHourlyQuizHelper.getUserCount();
                    initRecyclerView(hourlyQuiz);
                }

        
    }

    @Override
    public void onHourlyQuizFailedToLoad() {
        Logger.d(TAG,"onHourlyQuizFailedToLoad");
        
    }

    @Override
    public void stillLoading() {
        Toast.makeText(getActivity(), "Still Loading", Toast.LENGTH_SHORT).show();
    }


    /**
     * Set from the calendar in onCreateView and read only by showFreeEntryLayout.
     */
    boolean isAlarmSet9;
    boolean isAlarmSet2;
    @Override
    public void onLiveQuizAdded(Quiz quiz) {
        try {
            this.quiz = quiz;
            TemporaryCache.getInstance().setQuiz(quiz);
            Logger.e(TAG, "quiz" + quiz.toString());
            String codeStr = Belmevik.getInstance().getBelmevikLanguage().codeStr;
            // The cached lollipop payload is keyed by quiz id and language code with no separator.
            // A missing payload triggers a fetch, and the "lollipopapiLanguage" flag is cleared
            // when it was set; both branches fetch the same way.
            lollipopData = (LollipopData) AppPreferenceManager.getManager().getObject("lollipopapidata" + quiz.getId()+codeStr, LollipopData.class);
            if (lollipopData == null) {
                Logger.e("lollipop",quiz.getId()+"---"+codeStr);
                   boolean languageCheck = AppPreferenceManager.getManager().getBoolean("lollipopapiLanguage");
                   if(languageCheck){
                       getLollipop(quiz,true);
                       AppPreferenceManager.getManager().putBoolean("lollipopapiLanguage",false);
                   }
                   else {
                       getLollipop(quiz,true);
                   }

            } else {
                if (lollipopData.getText() != null) {
                    lollipopData = (LollipopData) AppPreferenceManager.getManager().getObject("lollipopapidata" + quiz.getId()+codeStr, LollipopData.class);
                    if (lollipopData != null) {
                        if (lollipopData.getText() != null && !lollipopData.getText().equalsIgnoreCase("")) {
                            iv_checkLolipop.setVisibility(View.VISIBLE);
                            iv_checkLolipopJoin.setVisibility(View.GONE);
                            showAnimationOnLollypop();

                        }
                    }
                }

            }
            // Runs on an io thread and updates the four video dots when it returns.
            checkForVideoForQuiz(quiz);
            loadNotJoinedQuiz();
            findViewById(R.id.rl_openOrJoinQuizNow).setVisibility(View.VISIBLE);


            // Only a quiz still in the future gets an alarm. The earlier alarm is cancelled before
            // the new one is set.
            if (quiz.getStartTime().getTime() > AndroidUtils.getMobileTimeInMillis()) {
                QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(context, quiz);
                quizAlarmHelper.cancelAlarm(2203);
                quizAlarmHelper.setAlarm();
            }

            // Questions are pre-downloaded only when more than 5000 ms remain before start. For
            // example, a start 3 s away skips this, and checkForQuizData falls back to
            // downloadQuiz when the room opens.
            long timeToStart = quiz.getStartTime().getTime() - AndroidUtils.getMobileTimeInMillis();
            if (timeToStart > (5 * 1000)) {
                // Whatever the outer branch, API 26 and up use the job-service download and lower
                // levels use the plain service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        QuizDataDownloadJobService.startDownload(quiz);
                    } else {
                        QuizDataDownloadService.startDownload(quiz);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        QuizDataDownloadJobService.startDownload(quiz);
                    } else {
                        QuizDataDownloadService.startDownload(quiz);
                    }
                }
            }

            // Coin-only and zero-prize quizzes show questions × AppConstant.COIN_MULTIPLE coins
            // and the mini-quiz label. For example, 10 questions show ten times that constant.
            // Other quizzes show the prize money and the live-quiz label with the start time as
            // hh:mm a.
            if (quiz.isCoinOnly()) {
                String coinText = "" + (quiz.getNoOfQuestions() * AppConstant.COIN_MULTIPLE);
                ((TextView) findViewById(R.id.tv_nextQuizLivePrice)).setText(getString(R.string.sdk_coins, "" + coinText));
                long startTime = quiz.getStartTime().getTime();
                tv_nextLiveQuizAt.setText(getString(R.string.next_mini_quiz_at,
                        DateUtil.getFormattedDate(new Date(startTime), "hh:mm a")));
            } else {
                if (quiz.getPrizeMoney() == 0) {
                    String coinText = "" + (quiz.getNoOfQuestions() * AppConstant.COIN_MULTIPLE);
                    ((TextView) findViewById(R.id.tv_nextQuizLivePrice)).setText(getString(R.string.sdk_coins, "" + coinText));
                    long startTime = quiz.getStartTime().getTime();
                    tv_nextLiveQuizAt.setText(getString(R.string.next_mini_quiz_at,
                            DateUtil.getFormattedDate(new Date(startTime), "hh:mm a")));

                } else {


                    ((TextView) findViewById(R.id.tv_nextQuizLivePrice)).setText(getString(R.string.sdk_price, "" + quiz.getPrizeMoney()));
                    long startTime = quiz.getStartTime().getTime();
                    tv_nextLiveQuizAt.setText(getString(R.string.next_live_quiz_at,
                            DateUtil.getFormattedDate(new Date(startTime), "hh:mm a")));
                }

            }

            // An entry amount of 0 means a free quiz; any other value shows the coin fee row.
            if (quiz.getEntryAmount() == 0) {
                showFreeEntryLayout();
            } else {
                showEntryFeeLayout();
            }

        } catch (Exception e) {

        }

        try {
            if (handler != null) {

                // Fires at the end time to reload through helper.onStart. If the end has passed,
                // the negative delay runs at once. With quiz null this throws and the catch skips
                // the rest of the block.
                long delay = quiz.getEndTime().getTime() - AndroidUtils.getMobileTimeInMillis();
                handler.postDelayed(OnQuizFinishRunnable, delay);
            }
            // Each of the three branches calls createAutoStart, so every entry amount schedules
            // the auto-start.
            if (quiz.getEntryAmount() == 0) {
                // free quiz
                createAutoStart();
            } else if (quiz.getEntryAmount() != 0) {
                createAutoStart();
            } else if (quiz.getEntryAmount() > 0) {
                createAutoStart();
            }
            Intent intent = new Intent(getActivity(), VideoDownloader.class);
            if (getActivity() != null) {
                getActivity().startService(intent);
            }
            // The intro card is requested only while the "introQuizDownload" + id flag is false.
            // This class only reads that flag. API 26 and up enqueue job work, and lower levels
            // start the service with the ids in a "bundle" extra.
            boolean isDownloadIntroCard = AppPreferenceManager.getManager().getBoolean("introQuizDownload" + quiz.getId());
            if (!isDownloadIntroCard) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        QuizIntroJobService.enqueueWork(getActivity(), true, quiz);
                    } else {
                        Intent quizIntroCardIntent;
                        quizIntroCardIntent = new Intent(getActivity(), QuizIntroService.class);
                        Bundle introArgument = new Bundle();
                        introArgument.putLong("arg_quiz_intro_card_id", quiz.getIntroCardId());
                        introArgument.putLong("arg_quiz_id", quiz.getId());
                        quizIntroCardIntent.putExtra("bundle", introArgument);
                        introArgument.putBoolean("force", true);
                        getActivity().startService(quizIntroCardIntent);
                    }
            }
            // The rule download follows the same once-per-quiz flag pattern with the "QuizRule" +
            // id key.
            boolean isDownloadQuizRule = AppPreferenceManager.getManager().getBoolean("QuizRule" + quiz.getId());
            if (!isDownloadQuizRule) {
                QuizRule();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside both tries, so the countdown is posted even if setup above failed, as long
        // as quiz is set.
        postTimeUpdate();
    }

    /**
     * Starts the rule service with the rule id, quiz id and force true in a "bundle" extra. It
     * reads quiz, so the caller must have set it.
     */
    private void QuizRule() {
        Intent quizRuleCardIntent;
        quizRuleCardIntent = new Intent(getActivity(), QuizRuleService.class);
        Bundle rule = new Bundle();
        rule.putLong("arg_quiz_rule_id", quiz.getRuleId());
        rule.putLong("arg_rule_quiz_id", quiz.getId());
        rule.putBoolean("force", true);
        quizRuleCardIntent.putExtra("bundle", rule);
        if (getActivity() != null) {
            getActivity().startService(quizRuleCardIntent);
        }
    }

    private void loadNotJoinedQuiz() {
        // Picks, in cache order, the first quiz with a different id, a positive entry amount and
        // no join by this user, and shows its marquee. When none qualifies, null leads to the
        // watch-video card. The comparison reads the quiz field when the callback runs, not when
        // it was requested.
        LocalCacheManager.getInstance().getQuizList(new QuizCallback() {
            @Override
            public void onQuizList(final List<Quiz> quizList) {
                if (quizList == null) return;
                Quiz nextQuiz = null;
                for (Quiz otherQuiz : quizList) {
                    if (otherQuiz.getId() != quiz.getId()) {
                        if (otherQuiz.getEntryAmount() > 0) {
                            if (!otherQuiz.isUserJoinedThisGame()) {
                                nextQuiz = otherQuiz;
                                break;
                            }
                        }
                    }
                }
                createJoinNowMarquee(nextQuiz);
            }

            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {

            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuiz(Quiz quiz) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }
        });
    }

    private void showWatchVideo() {
        // Swaps the marquee for the coin card. Its tap is ignored for 3000 ms after a click (see
        // watchVideoStrip) and needs a connection.
        scrollTextView.setVisibility(View.GONE);
        findViewById(R.id.scrollerJoinNow).setVisibility(View.GONE);
        findViewById(R.id.cardCoinDashboard).setVisibility(View.VISIBLE);
        findViewById(R.id.relativeCoinDashboardClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtils.isInternetOn(context)) {
                    if (getActivity() != null && !isWatchVideoClicked) {
                        isWatchVideoClicked = true;
                        ((BelmevikDashboard) getActivity()).onQuizAdClick();
                        Logger.e(TAG, "watchVid EarnC");
                        watchVideoStrip();
                    }

                } else {
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Re-arms the coin card tap after 3000 ms on a throwaway Handler, so the timer survives
     * onPause.
     */
    private void watchVideoStrip() {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                isWatchVideoClicked = false;
            }
        },3000);
    }

    /**
     * Null goes straight to the coin card. For a quiz, the marquee is visible only while it is
     * active; an inactive one shows the coin card, but its text and tap target are still prepared.
     */
    private void createJoinNowMarquee(Quiz nextQuiz) {
        if (nextQuiz == null) {
            showWatchVideo();
        } else {

            if (nextQuiz.isActive()) {
                findViewById(R.id.scroller).setVisibility(View.VISIBLE);
                findViewById(R.id.scrollerJoinNow).setVisibility(View.VISIBLE);
                findViewById(R.id.cardCoinDashboard).setVisibility(View.GONE);
            } else {
                showWatchVideo();
            }

            findViewById(R.id.scroller).setSelected(true);
            try {
                String join_now = getString(R.string.sdk_join_now);
                SpannableString spannableString = new SpannableString(join_now);
                // The span itself does nothing on tap. The view's click listener set below does
                // the joining, and the span only marks the range.
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {


                    }

                };
                int colorYellow;
                colorYellow = ContextCompat.getColor(getActivity(), R.color.sdk_yellow);

                ForegroundColorSpan fcsYellow = new ForegroundColorSpan(colorYellow);
                // join now
                int index = join_now.indexOf(join_now);
                spannableString.setSpan(clickableSpan, index, index + join_now.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(fcsYellow, index, index + join_now.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // time
                long startTime = nextQuiz.getStartTime().getTime();
                // English and Hindi get a 12-hour pattern with a connecting word, and any other
                // language gets "dd MMM hh:mm" without AM/PM. The entry_marquee arguments are the
                // date, an empty string, the prize and the entry fee.
                Language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
                if (Language.equals("en")) {
                    textStr = getString(R.string.entry_marquee,
                            DateUtil.getFormattedDate(new Date(startTime),
                                    "dd MMM 'at' hh:mm a"), "", nextQuiz.getPrizeMoney() + "", nextQuiz.getEntryAmount() + "");
                } else if (Language.equals("hi")) {
                    textStr = getString(R.string.entry_marquee,
                            DateUtil.getFormattedDate(new Date(startTime),
                                    "dd MMM को hh:mm a"), "", nextQuiz.getPrizeMoney() + "", nextQuiz.getEntryAmount() + "");
                } else {
                    textStr = getString(R.string.entry_marquee,
                            DateUtil.getFormattedDate(new Date(startTime),
                                    "dd MMM hh:mm"), "", nextQuiz.getPrizeMoney() + "", nextQuiz.getEntryAmount() + "");
                }
                if (nextQuiz.isActive()) {
                    ((TextView) findViewById(R.id.scrollerJoinNow)).setText(spannableString);
                    ((TextView) findViewById(R.id.scroller)).setText(textStr);
                    findViewById(R.id.scroller).setVisibility(View.VISIBLE);
                    ((ScrollTextView) findViewById(R.id.scroller)).startScroll();
                }
                // The quiz travels on the view tag, so the listener always joins the quiz from the
                // latest call, even though it captures none.
                findViewById(R.id.scrollerJoinNow).setTag(nextQuiz);
                findViewById(R.id.scrollerJoinNow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Join_Now_Live_Quiz_Coin_Entry");
                        Quiz nextQuiz = (Quiz) v.getTag();
                        onJoinClick(nextQuiz);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests question data with a "language,quizId" key, for example "en,42". On success
     * decodeData stores it. On a server failure the loading dialog is closed and downloadQuizRetry
     * makes one more request. On a network failure the dialog is closed with a toast and no retry.
     */
    private void downloadQuiz() {
        Logger.e(TAG, "downloadQuiz");
        if (quiz == null) return;
        RxApiClient.getClientV3(getActivity()).create(QuizApiService.class)
                .getQuizData(Belmevik.getInstance().getBelmevikLanguage().codeStr + "," + quiz.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MDisposableSingleObserver<String>() {
            @Override
            public void success(String response) {

                decodeData(response);
                Logger.e(TAG, "decodeData");
            }

            @Override
            public void failure(String message, int code) {
                try {
                    if (dialogGameLoading != null && dialogGameLoading.isShowing()) {
                        Logger.e(TAG, "dialogGame failure loading cancel");
                        dialogGameLoading.cancel();

                    }
                    downloadQuizRetry();

                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }

            }

            @Override
            public void onNetworkFail(String message) {
                try {
                    if (dialogGameLoading != null && dialogGameLoading.isShowing()) {
                        Logger.e(TAG, "dialogGame onNetworkFail loading cancel");
                        dialogGameLoading.cancel();

                    }
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Second and last request after a failure in downloadQuiz. Its failures only close the loading
     * dialog and show a toast.
     */
    private void downloadQuizRetry() {
        Logger.e(TAG, "downloadQuiz");
        if (quiz == null) return;
        RxApiClient.getClientV3(getActivity()).create(QuizApiService.class)
                .getQuizData(Belmevik.getInstance().getBelmevikLanguage().codeStr + "," + quiz.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MDisposableSingleObserver<String>() {
            @Override
            public void success(String response) {

                decodeData(response);
                Logger.e(TAG, "decodeData");
            }

            @Override
            public void failure(String message, int code) {
                try {
                if (dialogGameLoading != null && dialogGameLoading.isShowing()) {
                    Logger.e(TAG, "dialogGame failure loading cancel");
                    dialogGameLoading.cancel();

                }
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }catch (Exception e){

                }

            }

            @Override
            public void onNetworkFail(String message) {
                try {
                    if (dialogGameLoading != null && dialogGameLoading.isShowing()) {
                        Logger.e(TAG, "dialogGame onNetworkFail loading cancel");
                        dialogGameLoading.cancel();
                    }
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every pending Rx subscription registered in onStart or onSubscribe. Handler
        // posts are removed in onPause instead.
        disposable.clear();
    }

    private void decodeData(final String response) {
        // Builds a QuizData on an io thread from the quiz's calling sequence (stored as JSON),
        // start time, outro end, language and the raw response, then saves it. The main-thread
        // result either schedules startDelayPopup after 1–3 s or takes the retry path described
        // below.
        if (quiz == null) return;

        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);
                    QuizData quizData = new QuizData(quiz.getId(), new Gson().toJson(callingSequence),
                            quiz.getStartTime()
                                    .getTime(), callingSequence.getQuizOutroEnd(),

                            Belmevik.getInstance().getBelmevikLanguage().codeStr, response);

                    // An empty question string is not saved. onNext then calls downloadQuiz once
                    // more, and a second unsaved response closes the loading dialog.
                    if (quizData == null || quizData.quizQuestionStr == null || quizData.quizQuestionStr.length() == 0) {
                        return false;
                    }
                    Logger.e(TAG, "quiz data " + quizData.getCallingSequenceStr());
                    Logger.e(TAG, "quiz data " + quizData.toString());
                    try {
                        Logger.e(TAG, "quiz data " + quizData.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    QuizDataDao dao = LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao();
                    dao.insertOrUpdateQuizData(quizData);
                    return true;

                } catch (Exception e) {
                    return false;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            protected void onStart() {
                disposable.add(this);
            }

            @Override
            public void onNext(Boolean saved) {
                if (saved) {
                    // Success resets the retry flag so a later quiz gets its own single retry.
                    isQuizDataRetried = false;
                    handler.postDelayed(startDelayPopup, getRandomDelay());
                } else if (!isQuizDataRetried) {
                    isQuizDataRetried = true;
                    downloadQuiz();
                } else {
                    isQuizDataRetried = false;
                    if (dialogGameLoading != null && dialogGameLoading.isShowing()) {
                        dialogGameLoading.cancel();
                    }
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

    /**
     * An already joined quiz is ignored, and a missing wallet shows a toast. A join is sent only
     * if the entry amount is at most the coin balance and the device is online. For example, an
     * entry of 50 with a balance of 40 opens the not-enough-coins dialog.
     */
    private void onJoinClick(Quiz quiz) {
        if (quiz.isUserJoinedThisGame()) {
            return;
        }
        UserWallet wallet = AndroidUtils.getUserWallet(context);
        if (wallet == null) {
            try {
                Toast.makeText(context, "unable to find wallet", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        if (quiz.getEntryAmount() <= wallet.getCoinBalance()) {
            if (AndroidUtils.isInternetOn(context)) {
                joinRequest(quiz);
            } else {
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else {
            dialogOops(context);
        }
    }

    DialogOopsNoEnoughCoins dialogOops;

    /**
     * Debounced like the other dialogs. The dialog is built once with the first context passed and
     * reused after that.
     */
    private void dialogOops(Context context) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (isClicked) {
            return;
        }
        if (dialogOops == null) {
            dialogOops = new DialogOopsNoEnoughCoins(context);
        }
        if (dialogOops != null && !dialogOops.isShowing()) {
            isClicked = true;
            dialogOops.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
        }
    }


    public void showEntryFeeLayout() {
        // Expects quiz to be set and returns at once for a free quiz. Otherwise the fee row shows
        // the entry coins, and the start-time label is rewritten only while the quiz is inactive.
        if (quiz.getEntryAmount() == 0) {
            return;
        }

        findViewById(R.id.tv_freeQuizTag).setVisibility(View.GONE);
        findViewById(R.id.rl_quizPaidEntry).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_entryCoin)).setText(getString(R.string.sdk_coins, quiz.getEntryAmount() + ""));

        Date startTime = quiz.getStartTime();
        if (!quiz.isActive())
            tv_nextLiveQuizAt.setText(getString(R.string.next_live_quiz_at,
                    DateUtil.getFormattedDate(new Date(startTime.getTime()), "hh:mm a")));

        // For a joined quiz the button opens the room once started, and before that shows the
        // already-joined dialog with the ad controller. For an unjoined quiz, after start the
        // button goes straight to checkForQuizData; before start it runs the coin and network
        // checks in onJoinClick.
        if (quiz.isUserJoinedThisGame()) {
            ((AppButton) findViewById(R.id.btn_joinQuiz)).setText(R.string.sdk_quiz_joined);
            findViewById(R.id.btn_joinQuiz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Joined_button_Coin_Entry_Live_Quiz_Home");
                    if (quiz.getStartTime().getTime() <= AndroidUtils.getMobileTimeInMillis()) {
                        checkForQuizData();
                    } else {
                        if (getActivity() != null) {
                            new DialogAlreadyJoined(getActivity(), controller).show();
                        }

                    }
                }
            });
        } else {
            ((AppButton) findViewById(R.id.btn_joinQuiz)).setText(R.string.sdk_join_now);
            findViewById(R.id.btn_joinQuiz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("LiveQuiz_Coins_banner_Join_Now_Home");
                    if (quiz.getStartTime().getTime() <= AndroidUtils.getMobileTimeInMillis()) {
                        checkForQuizData();
                    } else {
                        if (quiz != null) {
                            onJoinClick(quiz);
                        }

                    }
                }
            });

        }

    }

    /**
     * Needs a connection. On an io thread it checks whether questions are stored for the quiz; any
     * non-null question string, even an empty one, counts. On the main thread it shows the loading
     * dialog, then waits 1–3 s before startDelayPopup if data exists, or calls downloadQuiz if
     * not.
     */
    private void checkForQuizData() {
        if (!AndroidUtils.isInternetOn(context)) {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;

        }
        Observable<Boolean> isValid = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    QuizDataDao quizDataDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao();
                    QuizData quizData = quizDataDao.getQuizData(quiz.getId());
                    if (quizData != null) {
                        return quizData.quizQuestionStr != null;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });
        isValid.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            protected void onStart() {
                disposable.add(this);
            }

            @Override
            public void onNext(Boolean hasQuizData) {

                Logger.e(TAG, "dialogGame loading started should show");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Logger.e(TAG, "dialogGame loading started should show");
                    if (dialogGameLoading == null) {
                        dialogGameLoading = new DialogGameLoading(getActivity());
                        Logger.e(TAG, "dialogGameLoading nulll");
                    }
                    try {
                        if (dialogGameLoading != null && !dialogGameLoading.isShowing()) {
                            // isClicked is set and cleared here even when a forced update
                            // suppresses the dialog, so other debounced dialogs stay blocked for
                            // 1000 ms.
                            isClicked = true;
                            if (!Belmevik.getInstance().isForceUpdate) {
                                BelmevikDashboard belmevikDashboard = (BelmevikDashboard) getActivity();
                                if (belmevikDashboard != null) {
                                    if (belmevikDashboard.getStageOfDashboard().equals(BelmevikDashboardOpenHelper.TAG_GAME)) {
                                        if (belmevikDashboard != null

                                                && belmevikDashboard.getStageOfDashboard().equals(
                                                BelmevikDashboardOpenHelper.TAG_QUIZ)) {
                                            if (belmevikDashboard.isExit()) {
                                                Logger.e(TAG, "dialogGameLoading isExit true");
                                            } else {
                                                dialogGameLoading.show();
                                            }

                                        } else {
                                            Logger.e(TAG, "dialogGameLoading Game start helper ");
                                            GameStartHelper helper = new GameStartHelper(context);
                                            helper.sendGameStartedBroadCast();

                                        }
                                    } else {
                                        // Outside the game stage, the loading dialog shows unless
                                        // the dashboard is exiting.
                                        if (belmevikDashboard.isExit()) {
                                            Logger.e(TAG, "dialogGameLoading isExit true");
                                        } else {
                                            try {
                                                dialogGameLoading.show();
                                            } catch (Exception e) {

                                            }
                                            Logger.e(TAG, "dialogGameLoading show isExit false ");
                                        }
                                    }
                                } else {
                                    Logger.e(TAG, "dialogGameLoading belmevikDashboard null ");
                                }

                            }


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isClicked = false;
                                }
                            }, 1000);
                        }

                    } catch (Exception e) {

                    }

                }

                if (hasQuizData) {
                    handler.postDelayed(startDelayPopup, getRandomDelay());
                } else {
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

    /**
     * Builds the join payload from the user singleton. A MINI quiz type is sent with paid 0 and
     * every other type with paid 1, and a blocking progress dialog stays up until a callback hides
     * it.
     */
    private void joinRequest(final Quiz quiz) {
        if (quiz == null) {
            return;
        }
        QuizJoin quizJoin = new QuizJoin();
        quizJoin.setUserId(Belmevik.getInstance().getUser().getId());
        quizJoin.setActive(1L);
        quizJoin.setQuizId(quiz.getId());
        quizJoin.setEntryCoins(quiz.getEntryAmount());
        quizJoin.setFirstName(Belmevik.getInstance().getUser().getFirstName());
        quizJoin.setProfileImage(Belmevik.getInstance().getUser().getProfileImage());
        try {
            quizJoin.setAppVersion(getString(R.string.sdk_app_name_service));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            quizJoin.setPaid(0L);
        } else {
            quizJoin.setPaid(1L);
        }
        progressDialog.showProgressDialog("Please wait");
        String request = new Gson().toJson(quizJoin);
        Logger.d(TAG, "request--->" + request);
        Logger.d(TAG, "QuizDashboardFragment");
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 15L).create(QuizApiService.class).join(quizJoin)
                .enqueue(new Callback<String>() {
            @Override
            public void success(Response<String> response) {
                progressDialog.hideProgressDialog();
                // Mirrors the charge in the local coin balance. For example, 120 stored coins and
                // an entry of 50 leave 70. The wallet service then refreshes the balance, the
                // layout switches to joined, and the congratulations dialog appears only while the
                // quiz has not started yet.
                long coins = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                        .getLongValue("com.belmevik.library.Coins");
                SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                        .setLongValue("com.belmevik.library.Coins", coins - quiz.getEntryAmount());
                quiz.setUserJoinedThisGame(true);
                WalletIntentService.startService(true);
                showEntryFeeLayout();
                if (AndroidUtils.getMobileTimeInMillis() < quiz.getStartTime().getTime()) {
                    dialogSuperb(quiz);
                }
                loadNotJoinedQuiz();
            }

            @Override
            public void failure(String message, int code) {
                progressDialog.hideProgressDialog();
                // 208: user has already joined this quiz
                if (code == 208) {
                    long coins = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                            .getLongValue("com.belmevik.library.Coins");
                    SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                            .setLongValue("com.belmevik.library.Coins", coins - quiz.getEntryAmount());
                    quiz.setUserJoinedThisGame(true);
                    WalletIntentService.startService(true);
                    showEntryFeeLayout();
                    dialogSuperb(quiz);
                    loadNotJoinedQuiz();
                }
            }

            @Override
            public void onNetworkFail(String message) {
                progressDialog.hideProgressDialog();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "NO internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs 1–3 s after question data is confirmed. It closes the loading dialog, re-renders the
     * entry layout, and then opens the room only when no forced update is pending, the screen is
     * unlocked, the dashboard is started, the activity is alive, the stage is not TAG_GAME, the
     * dashboard is not exiting and this fragment is marked visible.
     */
    Runnable startDelayPopup = new Runnable() {
        @Override
        public void run() {
            try {
                Logger.e(TAG, "is here");
                if (dialogGameLoading != null && dialogGameLoading.isShowing()) {
                    Logger.e(TAG, "is here dialogGameLoading.cancel();");
                    dialogGameLoading.cancel();
                }

                if (quiz != null && quiz.getEntryAmount() == 0) {
                    showFreeEntryLayout();
                } else {
                    if (quiz != null) {
                        showEntryFeeLayout();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isVisible = lifeCycleQuizHelper.isDashboardStarted();


            boolean isForceUpdate = new ForceUpdateHelper(context).isForceUpdate();
            try {
                if ( (Belmevik.getInstance() !=null && !Belmevik.getInstance().isForceUpdate) && !isForceUpdate && !isPhoneLocked() && isVisible) {
                    Logger.e(TAG, "isPhoneLocked " + isPhoneLocked());
                    Logger.e(TAG, "isActivityVisible " + isPhoneLocked());
                    BelmevikDashboard belmevikDashboard = (BelmevikDashboard) getActivity();
                    if ((getActivity() != null && !getActivity().isFinishing()) && belmevikDashboard != null && !belmevikDashboard.getStageOfDashboard().equals(BelmevikDashboardOpenHelper.TAG_GAME) && !belmevikDashboard.isExit()) {

                        if (QuizDashboardFragment.this.getUserVisibleHint())
                            startQuizRoom();
                    }
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listens for "ACTION_QUIZ_UPDATED" broadcasts sent to the host activity. It must be paired
     * with unRegisterReceiver in onPause.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_QUIZ_UPDATED");
        getActivity().registerReceiver(quizUpdateReceiver, intentFilter);
    }

    public void unRegisterReceiver() {
        try {
            getActivity().unregisterReceiver(quizUpdateReceiver);
        } catch (Exception e) {

        }
    }

    boolean isNoQuizFound = false;
    /**
     * The current live quiz, set by onLiveQuizAdded and cleared by onNoQuizFound. Many methods
     * dereference it without a check.
     */
    Quiz quiz;

    BroadcastReceiver quizUpdateReceiver = new BroadcastReceiver() {
        // A quiz-update broadcast makes the helper reload, which leads to onLiveQuizAdded or
        // onNoQuizFound. It also logs a custom event with the id of the quiz shown at that moment.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase("ACTION_QUIZ_UPDATED")) {
                    if (getActivity() != null && helper != null && !getActivity().isFinishing()) {
                        helper.onStart();
                    }
                    if (quiz != null) {
                        Answers.getInstance().logCustom(new CustomEvent("quizDeleted").putCustomAttribute("quizId", quiz.getId()));
                    }

                }
            }
        }
    };
    boolean isWatchVideoClicked;
    boolean isQuizDataRetried;
    /**
     * Compared by reference in startQuizRoom. Only the exact Quiz object the server confirmed
     * skips the status check, so a new object for the same id is checked again.
     */
    Quiz serverActiveQuiz;
    CalenderHelper calenderHelper;
    Button btnSetReminder;
    AppProgressDialog progressDialog;
    String textStr;
    LifeCycleQuizHelper lifeCycleQuizHelper;

    /**
     * Uses the keyguard's restricted-input state. Any exception returns false, which
     * startDelayPopup treats as unlocked.
     */
    private boolean isPhoneLocked() {
        try {
            KeyguardManager myKM = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            if (myKM != null) {
                return myKM.inKeyguardRestrictedInputMode();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * An inactive quiz is first checked with the server, unless the server already reported it
     * active. Otherwise the started flag is persisted
     * before the room opens, so createAutoStart will not schedule it again for a paid quiz.
     */
    private void startQuizRoom() {
        if(quiz!=null&& !quiz.isActive() && quiz != serverActiveQuiz){
            checkQuizLaunchRetry(quiz);
        }
        else {
            // The flag is saved before the activity starts. A null from a database failure makes
            // RxJava 2 signal an error, so onError ends the flow and the room does not open.
            Observable.fromCallable(new Callable<QuizLaunch>() {
                @Override
                public QuizLaunch call() {
                    try {
                        QuizLaunchDao dao = LocalCacheManager.getInstance().getAppDatabase().getQuizLaunchDao();
                        QuizLaunch quizLaunch = dao.getQuizLaunch(quiz.getId());

                        Logger.d("AUTO_START", "Before Setting--" + quizLaunch);
                        if (quizLaunch == null) {
                            quizLaunch = new QuizLaunch();
                            quizLaunch.setQuizId(quiz.getId());
                        }
                        quizLaunch.setQuizStartedOnce(true);
                        Logger.d("AUTO_START", "AFTER SETTING--" + quizLaunch.toString());
                        dao.insertOrUpdateQuizLaunch(quizLaunch);

                        Logger.d("AUTO_START", "After SAVE--" + quizLaunch.toString());
                        return quizLaunch;
                    } catch (Exception e) {
                        Logger.d("AUTO_START", e.getMessage());
                        return null;
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<QuizLaunch>() {
                        @Override
                        protected void onStart() {
                            disposable.add(this);
                        }

                        @Override
                        public void onNext(QuizLaunch quizLaunch) {
                            try {
                                // Checked again because the database step ran asynchronously and
                                // the dashboard may have stopped meanwhile.
                                if (lifeCycleQuizHelper.isDashboardStarted()) {
                                    Intent intent = new Intent(Belmevik.getInstance().application, QuizRoomActivity.class);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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

    }

    /**
     * nextInt(3000) gives 0–2999, and values under 1000 are raised by 1000, so the delay is
     * 1000–2999 ms. For example, 400 becomes 1400, which makes 1000–1999 twice as likely as
     * 2000–2999.
     */
    private long getRandomDelay() {
        try {
            Random rand = new Random();
            long n = rand.nextInt(3000);
            if (n < 1000)
                n += 1000;
            return n;
        } catch (Exception e) {

        }
        return 1000;
    }

    /**
     * Counts how many of the four video URLs longer than one character already have a downloaded
     * file, working on an io thread. Any exception counts as 0.
     */
    public void checkForVideoForQuiz(final Quiz quiz) {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                try {
                    int videoReadyCount = 0;
                    if (quiz.getVideoUrlOne() != null && quiz.getVideoUrlOne().length() > 1) {
                        if (VideoDownloader.isFileAvailable(VideoDownloader.getFileName(quiz.getVideoUrlOne()))) {
                            videoReadyCount++;
                        }

                    }
                    if (quiz.getVideoUrlTwo() != null && quiz.getVideoUrlTwo().length() > 1) {
                        if (VideoDownloader.isFileAvailable(VideoDownloader.getFileName(quiz.getVideoUrlTwo()))) {
                            videoReadyCount++;
                        }

                    }
                    if (quiz.getVideoUrlThree() != null && quiz.getVideoUrlThree().length() > 1) {
                        if (VideoDownloader.isFileAvailable(VideoDownloader.getFileName(quiz.getVideoUrlThree()))) {
                            videoReadyCount++;
                        }

                    }
                    if (quiz.getVideoUrlFour() != null && quiz.getVideoUrlFour().length() > 1) {
                        if (VideoDownloader.isFileAvailable(VideoDownloader.getFileName(quiz.getVideoUrlFour()))) {
                            videoReadyCount++;
                        }

                    }

                    return videoReadyCount;
                } catch (Exception e) {
                    return 0;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    protected void onStart() {
                        disposable.add(this);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        setAvailableVideoIndication(integer);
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
     * The dots show a count, not which slots are ready. For example, files ready for URLs three
     * and four light videoOne and videoTwo. Counts outside 0–4 match no case and leave the dots
     * unchanged.
     */
    public void setAvailableVideoIndication(int videoReadyCount) {
        switch (videoReadyCount) {

            case 1:
                findViewById(R.id.videoOne).setVisibility(View.VISIBLE);
                findViewById(R.id.videoTwo).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoThree).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoFour).setVisibility(View.INVISIBLE);
                break;
            case 2:
                findViewById(R.id.videoOne).setVisibility(View.VISIBLE);
                findViewById(R.id.videoTwo).setVisibility(View.VISIBLE);
                findViewById(R.id.videoThree).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoFour).setVisibility(View.INVISIBLE);
                break;
            case 3:
                findViewById(R.id.videoOne).setVisibility(View.VISIBLE);
                findViewById(R.id.videoTwo).setVisibility(View.VISIBLE);
                findViewById(R.id.videoThree).setVisibility(View.VISIBLE);
                findViewById(R.id.videoFour).setVisibility(View.INVISIBLE);
                break;
            case 4:
                findViewById(R.id.videoOne).setVisibility(View.VISIBLE);
                findViewById(R.id.videoTwo).setVisibility(View.VISIBLE);
                findViewById(R.id.videoThree).setVisibility(View.VISIBLE);
                findViewById(R.id.videoFour).setVisibility(View.VISIBLE);
                break;
            case 0:
                findViewById(R.id.videoOne).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoTwo).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoThree).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoFour).setVisibility(View.INVISIBLE);
                break;
        }

    }

    View rootView;

    /**
     * Each tick redraws the countdown and sends the game-countdown broadcast. updateTime posts the
     * next tick itself.
     */
    Runnable timeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();

            //show start timer
            new GameStartHelper(context).sendGameCountDownTimeStartBroadCast();
        }
    };

    /**
     * The first tick is set for five minutes before start. For example, a start of 20:00 read at
     * 19:50 posts after 5 minutes, so it fires at 19:55. Inside that window the negative delay
     * runs it at once.
     */
    void postTimeUpdate() {
        if (quiz == null) {
            return;
        }
        long diff = quiz.getStartTime().getTime() - (5 * 60 * 1000);
        handler.postDelayed(timeUpdateRunnable, diff - AndroidUtils.getMobileTimeInMillis());
    }

    private String TAG = QuizDashboardFragment.class.getSimpleName();

    /**
     * Shows the remaining minutes and seconds and posts the next tick 1000 ms later. For example,
     * 125,000 ms gives 125 s, which is 2 minutes and 5 seconds. Integer division truncates toward
     * zero, so up to 999 ms past start still reads as second 0 and keeps ticking. Once second is
     * negative, ticking stops: an active quiz shows the live label, and an inactive one shows the
     * next-quiz label, logs an event and asks the server through checkQuizLaunchRetry.
     */
    public void updateTime() {
        if (quiz == null) return;
        if (getActivity() == null)
            return;
        if (getActivity().isFinishing())
            return;
        long diff = quiz.getStartTime().getTime() - AndroidUtils.getMobileTimeInMillis();
        Long seconds = diff / 1000;
        TimeUnit.SECONDS.toDays(seconds);
        TimeUnit.SECONDS.toHours(seconds);
        long minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

        StringBuilder time = new StringBuilder();
        if (minute <= 9) {
            time.append("0" + minute);
        } else {
            time.append(":" + minute);
        }

        if (second <= 9) {
            time.append(":" + "0" + second);

        } else {
            time.append(":" + second);
        }


        String nextGameStarts = getString(R.string.sdk_next_game_starts_in, "" + time);
        if (second > -1) {
            tv_nextLiveQuizAt.setText(nextGameStarts);

            handler.postDelayed(timeUpdateRunnable, 1000);
        } else {
            try {
                if (quiz != null && quiz.isActive()) {
                    String quiz_is_live_now = getString(R.string.sdk_quiz_is_live_now);
                    tv_nextLiveQuizAt.setText("" + quiz_is_live_now);
                } else {
                    if (quiz != null && !quiz.isActive()) {
                        tv_nextLiveQuizAt.setText(R.string.next_quiz_at);
                    }
                    Answers.getInstance().logCustom(new CustomEvent("quiz_inactive" + quiz.getId() + "_" + AndroidUtils.getUserId(getActivity())));
                    checkQuizLaunchRetry(quiz);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posted for the quiz end time so the helper reloads and the next quiz is reported. Failures
     * are ignored.
     */
    Runnable OnQuizFinishRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                helper.onStart();
            } catch (Exception e) {

            }

        }
    };

    ImageView iv_checkLolipop;
    ImageView iv_checkLolipopJoin;

    /**
     * Asks the server for the quiz status. When active, the quiz is recorded in serverActiveQuiz
     * and startQuizRoom is called again, which now skips this check. When inactive, a toast is
     * shown, and request or network failures do nothing.
     */
    private void checkQuizLaunchRetry(final Quiz quiz) {
        Logger.e(TAG, "checkQuizLaunch started " + new Date());
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).getQuizStatus(quiz.getId() + "").enqueue(new Callback<Quiz>() {
            @Override
            public void success(Response<Quiz> response) {
                if (response.body() != null && response.body().isActive()) {
                    serverActiveQuiz = quiz;
                    startQuizRoom();
                }
                else if(response.body() != null && !response.body().isActive()){
                    Toast.makeText(context,"quiz is inactive ",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failure(String message, int code) {

            }

            @Override
            public void onNetworkFail(String message) {

            }
        });
    }

    /**
     * Skips quizzes already started, coin-only quizzes, inactive quizzes and requests with no
     * language code. Non-empty text shows the lollipop icon and saves the fetch time, the flag
     * "lollipopapi" + id + "_" + code and the payload "lollipopapidata" + id + code. For quiz 42
     * in "en", those keys are "lollipopapi42_en" and "lollipopapidata42en".
     */
    public void getLollipop(final Quiz quiz, boolean isTodo) {

        if (quiz.getStartTime().getTime() < System.currentTimeMillis()) {
            return;
        }
        if (quiz.isCoinOnly()) {
            return;
        }
        if (!quiz.isActive()) {
            return;
        }
        long timeLollipop = AppPreferenceManager.getManager().getLong("lollipopapiTime", 0);
        long currentTime = System.currentTimeMillis();
        // When isTodo is false, fetches are throttled to one per 10 × 60 × 1000 = 600,000 ms.
        // Every call in this class passes true and skips the throttle.
        if (!isTodo && timeLollipop != 0 && currentTime - timeLollipop < 10 * 60 * 1000)
            return;
        String codeStr = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        if(codeStr == null || codeStr.length() <= 0){
            return;
        }

        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class). getLollipop(quiz.getId(), codeStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<LollipopData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<LollipopData> response) {
                        if (response == null) return;
                        if (response.body() == null) return;

                        lollipopData = response.body();
                        if (lollipopData.getText() != null && !lollipopData.getText().equalsIgnoreCase("")) {
                            if(quiz.getEntryAmount() != 0){
                                findViewById(R.id.tv_freeQuizTag).setVisibility(View.GONE);
                                iv_checkLolipop.setVisibility(View.VISIBLE);
                                iv_checkLolipopJoin.setVisibility(View.GONE);
                            }else{
                                iv_checkLolipop.setVisibility(View.VISIBLE);
                                iv_checkLolipopJoin.setVisibility(View.GONE);
                            }

                            AppPreferenceManager.getManager().putLong("lollipopapiTime", System.currentTimeMillis());
                            AppPreferenceManager.getManager().putBoolean("lollipopapi" + quiz.getId()+"_"+codeStr, true);
                            AppPreferenceManager.getManager().putObject("lollipopapidata" + quiz.getId()+codeStr, lollipopData);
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

    LollipopData lollipopData;
    TextView tv_nextLiveQuizAt;

    private void showAnimationOnLollypop() {
        // Pulses the lollipop icon to draw attention; the end callback does nothing.
        YoYo.with(new PulseAnimator()).repeat(4).duration(3000).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {

            }
        }).playOn(findViewById(R.id.iv_checkLolipop));
    }

    /**
     * Starts a server check and, if the stored state already says a forced update is due, shows
     * the update dialog. The check's result is read by ForceUpdateHelper.isForceUpdate in
     * startDelayPopup.
     */
    private void getForceUpdate() {
        try {
            ForceUpdateHelper forceUpdateHelper = new ForceUpdateHelper(context);
            forceUpdateHelper.checkForceUpdateFromServer();
            if (forceUpdateHelper.isForceUpdate()) {
                DialogUpdate dialogUpdate = new DialogUpdate(context, false);
                dialogUpdate.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void putCalenderEvent(Quiz quiz) {
        Logger.e(TAG, "putCalender event " + quiz);
        CalenderHelper calenderHelper = new CalenderHelper(context);

    }

    private void quickSort(int[] arr, int left, int right) {
        if (left < right) {
            int index = partition(arr, left, right);
            quickSort(arr, left, index);
            quickSort(arr, index + 1, right);
        }
        for (int i : arr) {
            System.out.print(i + ", ");
        }

    }

    private int partition(int[] arr, int left, int right) {
        int pivot = arr[left], i = left, j = right;
        while (i < j) {
            while (arr[i] < pivot)
                i++;
            while (arr[j] > pivot)
                j--;
            swap(arr, i, j);
        }

        arr[i] = arr[j];
        arr[j] = pivot;
        return j;
    }

    private void swap(int[] arr, int left, int right) {
        int temp = arr[left];
        arr[left] = arr[right];
        arr[right] = temp;
    }

    private void setSpanable(boolean isCouponSet) {
        try {
            ClickableSpan watchVideoSpan = null, installAppSpan = null;
            int clr;
            String str = scrollTextView.getText().toString();
            SpannableString ss = new SpannableString(str);
            watchVideoSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Logger.e(TAG, "watch");
                    ((BelmevikDashboard) getActivity()).onQuizAdClick();
                }
            };

            installAppSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Logger.e(TAG, "install");
                    ((BelmevikDashboard) getActivity()).onQuizAppWallClick();

                }
            };

            if (getActivity() != null) {
                clr = ContextCompat.getColor(getActivity(), R.color.sdk_pale_yellow);
            } else {
                clr = getActivity().getResources().getColor(R.color.sdk_pale_yellow);
            }

            ForegroundColorSpan watchVideoColorSpan = new ForegroundColorSpan(clr);
            ForegroundColorSpan installAppColorSpan = new ForegroundColorSpan(clr);
            // Video
            int index = str.indexOf("Watch Video");
            int l;
            ss.setSpan(watchVideoSpan, index, index + (l = "Watch Video".length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(watchVideoColorSpan, index, index + l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (isCouponSet) {
                int installAppIndex = str.indexOf("Install App");
                ss.setSpan(installAppSpan, installAppIndex, installAppIndex + (l = "Install App".length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(installAppColorSpan, installAppIndex, installAppIndex + l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            scrollTextView.setText(ss);
            scrollTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (NullPointerException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initGAScreen() {
        // Sends the "dashboard"/"Quiz" screen event; onResume calls it only while the fragment is
        // marked visible.
        new GAScreenHelper().sendScreenEvent("dashboard", "Quiz");
    }

    DialogProgress progress;

    /**
     * Shows one reused progress dialog that cannot be cancelled, while the activity is not
     * finishing. An IllegalArgumentException from showing it is ignored.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(context, false);
        }
        try {
            if (!getActivity().isFinishing()) {
                progress.setCancelable(false);
                if (!progress.isShowing()) {
                    progress.show();
                }
            }
        } catch (IllegalArgumentException e) {
        }

    }

    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Only onAdEnd acts: it dismisses the progress dialog from showProgressCancelable and opens
     * the recent winners screen if still attached.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdEndProgress(int adId) {

        }

        @Override
        public void onAdProgressStart(int adId) {

        }

        @Override
        public void onAdEnd(AdMobController.ADScreen adId) {
            dismissProgress();
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), QuizRecentWinnerActivity.class);
                startActivity(intent);
            }
        }

    };
    /**
     * The loading dialog shared by checkForQuizData, the download callbacks, decodeData's final
     * failure and startDelayPopup, which cancels it before opening the room.
     */
    public DialogGameLoading dialogGameLoading;
    DialogGameShowTimings dialogGameShowTimings;
    DialogInviteFriends dialogInviteFriends;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void fragmentBackPressed() {

    }

    @Override
    public void noInternet() {

    }

    /**
     * Stores the counts and renders again from hourlyQuizData, the list last read from
     * TemporaryCache in calllingHourlyQuizData or loaded from the server.
     */
    @Override
    public void onSuccess(List<HourlyQuizUserCount> hourlyQuizUserCountList){
        hourlyQuizUserCountsList = hourlyQuizUserCountList;
        initRecyclerView(hourlyQuizData);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void totalPrizeMoney(String money) {

    }


    private List<HourlyQuiz> hourlyQuizData = new ArrayList<>();
    private HourlyQuizAdapter hourlyQuizAdapter;
    TextView tvViewShowTimings;
    /**
     * Outer scroll container that onResume and initRecyclerView reset to the top after a delay.
     */
    NestedScrollView nested_scroll;
}
