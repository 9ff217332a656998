/*
 * Shows the details of one hourly quiz taken from the launching intent and runs its entry flow.
 * setHourlyQuizInfo fills the views and turns the quiz's entry value into a display type for
 * setQuizEntryType: free, coin price met or not met, watch a video, or install an app. A tap on
 * the start button goes through onStartHourlyQuizClicked, which joins through HourlyQuizJoinHelper
 * or first sends the user to an earn-coins, rewarded-video or install screen. The helper answers
 * through the HourlyQuizJoinListener callbacks here; these can deduct coins on the server through
 * UpdateCoin before startHourlyQuiz opens the quiz. A broadcast receiver and onResume keep the
 * shown wallet balance current, and a banner ad is loaded with fallback between two ad helpers.
 */
package com.belmevik.library.hourlyQuizGame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.menu.MenuHelperActivity;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogHourlyQuizRankBreakup;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.HourlyQuizJoinHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizJoinListener;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizWatchVideoHelper;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * This activity shows information regarding Hourly Quiz and also facilitates Hourly Quiz Start
 * process i.e. Quiz Entry Process.
 *
 * 1. If quiz entry price is greater than User's wallet balance then it opens the screen to earn coins.
 * 2. If quiz entry price is 0(Coins) or less than or equal to the wallet balance then it joins the Hourly Quiz.
 * 3. Other entry types require watching a video or installing an app before joining.
 *
 */
public  class HourlyQuizInfoActivity extends BelmevikActivity implements View.OnClickListener, HourlyQuizJoinListener,AdMobAdListener,FanNativeBannerListener {
    public static String TAG = HourlyQuizInfoActivity.class.getSimpleName();

    /**
     * Refreshes the balance text whenever a COIN_UPDATE broadcast arrives; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Intent action that the receiver filters on; a sender must use this exact string for the
     * balance text to refresh.
     */
    public final static String COIN_UPDATE = "coinUpdateTime";
    ImageView ivBackpress;
    private Context context;
    WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener;
    private HourlyQuiz hourlyQuiz;
    DialogProgress dialogProgress;
    TextView tvDescriptions, tvWalletBalance, tvEntry, tvStartQuiz, tvHourlyRules,tv_hourlyQuizName,tvWalletTxt,tvInfoOne,tv_hourlyViewRankbreakup,tv_hourlyWinningAmount;

    LinearLayout linearBalance, ll_howItWorks;
    View llEntryInfo, llAmountInfo;
    ImageView ivCoinEntry, ivCoin,ivHouryQuiz,iv_prizeCoin;
    private ProgressBar progressBar;

    /**
     * Extra key under which the coin price is passed to EarnCoinHourlyQuizActivity.
     */
    public static String TAG_COIN_REQUIRED = "tagCoinRequired";
    /**
     * Request code used when EarnCoinHourlyQuizActivity is started for a result.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Owns the rewarded-video entry path; onStartHourlyQuizClicked calls showAd on it and
     * loadEntryRewardAd picks one of its loaders.
     */
    private HourlyQuizWatchVideoHelper hourlyQuizWatchVideoHelper;
    private RewardedVideoGameJoinController mRewardedVideoAd;
    ArrayList<String> adPreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_info);
        context = this;
        // Reads the wallet again on each broadcast instead of taking a value from the intent; the
        // null checks cover a broadcast that arrives before the views are bound or when no wallet
        // is stored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (tvWalletBalance != null) {
                    UserWallet userWallet = AndroidUtils.getUserWallet(context);
                    if (userWallet != null) {
                        tvWalletBalance.setText("" + userWallet.getCoinBalance());
                    }
                }
            }    };
        AndroidUtils.getUserWallet(context);
        // The quiz is read under the same string-resource key that startHourlyQuiz and the install
        // screen use to pass it on; with no extras, hourlyQuiz stays null and setHourlyQuizInfo
        // shows nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hourlyQuiz = (HourlyQuiz) bundle.get(getString(R.string.ARG_HOURLY_QUIZ_EXTRA));
        }

        // initUi runs before the receiver is registered, so tvWalletBalance is already bound when
        // a broadcast can first arrive.
        initUi();
        registerBroadCast();

        // Created after hourlyQuiz is read because the helper is built around that quiz; initAd
        // starts loading the rewarded ad early so showAd has one ready on tap.
        hourlyQuizWatchVideoHelper=new HourlyQuizWatchVideoHelper(context,hourlyQuiz);
        hourlyQuizWatchVideoHelper.initAd();
    }

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter(COIN_UPDATE);
        // Registered on the activity context, so the same context must unregister it in onDestroy.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadCast();
    }

    private void unregisterBroadCast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught so onDestroy cannot crash.
        try {
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the wallet and entry state on each return, so a balance earned on the
        // earn-coins screen or a flag set by the video or install screen shows up at once.
        if (hourlyQuiz != null) {
            setHourlyQuizInfo();
        }
        try {
            // Closes a progress dialog that the start button left open when it opened another
            // screen; the first onResume after onCreate repeats the fill that initUi already did.
            dismissProgressDialog();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Initialize the UI Elements
     */
    private void initUi() {
        ivBackpress = findViewById(R.id.ivBackpress);
        ll_howItWorks = findViewById(R.id.ll_howItWorks);
        llAmountInfo = findViewById(R.id.llAmountInfo);
        ivHouryQuiz = findViewById(R.id.ivHouryQuiz);
        tv_hourlyWinningAmount = findViewById(R.id.tv_hourlyWinningAmount);
        tv_hourlyViewRankbreakup = findViewById(R.id.tv_hourlyViewRankbreakup);
        llEntryInfo = findViewById(R.id.llEntryInfo);
        tvEntry = findViewById(R.id.tvEntry);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);
        tvStartQuiz = findViewById(R.id.tvStartQuiz);
        tvHourlyRules = findViewById(R.id.tvHourlyRules);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        linearBalance = findViewById(R.id.linearBalance);
        ivCoin = findViewById(R.id.ivCoin);
        tvDescriptions = (TextView) findViewById(R.id.tvDescriptions);
        ivCoinEntry = findViewById(R.id.ivCoinEntry);
        tv_hourlyQuizName = findViewById(R.id.tv_hourlyQuizName);
        tvInfoOne = findViewById(R.id.tvInfoOne);
        tvWalletTxt = findViewById(R.id.tvWalletTxt);
        iv_prizeCoin = findViewById(R.id.iv_prizeCoin);

        ivBackpress.setOnClickListener(this);
        ll_howItWorks.setOnClickListener(this);
        tvStartQuiz.setOnClickListener(this);
        tvHourlyRules.setOnClickListener(this);
        tv_hourlyViewRankbreakup.setOnClickListener(this);
        // The ad loads before the quiz info is filled, and the ad list it uses is built only once,
        // here.
        initAd();
        setHourlyQuizInfo();
    }

    /**
     * Sets Hourly Quiz entry details.
     */
    private void setHourlyQuizInfo() {
        // Read once and used both to choose the entry type and to show the balance; a null wallet
        // counts as not enough coins.
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (hourlyQuiz != null) {
            try {
                if (hourlyQuiz.getImageUrl() != null) {
                    // Only loaded when a URL is present; if loading fails, the error drawable is
                    // shown in its place.
                    Glide.with(context)
                            .load(hourlyQuiz.getImageUrl())
                            .error(R.drawable.hourly_default_icon)
                            .into((ImageView) findViewById(R.id.ivHouryQuiz));
                }

                // A cash prize wins over a coin prize: prize 0 with totalCoin 500 shows "500 "
                // with the coin icon. If both are 0, the earlier text and icon state are left as
                // they were.
                if (hourlyQuiz.getPrize() != 0) {
                    tv_hourlyWinningAmount.setText(context.getString(R.string.Rs) + hourlyQuiz.getPrize());
                    iv_prizeCoin.setVisibility(View.GONE);
                }else if (hourlyQuiz.getTotalCoin() != 0) {
                    tv_hourlyWinningAmount.setText(hourlyQuiz.getTotalCoin()+" ");
                    iv_prizeCoin.setVisibility(View.VISIBLE);
                }

                // A positive entry is a coin price and is mapped to display type 3 or 2. For
                // example, entry 50 with balance 30 gives 3, and with balance 80 gives 2. Zero and
                // negative entries are passed through as they are.
                if (hourlyQuiz.getEntry() > 0) {

                    if (userWallet == null || userWallet.getCoinBalance() < hourlyQuiz.getEntry()) {
                        setQuizEntryType(3L);
                    } else {
                        setQuizEntryType(2L);
                    }

                } else {
                    setQuizEntryType(hourlyQuiz.getEntry());
                }

                if (hourlyQuiz.getName() != null) {
                    tv_hourlyQuizName.setText(hourlyQuiz.getName());
                }
                if (userWallet != null) {
                    tvWalletBalance.setText("" + userWallet.getCoinBalance());
                }
                // The time-out value is formatted into the string resource, so the shown seconds
                // follow the quiz and not the resource's name.
                String quizOpenTime = getString(R.string.you_get_90_seconds, "" + hourlyQuiz.getTimeOut());
                tvInfoOne.setText(quizOpenTime);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called to set quiz entry type
     * @param type which defines quiz entry type: 0 free, 3 not enough coins, 2 enough coins,
     *             -1 watch video, -2 install app
     */
    private void setQuizEntryType(long type) {
        // Every branch sets the start button's label and listener and the visibility of the
        // balance and description views. An entry value outside 0, 3, 2, -1 and -2 matches no
        // branch and leaves the views unchanged.
        if (type == 0L) {
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.GONE);
            tvStartQuiz.setText(R.string.start_hourly_quiz);
            tvEntry.setText("Free");
            tvWalletTxt.setVisibility(View.GONE);
            tvWalletBalance.setVisibility(View.GONE);
            ivCoinEntry.setVisibility(View.GONE);
            tvStartQuiz.setOnClickListener(this);

        } else if (type == 3L) {
            String description = getString(R.string.hourly_desc_not_enough);
            linearBalance.setVisibility(View.VISIBLE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvStartQuiz.setText(getResources().getString(R.string.sdk_earn_coins));

            Logger.e(TAG, "description" + description);
            tvDescriptions.setText(context.getResources().getString(R.string.hourly_desc_not_enough));
            tvEntry.setText("" + hourlyQuiz.getEntry());
            tvWalletTxt.setVisibility(View.VISIBLE);
            tvWalletBalance.setVisibility(View.VISIBLE);
            ivCoinEntry.setVisibility(View.VISIBLE);
            tvStartQuiz.setOnClickListener(this);

        } else if (type == 2L) {
            // The coin price is formatted into the description so the user sees what will be
            // deducted, e.g. entry 50 gives the "enough" text with 50.
            String description = getString(R.string.hourly_desc_enough,  "" + hourlyQuiz.getEntry());
            tvDescriptions.setText(description);
            linearBalance.setVisibility(View.VISIBLE);
            tvDescriptions.setVisibility(View.VISIBLE);
            ivCoinEntry.setVisibility(View.VISIBLE);
            tvEntry.setText("" + hourlyQuiz.getEntry());
            tvWalletTxt.setVisibility(View.VISIBLE);
            tvWalletBalance.setVisibility(View.VISIBLE);
            tvStartQuiz.setText(getResources().getString(R.string.start_hourly_quiz));
            tvStartQuiz.setOnClickListener(this);

        } else if (type == -1L) {
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvDescriptions.setText(context.getResources().getString(R.string.sdk_watch_video_to_play__Hourly_quiz));
            tvStartQuiz.setText(getResources().getString(R.string.sdk_watch_video_to_participate));
            tvEntry.setText(getResources().getString(R.string.sdk_watch_video_to_enter));
            ivCoinEntry.setVisibility(View.GONE);
            tvStartQuiz.setOnClickListener(this);

            // The done flag is kept per quiz by appending the quiz id to the key, so watching a
            // video for one quiz does not unlock another.
            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(HourlyQuizInfoActivity.this);
            if (sharedPrefController.getBooleanValue(Constants.Hourly_WATCH_REWARD_Video_DONE +hourlyQuiz.getId())) {
                linearBalance.setVisibility(View.GONE);
                tvDescriptions.setVisibility(View.GONE);
                tvStartQuiz.setText(R.string.start_hourly_quiz);
                tvEntry.setText("Video Already Watched");
                ivCoinEntry.setVisibility(View.GONE);
            }
        } else if (type == -2L) {
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvDescriptions.setText(context.getResources().getString(R.string.sdk_Install_to_play_houurly_quiz));
            tvStartQuiz.setText(getResources().getString(R.string.sdk_install_to_participate));
            tvEntry.setText(getResources().getString(R.string.sdk_install_to_enter));
            ivCoinEntry.setVisibility(View.GONE);
            tvStartQuiz.setOnClickListener(this);

            // Same per-quiz flag scheme as the video branch, keyed with the install constant; when
            // set, the button simply starts the quiz.
            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(HourlyQuizInfoActivity.this);
            if (sharedPrefController.getBooleanValue(Constants.Hourly_APPINSTALL_DONE + hourlyQuiz.getId())) {
                linearBalance.setVisibility(View.GONE);
                tvDescriptions.setVisibility(View.GONE);
                tvStartQuiz.setText(R.string.start_hourly_quiz);
                tvEntry.setText(R.string.hourly_already_installed);
                ivCoinEntry.setVisibility(View.GONE);
            }

        }

    }


    /**
     * opens HourlyQuizOverActivity to show Users his/her rank for which the Hourly Quiz he/she has appeared.
     */
    private void openHourlyQuizOverActivity() {
        // Passes the quiz id and the start time in milliseconds (from getTime) under the keys that
        // HourlyQuizOverActivity reads.
        Intent endScreenIntent = new Intent(this, HourlyQuizOverActivity.class);
        endScreenIntent.putExtra("hourlyQuizId", hourlyQuiz.getId());
        endScreenIntent.putExtra("hourlyQuizStartTime_", hourlyQuiz.getStartTime().getTime());

        startActivity(endScreenIntent);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view set up in initUi is told apart here by its id.
        if (v.getId() == R.id.ivBackpress) {
            finish();

        } else if (v.getId() == R.id.ll_howItWorks) {
            // Opens the fixed how-it-works page in whatever app handles ACTION_VIEW for that
            // address.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bit.ly/2OquL3O"));
            startActivity(browserIntent);


        } else if (v.getId() == R.id.tvStartQuiz) {
            // The progress dialog is shown before the entry type is known. Branches that only show
            // a toast close it at once. Branches that open another screen leave it open until
            // onResume or a join callback closes it.
            showProgress();
            onStartHourlyQuizClicked();

        } else if (v.getId() == R.id.tvHourlyRules) {
            openHourlyQuizRules();

        } else if (v.getId() == R.id.tv_hourlyViewRankbreakup){
            // Built with the quiz id; shown only while the activity is not finishing, so no dialog
            // is attached to a window that is going away.
            DialogHourlyQuizRankBreakup dialogHourlyQuizRankBreakup = new DialogHourlyQuizRankBreakup(context,hourlyQuiz.getId(),0);
            if(!isFinishing()) {
                dialogHourlyQuizRankBreakup.show();
            }
        }
    }

    private void openHourlyQuizRules() {
        // Opens the shared menu screen in fragment mode, with the flags that ask it for the quiz
        // rules and the hourly-quiz variant.
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, true);
        intent.putExtra("hourlyQuiz", true);
        context.startActivity(intent);
    }


    /**
     * Joins the given Hourly Quiz through HourlyQuizJoinHelper.
     * @param hourlyQuiz on which hourly quiz join.
     */
    private void joinHourlyQuiz(HourlyQuiz hourlyQuiz) {
        // Shows the progress dialog again because the join runs asynchronously; the helper reports
        // back through showProgress, dismissProgress, onSuccessResult, onError and onUpdateCoin on
        // this activity.
        showProgress();
        HourlyQuizJoinHelper hourlyQuizJoinHelper = new HourlyQuizJoinHelper(hourlyQuiz, context, this);
        hourlyQuizJoinHelper.joinHourlyQuiz();
    }

    /**
     * Starts Hourly Quiz Activity
     */
    private void startHourlyQuiz() {
        // A saved time of 0 is treated as no time stored, so the first start time is saved once
        // and a later re-entry keeps it.
        HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper(hourlyQuiz);
        long hourlyQuizTime = hourlyQuizHelper.geHourlyQuizTime(hourlyQuiz.getId());
        if (hourlyQuizTime == 0) {
            hourlyQuizHelper.saveHourlyQuizTime(hourlyQuiz.getId());
        }

        // The quiz goes to HourlyQuizActivity under the same key used in onCreate.
        Intent hourlyQuizIntent = new Intent(this, HourlyQuizActivity.class);
        hourlyQuizIntent.putExtra(getString(R.string.ARG_HOURLY_QUIZ_EXTRA), hourlyQuiz);
        startActivity(hourlyQuizIntent);
        // Finishes so that Back from the quiz does not return to this entry screen.
        finish();
    }

    /**
     * Decrements the entry fee of the Hourly Quiz from the user's coins on the server,
     * stores the new balance and starts the quiz.
     * @param entryFee For which value user has to pay.
     */
    public void UpdateCoin(long entryFee) {
        // Nothing is sent unless a non-empty user id is stored; in that case the quiz does not
        // start from here.
        final String id = AndroidUtils.getUserId(context);
        if (id != null && id.length() > 0) {

            // The client is built for the base URL on each call. The request runs on the io
            // scheduler and its result arrives on the main thread, so the views and startActivity
            // can be used in onNext.
            ApiClient.ApiInterface client = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String app_name_service = context.getString(R.string.sdk_app_name_service);
            // The server call gets the fee as a string and a reason tagged with the quiz id, e.g.
            // "H_QUIZ_JOINED-" followed by 42 for quiz 42.
            client.decrementCoinOnServer(id, String.valueOf(entryFee),"H_QUIZ_JOINED-" + hourlyQuiz.getId(), 0, app_name_service).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> value) {
                    // Only status 200 counts as success; any other code just closes the dialog,
                    // and the quiz does not start.
                    try {
                        dismissProgress();
                        if (value.code() == 200) {
                            // The body is taken to be the new balance as plain text. For example,
                            // " 120 " is trimmed to "120" and stored as 120. A body that is not a
                            // number throws, the catch below prints it, and the quiz is not
                            // started.
                            String responseBalance = value.body().string().trim();
                            if (responseBalance != null) {
                                // A negative balance is not stored, but the deduction flag is
                                // still set and the quiz still starts.
                                if (Integer.parseInt(responseBalance) >= 0) {
                                    SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(responseBalance));

                                }
                            }
                            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(HourlyQuizInfoActivity.this.context);
                            // Records per quiz that the fee was taken, under the decrement key
                            // joined to the quiz id with "_".
                            sharedPrefController.setBoolean(Constants.DECREMENT_COIN_HOURLY + "_" + hourlyQuiz.getId(), true);
                            startHourlyQuiz();

                        } else {
                            dismissProgress();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {

                    // A network failure only closes the dialog; no coins are recorded and the quiz
                    // is not started.
                    dismissProgress();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Displays The Progress Dialog
     */
    public void showProgressDialog() {
        // The dialog is created lazily once and reused, and it is shown only while the activity is
        // not finishing, so it never attaches to a closing window.
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(context, false);
        }
        if (!isFinishing()) {
            dialogProgress.show();
        }
    }

    /**
     * Hides The Progress Dialog
     */
    public void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so calling this twice or before any
        // show does nothing.
        if (dialogProgress != null && !isFinishing() && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * The listener callbacks forward to the dialog methods, so the join helper and this screen
     * share the same single dialog.
     */
    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * The join was accepted without a coin deduction step here, so the quiz opens directly.
     */
    @Override
    public void onSuccessResult() {
        startHourlyQuiz();
    }

    @Override
    public void onError(int errorCode) {
        // Only code 208 is acted on here. The quiz counts as already joined: the join time is
        // saved, and the user goes to the quiz over screen rather than into the quiz.
        if(errorCode == 208)
        {
            //quiz already joined: store join time and show the quiz over screen
            Logger.e(TAG,"error code 208 open hourly quiz activity");
            HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper();
            hourlyQuizHelper.saveHourlyQuizTime(hourlyQuiz.getId());

            openHourlyQuizOverActivity();
            dismissProgress();
            // Finishes so that this info screen is not left under the over screen.
            finish();
        }
    }

    @Override
    public void onUpdateCoin(int coin) {
        // The int from the join helper is widened to long and used as the entry fee to deduct on
        // the server; the quiz starts only after that call succeeds.
        long balance = coin;
        UpdateCoin(balance);
    }

    @Override
    public void onApiError(Throwable e) {

    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> adList) {

    }



    private ArrayList<String> adList = new ArrayList<>();

    /**
     * Builds the fallback order, then lets the remote configuration pick which banner helper tries
     * first.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMob(adList);
        }else {
            loadFanAd(adList);
        }
    }
    /**
     * Appends to the field list, so the order is FANAD, FANAD, ADMOB when initAd runs once.
     */
    public void initAdPreference(){
        adList.add("FANAD");
        adList.add("FANAD");
        adList.add("ADMOB");

    }
    private void loadAdMob(ArrayList<String> adList) {
        // Each loader drops the head of the list and hands the rest on as the remaining fallbacks.
        // Starting from initAd, the AdMob path passes FANAD, ADMOB to its helper.
        adList.remove(0);
        String bannerId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.HOURLY_START_PREDICTION,context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context,bannerId);
        adMobBannerHelper.setAdMobAdListener(HourlyQuizInfoActivity.this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);
    }
    private void loadFanAd(ArrayList<String> adList) {
        // Drops the head before loading. From initAd, [FANAD, FANAD, ADMOB] becomes [FANAD, ADMOB]
        // for this attempt.
        adList.remove(0);
        String bannerId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.HOURLY_START_PREDICTION, context);
        Logger.d(TAG,"loadFanAd - "+bannerId);

        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context,bannerId);
        fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        fanBannerAdHelper.setFanAdListener(HourlyQuizInfoActivity.this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {
        // Fallback by list size. When the list this screen handed to the helper comes back,
        // [FANAD, ADMOB] has size 2 and retries FanBannerAdHelper, leaving [ADMOB]. The next error
        // finds size 1 and switches to AdMobBannerHelper.
        if (adList.size()==1){
            loadAdMob(adList);
        }else {
            loadFanAd(adList);

        }

    }


    /**
     * The caller's list is changed in place: its first name chooses the rewarded-ad loader, and
     * the rest is passed to that loader as fallbacks.
     */
    public void loadEntryRewardAd(ArrayList<String> list) {
        try {
            Logger.e(TAG,"list" +list);
            // A null or empty list does nothing, not even the progress dialog.
            if (list != null && list.size() > 0) {
                int i = -1;
                String alphabet = list.get(0);
                list.remove(0);
                for (String s : list) {
                    Logger.i(TAG, s);
                }
                showProgressDialog();
                // Maps the head name to a loader index. A name that matches no case leaves i at
                // -1, so no loader runs while the progress dialog opened above stays shown.
                switch (alphabet) {
                    case "Pokkt":
                        i = 1;
                        break;
                    case "AdMob":
                        i = 3;
                        break;
                    case "Mobvista":
                        i = 0;
                        break;
                    case "Fan":
                        i = 2;
                }
                switch (i) {
                    case 0:
                        hourlyQuizWatchVideoHelper.loadMobvistaAd(list);
                        break;
                    case 1:
                        hourlyQuizWatchVideoHelper.loadPokktAd(list);
                        break;
                    case 2:
                        hourlyQuizWatchVideoHelper.loadFanRewardeAd(list);
                        break;
                    case 3:
                        // The AdMob loader gets the hourly-entry ad unit string rather than the
                        // remaining list.
                        hourlyQuizWatchVideoHelper.loadAdMobRewardedAd(context.getString(R.string.sdk_hourly_quiz_video_entry_admob));

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Needs hourlyQuiz to be set. It branches on the raw entry value: 0 is free, a positive value
     * is a coin price, -1 is watch a video and -2 is install an app.
     */
    public void onStartHourlyQuizClicked() {
        long endTime = hourlyQuiz.getEndTime().getTime();
        // The start button is off for 3000 ms so that quick repeated taps cannot start two joins.
        tvStartQuiz.setOnClickListener(null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvStartQuiz.setOnClickListener(HourlyQuizInfoActivity.this);
            }
        },3000);

        HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper();
        long hourlyQuizTime = hourlyQuizHelper.geHourlyQuizTime(hourlyQuiz.getId());
        Logger.e(TAG,"open hourly quiz activity");
        // A free quiz joins only with a network connection and while the device clock is before
        // the quiz end time; otherwise the dialog closes and a toast explains why.
        if(hourlyQuiz.getEntry() == 0L)
        {
            if (AndroidUtils.isInternetOn(context)) {
                if(AndroidUtils.getMobileTimeInMillis() < endTime )  {
                    joinHourlyQuiz(hourlyQuiz);
                }else {
                    dismissProgressDialog();
                    Toast.makeText(context,R.string.hourly_quiz_ended,Toast.LENGTH_SHORT).show();
                }

            } else {
                dismissProgressDialog();
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }


        }
        else if(hourlyQuiz.getEntry() > 0L)
        {

            // With no stored wallet, the tap only closes the dialog.
            UserWallet userWallet = AndroidUtils.getUserWallet(context);
            if (userWallet != null) {

                if (AndroidUtils.isInternetOn(context)) {

                    // Too few coins opens EarnCoinHourlyQuizActivity with the price as
                    // TAG_COIN_REQUIRED. The dialog stays up until onResume closes it on return.
                    if (userWallet.getCoinBalance() < hourlyQuiz.getEntry()) {
                        Intent intent = new Intent(context, EarnCoinHourlyQuizActivity.class);
                        intent.putExtra(TAG_COIN_REQUIRED, hourlyQuiz.getEntry());
                        startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        joinHourlyQuiz(hourlyQuiz);
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                dismissProgressDialog();
            }

        }


        else if (hourlyQuiz.getEntry() == -1L) {
            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(HourlyQuizInfoActivity.this);

            if (sharedPrefController.getBooleanValue(Constants.Hourly_WATCH_REWARD_Video_DONE +hourlyQuiz.getId())) {
                if(AndroidUtils.getMobileTimeInMillis() < endTime) {
                    joinHourlyQuiz(hourlyQuiz);
                }else {
                    dismissProgressDialog();
                    Toast.makeText(context,R.string.hourly_quiz_ended,Toast.LENGTH_SHORT).show();
                }

            } else {
                hourlyQuizWatchVideoHelper.showAd();
            }
        }
        else if (hourlyQuiz.getEntry() == -2L) {
            // Unlike the other branches, a finished install opens the quiz through startHourlyQuiz
            // without calling joinHourlyQuiz. The views are updated first, though the activity
            // then finishes.
            if (AndroidUtils.isInternetOn(context)) {
                SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(HourlyQuizInfoActivity.this);
                if (sharedPrefController.getBooleanValue(Constants.Hourly_APPINSTALL_DONE + hourlyQuiz.getId())) {
                    linearBalance.setVisibility(View.GONE);
                    tvDescriptions.setVisibility(View.GONE);
                    tvStartQuiz.setText(R.string.start_hourly_quiz);
                    tvEntry.setText("Free");
                    ivCoinEntry.setVisibility(View.GONE);

                    startHourlyQuiz();
                } else {
                    // Without the install flag, InstallAppHourlyQuizActivity gets the quiz under
                    // the shared key. The flag it sets is picked up by setHourlyQuizInfo in
                    // onResume.
                    Intent intent = new Intent(HourlyQuizInfoActivity.this, InstallAppHourlyQuizActivity.class);
                    intent.putExtra(getString(R.string.ARG_HOURLY_QUIZ_EXTRA), hourlyQuiz);
                    startActivity(intent);
                }
            } else {
                dismissProgressDialog();
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
