/*
 * Builds a screen where the user earns coins through install campaigns, rewarded videos, an app
 * wall and email verification. Campaigns are requested from EarnCoinPresenter and come back
 * through showCampaign into a RecyclerView. Video taps go to RewardedVideoController, and each
 * completion callback bumps the "MaxVideos" counter, sets the "AdWatchtimer" cooldown and posts
 * coins through UpdateCoin, which stores the balance the server returns. The app-wall and email
 * tiles share two busy flags and one AnimationDrawable: a tap plays a coin animation for 4800 ms,
 * then opens the app wall or sends the verification mail. On every resume the device clock is
 * checked against server time, and a skew beyond two minutes ends the app.
 */
package com.belmevik.library.activity.earncoins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.InflateException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ironsource.mediationsdk.IronSource;
import com.belmevik.library.BasePresenter;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;
import com.belmevik.library.ad.mobvista.MobvistaAppWallIdHelper;
import com.belmevik.library.campaign.AdapterCampaignInstall;
import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.campaign.CampaignUtils;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogEmailVerification;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.emailVerification.EmailVerificationHelper;
import com.belmevik.library.launchQuizGame.GameStartReciever;
import com.belmevik.library.model.TimeData;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.model.master.Quiz;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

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
 * Acts as the presenter's view, as the rewarded-video listener and as the install adapter's
 * dismiss listener, so the presenter, the ad controller and the adapter all call back into this
 * one instance.
 */
public class EarnCoinInstallCampaignActivity extends BelmevikActivity implements View.OnClickListener, EarnCoinContract.EarnCoinView, RewardedVideoController.RewardeVideosListener, AdapterCampaignInstall.InstallDialogDismissListener {

    /**
     * Log tag passed to Logger in this class.
     */
    private static final String TAG = EarnCoinInstallCampaignActivity.class.getSimpleName();
    ImageView ivBackPress;
    NestedScrollView scrollView;
    /**
     * Holds this activity, set in onCreate; used for dialogs, helpers and the cast to Activity in
     * loadAd.
     */
    private Context context;
    private RecyclerView rvInstall;
    private TextView tvCoinEarned;
    /**
     * Built in onCreate before init() runs, because init() reads the coin balance and requests
     * campaigns through it.
     */
    private EarnCoinPresenter earnCoinPresenter;
    /**
     * Created by intializeAds() in onCreate; onClick depends on it being set.
     */
    private RewardedVideoController mRewardedVideoAd;
    /**
     * Weak listener handed back by the controller and passed to every ad loader below.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private GameStartReciever gameStartReciever;
    private int maxVideos;
    /**
     * Reused by showProgress while it is showing, so repeated calls do not stack dialogs.
     */
    private DialogProgress dialogProgress;
    /**
     * Set true once the server accepts a coin update and false on a network error.
     */
    boolean admobShown = false;
    /**
     * Keeps the ad object returned by the controller when AdMob is chosen.
     */
    private RewardedVideoAd rewardedVideoAd;
    private ImageView ivItemWatchAppWall, ivItemWatchAppWallTop,ivItemWatchEmail;
    /**
     * Extras key under which the completion broadcast must carry a Campaign.
     */
    public static String TAG_CAMPAIGN_COMPLETED = "campaignComplted";
    /**
     * Broadcast action that ListenCampaignCompletion is registered for.
     */
    public static String TAG_CAMPAIGN_ACTION = "Tag_campaign_completed";
    /**
     * Animation of the tile tapped most recently; shared by setFrameAnimationObject and
     * startStopAniamtionFrame.
     */
    private AnimationDrawable frameAnimation;
    /**
     * Blocks email-tile taps while an animation runs. It is set together with isAppWallOpen, so
     * any tile tap also blocks the other tiles.
     */
    private boolean isDialogClick = false;
    /**
     * Blocks app-wall taps during the 4800 ms animation; it is cleared by the delayed runnable in
     * setFrameAnimationObject.
     */
    private boolean isAppWallOpen = false;

    /**
     * Empty because the presenter is created directly in onCreate instead of being injected.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * The order matters: the presenter must exist before init(), and the ad controller must exist
     * before any click can reach onClick. init() already requests the campaigns through
     * getCampagins(), and getCampaignList() requests them a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_watch_install_and_earn_coins);
        context = EarnCoinInstallCampaignActivity.this;
        scrollView = findViewById(R.id.scrollView);
        earnCoinPresenter = new EarnCoinPresenter(this, EarnCoinInstallCampaignActivity.this);
        earnCoinPresenter.setEarnCoinPresenter(earnCoinPresenter);
        // Starts the app-wall SDK early; openAppWall initializes it again before opening.
        MobvistaAppWallHelper mobvistaAppWallHelper = new MobvistaAppWallHelper(context);
        mobvistaAppWallHelper.initMobvistaSdk();
        init();
        intializeAds();
        getCampaignList();
        // Five views share this activity's onClick, so a tap on any of them starts the same
        // rewarded-video flow.
        findViewById(R.id.cardWatchVideo).setOnClickListener(this);
        findViewById(R.id.relativeVideo).setOnClickListener(this);
        findViewById(R.id.ivItemWatchVideo).setOnClickListener(this);
        findViewById(R.id.tvItemWatchVideo).setOnClickListener(this);
        findViewById(R.id.btnItemVideo).setOnClickListener(this);
        // Only created here; it is registered in onStart and unregistered in onStop, so it listens
        // only while the screen is visible.
        gameStartReciever = new GameStartReciever();
        ivItemWatchAppWall = findViewById(R.id.ivItemWatchAppWall);
        ivItemWatchAppWallTop = findViewById(R.id.ivItemWatchAppWallTop);
        ivItemWatchEmail = findViewById(R.id.ivItemWatchEmail);
        // Registered once per creation and unregistered in onDestroy; the pairing must stay
        // one-to-one.
        registerCampaignCompleteReciever();
        // A tap only starts the coin animation; the app wall itself opens after the 4800 ms delay
        // in setFrameAnimationObject, and taps during that time are ignored.
        findViewById(R.id.relativeAppWallClickTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (!isAppWallOpen){
                   setFrameAnimation(ivItemWatchAppWallTop);
               }
            }
        });
        findViewById(R.id.relativeAppWallClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen){
                    setFrameAnimation(ivItemWatchAppWall);
                }
            }
        });
        findViewById(R.id.btnItemAppWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen){
                    setFrameAnimation(ivItemWatchAppWall);
                }
            }
        });
        findViewById(R.id.btnItemAppWallTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen){
                    setFrameAnimation(ivItemWatchAppWallTop);
                }
            }
        });
        // The event is logged on every tap, even when the tap is then ignored because an animation
        // is already running.
        findViewById(R.id.btnItemEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Email_Verified");

                if (!isDialogClick){
                    setFrameAnimation(findViewById(R.id.ivItemWatchEmail));
                }
            }
        });
        // Passes the same view as btnItemEmail, so the delayed step recognizes it by its id and
        // sends the verification mail.
        findViewById(R.id.relativeEmailClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDialogClick){
                    setFrameAnimation(findViewById(R.id.ivItemWatchEmail));
                }
            }
        });
        //For hiding AppWall View...
        if (!earnCoinPresenter.showMobvistaAppWall()){
            // showTopMobvistaAppWall() is only consulted when the presenter allows an app wall at
            // all; exactly one of the two tiles, or neither, ends up visible.
            findViewById(R.id.relativeAppWall).setVisibility(View.GONE);
            findViewById(R.id.relativeAppWallTop).setVisibility(View.GONE);
        }else if (earnCoinPresenter.showTopMobvistaAppWall()){
            //if top app wall is true that we show that app wall and bottom app wall will be hide
            findViewById(R.id.relativeAppWallTop).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeAppWall).setVisibility(View.GONE);

        }else {
            //if top app wall is false that we show this app wall and top app wall will be hide
            findViewById(R.id.relativeAppWall).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeAppWallTop).setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy, so it stays active even while the screen
        // is in the background.
        registerEmailVerification();
    }

    //for email verification broadcast like if user verify their email than this view will be gone......
    private void registerEmailVerification(){
        // The action string must match, character for character, the one the broadcasting code
        // sends.
        IntentFilter filter = new IntentFilter();
        filter.addAction("emailVerificationBroadCast");
        registerReceiver(emailBroadcastReceiver,filter);
    }

    //for showing email verification dialog...
    private void showDialog(){
        // The dialog is built before the finishing check. Any exception from construction or
        // show() is printed and swallowed, so a failure leaves no dialog and no other signal.
        try {
            DialogEmailVerification dialogEmailVerification = new DialogEmailVerification(context);
            if (context != null && !isFinishing()){
                dialogEmailVerification.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Colors and bolds the first occurrence of partToColorize. The text must contain the part:
     * otherwise indexOf gives -1, the span starts at -1 and SpannableString throws. For example,
     * with the text "Verify and get 50 Coins" and the part "50 Coins", the index is 15 and the
     * span covers 15 to 23.
     */
    private void setTvColors(TextView mTextView, String partToColorize) {
        String text = mTextView.getText().toString();
        SpannableString ss = new SpannableString(text);
        int index = text.indexOf(partToColorize);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_coin_color)), index, partToColorize.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), index, partToColorize.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(ss);
    }

    /**
     * Paired with onStop, so the receiver is registered and unregistered once per visible period.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(GameStartReciever.START_GAME);
        registerReceiver(gameStartReciever, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check only guards an early failure in onCreate; after a normal onCreate the
        // receiver is always set.
        if (gameStartReciever != null)
            unregisterReceiver(gameStartReciever);
    }

    /**
     * Results arrive asynchronously through showCampaign; this is also called by the completion
     * receiver to refresh the list.
     */
    private void getCampaignList() {
        earnCoinPresenter.getAllCampaigns();
    }

    @Override
    public void init() {

        tvCoinEarned = findViewById(R.id.tvCoinEarned);
       // The empty-string prefix turns the numeric balance into text for setText.
       tvCoinEarned.setText(""+earnCoinPresenter.getUserCoin());
        rvInstall = findViewById(R.id.rvWatchInstall);
        getCampagins();
        MasterDataHolder masterData = AndroidUtils.getMasterData(context);
        if (masterData != null) {
            Quiz quiz = masterData.getQuiz();
            if (quiz != null) {
                // A missing amount falls back to 0, so the tile reads "0 Coins" instead of
                // failing.
                long earnCoinEmailVerification = 0;
                if ((masterData.getQuiz().getEmailVerificationAmount() != null)) {
                    earnCoinEmailVerification = masterData.getQuiz().getEmailVerificationAmount();
                }
                ((TextView) findViewById(R.id.tvItemWatchEmail)).setText(getString(R.string.sdk_verify_email_id_coins, earnCoinEmailVerification + ""));
                // The highlighted part is the amount followed by " Coins", so the formatted string
                // resource must contain exactly that wording or setTvColors throws.
                setTvColors((TextView) findViewById(R.id.tvItemWatchEmail), earnCoinEmailVerification + " Coins");
            }
            // The same quiz check is repeated, so the app-wall texts follow the same null rules as
            // the email text.
            if (masterData.getQuiz() != null) {
                long earnCoinAppWall = 0;
                if ((masterData.getQuiz().getMobvistaAppWallAmount() != null)) {
                    earnCoinAppWall = masterData.getQuiz().getMobvistaAppWallAmount();
                }
                ((TextView) findViewById(R.id.tvItemWatchAppWall)).setText(getString(R.string.sdk_install_open_app_wall, earnCoinAppWall + ""));
                setTvColors((TextView) findViewById(R.id.tvItemWatchAppWall), earnCoinAppWall + " Coins");
                ((TextView) findViewById(R.id.tvItemWatchAppWallTop)).setText(getString(R.string.sdk_install_open_app_wall, earnCoinAppWall + ""));
                setTvColors((TextView) findViewById(R.id.tvItemWatchAppWallTop), earnCoinAppWall + " Coins");
            }
        }
        // A missing back button or an inflation problem is printed and swallowed; the screen then
        // simply has no back handler.
        try {
            ivBackPress = findViewById(R.id.ivBackPress);
            ivBackPress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (InflateException i) {
            i.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The video tile text must contain the literal "10 Coins" or the span call throws.
        setTvColors((TextView) findViewById(R.id.tvItemWatchVideo), "10 Coins");
    }

    @Override
    public void showCampaign(ArrayList<Campaign> earnCoinList) {
        CampaignUtils utils = new CampaignUtils(earnCoinList, this);
        ArrayList<Campaign> campaigns = utils.getCampaign();
        if (campaigns != null && campaigns.size() > 0) {
            // The 0 and the null GameDetailData mark this as the reward-section list rather than
            // one tied to a game.
            AdapterCampaignInstall adapterCampaignEarnCoin = new AdapterCampaignInstall(this, campaigns, 0, (com.belmevik.library.model.GameDetailData) null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvInstall.setAdapter(adapterCampaignEarnCoin);
            rvInstall.setLayoutManager(layoutManager);
            adapterCampaignEarnCoin.setInstallDialogDismissListener(this);
            // With nested scrolling off, the RecyclerView scrolls as part of the outer
            // NestedScrollView instead of on its own.
            rvInstall.setNestedScrollingEnabled(false);
        } else {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("No_Apk_Campaign_in_Reward_Section");
        }
        // The 500 ms delay gives the new rows time to lay out, so the scroll lands at the real
        // top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);

    }

    /**
     * A new non-cancelable dialog is created only when none exists or the previous one is no
     * longer showing; while one is showing, further calls do nothing. Nothing is shown once the
     * activity is finishing.
     */
    @Override
    public void showProgress(boolean hide48dp) {
        try {
            if (!isFinishing()) {
                if (dialogProgress != null && !dialogProgress.isShowing()) {
                    dialogProgress = new DialogProgress(this, hide48dp);
                    dialogProgress.show();
                    dialogProgress.setCancelable(false);
                } else if (dialogProgress == null) {
                    dialogProgress = new DialogProgress(this, hide48dp);
                    dialogProgress.show();
                    dialogProgress.setCancelable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgress() {
        try {
            if (!isFinishing()) {
                if (dialogProgress != null && dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCampagins() {
        earnCoinPresenter.getAllCampaigns();
    }

    @Override
    public void onDismissProgress() {

    }

    @Override
    public void onClick(View v) {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Videos_Reward");
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue("watch_rewarded_videos_time", System.currentTimeMillis());
        mRewardedVideoAd.initAdPreference("012", null);
    }

    /**
     * The weak listener is taken before initializer() runs, so the controller already has its
     * callback target once it initializes.
     */
    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(this, EarnCoinInstallCampaignActivity.this);
        listener = mRewardedVideoAd.listener(EarnCoinInstallCampaignActivity.this);
        mRewardedVideoAd.initializer(this, EarnCoinInstallCampaignActivity.this);
    }

    /**
     * Resets the daily "MaxVideos" counter to 0 when the last saved watch time is not on today's
     * calendar day in the device time zone, or when no time was ever saved (stored as 0).
     */
    private void showRewardedVideosCoin() {
        boolean isSameDay;
        long lastWatchTime = SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).getLongValue("watch_rewarded_videos_time");
        if (lastWatchTime != 0) {
            Calendar today = Calendar.getInstance();
            Calendar lastWatchCalendar = Calendar.getInstance();
            lastWatchCalendar.setTimeInMillis(lastWatchTime);
            // Year and day-of-year are compared together because day-of-year alone repeats every
            // year. A watch at 23:50 yesterday and a check at 00:10 today differ in day-of-year,
            // so the counter resets.
            isSameDay = today.get(Calendar.YEAR) == lastWatchCalendar.get(Calendar.YEAR) &&
                    today.get(Calendar.DAY_OF_YEAR) == lastWatchCalendar.get(Calendar.DAY_OF_YEAR);
        } else {
            isSameDay = false;
        }

        if (!isSameDay) {
            SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setInt("MaxVideos", 0);

        }
    }

    /**
     * Takes the first network name off the queue, removing it from the caller's list, and shows a
     * non-cancelable progress dialog before dispatching. For ["AdMob","Fan"], "AdMob" is removed,
     * the queue becomes ["Fan"] and callAdMob runs. A name not in the switch starts no ad.
     */
    public void loadAd(ArrayList<String> adQueue) {
        Logger.e(TAG, "list of ads " + adQueue);
        if (adQueue != null && adQueue.size() > 0) {
            String adForShow = adQueue.get(0);
            adQueue.remove(0);
            for (String titles : adQueue) {
                Logger.i(TAG, titles);
            }
            showProgress(true);
            switch (adForShow) {

                case "Mobvista":
                    // The remaining queue goes to the Mobvista and Fan loaders; callAdMob receives
                    // none.
                    loadMobVistaRewardAd(adQueue);
                    break;
                case "Fan":
                    loadFanRewardAd(adQueue);
                    break;
                case "AdMob":
                    callAdMob();
                    break;

                default:
                    break;

            }
        } else {
            // A null or empty queue shows the "video unavailable" dialog and clears the progress
            // dialog. The cast works because context is this activity.
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context).show();
                dismissProgress();
            }
        }
    }

    private void loadIronSource(ArrayList<String> adQueue) {
        mRewardedVideoAd.loadIronSource("rewardIronSourceSection", adQueue, listener);
    }

    private void callUnity(ArrayList<String> adQueue) {
        mRewardedVideoAd.InstallRewardUnityAd(this, "EarnCoinInstallCampaign", listener, true, true, adQueue);
    }

    private void callAdMob() {
        // The ad unit id comes from the controller for the dashboard rewarded screen, and the
        // returned ad object is kept in rewardedVideoAd.
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("rewardedAdmobGetCoins", this, mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.Belmevik2_0_Dashboard_Rewarded, this), listener, true);
    }

    private void loadMobVistaRewardAd(ArrayList<String> adQueue) {
        // Passes this screen's placement label along with the rest of the queue.
        mRewardedVideoAd.loadMobVistaRewardAd(this, "rewardMobvistagGetFree", listener, adQueue);
    }

    private void loadPokktRewardAD(ArrayList<String> adQueue) {

        mRewardedVideoAd.loadPokktRewardAd(this, "", listener, adQueue);
    }

    private void loadFanRewardAd(ArrayList<String> adQueue) {

        // Same pattern as the Mobvista loader, with the Fan placement label.
        mRewardedVideoAd.loadFanRewardAd(this, "rewardFanSection", listener, adQueue);
    }

    private void loadVungleAd(ArrayList<String> adQueue) {

        mRewardedVideoAd.loadVungleAd("rewardVungleSection", adQueue);
    }

    @Override
    public void rewardData(RewardItem reward) {
        int maxVideos = SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).getInt("MaxVideos");
        // Pre-increment stores the new count, so a stored 2 becomes 3.
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setInt("MaxVideos", ++maxVideos);
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue("AdWatchtimer", ((System.currentTimeMillis()) + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(EarnCoinInstallCampaignActivity.this))));
        if (com.belmevik.library.utils.AndroidUtils.isInternetOn(context)) {
            // When offline the counter and timer have already advanced, but no coins are sent and
            // no retry happens.
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardinMobiData(Object data) {

    }

    @Override
    public void rewardunityData(String zoneId) {
        int maxVideos = SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setInt("MaxVideos", ++maxVideos);
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue("AdWatchtimer", ((System.currentTimeMillis()) + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(EarnCoinInstallCampaignActivity.this))));
        if (com.belmevik.library.utils.AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closing an ad needs no action here; rewards come only through the completion callbacks.
     */
    @Override
    public void adMobClosed() {

    }

    @Override
    public void adUnityClosed() {

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void adFanCompleted() {
        int maxVideos = SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setInt("MaxVideos", ++maxVideos);
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue("AdWatchtimer", ((System.currentTimeMillis()) + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(EarnCoinInstallCampaignActivity.this))));
        if (com.belmevik.library.utils.AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adVungleComplete() {

        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue("AdWatchtimer", ((System.currentTimeMillis()) + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(EarnCoinInstallCampaignActivity.this))));
        int maxVideos = SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setInt("MaxVideos", ++maxVideos);

        if (com.belmevik.library.utils.AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void ironSourceComplete() {

        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue("AdWatchtimer", ((System.currentTimeMillis()) + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(EarnCoinInstallCampaignActivity.this))));
        int maxVideos = SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setInt("MaxVideos", ++maxVideos);
        if (com.belmevik.library.utils.AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void adMobVistaCompleted() {

        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue("AdWatchtimer", ((System.currentTimeMillis()) + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(EarnCoinInstallCampaignActivity.this))));
        int maxVideos = SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setInt("MaxVideos", ++maxVideos);
        if (com.belmevik.library.utils.AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when no user id is stored. Otherwise it posts the coin count as text with the
     * label "Rewarded Videos-1" and the app name, on the io scheduler, and handles the reply on
     * the main thread.
     */
    public void UpdateCoin(int coins) {
        String userId = com.belmevik.library.utils.AndroidUtils.getUserId(EarnCoinInstallCampaignActivity.this);
        if (userId != null && userId.length() > 0) {
            // The Retrofit interface is rebuilt on every call from the library's base URL.
            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = getString(R.string.sdk_app_name_service);
            apiInterface.UpdateCoinOnServer(userId, String.valueOf(coins), "Rewarded Videos-1",appName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> responseBodyResponse) {
                    try {
                        if (responseBodyResponse.code() == 200) {
                            // The success toast appears as soon as the status is 200, before the
                            // body is parsed, so it shows even when parsing later fails.
                            Toast.makeText(EarnCoinInstallCampaignActivity.this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                            // The body is expected to hold only the new balance. For example, "
                            // 1250\n" trims to "1250", is stored as 1250 and is shown in the
                            // header.
                            String responseBodyResponseVal = responseBodyResponse.body().string().trim();
                            Logger.d("Earn_coins", responseBodyResponseVal);
                            if (responseBodyResponseVal != null) {
                                admobShown = true;
                                // Integer.parseInt caps the value at 2,147,483,647. A larger or
                                // non-numeric body throws, the catch below swallows it, and the
                                // stored balance stays unchanged.
                                if (Integer.parseInt(responseBodyResponseVal) >= 0) {
                                    // Stored as a long under "com.belmevik.library.Coins", where
                                    // the balance is persisted; a negative reply is never written.
                                    SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setLongValue("com.belmevik.library.Coins", Long.parseLong(responseBodyResponseVal.trim()));
                                    ((TextView) findViewById(R.id.tvCoinEarned)).setText(responseBodyResponseVal);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // A network failure shows nothing to the user; the counter and timer updated
                    // by the reward callback stay as they are.
                    admobShown = false;
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Clears the "watchedVideos" flag once the "AdWatchtimer" deadline has passed.
     */
    private void resetVideoCounter() {
        long milis = SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).getLongValue("AdWatchtimer");
        Long newTime = milis - (System.currentTimeMillis());
        if (milis < System.currentTimeMillis()) {
            SharedPrefController.getSharedPreferencesController(EarnCoinInstallCampaignActivity.this).setBoolean("watchedVideos", false);
        }
    }

    private void showAd() {

    }

    /**
     * IronSource.onResume pairs with IronSource.onPause in onPause. The time check runs on every
     * return to the screen, and the tile images are set back to the static coin because
     * setFrameAnimation replaced them with a transparent color.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        checkTime();
        ivItemWatchAppWall.setImageResource(R.drawable.sdk_coin_three);
        ivItemWatchEmail.setImageResource(R.drawable.sdk_coin_three);
        //if email is verified than we will hide this email verification view...
        if (earnCoinPresenter.isEmailVerified()){
            Logger.e(TAG,"is email verified");
            findViewById(R.id.relativeEmail).setVisibility(View.GONE);
        }else {
            findViewById(R.id.relativeEmail).setVisibility(View.VISIBLE);
            //if user hit from their mobile that email is not verified but in online it's verified than we hide this view
            earnCoinPresenter.userEmailVerifiedFromServer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * The flag is cleared first, so only a fresh reply can raise it. Device time is captured
     * before the request, so network delay adds to the measured difference. A non-200 reply, an
     * error or an exception such as a null body leaves the flag false.
     */
    public void checkTime() {
        TemporaryCache.getInstance().isIncorrectTime = false;
        final long systemTime = System.currentTimeMillis();
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        apiInterface.getCurrentTime().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<TimeData>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Response<TimeData> timeDataResponse) {
                try {
                    if (timeDataResponse.code() == 200) {
                        TimeData data = timeDataResponse.body();
                        long timeDiff = data.getCurrentDateTime().getTime() - systemTime;
                        // More than 120000 ms (two minutes) of server lead marks the clock wrong.
                        // A server time of 10:05:00 against a device time of 10:02:00 gives
                        // +180000, so it is flagged.
                        if (timeDiff > 120000L) {
                            TemporaryCache.getInstance().isIncorrectTime = true;
                        } else {
                            // The negation flags a device running more than two minutes ahead. A
                            // device at 10:06:30 against a server time of 10:05:00 gives -90000,
                            // which stays within tolerance.
                            TemporaryCache.getInstance().isIncorrectTime = !((data.getCurrentDateTime().getTime() - systemTime) >= -120000L);
                        }
                        if (TemporaryCache.getInstance().isIncorrectTime) {
                            checkForIncorrectTime();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The dialog cannot be canceled, and dismissing it in any way calls AppExit, so a flagged
     * clock always ends the app.
     */
    void checkForIncorrectTime() {
        if (TemporaryCache.getInstance().isIncorrectTime) {
            DialogIncorrectTime dialogIncorrectTime = new DialogIncorrectTime(this, "Warning: System time is incorrect :)");
            dialogIncorrectTime.setCancelable(false);
            dialogIncorrectTime.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AppExit();
                }
            });
            dialogIncorrectTime.show();
        }
    }

    /**
     * Finishes, sends the user to the home screen, then System.exit(0) ends the process. Nothing
     * after it runs, including the unregistering in onDestroy.
     */
    public void AppExit() {
        this.finish();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        this.finish();
        System.exit(0);
    }

    //hides the email verification view once the email is verified
    BroadcastReceiver emailBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while finishing, so views are not touched during teardown.
            if (!isFinishing()){
                Logger.e(TAG,"is email verified broad cast");
                findViewById(R.id.relativeEmail).setVisibility(View.GONE);
            }

        }
    };
    // THis to listen after campaign completed so that update bottom section
    BroadcastReceiver ListenCampaignCompletion = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra must be a Campaign. Any other non-null type under that key fails the cast,
            // and a null value triggers no reload. Only its presence matters; the campaign itself
            // is not otherwise read.
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(TAG_CAMPAIGN_COMPLETED)) {
                Campaign campaign = (Campaign) intent.getExtras().get(EarnCoinInstallCampaignActivity.TAG_CAMPAIGN_COMPLETED);
                if (campaign != null) {
                    Logger.e(TAG, "is Completed called ");
                    getCampaignList();

                }
            }
        }
    };

    /**
     * Called once from onCreate; a second registration would need a matching second
     * unregistration.
     */
    private void registerCampaignCompleteReciever() {
        IntentFilter filter = new IntentFilter(TAG_CAMPAIGN_ACTION);
        registerReceiver(ListenCampaignCompletion, filter);
    }

    /**
     * The null check always passes, because the field is initialized where it is declared.
     */
    private void unregisterCampaignCompleteReciever() {
        if (ListenCampaignCompletion != null) {
            unregisterReceiver(ListenCampaignCompletion);
        }
    }

    /**
     * Unregisters the two receivers registered in onCreate. Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered, so each must
     * be registered exactly once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCampaignCompleteReciever();
        unregisterReceiver(emailBroadcastReceiver);
    }

    /**
     * Resets the "isMatchStarted" preference to false before the app wall opens, then initializes
     * the SDK again and opens the EarnCoin wall type.
     */
    private void openAppWall() {
        AppPreferenceManager.getManager().putBoolean("isMatchStarted", false);
        MobvistaAppWallHelper mobvistaAppWallHelper = new MobvistaAppWallHelper(context);
        mobvistaAppWallHelper.initMobvistaSdk();
        mobvistaAppWallHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.EarnCoin.getType());
    }

    /**
     * Sets both busy flags, makes the foreground image transparent so the background animation
     * shows through, and installs the animation list as the background. This must happen before
     * setFrameAnimationObject, which casts getBackground() to AnimationDrawable.
     */
    private void setFrameAnimation(ImageView ivFrame) {
        isDialogClick = true;
        isAppWallOpen = true;
        ivFrame.setImageResource(R.color.sdk_transparent_coin);
        ivFrame.setBackgroundResource(R.drawable.animationlistcoin);
        setFrameAnimationObject(ivFrame);
    }

    /**
     * Starts the animation, then after 4800 ms clears the flags, stops it and acts on the tile by
     * its view id: the email tile sends the verification mail and shows the dialog, and either
     * app-wall tile opens the wall.
     */
    private void setFrameAnimationObject(ImageView ivFrame) {
        frameAnimation = (AnimationDrawable) ivFrame.getBackground();
        //Starting animation
        startStopAniamtionFrame();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The flags are cleared before the action runs, so the tiles accept taps again
                // while the wall or dialog opens.
                isDialogClick = false;
                isAppWallOpen = false;
                // The toggle stops the animation because it is running. frameAnimation still
                // belongs to this tile because the busy flags keep any other tile from starting a
                // new animation in the meantime.
                startStopAniamtionFrame();
                if (ivFrame.getId() == R.id.ivItemWatchEmail){
                    new EmailVerificationHelper(context).sendEmailVerificationMailToUser();
                    showDialog();
                }else if (ivFrame.getId() == R.id.ivItemWatchAppWall || ivFrame.getId() == R.id.ivItemWatchAppWallTop) {
                    openAppWall();
                }


            }
        }, 4800);
    }

    /**
     * Toggles the shared animation: it starts when stopped and stops when running.
     * setOneShot(false) makes it loop until the delayed stop. frameAnimation must already be set.
     */
    private void startStopAniamtionFrame(){
        if(!frameAnimation.isRunning()) {
            frameAnimation.start();
            frameAnimation.setOneShot(false);
        }
        else {
            frameAnimation.stop();
        }
    }

}
