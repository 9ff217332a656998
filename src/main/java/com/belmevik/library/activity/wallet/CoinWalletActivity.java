/*
 * Shows the user's coin balance, tabs for coin earning and coin use history, and a rewarded-video
 * flow that credits coins. onCreate builds the UI and shows the balance from the locally stored
 * wallet. It then fetches the history from the server and stores it in TemporaryCache before
 * building the two-tab pager. Video limits live in shared preferences: "MaxVideos" is the daily
 * count, "AdWatchtimer" is the end of a cooldown, and "watchedVideosCoinWallet" is a toggle.
 * Reward callbacks from RewardedVideoController raise the count, start the cooldown and call
 * UpdateCoin, whose success sets admobShown so the close callbacks can show a confirmation toast.
 */
package com.belmevik.library.activity.wallet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.tabs.TabLayout;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.activity.wallet.coinWallet.CoinEarningFragment;
import com.belmevik.library.activity.wallet.coinWallet.CoinUseFragment;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogComingVideo;
import com.belmevik.library.dialog.DialogWatchedAllVideos;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.CoinHistory;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.ShimmerLayout;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Registers itself as the listener for its own views and for the rewarded-video controller, so ad
 * results come back through the interface methods below.
 */
public class CoinWalletActivity extends BelmevikActivity implements View.OnClickListener, RewardedVideoController.RewardeVideosListener {

    AdMobController adMobController;
    /**
     * Weak reference returned by the controller's listener(this); each ad load call passes it so
     * the controller can report results back to this activity.
     */
    WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * One spinner serves both the history request and ad loading; its isCircling state stops a
     * second start while it is already running.
     */
    WhorlView whorlView;
    LinearLayout linearViewPager;
    private String TAG = CoinWalletActivity.class.getSimpleName();
    private Context context;
    private TextView tv_walletAmount;
    private Disposable historyDisposable;
    /**
     * The history rows received from the server; the same list is handed to TemporaryCache before
     * the pager is built.
     */
    private ArrayList<CoinHistory> coinHistories = new ArrayList<>();
    private RewardedVideoController mRewardedVideoAd;
    private WhorlView progressBar;
    /**
     * Daily video cap read from the master data quiz in watchVideos; it stays 0 when master data
     * or the quiz is missing, so a count of 0 already reaches the cap.
     */
    int maxVideos;
    /**
     * Set to true when the server accepts a coin update and cleared by the close callbacks after
     * they show their toast, so each credit produces at most one toast.
     */
    boolean admobShown = false;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fanInterstitialAd;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * initUI must run first because it assigns context, which the history request and later the
     * click and reward handlers read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_coin_wallet);

        adMobController = AdMobController.initializer(this);
        // Cleared on each creation so no confirmation toast carries over into a new instance.
        admobShown = false;
        initUI();
        intializeAds();
        // Resets the video toggle if the cooldown has already ended, before any video request is
        // made.
        resetVideoCounter();

        WalletIntentService.startService(true);
        // Resets the daily video count when the last watch attempt was not today.
        showRewardedVideosCoin();
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Coin_Earning_Screen");
        new LifeCycleHelper(this).registerGameReciever();

    }

    /**
     * Starts a white shimmer animation on the wallet's shimmer layout.
     */
    private void shimmerEffect() {

        ShimmerLayout shimmerLayout = findViewById(R.id.sl_coinWallet);
        shimmerLayout.setShimmerColor(getResources().getColor(R.color.sdk_whiteColor));
        shimmerLayout.startShimmerAnimation();
    }

    /**
     * Does nothing unless the AdMob interstitial exists and has finished loading.
     */
    private void showInterstitial() {
        //ADMOB
        if (interstitialAd != null) { // ADMOB
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Disposing the history subscription keeps its callbacks from touching views after the
     * activity is gone; the FAN interstitial is destroyed only if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (historyDisposable != null) {
            historyDisposable.dispose();
        }
        if (fanInterstitialAd != null) {
            fanInterstitialAd.destroy();
        }
    }

    /**
     * Initialize the UI Components
     */
    private void initUI() {
        // Assigned before anything else here because getCoinEarnHistory and the click handlers use
        // it.
        context = this;
        GlideHelper.setImageDrawable(this, R.drawable.sdk_back_arrow, (ImageView) findViewById(R.id.iv_backButton));
        GlideHelper.setImageDrawable(this, R.drawable.sdk_ic_coin_stack, (ImageView) findViewById(R.id.iv_walletIcon));
        GlideHelper.setImageDrawable(this, R.drawable.sdk_wallet_watch_video, (ImageView) findViewById(R.id.iv_walletWatchVideo));
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        whorlView = findViewById(R.id.whorlView);

        linearViewPager = findViewById(R.id.linearViewPager);

        findViewById(R.id.iv_walletWatchVideo).setOnClickListener(this);
        findViewById(R.id.watch_video_rl).setOnClickListener(this);
        // The balance comes from the locally stored wallet; if there is none, tv_walletAmount
        // stays unassigned and the view keeps its layout text.
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null) {
            tv_walletAmount = findViewById(R.id.tv_walletAmount);
            long mCoins = userWallet.getCoinBalance();
            tv_walletAmount.setText(mCoins + "");
        }

        // Get user coin Earning history
        if (AndroidUtils.isInternetOn(context)) {
            getCoinEarnHistory();
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On click back button to finish the activity
     *
     * @param view
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Hides the pager while the history loads; a repeated call while the spinner is circling does
     * nothing.
     */
    private void showProgress() {
        if (whorlView != null && !whorlView.isCircling()) {
            whorlView.setVisibility(View.VISIBLE);
            linearViewPager.setVisibility(View.GONE);
            whorlView.start();
        }

    }

    /**
     * Called on both success and error of the history request so the pager always becomes visible
     * again.
     */
    public void dismissProgress() {

        if (whorlView != null) {
            whorlView.stop();
            whorlView.setVisibility(View.GONE);
            linearViewPager.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Detaches the click listener from watch_video_rl while an ad loads so repeated taps do
     * nothing; the pager's visibility is left as it is.
     */
    public void showProgressAd() {

        if (whorlView != null && !whorlView.isCircling()) {
            findViewById(R.id.watch_video_rl).setOnClickListener(null);
            whorlView.setVisibility(View.VISIBLE);
            whorlView.start();
        }

    }

    /**
     * Reattaches the listener that showProgressAd removed; onResume calls it so the screen becomes
     * tappable again after returning from an ad.
     */
    public void dismissProgressAd() {

        if (whorlView != null) {
            whorlView.stop();
            findViewById(R.id.watch_video_rl).setOnClickListener(this);
            whorlView.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissProgressAd();
    }

    /**
     * Set viewpager according to the backend response
     */
    private void setCoinViewPager() {

        try {
            AppFragmentAdapter mAdapter = new AppFragmentAdapter(getSupportFragmentManager());
            mAdapter.addFragment(CoinEarningFragment.newInstance(), getString(R.string.sdk_EarningHistory));
            mAdapter.addFragment(CoinUseFragment.newInstance(), getString(R.string.sdk_coinUsedHistory));
            viewPager.setAdapter(mAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method used to get the user earn history
     *
     */
    private void getCoinEarnHistory() {
        // With a null or empty user id no spinner is shown and no request is made.
        String userId = AndroidUtils.getUserId(context);
        if (userId != null && userId.length() > 0) {
            showProgress(); // Show progress when begin to api call
            // The request runs on the io scheduler and its callbacks on the main thread, so they
            // can update views directly.
            ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getCoinHistory(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ArrayList<CoinHistory>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onDestroy can cancel the request.
                            historyDisposable = d;
                        }

                        @Override
                        public void onNext(Response<ArrayList<CoinHistory>> mResponse) {
                            // Dismissed before the body check so the spinner stops even when the
                            // body is null, in which case no pager is built.
                            dismissProgress(); // dismiss progress on response is successful
                            if (mResponse.body() != null) {
                                Logger.e(TAG, mResponse.body().toString());
                                // Appends the response to whatever the list already holds, then
                                // shares that list through TemporaryCache.
                                coinHistories.addAll(mResponse.body());
                                TemporaryCache.getInstance().setCoinHistories(coinHistories);
                                setCoinViewPager();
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
     * Every view registered here, the watch-video icon and its container, opens the install
     * campaign screen whichever view was tapped.
     */
    @Override
    public void onClick(View view) {

        AndroidUtils.startActivity(context, EarnCoinInstallCampaignActivity.class);
    }

    /**
     * Method is used to watch rewarded videos
     */

    private void watchVideos() {
        // Records this attempt's time, which showRewardedVideosCoin later compares with today's
        // date to reset the daily count.
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_Coin_Earning_Screen");
        SharedPrefController mSharedPrefController = SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this);
        mSharedPrefController.setLongValue("watch_rewarded_videos_time", System.currentTimeMillis());
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null && masterDataHolder.getQuiz() != null) {
            maxVideos = masterDataHolder.getQuiz().getMaxVideos();
        }
        int mCount = SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).getInt("MaxVideos");
        // With a cap of 5, a stored count of 4 goes on to changeAd, while a count of 5 shows the
        // all-videos-watched dialog.
        if (mCount < maxVideos) {
            changeAd();
        } else {
            if (!isFinishing()) {
                new DialogWatchedAllVideos(CoinWalletActivity.this).show();
            }

        }

    }

    /**
     * Both branches first check that the "AdWatchtimer" cooldown has passed. If it has, they show
     * the ad spinner, flip the stored toggle and request an ad through the controller; otherwise
     * they show the upcoming-video dialog with the interval from getVideoTime. If the timer is now
     * plus five minutes, the dialog is shown.
     */
    private void changeAd() {
        if (SharedPrefController.getSharedPreferencesController(context).getBooleanValue("watchedVideosCoinWallet")) {
            // When the toggle is true and the activity is finishing, nothing at all happens.
            if (!isFinishing()) {
                if (SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).getLongValue("AdWatchtimer") < System.currentTimeMillis()) {

                    showProgressAd();

                    SharedPrefController.getSharedPreferencesController(context).setBoolean("watchedVideosCoinWallet", false);
                    // Results of this request reach the activity through the listener callbacks,
                    // not through a return value.
                    mRewardedVideoAd.initAdPreference("012", null);
                } else {
                    int mInterval = AndroidUtils.getVideoTime(CoinWalletActivity.this);

                    // Dialogs are shown only while the activity is not finishing, since a dialog
                    // cannot attach to a window that is being torn down.
                    if (!isFinishing()) {
                        new DialogComingVideo(CoinWalletActivity.this, mInterval).show();

                    }
                }
            }
        } else {
            // When the toggle is false, the same cooldown check runs without the finishing guard,
            // and the toggle is set to true on success.
            if (SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).getLongValue("AdWatchtimer") < System.currentTimeMillis()) {

                showProgressAd();
                SharedPrefController.getSharedPreferencesController(context).setBoolean("watchedVideosCoinWallet", true);
                mRewardedVideoAd.initAdPreference("012", null);

            } else {
                int mInterval = AndroidUtils.getVideoTime(CoinWalletActivity.this);

                if (!isFinishing()) {
                    new DialogComingVideo(CoinWalletActivity.this, mInterval).show();

                }

            }

        }
    }

    /**
     * Initialize the Rewarded videos & registered the reward events
     */
    private void intializeAds() {

        // The controller is built first, then the listener is taken from it, and only then is it
        // initialized, so the listener exists before any load call passes it.
        mRewardedVideoAd = new RewardedVideoController(this, CoinWalletActivity.this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(this, CoinWalletActivity.this);

    }

    /**
     * Compares the year and day of year of the last watch attempt with now. A time from yesterday,
     * or 0 for no attempt yet, leaves isSameDay false and resets "MaxVideos" to 0.
     */
    private void showRewardedVideosCoin() {
        boolean isSameDay = false;
        long watch_rewarded_videos = SharedPrefController.getSharedPreferencesController(this).getLongValue("watch_rewarded_videos_time");
        if (watch_rewarded_videos != 0) {
            Calendar calNow = Calendar.getInstance();
            // Cloning the current calendar keeps its time zone and locale for the stored time, so
            // both dates are compared in the same zone.
            Calendar calSet = (Calendar) calNow.clone();
            calSet.setTimeInMillis(watch_rewarded_videos);
            isSameDay = (calNow.get(Calendar.YEAR) == calSet.get(Calendar.YEAR)) &&
                    (calNow.get(Calendar.DAY_OF_YEAR) == calSet.get(Calendar.DAY_OF_YEAR));
        }
        if (!isSameDay) {
            SharedPrefController mSharedPrefController = SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this);
            mSharedPrefController.setInt("MaxVideos", 0);
        }
    }

    /**
     * The first entry names the ad network. It is removed from the passed list in place, so for
     * ["Unity","a","b"] callUnity receives ["a","b"]. A null or empty list, or a network name that
     * matches no case exactly, does nothing.
     */
    public void loadAd(ArrayList<String> adObjectArrayList) {
        Logger.e(TAG, "list" + adObjectArrayList);

        if (adObjectArrayList != null && adObjectArrayList.size() > 0) {
            // First entry names the ad network, the rest are its sections
            String mAd_Network = adObjectArrayList.get(0);
            adObjectArrayList.remove(0);
            for (String addSection : adObjectArrayList) {
                Logger.i(TAG, addSection);
            }

            // Matching is case-sensitive string equality, so "unity" falls to the default branch.
            switch (mAd_Network) {
                case "Unity":
                    callUnity(adObjectArrayList);
                    break;
                case "Fan":
                    callFanSd(adObjectArrayList);
                    break;
                case "IronSource":
                    loadIronSource(adObjectArrayList);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Loads the IronSource rewarded ad for the given sections
     *
     * @param list
     */
    private void loadIronSource(ArrayList<String> list) {
        // Hands the remaining section names and the listener to the controller's IronSource
        // loader.
        mRewardedVideoAd.loadIronSource("rewardIronSourceSection", list, listener);
    }

    private void callUnity(ArrayList<String> list) {
        // Unity loads under "coinWalletSection" with the listener, so completion arrives at
        // rewardunityData or adUnityClosed.
        mRewardedVideoAd.InstallRewardUnityAd(this, "coinWalletSection", listener, true, true, list);
    }

    private void loadVungleAd(ArrayList<String> list) {
        mRewardedVideoAd.loadVungleAd("rewardVungleSection", list);
    }

    /**
     * FAN loads with the listener; completion arrives at adFanCompleted.
     */
    private void callFanSd(ArrayList<String> list) {
        mRewardedVideoAd.loadFanRewardAd(this, "cricketFanPredictionSection", listener, list);
    }

    private void callAdMob() {
        // Keeps the returned AdMob rewarded ad in rewardedVideoAd; its unit id comes from the
        // controller for APP_AdMOBREWARDED1.
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("rewardAdMobSection", this, mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.APP_AdMOBREWARDED1, this), listener, true);
    }

    /**
     * Same reward steps as the other completion callbacks: raise the daily count, set the cooldown
     * end to now plus getVideoTime minutes, then credit a fixed AppConstant.COIN_MULTIPLE on the
     * server. The amount in rewardItem is not used.
     */
    @Override
    public void rewardData(final RewardItem rewardItem) {


        int mCount = SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).getInt("MaxVideos");

        mCount = mCount + 1;

        SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).setInt("MaxVideos", mCount);

        // With a video time of 10, "AdWatchtimer" becomes now plus 600000 ms, and changeAd shows
        // the waiting dialog until then.
        SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(CoinWalletActivity.this)));
        // The count and cooldown are already saved at this point, so when offline the video still
        // counts toward the cap but no coins are sent.
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void rewardunityData(String rewardItem) {


        int mCount = SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).getInt("MaxVideos");

        mCount = mCount + 1;

        SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).setInt("MaxVideos", mCount);

        SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(CoinWalletActivity.this)));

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
    public void ironSourceClosed() {

        // The 1200 ms delay lets a coin update response that arrives within that time set
        // admobShown before the check; the flag is cleared so the toast appears once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    if (admobShown) {
                        admobShown = false;

                        Toast.makeText(CoinWalletActivity.this, CoinWalletActivity.this.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                    }
                }


            }
        }, 1200);

    }

    @Override
    public void adMobClosed() {

        // Same delayed, one-shot toast as ironSourceClosed, shown only if the server credited
        // coins.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (!isFinishing()) {
                    if (admobShown) {
                        admobShown = false;

                        Toast.makeText(CoinWalletActivity.this, CoinWalletActivity.this.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                    }
                }


            }
        }, 1200);
    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adPokktCompleted() {

    }

    /**
     * FAN reward: same count, cooldown and credit steps as rewardData, using the activity itself
     * as the context.
     */
    @Override
    public void adFanCompleted() {
        int mCount = SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).getInt("MaxVideos");

        mCount = mCount + 1;

        SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).setInt("MaxVideos", mCount);

        SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(CoinWalletActivity.this)));
        if (AndroidUtils.isInternetOn(CoinWalletActivity.this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(CoinWalletActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void adUnityClosed() {


        // Same delayed, one-shot toast as the other close callbacks.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (!isFinishing()) {
                    if (admobShown) {
                        admobShown = false;
                        Toast.makeText(CoinWalletActivity.this, CoinWalletActivity.this.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();

                    }
                }


            }
        }, 1200);


    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adMobVistaCompleted() {

    }

    @Override
    public void adVungleComplete() {
        // Sets the cooldown before raising the count; both values are saved before UpdateCoin
        // runs, so the order between them does not change the result.
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(CoinWalletActivity.this)));
        int mCount;
        mCount = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        mCount = mCount + 1;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", mCount);

        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void ironSourceComplete() {

        // IronSource reward: same steps as adVungleComplete.
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(CoinWalletActivity.this)));
        int mCount = SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).getInt("MaxVideos");

        mCount = mCount + 1;

        SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this).setInt("MaxVideos", mCount);

        if (AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the user id, the amount as a string, a fixed source label and the app name from
     * resources. It does nothing without a user id. The response body is the new balance, which is
     * stored and shown.
     */
    public void UpdateCoin(int coins) {
        String userId = AndroidUtils.getUserId(this);
        if (userId != null && userId.length() > 0) {
            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = this.getString(R.string.sdk_app_name_service);
            apiInterface.UpdateCoinOnServer(userId, String.valueOf(coins), "Rewarded Videos-1", appName).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> mResponse) {
                            try {
                                if (mResponse.code() == 200) {
                                    // The body can be read as a string once; the trimmed value is
                                    // then parsed twice, once to check the sign and once to store
                                    // it.
                                    String coinBalance = mResponse.body().string();
                                    if (coinBalance != null) {

                                        // Set as soon as a 200 response has a non-null body,
                                        // before parsing, so a body that cannot be parsed still
                                        // leaves the flag true while the exception is swallowed.
                                        admobShown = true;

                                        // Success
                                        if (Integer.parseInt(coinBalance.trim()) >= 0) {
                                            SharedPrefController.getSharedPreferencesController(CoinWalletActivity.this)
                                                    .setLongValue("com.belmevik.library.Coins", Long.parseLong(coinBalance.trim()));

                                            // Looked up again by id because the field stays null
                                            // when no local wallet existed in initUI.
                                            TextView tv_walletAmount = findViewById(R.id.tv_walletAmount);

                                            tv_walletAmount.setText(coinBalance);

                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Cleared on failure so no close callback shows the coins-added toast.
                            admobShown = false;

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * If the stored cooldown end is in the past, or 0 because none was ever set, the toggle is
     * reset to false, so the next changeAd call takes its false branch.
     */
    private void resetVideoCounter() {
        long watchTimer = SharedPrefController.getSharedPreferencesController(this).getLongValue("AdWatchtimer");
        Long timerRemaining = watchTimer - System.currentTimeMillis();

        long timeInMillis = System.currentTimeMillis();

        if (watchTimer < timeInMillis) {
            SharedPrefController.getSharedPreferencesController(this).setBoolean("watchedVideosCoinWallet", false);
        }

    }


    /**
     * Has an empty body; calling it does nothing.
     */
    private void startInterstitialAd() {
    }

}
