/*
 * Shows the details of one cricket quiz received in the launching intent and lets the user enter
 * it under an entry rule read from the quiz's entry value: free (0), a coin fee (positive), a
 * rewarded video (-1) or an app install (-2). onCreate reads the quiz, builds the views, starts a
 * banner ad chain, registers a receiver that refreshes the shown coin balance, and prepares the
 * video helper; onResume redraws the entry state each time the screen returns. A tap on the start
 * button runs onStartCricketQuizClicked, which joins through CricketQuizJoinHelper or sends the
 * user to earn coins, watch a video or install an app. The join helper reports back through this
 * activity's listener methods, which charge coins on the server, launch the quiz or open the
 * quiz-over screen.
 */
package com.belmevik.library.cricketQuiz;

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
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.helper.CricketQuizJoinListener;
import com.belmevik.library.cricketQuiz.helper.CricketQuizWatchVideoHelper;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.dialog.DialogCricketQuizRankBreakup;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.CricketQuizJoinHelper;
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
 * Acts as its own click handler, as the join helper's listener, and as the listener for both
 * banner networks, so all these callbacks share the fields below.
 */
public class CricketQuizInfoActivity extends BelmevikActivity implements View.OnClickListener
        , CricketQuizJoinListener, AdMobAdListener, FanNativeBannerListener {
    public static String TAG = CricketQuizInfoActivity.class.getSimpleName();

    private Context context;
    /**
     * The quiz read from the intent extras in onCreate; stays null when the intent has no extras,
     * and then onResume and setCricketQuizInfo draw nothing quiz-specific.
     */
    private CricketQuiz cricketQuiz;
    private RewardedVideoGameJoinController mRewardedVideoAd;
    WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener;
    /**
     * Built in onCreate with the same quiz; shows the rewarded video for entry -1 and does the
     * per-network loading in loadEntryRewardAd.
     */
    private CricketQuizWatchVideoHelper cricketQuizWatchVideoHelper;
    ArrayList<String> adPreference;

    ImageView ivBackpress;
    LinearLayout ll_howItWorks;
    TextView tv_hourlyWinningAmount;
    TextView tv_hourlyViewRankbreakup;
    TextView tvEntry;
    TextView tvStartQuiz;
    TextView tvHourlyRules;
    View llAmountInfo;
    View llEntryInfo;
    ImageView ivHouryQuiz;
    LinearLayout linearBalance;
    TextView tvDescriptions;
    ImageView ivCoinEntry;
    TextView tvInfoOne;
    TextView tv_hourlyQuizName;
    TextView tvWalletBalance;
    TextView tvWalletTxt;

    ImageView iv_prizeCoin;
    ImageView ivCoin;
    /**
     * Request code for EarnCoinCricketQuizActivity, which is started for a result when the wallet
     * is short of the entry fee.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Extra key that carries the entry fee to the earn-coins screen.
     */
    public static String TAG_COIN_REQUIRED = "tagCoinRequired";
    /**
     * Created lazily by showProgressDialog and then reused, so showProgress and dismissProgress
     * always act on one dialog.
     */
    DialogProgress dialogProgress;
    private ProgressBar progressBar;
    /**
     * Broadcast action the coin receiver is registered for.
     */
    public static final String COIN_UPDATE = "coinUpdateTime";
    /**
     * Banner network order filled by initAdPreference; each load method removes the head before
     * trying a network, so the list shrinks as fallbacks happen.
     */
    private ArrayList<String> adList = new ArrayList<>();

    /**
     * Rereads the stored wallet on every coin-update broadcast instead of reading the intent, and
     * leaves the balance text unchanged when the view or wallet is missing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(tvWalletBalance != null) {
                UserWallet userWallet = AndroidUtils.getUserWallet(context);
                if(userWallet != null)
                tvWalletBalance.setText(""+userWallet.getCoinBalance());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_info);
        context = this;
        AndroidUtils.getUserWallet(context);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra key is the ARG_CRIC_QUIZ_EXTRA string resource, the same key used when
            // forwarding the quiz to CricketQuizActivity and InstallAppCricketQuizActivity; the
            // cast throws ClassCastException if the extra holds another type.
            cricketQuiz = (CricketQuiz) bundle.get(context.getString(R.string.ARG_CRIC_QUIZ_EXTRA));
        }
        // Must run after the quiz is read, because initUi ends by calling setCricketQuizInfo.
        initUi();
        registerBroadCast();
        // Created after the quiz is read so the helper gets the same quiz object.
        cricketQuizWatchVideoHelper = new CricketQuizWatchVideoHelper(context, cricketQuiz);
        cricketQuizWatchVideoHelper.initAd();

    }

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter(COIN_UPDATE);
        // Paired with unregisterBroadCast in onDestroy so the receiver does not outlive the
        // activity.
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadCast();
    }

    private void unregisterBroadCast() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // catching it keeps onDestroy from failing.
        try {
            if (broadcastReceiver!= null)
                context.unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // First applies the raw entry value, then setCricketQuizInfo replaces a positive fee with
        // display code 2 or 3. Example: entry 50 matches no branch in setQuizEntryType, then
        // becomes 2 or 3 from the wallet.
        if(cricketQuiz!= null) {
            setQuizEntryType(cricketQuiz.getEntry());
            setCricketQuizInfo();
        }

        try {
            // Closes the progress dialog left open by the start tap when the user comes back from
            // the earn-coins, video or install screen.
            dismissProgressDialog();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initUi() {
        ivBackpress = (ImageView) findViewById(R.id.ivBackpress);
        ll_howItWorks = (LinearLayout) findViewById(R.id.ll_howItWorks);
        ll_howItWorks.setVisibility(View.GONE);
        llAmountInfo = findViewById(R.id.llAmountInfo);
        ivHouryQuiz = (ImageView) findViewById(R.id.ivHouryQuiz);
        tv_hourlyWinningAmount = (TextView) findViewById(R.id.tv_hourlyWinningAmount);
        tv_hourlyViewRankbreakup = (TextView) findViewById(R.id.tv_hourlyViewRankbreakup);
        llEntryInfo = findViewById(R.id.llEntryInfo);
        tvEntry = (TextView) findViewById(R.id.tvEntry);
        tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);
        tvStartQuiz = (TextView) findViewById(R.id.tvStartQuiz);
        tvHourlyRules = (TextView) findViewById(R.id.tvHourlyRules);
        progressBar = findViewById(R.id.progressBar);
        linearBalance = findViewById(R.id.linearBalance);
        ivCoin = findViewById(R.id.ivCoin);
        tvDescriptions = findViewById(R.id.tvDescriptions);
        ivCoinEntry = findViewById(R.id.ivCoinEntry);
        tv_hourlyQuizName = (TextView) findViewById(R.id.tv_hourlyQuizName);
        tvInfoOne = (TextView) findViewById(R.id.tvInfoOne);
        tvWalletTxt = (TextView) findViewById(R.id.tvWalletTxt);
        iv_prizeCoin = (ImageView) findViewById(R.id.iv_prizeCoin);


        //listeners
        ivBackpress.setOnClickListener(this);
        ll_howItWorks.setOnClickListener(this);
        tvStartQuiz.setOnClickListener(this);
        tvHourlyRules.setText(R.string.sdk_cricket_quiz_rules);
        tvHourlyRules.setOnClickListener(this);
        tv_hourlyViewRankbreakup.setOnClickListener(this);

        // Ad loading starts before the first draw of the quiz details.
        initAd();
        // First draw of the quiz; onResume draws again once the activity is visible.
        setCricketQuizInfo();


    }

    private void setCricketQuizInfo() {
        // Read once per call; may be null, which counts as not enough coins below.
        UserWallet userWallet = AndroidUtils.getUserWallet(context);

        if (cricketQuiz != null) {
            try {
                // Loads into ivHouryQuiz with a fallback drawable on load failure; with a null URL
                // the layout's image stays.
                if (cricketQuiz.getImageUrl() != null)
                    Glide.with(context).load(cricketQuiz.getImageUrl()).error(R.drawable.hourly_default_icon).into((ImageView) findViewById(R.id.ivHouryQuiz));

                // Rupee prize wins over coin total. Example: prize 100 shows the Rs string plus
                // "100" with the coin icon hidden; prize 0 and totalCoin 500 shows "500 " with the
                // icon; both zero leaves the layout text.
                if (cricketQuiz.getPrize() != 0) {
                    tv_hourlyWinningAmount.setText(context.getString(R.string.Rs)+cricketQuiz.getPrize());
                    iv_prizeCoin.setVisibility(View.GONE);
                }
                else if (cricketQuiz.getTotalCoin() != 0) {
                    tv_hourlyWinningAmount.setText(cricketQuiz.getTotalCoin() + " ");
                    iv_prizeCoin.setVisibility(View.VISIBLE);
                }

                // A positive fee is turned into a display code: 3 when no wallet or the balance is
                // below the fee, otherwise 2. Example: fee 50, balance 30 gives 3; balance 50
                // gives 2, since the test is strictly less than.
                if (cricketQuiz.getEntry() > 0) {
                    if(userWallet == null || userWallet.getCoinBalance() < cricketQuiz.getEntry()) {
                        setQuizEntryType(3);
                    }
                    else {
                        setQuizEntryType(2);
                    }
                }
                else {
                    // Zero and negative entries are already display codes (0, -1, -2) and pass
                    // through unchanged.
                    setQuizEntryType(cricketQuiz.getEntry());
                }

                if (cricketQuiz.getName() != null)
                    tv_hourlyQuizName.setText(cricketQuiz.getName());

                if (userWallet != null)
                    tvWalletBalance.setText(""+userWallet.getCoinBalance());


                // The quiz timeout is formatted into the info string resource.
                String infoText = getString(R.string.you_get_90_seconds,""+cricketQuiz.getTimeOut());
                tvInfoOne.setText(infoText);

            }
            catch(NullPointerException ex) {
                ex.printStackTrace();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Takes display codes, not raw fees: 0 free, 3 short of coins, 2 enough coins, -1 watch video,
     * -2 install app; any other value leaves the views as they are. The branches re-attach the
     * click listener on the start button.
     */
    private void setQuizEntryType(long entryType) {

        if(entryType == 0) {
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.GONE);
            tvStartQuiz.setText(R.string.start_hourly_quiz);
            tvEntry.setText("Free");
            tvWalletTxt.setVisibility(View.GONE);
            tvWalletBalance.setVisibility(View.GONE);
            ivCoinEntry.setVisibility(View.GONE);
            tvStartQuiz.setOnClickListener(this);


        }
        else if (entryType == 3) {
            String descriptionText = getString(R.string.hourly_desc_not_enough);
            linearBalance.setVisibility(View.VISIBLE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvStartQuiz.setText(getResources().getString(R.string.sdk_earn_coins));
            Logger.e(TAG,"description"+descriptionText);
            tvDescriptions.setText(context.getResources().getString(R.string.hourly_desc_not_enough));
            // Fee shown as a number next to the coin icon made visible just below.
            tvEntry.setText(""+cricketQuiz.getEntry());
            tvWalletTxt.setVisibility(View.VISIBLE);
            tvWalletBalance.setVisibility(View.VISIBLE);
            ivCoinEntry.setVisibility(View.VISIBLE);
            tvStartQuiz.setOnClickListener(this);

        }
        else if (entryType == 2) {
            // The fee is formatted into the enough-coins description.
            String descriptionText = getString(R.string.hourly_desc_enough,""+cricketQuiz.getEntry());
            tvDescriptions.setText(descriptionText);
            linearBalance.setVisibility(View.VISIBLE);
            tvDescriptions.setVisibility(View.VISIBLE);
            ivCoinEntry.setVisibility(View.VISIBLE);
            tvEntry.setText(""+cricketQuiz.getEntry());
            tvWalletTxt.setVisibility(View.VISIBLE);
            tvWalletBalance.setVisibility(View.VISIBLE);
            tvStartQuiz.setText(getResources().getString(R.string.start_hourly_quiz));
            tvStartQuiz.setOnClickListener(this);


        }
        else if (entryType == -1) {
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvDescriptions.setText(context.getResources().getString(R.string.sdk_watch_video_to_play__Hourly_quiz));
            tvStartQuiz.setText(getResources().getString(R.string.sdk_watch_video_to_participate));
            tvEntry.setText(getResources().getString(R.string.sdk_watch_video_to_enter));
            ivCoinEntry.setVisibility(View.GONE);
            tvStartQuiz.setOnClickListener(this);

            // The flag key is the constant plus the quiz id, so a watched video only unlocks this
            // one quiz; when set, the screen switches to a plain start button.
            boolean isVideoWatched = SharedPrefController.getSharedPreferencesController(this)
                    .getBooleanValue(Constants.Cricket_WATCH_REWARD_Video_DONE + cricketQuiz.getId());
            if(isVideoWatched) {
                linearBalance.setVisibility(View.GONE);
                tvDescriptions.setVisibility(View.GONE);
                tvStartQuiz.setText(R.string.start_hourly_quiz);
                tvEntry.setText("Video Already Watched");
                ivCoinEntry.setVisibility(View.GONE);
            }
        }
        else if (entryType == -2) {
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvDescriptions.setText(context.getResources().getString(R.string.sdk_Install_to_play_houurly_quiz));
            tvStartQuiz.setText(getResources().getString(R.string.sdk_install_to_participate));
            tvEntry.setText(getResources().getString(R.string.sdk_install_to_enter));
            ivCoinEntry.setVisibility(View.GONE);
            tvStartQuiz.setOnClickListener(this);

            // Same per-quiz flag scheme as the video case, keyed on the install constant.
            boolean isAppInstallDone = SharedPrefController.getSharedPreferencesController(this)
                    .getBooleanValue(Constants.Cricket_APPINSTALL_DONE + cricketQuiz.getId());
            if(isAppInstallDone) {
                linearBalance.setVisibility(View.GONE);
                tvDescriptions.setVisibility(View.GONE);
                tvStartQuiz.setText(R.string.start_hourly_quiz);
                tvEntry.setText(R.string.hourly_already_installed);
                ivCoinEntry.setVisibility(View.GONE);
            }
        }
    }

    private void openCricketQuizOverActivity() {
        Intent intent = new Intent(this, CricketQuizOverActivity.class);
        intent.putExtra("cricketQuizId", cricketQuiz.getId());
        // Passes the quiz id and the start time as the value of its getTime().
        intent.putExtra("cricketQuizStartTime_", cricketQuiz.getStartTime().getTime());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackpress) {
            finish();
        } else if (v.getId() == R.id.ll_howItWorks) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://link.example/howitworks"));
            startActivity(intent);
        } else if (v.getId() == R.id.tvStartQuiz) {
            // Progress appears before the entry checks; the failure branches in
            // onStartCricketQuizClicked close it, and onResume closes it when another screen
            // returns.
            showProgress();
            onStartCricketQuizClicked();
        } else if (v.getId() == R.id.tvHourlyRules) {
            openCricketQuizRules();
        } else if (v.getId() == R.id.tv_hourlyViewRankbreakup) {
            // Shows the rank breakup for this quiz id; skipped while finishing so no dialog is
            // attached to a closing window.
            DialogCricketQuizRankBreakup dialogRankBreakUp = new DialogCricketQuizRankBreakup(context, cricketQuiz.getId(), 0);
            if (!isFinishing())
                dialogRankBreakUp.show();
        }


    }

    private void openCricketQuizRules() {
        // Rules are shown inside MenuHelperActivity, chosen by the layout-type and quiz-type
        // extras, with the "hourlyQuiz" extra set to false.
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, true);
        intent.putExtra("hourlyQuiz", false);
        context.startActivity(intent);

    }

    private void joinCricketQuiz(CricketQuiz cricketQuiz) {
        showProgress();
        // This activity is passed as the listener, so the helper's outcome returns through
        // onSuccessResult, onError, onUpdateCoin and the progress methods.
        CricketQuizJoinHelper joinHelper = new CricketQuizJoinHelper(cricketQuiz, context, this);
        joinHelper.joinCricketQuiz();
    }

    private void startCricketQuiz() {
        CricketQuizHelper cricketQuizHelper = new CricketQuizHelper(cricketQuiz);
        long cricketQuizTime = cricketQuizHelper.getCricketQuizTime(cricketQuiz.getId());
        // Saves the quiz time only when none is stored (0), so re-entering a quiz keeps the first
        // saved time.
        if (cricketQuizTime == 0) {
            cricketQuizHelper.saveCricketQuizTime(cricketQuiz.getId());
        }
        Intent intent = new Intent(this, CricketQuizActivity.class);
        intent.putExtra(context.getString(R.string.ARG_CRIC_QUIZ_EXTRA), cricketQuiz);
        startActivity(intent);
        // Finishes so the back button from the quiz does not return to this screen.
        finish();
    }

    /**
     * Charges param coins on the server for this quiz, tagged "H_CRIC_JOINED-" plus the quiz id;
     * does nothing when no user id is stored.
     */
    public void UpdateCoin(long param) {

        final String userId = AndroidUtils.getUserId(context);
        if (userId != null && userId.length() > 0) {
            ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = context.getString(R.string.sdk_app_name_service);
            api.decrementCoinOnServer(userId, String.valueOf(param), "H_CRIC_JOINED-" + cricketQuiz.getId(), 0, appName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> value) {

                            try {

                                dismissProgress();

                                // Only HTTP 200 counts. The body is trimmed and parsed; a value of
                                // 0 or more is stored as the new coin balance. Example: body "
                                // 120\n" stores 120. A body that does not parse throws, is caught,
                                // and the quiz is not started.
                                if (value.code() == 200) {

                                    String responseCode = value.body().string().trim();

                                    if (responseCode != null && Integer.parseInt(responseCode) >= 0) {

                                        SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(responseCode));

                                    }
                                    // Marks this quiz as charged under DECREMENT_COIN_HOURLY plus
                                    // "_" and the id, then launches it.
                                    SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.DECREMENT_COIN_HOURLY + "_" + cricketQuiz.getId(), true);
                                    startCricketQuiz();


                                } else {
                                    dismissProgress();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure only closes the progress dialog; the user stays on
                            // this screen.
                            dismissProgress();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void showProgressDialog() {
        try {
            if (dialogProgress == null)
                dialogProgress = new DialogProgress(context, false);

            // Shown only while the activity is not finishing, avoiding a dialog on a closing
            // window.
            if (!isFinishing())
                dialogProgress.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissProgressDialog() {

        if (dialogProgress != null) {

            // Dismisses only a dialog that is showing on a live activity.
            if (!isFinishing() && dialogProgress.isShowing())

            {
                dialogProgress.dismiss();
            }

        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();

    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();

    }

    @Override
    public void onFanAdLoadded() {
    }

    @Override
    public void onSuccessResult() {
        // The join helper's success callback goes straight to the quiz.
        startCricketQuiz();
    }

    @Override
    public void onError(int errorCode) {
        // Only code 208 is handled: the quiz time is saved, the quiz-over screen opens, and this
        // screen closes; other codes change nothing here.
        if(errorCode == 208) {
            Logger.e(TAG, "error code 208 open hourly quiz activity");
            CricketQuizHelper cricketQuizHelper = new CricketQuizHelper();
            cricketQuizHelper.saveCricketQuizTime(cricketQuiz.getId());
            openCricketQuizOverActivity();

            dismissProgress();
            finish();

        }


    }

    @Override
    public void onUpdateCoin(int coins) {
        // The coin amount from the join helper is widened to long and charged on the server.
        UpdateCoin(coins);

    }

    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper configuarationHelper = new FirebaseConfiguarationHelper(context);
        configuarationHelper.initFirebaseConfigurationSetting();
        // Remote config decides the first banner network: AdMob when isShowAd is true, otherwise
        // FAN.
        if (configuarationHelper.isShowAd())
            loadAdMob(adList);
        else
            loadFanAd(adList);
    }

    public void initAdPreference() {
        // adList is a field, so each call appends two more entries to whatever is already in it.
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void loadAdMob(ArrayList<String> adPreference) {
        // Drops the head entry before loading and hands the rest to the helper as fallbacks.
        // Example: ["FANAD","ADMOB"] loads AdMob with ["ADMOB"] left.
        adPreference.remove(0);

        String admobAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Cricket_Quiz_Start_Screen, context);
        AdMobBannerHelper admobHelper = new AdMobBannerHelper(this, admobAdId);
        admobHelper.setAdMobAdListener(this);
        admobHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adPreference);

    }

    private void loadFanAd(ArrayList<String> adPreference) {
        // Drops "FANAD" from a fresh list, leaving ["ADMOB"] as the fallback passed to the FAN
        // helper.
        adPreference.remove(0);
        String fanAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Cricket_Quiz_Start_Screen, this);
        Logger.d(TAG, "loadFanAd - " + fanAdId);
        FanBannerAdHelper bannerAdHelper = new FanBannerAdHelper(this, fanAdId);
        bannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adPreference);
        bannerAdHelper.setFanAdListener(this);

        Logger.e(TAG, "onAdError " + adPreference.size());

    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onFanAdError(ArrayList<String> adPreference) {

        // One entry left means AdMob is next, which removes it and loads with an empty list; a
        // longer list retries FAN. Example: FAN fails with ["ADMOB"] and AdMob loads with [].
        if (adPreference.size() == 1)
            loadAdMob(adPreference);
        else
            loadFanAd(adPreference);

    }
    /**
     * AdMob banner errors are not chained to another network.
     */
    @Override
    public void onAdError(ArrayList<String> adPreferences) {

    }

    @Override
    public void onApiError(Throwable error) {

    }


    /**
     * The first name picks the rewarded network and is removed; the rest go to the Mobvista and
     * Fan loaders as fallbacks, while AdMob uses a fixed unit id. Example: ["Fan","AdMob"] calls
     * loadFanRewardeAd(["AdMob"]). A null or empty list does nothing, and an unknown name leaves
     * the progress dialog open.
     */
    public void loadEntryRewardAd(ArrayList<String> adPreference) {

        try {
            Logger.e(TAG,"list"+adPreference);
            if (adPreference != null && adPreference.size() > 0) {

                String adsPreference = adPreference.get(0);
                adPreference.remove(0);
                for (String ads : adPreference) {
                    Logger.i(TAG, ads);
                }

                showProgressDialog();
                switch (adsPreference) {
                    case "Mobvista":
                        cricketQuizWatchVideoHelper.loadMobvistaAd(adPreference);
                        break;
                    case "AdMob":
                        cricketQuizWatchVideoHelper.loadAdMobRewardedAd(context.getString(R.string.sdk_cricket_quiz_video_entry_admob));
                        break;
                    case "Fan":
                        cricketQuizWatchVideoHelper.loadFanRewardeAd(adPreference);
                        break;
                    default:
                        break;
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onStartCricketQuizClicked() {
        // End time in milliseconds, compared against the device clock for the free and video
        // entries.
        long time = cricketQuiz.getEndTime().getTime();

        // Detaches the start listener for 3000 ms so repeated taps cannot start several joins; the
        // posted runnable re-attaches it.
        tvStartQuiz.setOnClickListener(null);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvStartQuiz.setOnClickListener(CricketQuizInfoActivity.this);
            }
        },3000);

        CricketQuizHelper cricketQuizHelper = new CricketQuizHelper();
        cricketQuizHelper.getCricketQuizTime(cricketQuiz.getId());
            Logger.e(TAG, "open hourly quiz activity");

            //check for purchase this quizEntry is free or not
            if (cricketQuiz.getEntry() == 0) {
                if(AndroidUtils.isInternetOn(context)) {
                    if (AndroidUtils.getMobileTimeInMillis() < time) {

                        joinCricketQuiz(cricketQuiz);
                    } else {
                        dismissProgress();
                        Toast.makeText(context, R.string.hourly_quiz_ended, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    dismissProgress();
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }

            } else if (cricketQuiz.getEntry() > 0) {

                UserWallet userWallet = AndroidUtils.getUserWallet(context);

                // With no stored wallet the tap only closes the progress dialog.
                if (userWallet != null) {
                    if(AndroidUtils.isInternetOn(context)) {
                        // Short of coins opens the earn-coins screen with the fee; otherwise the
                        // join runs and the charge comes later through onUpdateCoin.
                        if (userWallet.getCoinBalance() < cricketQuiz.getEntry()) {
                            Intent intent = new Intent(context, EarnCoinCricketQuizActivity.class);
                            intent.putExtra(TAG_COIN_REQUIRED, cricketQuiz.getEntry());
                            startActivityForResult(intent, REQUEST_CODE);


                        } else {

                            joinCricketQuiz(cricketQuiz);
                        }
                    }
                    else {
                        dismissProgress();
                        Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    dismissProgress();
                }

            } else if (cricketQuiz.getEntry() == -1) {
                // Once this quiz's video flag is set, the quiz is joined if it has not ended;
                // otherwise the video helper shows the ad.
                boolean isVideoWatched = SharedPrefController.getSharedPreferencesController(this)
                        .getBooleanValue(Constants.Cricket_WATCH_REWARD_Video_DONE + cricketQuiz.getId());
                if(isVideoWatched) {
                    if (AndroidUtils.getMobileTimeInMillis() < time) {

                        joinCricketQuiz(cricketQuiz);
                    }
                    else {
                        dismissProgress();
                        Toast.makeText(context, R.string.hourly_quiz_ended, Toast.LENGTH_SHORT).show();
                    }


                }
                else {
                    cricketQuizWatchVideoHelper.showAd();
                }

            }
            else if (cricketQuiz.getEntry() == -2) {
                if(AndroidUtils.isInternetOn(context)) {
                    boolean isAppInstallDone = SharedPrefController.getSharedPreferencesController(this)
                            .getBooleanValue(Constants.Cricket_APPINSTALL_DONE + cricketQuiz.getId());
                    // With the install flag set the quiz starts directly, without
                    // CricketQuizJoinHelper; otherwise the install screen opens with the quiz.
                    if(isAppInstallDone) {
                        linearBalance.setVisibility(View.GONE);
                        tvDescriptions.setVisibility(View.GONE);
                        tvStartQuiz.setText(R.string.start_hourly_quiz);
                        tvEntry.setText("Free");
                        ivCoinEntry.setVisibility(View.GONE);
                        startCricketQuiz();
                    }
                    else {
                        Intent intent = new Intent(this, InstallAppCricketQuizActivity.class);
                        intent.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA),cricketQuiz);
                        startActivity(intent);
                    }

                }
                else {
                    dismissProgress();
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }

        }

}
