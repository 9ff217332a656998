/*
 * Picks an ordered list of ad network names for a screen, passes it to the host activity's own
 * load method, and runs rewarded video loads on several networks, reporting outcomes to a weakly
 * held RewardeVideosListener. Callers build it with a context and an activity that are one object,
 * register a listener, then call initAdPreference with a section type and an optional request
 * code. Each load method wires a network helper to one of the listener fields, which dismiss the
 * host's progress UI and forward end, close and reward events. When a helper calls loadBackFill,
 * its list goes back to a host screen through loadAdPreference.
 */
package com.belmevik.library.rewardedVideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.MainQuizRewardedVideoActivity;
import com.belmevik.library.activity.MiniQuizRewardedVideoActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.TutorialActivity;
import com.belmevik.library.activity.earncoins.EarnCoinActivity;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.wallet.CoinWalletActivity;
import com.belmevik.library.ad.AdmobRewardVideoHelper;
import com.belmevik.library.ad.FanRewardVideo;
import com.belmevik.library.ad.IronSourceRewardVideo;
import com.belmevik.library.ad.MobVistaRewardVideo;
import com.belmevik.library.ad.PokktRewardedVideo;
import com.belmevik.library.ad.UnityRewardVideo;
import com.belmevik.library.ad.VungleHelper;
import com.belmevik.library.ad.listener.AdmobRewardListener;
import com.belmevik.library.ad.listener.FanRewardVideoListener;
import com.belmevik.library.ad.listener.IronSourceListener;
import com.belmevik.library.ad.listener.MobvistaRewardVideoListener;
import com.belmevik.library.ad.listener.PokktRewardedVideoListener;
import com.belmevik.library.ad.listener.UnityListener;
import com.belmevik.library.ad.listener.VungleListener;
import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;
import com.belmevik.library.brainGames.activity.EarnCoinBrainActivity;
import com.belmevik.library.cricketQuiz.CricketQuizInfoActivity;
import com.belmevik.library.cricketQuiz.EarnCoinCricketQuizActivity;
import com.belmevik.library.examPrepNew.EarnCoinExamPrepNewActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewInfoActivity;
import com.belmevik.library.hourlyQuizGame.EarnCoinHourlyQuizActivity;
import com.belmevik.library.hourlyQuizGame.HourlyQuizInfoActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each instance builds its own network listener objects as field initializers. Those anonymous
 * classes capture the instance, so their callbacks read this controller's activity and context at
 * the moment they fire, not at construction.
 */
public class RewardedVideoController {

    public static String TAG = RewardedVideoController.class.getSimpleName();
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Written only by counter, which also clears both show flags.
     */
    int count;
    ViewGroup viewGroup;
    private boolean showingAd = false;
    boolean videoUnavailable = false;
    /**
     * Network names in the order they were added. initAdPreference and the two single-network init
     * methods each replace it with a new list, and InstallRewardAd hands whatever list is current
     * to the AdMob helper.
     */
    ArrayList<String> adPreference;
    private Context context;
    /**
     * The field has the same name as the type. In expressions like "activity instanceof X" it
     * means this field, while in a cast like "(Activity) context" it means android.app.Activity.
     */
    Activity activity;
    /**
     * Set by listener and passed on by loadVungleAd, so it stays null until listener has been
     * called on this instance.
     */
    WeakReference<RewardeVideosListener> listenerWeakReference;
    private RotateAnimation rotate;
    /*Unity Ads*/
    boolean videoUnavailableUnity = false;

    private AdmobRewardVideoHelper admobRewardVideoHelper;
    /**
     * Assigned by loadFanRewardAd and read by the Fan listener's onAdLoaded, so that callback
     * expects a Fan load to have gone through this controller first.
     */
    private FanRewardVideo fanRewardVideo;
    private MobVistaRewardVideo mobVistaRewardVideo;
    private PokktRewardedVideo pokktRewardedVideo;
    /**
     * mob_AdID and userId are written by loadMobVistaRewardAd on each call, just before the show
     * call that uses them.
     */
    String mob_AdID;
    String userId;

    /* Unity Ads*/
    boolean showUnityAd = false;
    UnityRewardVideo unityRewardVideo;
    IronSourceRewardVideo ironSourceRewardVideo;

    /**
     * Leaves activity and context null. Every instanceof test then fails, so dispatch and progress
     * helpers do nothing, while request-code branches that call methods on the cast context raise
     * a NullPointerException that initAdPreference's catch absorbs.
     */
    public RewardedVideoController() {

    }

    /**
     * Both references are expected to be the same activity. The helpers below test the type of
     * activity and then cast context.
     */
    public RewardedVideoController(Context context, android.app.Activity activity) {
        this.activity = activity;
        this.context = context;

    }

    /**
     * Stores only the view group. Activity and context stay null, with the same effect on dispatch
     * and progress as the no-argument constructor.
     */
    public RewardedVideoController(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }


    /*creates a controller and initializes the Mobile Ads SDK*/
    public RewardedVideoController initializer(Context context, android.app.Activity activity) {
        // Ignores this controller's own fields: it returns a fresh controller for the given pair
        // and initializes the Google Mobile Ads SDK with the app id string resource. Callers must
        // keep the returned object, not the receiver.
        RewardedVideoController rewardedAdsController = new RewardedVideoController(context, activity);
        MobileAds.initialize(context, context.getString(R.string.Admob_app_id));
        return rewardedAdsController;
    }

    /**
     * Builds adPreference for adType, then hands it to a load method on the host screen chosen by
     * mRequestCode, or by the activity's class when mRequestCode is null. A null adType throws
     * NullPointerException from the first equals call, which sits before the try and so reaches
     * the caller. An adType that matches no branch falls to the lastPatternSection rotation at the
     * end.
     */
    public void initAdPreference(String adType, String mRequestCode) {
        // A new list on each call, so a list already handed to a host or helper is not changed by
        // later calls to this method.
        adPreference = new ArrayList<>();
        if(adType.equals("watchVideoTypeCricketQuiz"))
        {
            // Each section adds its networks in a fixed order; sections differ only in which of
            // Fan, AdMob and Mobvista they include, and the list is dispatched exactly as built.
            adPreference.add("Fan");
            adPreference.add("AdMob");
        }
        else if(adType.equals("watchVideoTypeSportsPrediction"))
        {
            adPreference.add("Fan");
            adPreference.add("AdMob");
        }
        else if(adType.equals("CricketQuizSection"))
        {
            adPreference.add("Fan");
            adPreference.add("AdMob");
        }
        else if(adType.equals("tutorialSectionWatchVideo"))
        {
            adPreference.add("Fan");
            adPreference.add("AdMob");
        }
        else if(adType.equals("Exam_Prep_Video_Entry"))
        {
            adPreference.add("Fan");
            adPreference.add("AdMob");
            adPreference.add("Mobvista");
        }
        else if(adType.equals("hourlyQuizSectionWatchVideo"))
        {
            adPreference.add("Fan");
            adPreference.add("AdMob");
            adPreference.add("Mobvista");
        }
        else if(adType.equals("Word_Power_Unlock_Section"))
        {
            adPreference.add("Fan");
            adPreference.add("AdMob");
            adPreference.add("Mobvista");
        }

        else if(adType.equals("Word_Power_Unlock_NextSet"))
        {
            adPreference.add("Fan");
            adPreference.add("AdMob");
            adPreference.add("Mobvista");
        }
        // The checks above and below form one if/else-if chain that ends in the
        // lastPatternSection rotation, so only unmatched types reach the final else.
        else if(adType.equals("WordPowerWatchVideoSection"))
        {
            adPreference.add("Fan");
            adPreference.add("AdMob");
            adPreference.add("Mobvista");
        }
        else if (adType.equals("hourlyQuizSection" )) {
            // This and the other two-entry brain, quiz and cricket sections leave AdMob out of the
            // list.
            adPreference.add("Fan");
            adPreference.add("Mobvista");
        }
        else if (adType.equals("examPrepNewEarnCoinSection" )) {
            adPreference.add("Fan");
            adPreference.add("AdMob");
            adPreference.add("Mobvista");
        }
        else if (adType.equals("brainGameSection" )) {
            adPreference.add("Fan");
            adPreference.add("Mobvista");
            Log.d("Ad","BrainGameSection+ Not Enough Coins"+EarnCoinBrainActivity.TAG);
        }
        else if (adType.equals("afterQuizRewardVideoSection" )) {
            adPreference.add("Fan");
            adPreference.add("Mobvista");
        }
        else if (adType.equals("allbrainGameCoinSection")) {
            adPreference.add("Fan");
            adPreference.add("Mobvista");
            Log.d("Ad","ALLBrainGameCoinSection + AllGamesDetails ka video strip");
        }
        else if (adType.equals("brainGameDetailSection")) {
            // The only named section that gets a single network.
            adPreference.add("Fan");
            Log.d("Ad","BrainGameDetailSection");
        }
        else if (adType.equals("brainContestGameDetailSection")) {
            adPreference.add("Fan");
            adPreference.add("Mobvista");
            Log.d("Ad","ContestBrainGameDetailSection + BG ki Video Entry");
        }
        else if (adType.equals("dashboardQuizPatternSection" )) {
            adPreference.add("Fan");
            adPreference.add("AdMob");
        }
        else if (adType.equals("allbrainGameSection")) {
            adPreference.add("Fan");
            adPreference.add("Mobvista");
            Log.d("Ad","ALLBrainGameSection + AllGames ka Video Strip");
        }
        else if (adType.equals("dashboardPatternSection")) {
            adPreference.add("Fan");
            adPreference.add("AdMob");
            Log.d("Ad","DashboardSection");
        }
        else if (adType.equals("cricketSection")) {
            adPreference.add("Fan");
            adPreference.add("Mobvista");
            Log.d("Ad","CricketSection");
        }
        else if (adType.equals("quizSection" )) {
            adPreference.add("Fan");
            adPreference.add("Mobvista");
        }
        else if (adType.equals("012")) {
            // Handles the daily counter stored under 012. The reset must run before the read
            // below: on the first call of a new day it stores 1, so that day's first request reads
            // 1. Counters 1 to 8 all give the same three networks.
            resetRewardedVideoCode();
            int last = AppPreferenceManager.getManager().getInt("012");
            switch (last) {
                case 1:
                    adPreference.add("Fan");
                    adPreference.add("AdMob");
                    adPreference.add("Mobvista");
                    break;
                case 2:
                    adPreference.add("Fan");
                    adPreference.add("AdMob");
                    adPreference.add("Mobvista");
                    break;
                case 3:
                    adPreference.add("Fan");
                    adPreference.add("AdMob");
                    adPreference.add("Mobvista");
                    break;
                case 4:
                    adPreference.add("Fan");
                    adPreference.add("AdMob");
                    adPreference.add("Mobvista");
                    break;
                case 5:
                    adPreference.add("Fan");
                    adPreference.add("AdMob");
                    adPreference.add("Mobvista");
                    break;
                case 6:
                    adPreference.add("Fan");
                    adPreference.add("AdMob");
                    adPreference.add("Mobvista");
                    break;
                case 7:
                    adPreference.add("Fan");
                    adPreference.add("AdMob");
                    adPreference.add("Mobvista");
                    break;
                case 8:
                    adPreference.add("Fan");
                    adPreference.add("AdMob");
                    adPreference.add("Mobvista");
                    // After 8 the counter is set to 0 here and to 1 by the increment below; for
                    // example, stored 8 gives Fan, AdMob, Mobvista and stores 1, while stored 3
                    // gives the same list and stores 4.
                    last = 0;
                    break;
                default:
                    // A stored value outside 1 to 8 leaves the list empty and restarts the counter
                    // at 1; the empty list is still dispatched below.
                    last = 0;
                    break;
            }
            last=last+1;
            // Written after every call, so the stored value is one ahead of the case just used.
            AppPreferenceManager.getManager().putInt("012", last);
        }
        else if (adType.equals("examPrepNewSection" )) {
            adPreference.add("Fan");
            adPreference.add("AdMob");
            adPreference.add("Mobvista");
        }
        else {
            // Unmatched section types share this counter. Stored 1 to 4 each give a Fan-only list,
            // with 4 wrapping round: stored 4 gives Fan and stores 1. Any other stored value gives
            // an empty list and stores that value plus one; for example, 0 gives an empty list and
            // stores 1.
            int lastQ = AppPreferenceManager.getManager().getInt("lastPatternSection");
            switch (lastQ) {
                case 1:
                    adPreference.add("Fan");
                    break;
                case 2:
                    adPreference.add("Fan");
                    break;
                case 3:
                    adPreference.add("Fan");
                    break;
                case 4:
                    adPreference.add("Fan");
                    lastQ=0;
                    break;
            }
            lastQ=lastQ+1;
            AppPreferenceManager.getManager().putInt("lastPatternSection", lastQ);
        }

        // Dispatch tests the activity field but casts context, so both must be the same activity
        // object. A mismatch throws ClassCastException, which the catch below absorbs, and no ad
        // is requested. Among the request codes, the BelmevikDashboard instance test skips
        // "dashboardPatternSection" and "dashboardCricketQuiz", which go to loadAd. On a
        // dashboard, any other code not matched earlier goes to loadAdQuiz. With a null request
        // code, the first matching activity type
        // wins, so order matters wherever one of these classes extends another.
        try {
            // A null code selects the host by activity class alone. When none of the listed
            // classes matches, nothing is dispatched and the built list is dropped.
            if(mRequestCode==null){
                if (activity instanceof TutorialActivity) {
                    ((TutorialActivity) context).loadAd(adPreference);
                } else if (activity instanceof HourlyQuizInfoActivity) {
                    ((HourlyQuizInfoActivity) context).loadEntryRewardAd(adPreference);
                } else if (activity instanceof CricketQuizInfoActivity) {
                    ((CricketQuizInfoActivity) context).loadEntryRewardAd(adPreference);
                } else if (activity instanceof BelmevikDashboard) {
                    ((BelmevikDashboard) context).loadAd(adPreference);
                } else if (activity instanceof EarnCoinInstallCampaignActivity) {
                    ((EarnCoinInstallCampaignActivity) context).loadAd(adPreference);
                } else if (activity instanceof EarnCoinActivity) {
                    ((EarnCoinActivity) context).loadAd(adPreference);
                } else if (activity instanceof MiniQuizRewardedVideoActivity) {
                    ((MiniQuizRewardedVideoActivity) context).loadAd(adPreference);
                } else if (activity instanceof MainQuizRewardedVideoActivity) {
                    ((MainQuizRewardedVideoActivity) context).loadAd(adPreference);
                } else if (activity instanceof CoinWalletActivity) {
                    ((CoinWalletActivity) context).loadAd(adPreference);
                } else if (activity instanceof EarnCoinBrainActivity) {
                    ((EarnCoinBrainActivity) context).loadAd(adPreference);
                } else if (activity instanceof EarnCoinHourlyQuizActivity) {
                    ((EarnCoinHourlyQuizActivity) context).loadAdHourly(adPreference);
                } else if (activity instanceof EarnCoinExamPrepNewActivity) {
                    ((EarnCoinExamPrepNewActivity) context).loadExamPrepAd(adPreference);
                }else if (activity instanceof EarnCoinCricketQuizActivity) {
                    ((EarnCoinCricketQuizActivity) context).loadAd(adPreference);
                }
            }
            else if(mRequestCode.equals("watchVideoTypeCricketQuiz"))
            {
                ((BelmevikDashboard)context).loadBottomAdsCricketPredictions(adPreference,mRequestCode);
            }
            else if(mRequestCode.equals("watchVideoTypeSportsPrediction"))
            {
                ((BelmevikDashboard)context).loadBottomAdsSportsPredictions(adPreference,mRequestCode);
            }
            else if(mRequestCode.equals("Cricket_Quiz_Dashboard_section"))
            {
                ((BelmevikDashboard)context).loadCricketRewardVideoQuiz(adPreference,mRequestCode);
            }
            else if(mRequestCode.equals("BrainGame"))
            {
                ((BelmevikDashboard)context).loadAdBrainGame(adPreference,mRequestCode);
            }
            else if(mRequestCode.equals("ExamPrep_new_Dashboard_section"))
            {
                ((BelmevikDashboard)context).loadExamPrepAd(adPreference,mRequestCode);
            }
            else if(mRequestCode.equals("AllBrainGame"))
            {
                ((BelmevikDashboard)context).loadAdAllBrainGame(adPreference,mRequestCode);
            }
            else if(mRequestCode.equals("BrainGame_details"))
              {
                ((BelmevikDashboard)context).loadAdBrainGame(adPreference,mRequestCode);
              }
              else if(mRequestCode.equals("BrainGame_detailsContest"))
            {
                ((BelmevikDashboard)context).loadAdBrainContestGame(adPreference,mRequestCode);
            }
            else if(mRequestCode.equals("ExamPrep_new_VideoEntry_section"))
            {
                ((ExamPrepNewInfoActivity)context).loadEntryRewardAd(adPreference,mRequestCode);
            }
            else if (activity instanceof BelmevikDashboard && !mRequestCode.equals("dashboardPatternSection") && !mRequestCode.equals("dashboardCricketQuiz"))
            {
                ((BelmevikDashboard)context).loadAdQuiz(adPreference);
            }
            else if(mRequestCode.equals("dashboardPatternSection"))
            {
                ((BelmevikDashboard) context).loadAd(adPreference);
            }
            else if(mRequestCode.equals("dashboardCricketQuiz"))
            {
                ((BelmevikDashboard)context).loadAd(adPreference);
            }
        } catch (Exception e) {
            // The failure is only printed, so a failed dispatch leaves the host's progress UI as
            // it was and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Starts the 012 counter over once per calendar day. The stored time marks the first call of
     * the day, because it is rewritten only when the day changes, not on every call.
     */
    private void resetRewardedVideoCode() {
        long lastLoadTime = SharedPrefController.getSharedPreferencesController(context).getLongValue("watch_rewarded_videos_");
        boolean isSameDay = false;
        // A stored 0 counts as no previous time, so the check below is skipped and the call is
        // treated as a new day.
        if (lastLoadTime != 0) {
            Calendar now = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastLoadTime);
            // Days are compared by year and day of year in the device's default time zone. So
            // 23:59 and 00:01 on the next date count as different days, while any two times on one
            // date match.
            isSameDay = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                    && now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);

        }
        /*if no time is stored or it is not the same day then set the counter to 1 and store the current time*/
        if (!isSameDay) {
            SharedPrefController.getSharedPreferencesController(context).setLongValue("watch_rewarded_videos_", System.currentTimeMillis());
            AppPreferenceManager.getManager().putInt("012", 1);
        }
    }

    /**
     * Forces a Unity-only list and hands it to the host with no request code and no try, so a
     * context that is not the tested activity throws ClassCastException to the caller.
     * EarnCoinInstallCampaignActivity is tested before EarnCoinActivity, and that order decides
     * which load runs when an activity is an instance of both.
     */
    public void initUnityAdPreference()
    {
        adPreference = new ArrayList<>();
        adPreference.add("Unity");
        if (activity instanceof EarnCoinInstallCampaignActivity)
            ((EarnCoinInstallCampaignActivity)context).loadAd(adPreference);
        else if (activity instanceof EarnCoinActivity)
            ((EarnCoinActivity) context).loadAd(adPreference);
        else if (activity instanceof MiniQuizRewardedVideoActivity)
            ((MiniQuizRewardedVideoActivity) context).loadAd(adPreference);
        else if (activity instanceof CoinWalletActivity)
            ((CoinWalletActivity) context).loadAd(adPreference);
    }

    /**
     * Same dispatch shape as initUnityAdPreference over three screens, also without a try, so a
     * cast failure reaches the caller.
     */
    public void initVungleAdPreference()
    {
        adPreference = new ArrayList<>();
        adPreference.add("Unity");
        if (activity instanceof EarnCoinActivity)
            ((EarnCoinActivity)context).loadAd(adPreference);
        else if (activity instanceof MiniQuizRewardedVideoActivity)
            ((MiniQuizRewardedVideoActivity) context).loadAd(adPreference);
        else if (activity instanceof CoinWalletActivity)
            ((CoinWalletActivity) context).loadAd(adPreference);
    }


    /**
     * Only a weak reference is kept. The caller must hold the listener strongly for as long as ad
     * callbacks can arrive.
     */
    public WeakReference<RewardeVideosListener> listener(RewardeVideosListener rewardeVideosListener) {

        // Each call replaces the stored reference. The returned object is the one stored, so
        // callers can pass it straight to the load methods.
        listenerWeakReference = new WeakReference<>(rewardeVideosListener);

        return listenerWeakReference;
    }

    /**
     * Clears both show flags before a new round and stores the given count.
     */
    public void counter(int count) {
        showingAd = false;
        showUnityAd = false;
        this.count = count;
    }


    /* Initialization for AdMob Rewarded ad */

    public RewardedVideoAd InstallRewardAd(String type, Context context, String admob_id, WeakReference<RewardeVideosListener> listener, boolean chceckVideoUnavailable) {
        // Starts an AdMob load through a new helper that gets this controller's current
        // adPreference field, not a parameter, plus the shared admobRewardListener. The method
        // returns null in every case, so callers get no ad object from it.
        Logger.e(TAG, "admobType" + type);
        AdmobRewardVideoHelper admobRewardVideoHelper = new AdmobRewardVideoHelper(context, adPreference, listener, admobRewardListener, type);
        admobRewardVideoHelper.loadAdMobRewardAd(admob_id);
        admobRewardVideoHelper.setAdMobAdRewardListener();
        Logger.e(TAG, "admob rewarded " + admob_id);
        return null;
    }

    /**
     * One set of AdMob callbacks shared by every helper made by InstallRewardAd. The end and close
     * callbacks use the listener reference handed in by the helper rather than
     * listenerWeakReference.
     */
    private AdmobRewardListener admobRewardListener = new AdmobRewardListener() {
        @Override
        public void onAdLoaded() {
            Logger.d(TAG, "Ad Mob onAdLoaded");
            // Logged on every successful AdMob load, before the progress check below.
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Rewarded_video_network_Came");

            // With the no-argument constructor activity is null, and progress is left as it is.
            if (activity != null) {
                dissmissProgress();
            }

        }

        @Override
        public void onAdLoadError() {
            // A load error is only logged here.
            Logger.d(TAG, "Ad Mob onAdLoadError");
        }

        @Override
        public void onAdEnd(WeakReference<RewardeVideosListener> listener) {
            Logger.d(TAG, "Ad Mob onAdEnd");

            // Checks both the reference and its referent, because a weakly held listener can be
            // cleared once the host stops holding it strongly.
            if (listener != null && listener.get() != null) {
                // The reward item is passed as null, so implementers must accept a null
                // RewardItem; the close callback comes after the reward.
                listener.get().rewardData(null);
                listener.get().adMobClosed();
            }
        }

        @Override
        public void onAdCloseClick() {
            Logger.d(TAG, "Ad Mob onAdCloseClick");
        }

        @Override
        public void onAdCloseClick(WeakReference<RewardeVideosListener> listener) {
            Logger.d(TAG, "Ad Mob onAdCloseClick");
            if (listener != null && listener.get() != null) {
                // Only this variant with a listener notifies anyone, and it uses the tutorial
                // close callback rather than adMobClosed.
                listener.get().adMobTutorialClose();
            }
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> adPreference) {
            Logger.e(TAG, "type on ad mob error " + type);
            // Hands the helper's list and type to the shared router, so AdMob failures are routed
            // the same way as those of every other network.
            loadAdPreference(adPreference, type);

        }

        @Override
        public void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener) {
            // Same reward-then-close order as onAdEnd, but for the game-join controller's listener
            // type.
            Logger.d(TAG, "Ad Mob onGameJoinAdEnd");

            if (listener != null && listener.get() != null) {
                listener.get().rewardData(null);
                listener.get().adMobClosed();
            }
        }
    };


    /* Initialization for Vungle Rewarded ad */


    private VungleListener vungleListener = new VungleListener() {
        // Vungle dismisses the host's progress on both load success and load error, unlike AdMob
        // and IronSource.
        @Override
        public void onAdLoaded() {
            Logger.e(TAG, "Adloaded");
            dissmissProgress();
        }

        @Override
        public void onAdLoadError() {
            Logger.e(TAG, "onAdLoadError");
            dissmissProgress();
        }

        @Override
        public void onAdEnd(WeakReference<RewardeVideosListener> listener) {
            Logger.e(TAG, "onAdEnd");
            if (listener != null && listener.get() != null) {
                // Close is reported before completion here, while the AdMob path reports the
                // reward before the close.
                listener.get().adMobClosed();
                listener.get().adVungleComplete();
            }

        }

        @Override
        public void onAdCloseClick() {
            Logger.e(TAG, " onAdCloseClick");

        }

        @Override
        public void loadBackFill(String type, ArrayList<String> adPreference) {
            Logger.e(TAG, "loadBackFill");
            loadAdPreference(adPreference, type);
        }

        @Override
        public void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener) {
            if (listener != null && listener.get() != null) {
                listener.get().adMobClosed();
                listener.get().adVungleComplete();
            }
        }


    };


    /*Initialization for Iron Source Rewarded ad*/


    private IronSourceListener ironSourceListener = new IronSourceListener() {
        @Override
        public void onAdLoaded() {
            Logger.e(TAG, "Adloaded");
            dissmissProgress();
        }

        // Unlike Vungle, a load error here leaves the progress UI untouched.
        @Override
        public void onAdLoadError() {
            Logger.e(TAG, "onAdLoadError");
        }

        @Override
        public void onAdEnd(WeakReference<RewardeVideosListener> listener) {
            Logger.e(TAG, "onAdEnd");
            if (listener != null && listener.get() != null) {
                // End and close reach separate listener methods, ironSourceComplete and
                // ironSourceClosed, so the host receives them as distinct events.
                listener.get().ironSourceComplete();
            }

        }

        @Override
        public void onAdCloseClick(WeakReference<RewardeVideosListener> listener) {
            Logger.e(TAG, " onAdCloseClick");
            if (listener != null && listener.get() != null) {
                listener.get().ironSourceClosed();
            }
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> adPreference) {
            Logger.e(TAG, "loadBackFill");
            loadAdPreference(adPreference, type);
        }

        @Override
        public void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener) {
            if (listener != null && listener.get() != null) {
                listener.get().ironSourceComplete();
            }
        }

        // Game-join close mirrors onAdCloseClick for the other listener type.
        @Override
        public void onGameAdCloseClick(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener) {
            if (listener != null && listener.get() != null) {
                listener.get().ironSourceClosed();
            }
        }


    };

    /*Initialization for Unity Ads*/


    private UnityListener unityListener = new UnityListener() {
        @Override
        public void onAdLoaded() {
            Logger.e(TAG, "Adloaded");
            // Unity dismisses progress on load only; load errors and close clicks are just logged.
            dissmissProgress();
        }

        @Override
        public void onAdLoadError() {
            Logger.e(TAG, "onAdLoadError");
        }

        @Override
        public void onAdEnd(WeakReference<RewardeVideosListener> listener) {
            Logger.e(TAG, "onAdEnd");
            if (listener != null && listener.get() != null) {
                Logger.e(TAG, "unity ad close callbackshould call");
                // Close is reported first, then rewardunityData with the fixed string map, the
                // only value this controller passes to it.
                listener.get().adUnityClosed();
                listener.get().rewardunityData("map");
            }
        }

        @Override
        public void onAdCloseClick() {
            Logger.e(TAG, " onAdCloseClick");

        }

        @Override
        public void loadBackFill(String type, ArrayList<String> adPreference) {
            Logger.e(TAG, "loadBackFill");
            loadAdPreference(adPreference, type);
        }

        @Override
        public void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener) {
            if (listener != null && listener.get() != null) {
                // For the game-join listener only the close callback fires; no reward string is
                // sent.
                listener.get().adUnityClosed();
            }
        }
    };

    /*Initialization for Pokkt Ads*/


    private PokktRewardedVideoListener pokktRewardVideoListener = new PokktRewardedVideoListener() {
        @Override
        public void onAdLoaded() {
            // Pokkt dismisses progress on load, load error and end alike, while onAdCloseClick
            // does nothing.
            dissmissProgress();
        }

        @Override
        public void onAdLoadError() {
            dissmissProgress();
        }

        @Override
        public void onAdCloseClick() {

        }

        @Override
        public void onAdEnd(WeakReference<RewardeVideosListener> listener) {
            // Progress is dismissed before the listener hears of completion, and the null checks
            // guard only the notify step.
            dissmissProgress();
            if (listener != null && listener.get() != null)
                listener.get().adPokktCompleted();
        }

        @Override
        public void onAdEndJoinController(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener) {
            // Same as onAdEnd, for the game-join controller's listener type.
            dissmissProgress();
            if (listener != null && listener.get() != null)
                listener.get().adPokktCompleted();
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> adPreference) {
            // Pokkt logs nothing before backfill; the route is the same shared router as for the
            // other networks.
            loadAdPreference(adPreference, type);
        }


    };


    /*Initialization for Mobvista Rewarded ad */

    //Mobvista Ad listener
    private MobvistaRewardVideoListener mobvistaRewardVideoListener = new MobvistaRewardVideoListener() {
        @Override
        public void onAdLoaded() {
            // Mobvista follows the Pokkt pattern: progress is dismissed on load, error and end,
            // and close clicks are ignored.
            dissmissProgress();
        }

        @Override
        public void onAdLoadError() {
            dissmissProgress();
        }


        @Override
        public void onAdEnd(WeakReference<RewardeVideosListener> listener) {
            dissmissProgress();
            // Completion is forwarded as adMobVistaCompleted only while the host's listener is
            // still reachable.
            if (listener != null && listener.get() != null)
                listener.get().adMobVistaCompleted();
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> adPreference) {
            loadAdPreference(adPreference, type);
        }

        @Override
        public void onAdCloseClick() {
        }
    };


    /*Initialization for Fan Rewarded ad */
    //FAN Ad Listener
    private FanRewardVideoListener fanRewardVideoListener = new FanRewardVideoListener() {
        @Override
        public void onAdLoaded() {
            // Dismisses the host's progress first, then shows the video from this callback when
            // the activity is still alive.
            dissmissProgress();
            getActivityContext();
            // Shows only while the requesting activity is still alive. With the no-argument or
            // ViewGroup constructor, activity is null and nothing is shown from here.
            if (activity != null && !activity.isFinishing())
                fanRewardVideo.showFanRewardVideo();
        }

        @Override
        public void onAdLoadError() {
            Logger.d("onAdLoadError", "onAdLoadError");
        }

        @Override
        public void onAdEnd(WeakReference<RewardeVideosListener> listener) {
            // Exceptions from dismissing progress or from the host's callbacks are printed and
            // swallowed, so they do not propagate out of this callback.
            try {
                dissmissProgress();
                getActivityContext();
                if (listener != null && listener.get() != null) {
                    // Fan completion is followed by adMobClosed, so hosts get the generic close
                    // callback for Fan as well.
                    listener.get().adFanCompleted();
                    listener.get().adMobClosed();
                }
            }catch (Exception ex){ex.printStackTrace();}
        }



        @Override
        public void onAdCloseClick(WeakReference<RewardeVideosListener> listener) {
            // A Fan close goes to adFanClosed only, with no generic close callback.
            if (listener != null && listener.get() != null)
                listener.get().adFanClosed();
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> adPreference) {

            Logger.e(TAG, "type " + type);
            if (type != null) {
                if (type.equals("cricketFanPredictionSection")) {
                }
            }
            // The type is logged above and then routed as for every other network.
            loadAdPreference(adPreference, type);
        }

        @Override
        public void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener) {

        }
    };

    private void getActivityContext() {
        if (activity instanceof EarnCoinActivity) {

        } else if (activity instanceof EarnCoinInstallCampaignActivity) {

        }
    }


    public RewardedVideoAd getRewardedVideoAd() {
        return mRewardedVideoAd;
    }


    /**
     * @param adName provide the corresponding screen to fetch the ad
     * @return based on adName the correct adId will be returned
     */
    public String getAdID(ADScreen adName, Context context) {
        // Most cases write a preference keyed by the enum's adScreen string and return a string
        // resource. Constants with no case, such as PREMATCH_JOIN and EARN_COIN_CRICKET_ID, fall
        // through to null, and a null adName throws NullPointerException at the switch.
        Boolean showadOnce = false;
        switch (adName) {

            case APP_AdMOBREWARDED1:
                // Three-step rotation keyed by APP_REWARDED1: stored 0 returns RW_life_3 and
                // stores 1, stored 1 returns RW_life_2 and stores 2, and stored 2 or any other
                // value returns RW_life_1 and stores 0. Successive calls therefore cycle 3, 2, 1.
                int totalPlayJoin = SharedPrefController.getSharedPreferencesController(context).getInt(ADScreen.APP_AdMOBREWARDED1.adScreen);
                if (totalPlayJoin == 0) {
                    totalPlayJoin++;
                    SharedPrefController.getSharedPreferencesController(context).setInt(ADScreen.APP_AdMOBREWARDED1.adScreen, totalPlayJoin);

                    return context.getString(R.string.RW_life_3);
                } else if (totalPlayJoin == 1) {
                    totalPlayJoin++;
                    SharedPrefController.getSharedPreferencesController(context).setInt(ADScreen.APP_AdMOBREWARDED1.adScreen, totalPlayJoin);

                    return context.getString(R.string.RW_life_2);
                } else {
                    totalPlayJoin = 0;
                    SharedPrefController.getSharedPreferencesController(context).setInt(ADScreen.APP_AdMOBREWARDED1.adScreen, totalPlayJoin);
                    return context.getString(R.string.RW_life_1);
                }
            case APP_REWARDED_INMOBI:
                boolean inmobidflag = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ADScreen.APP_REWARDED_INMOBI.adScreen);

                // Sets the flag to true and returns the same id on every call.
                SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.APP_REWARDED_INMOBI.adScreen, true);
                return context.getString(R.string.AppRewarded_inmobi_Int1);


            case APP_AdMOBREWARDED_MINIQUIZ:
                // Alternates two ids: a stored true returns End_2 and stores false, anything else
                // returns End_1 and stores true. Starting from false, calls give End_1, End_2,
                // End_1 and so on.
                boolean lastServedFirst = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ADScreen.APP_AdMOBREWARDED_MINIQUIZ.adScreen);
                if (lastServedFirst == true) {

                    SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.APP_AdMOBREWARDED_MINIQUIZ.adScreen, false);

                    return context.getString(R.string.RW_MiniQuiz_End_2);
                } else {

                    // The assignment inside the argument passes true and also sets the local.
                    SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.APP_AdMOBREWARDED_MINIQUIZ.adScreen, showadOnce = true);
                    return context.getString(R.string.RW_MiniQuiz_End_1);
                }

            case Q2_0_livequizdashboard_ticker:
                // Marks the screen and returns a fixed id; the flag is written again on every
                // call.
                SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.Q2_0_livequizdashboard_ticker.adScreen, showadOnce = true);
                return context.getString(R.string.Q2_0_livequizdashboard_ticker_AdMob);
            case Belmevik2_0_Dashboard_Rewarded:
                SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.Belmevik2_0_Dashboard_Rewarded.adScreen, showadOnce = true);
                return context.getString(R.string.Belmevik2_0_Dashboard_Rewarded_AdMob);

            // From here the cases return a fixed resource with no stored state, apart from
            // Watch_Video_WordPower, which also sets its flag.
            case Watch_Video_Tutorial:
                return context.getString(R.string.watch_vide_tutorial_admob);

            case Word_Power_Unlock_Section:
                return context.getString(R.string.Word_Power_Unlock_Section_AdMob);

            case ExamPrep_Watch_Video:
                return context.getString(R.string.watch_video_not_enough_coins_admob);

            case EXEM_PREP_ROOM:
                return context.getString(R.string.watch_video_examprep_look);

            case CRICKET_QUIZ_ROOM:
                return context.getString(R.string.Cricket_Quiz_Video_Strip_dashboard);

            case Watch_Video_WordPower:
                SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.Watch_Video_WordPower.adScreen, showadOnce = true);
                return context.getString(R.string.Word_Power_Unlock_Section_AdMob);
            case Word_Power_Unlock_NextSet:
                return context.getString(R.string.Word_Power_Unlock_NextSet);

            case CRICKET_DASHBOARD_SPORTS_PRIDICTIONS:
                return context.getString(R.string.sports_prediction_dashboard_strip);
        }
        // Reached only by enum constants that have no case above.
        return null;
    }

    public void showProgress(ImageView imgProgress) {
        try {
            // Turns the image from 0 to 180 degrees around its centre over 3 seconds at constant
            // speed, restarting from 0 on each repeat. It runs until hideProgress cancels it.
            rotate = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(3000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            imgProgress.startAnimation(rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress(LinearLayout progressBar) {
        try {
            // Only the animation from the latest showProgress call is held, so an earlier one
            // started on another view is not cancelled here.
            if (rotate != null) {
                rotate.cancel();
            }
            // The layout is hidden even when no animation was ever started.
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the spinner without changing any view's visibility.
     */
    public void hideProgress() {
        try {
            if (rotate != null) {
                rotate.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFanRewardAd(Context context, String fanType, WeakReference<RewardeVideosListener> mListener, ArrayList<String> adPreference) {
        Logger.e(TAG, "fanType" + fanType);
        // The Fan listener field is passed by weak reference, which stays reachable as long as
        // this controller is. The helper is kept in fanRewardVideo for onAdLoaded.
        fanRewardVideo = new FanRewardVideo(new WeakReference<FanRewardVideoListener>(fanRewardVideoListener), mListener, adPreference);
        // The ad unit comes from the helper's mapping for fanType, not from getAdID.
        String fan_AdID = fanRewardVideo.getAdId(context, fanType);
        Logger.e(TAG, "fan rewarded " + fan_AdID);
        // Fully qualified to keep the com.facebook.ads type apart from the Google RewardedVideoAd
        // imported above.
        com.facebook.ads.RewardedVideoAd mRewardedVideoAd = new com.facebook.ads.RewardedVideoAd(context, fan_AdID);
        fanRewardVideo.initRewardVideoAd(mRewardedVideoAd);
        // Show is requested right after init; onAdLoaded above also calls showFanRewardVideo when
        // the activity is alive.
        fanRewardVideo.showFanRewardVideo();
    }


    /**
     * Sets up the Mobvista helper and SDK, looks up the unit for mobistaType and shows it for the
     * current user. The context must be an Activity, because the handler cast below is not caught.
     */
    public void loadMobVistaRewardAd(Context context, String mobistaType, WeakReference<RewardeVideosListener> mListener, ArrayList<String> adPreference) {
        mobVistaRewardVideo = new MobVistaRewardVideo(new WeakReference<MobvistaRewardVideoListener>(mobvistaRewardVideoListener), mListener, adPreference);
        // The SDK init runs on every call, before the handler is built.
        MobvistaAppWallHelper.initMobvistaSdk();
        Logger.e(TAG, "mobistaType" + mobistaType);
        mob_AdID = mobVistaRewardVideo.getAdId(context, mobistaType);
        Logger.e(TAG, mob_AdID + "movista rewarded");
        MTGRewardVideoHandler mMTGRewardVideoHandler = new MTGRewardVideoHandler((Activity) context, mob_AdID);
        mobVistaRewardVideo.initRewardVideoAd(mMTGRewardVideoHandler);
        userId = AndroidUtils.getUserId(context);
        mobVistaRewardVideo.showMobVistaRewardVideo(mob_AdID, userId);
    }

    public void InstallRewardUnityAd(Context context, String unity_id, WeakReference<RewardeVideosListener> mListener, boolean type, boolean cancel_admob, ArrayList<String> adPreference) {

    }


    /**
     * Needs an Activity context, cast without a catch, and runs in the order SDK init, helper
     * init, asset lookup, show.
     */
    public void loadPokktRewardAd(Context context, String screenName, WeakReference<RewardeVideosListener> mlistener, ArrayList<String> adPreference) {
        pokktRewardedVideo = new PokktRewardedVideo(new WeakReference<PokktRewardedVideoListener>(pokktRewardVideoListener), mlistener, adPreference);
        AndroidUtils.initPokkt((Activity) context);
        pokktRewardedVideo.intialize();
        // screenName is mapped to an asset id by the helper; the log prints that id under a
        // screenName label.
        String assetId = pokktRewardedVideo.getAdId(screenName);
        Log.d("Ad", "screenName" + assetId);

        pokktRewardedVideo.showPokktRewardVideo(assetId);
    }

    public void loadIronSource(String adType, ArrayList<String> adPreference, WeakReference<RewardeVideosListener> rewardVideosListenerWeakReference) {
        // Uses the controller's stored context, not a caller-supplied one, so it needs a
        // controller built with a context.
        ironSourceRewardVideo = new IronSourceRewardVideo(context, new WeakReference<IronSourceListener>(ironSourceListener), rewardVideosListenerWeakReference, adPreference, adType);
        ironSourceRewardVideo.initRewardVideoAd();
    }

    /*load VungleAds*/
    public void loadVungleAd(String screenName, ArrayList<String> adPreference) {
        // Passes listenerWeakReference rather than a parameter, so listener must be registered
        // first or the helper gets null.
        VungleHelper vungleHelper = new VungleHelper(adPreference, listenerWeakReference, vungleListener, screenName);
        vungleHelper.initVungle();
    }


    /**
     * Closes the host's loading UI through whichever method that screen type names for it. A null
     * or unlisted activity does nothing, and the order of tests decides which call runs when an
     * activity matches more than one class.
     */
    private void dissmissProgress() {
        try {
            if (activity instanceof CricketQuizInfoActivity) {
                ((CricketQuizInfoActivity) context).dismissProgressDialog();
            } else if (activity instanceof HourlyQuizInfoActivity) {
                ((HourlyQuizInfoActivity) context).dismissProgressDialog();
            } else if (activity instanceof BelmevikDashboard) {
                ((BelmevikDashboard) context).dismissProgress();
            } else if (activity instanceof EarnCoinInstallCampaignActivity) {
                ((EarnCoinInstallCampaignActivity) context).dismissProgress();
            } else if (activity instanceof EarnCoinActivity) {
                ((EarnCoinActivity) context).dismissProgress();
            } else if (activity instanceof MiniQuizRewardedVideoActivity) {
                ((MiniQuizRewardedVideoActivity) context).dismissProgress();
            } else if (activity instanceof CoinWalletActivity) {
                ((CoinWalletActivity) context).dismissProgressAd();
            }
        } catch (ClassCastException e) {
            // ClassCastException is caught before Exception because Java rejects a catch for a
            // subtype placed after its supertype; both only print.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of dissmissProgress for five screens, with no catch, so a context that does not
     * match activity throws ClassCastException to the caller.
     */
    private void showProgress() {
        if (activity instanceof BelmevikDashboard) {
            ((BelmevikDashboard) context).showProgress();
        } else if (activity instanceof EarnCoinInstallCampaignActivity) {
            ((EarnCoinInstallCampaignActivity) context).showProgress(true);
        } else if (activity instanceof EarnCoinActivity) {
            ((EarnCoinActivity) context).showProgress();
        } else if (activity instanceof MiniQuizRewardedVideoActivity) {
            ((MiniQuizRewardedVideoActivity) context).showProgress();
        } else if (activity instanceof CoinWalletActivity) {
            ((CoinWalletActivity) context).showProgressAd();
        }
    }


    /**
     * Backfill router called by every network listener's loadBackFill. It passes on the preference
     * list handed back by that network. adType selects the target screen; when it is null, the
     * current activity's type decides instead. The guard passes if either reference is set, but
     * every branch casts context, so context must be that activity.
     */
    private void loadAdPreference(ArrayList<String> mAdPreference, String adType) {
        // Any exception, including a ClassCastException from a branch that casts without testing
        // activity, is printed and the host's progress is then dismissed, so a failed backfill
        // still closes the spinner.
        try {
            // Passes even with activity null and only context set; the class tests below then all
            // fail.
            if (activity != null || context != null) {
                if(adType==null){
                    // With no type, the first matching activity class wins.
                    // EarnCoinCricketQuizActivity is tested first here, whereas initAdPreference
                    // tests TutorialActivity first, and this list has no Tutorial branch.
                    if (activity instanceof EarnCoinCricketQuizActivity) {
                        ((EarnCoinCricketQuizActivity) context).loadAd(mAdPreference);

                    } else if (activity instanceof BelmevikDashboard) {
                        ((BelmevikDashboard) context).loadAd(mAdPreference);
                    } else if (activity instanceof EarnCoinBrainActivity) {
                        ((EarnCoinBrainActivity) context).loadAd(mAdPreference);
                    } else if (activity instanceof EarnCoinInstallCampaignActivity) {
                        ((EarnCoinInstallCampaignActivity) context).loadAd(mAdPreference);
                    } else if (activity instanceof EarnCoinActivity) {
                        ((EarnCoinActivity) context).loadAd(mAdPreference);
                    } else if (activity instanceof MiniQuizRewardedVideoActivity) {
                        ((MiniQuizRewardedVideoActivity) context).loadAd(mAdPreference);
                    } else if (activity instanceof MainQuizRewardedVideoActivity) {
                        Logger.e(TAG, "load ad main is called activity");
                        ((MainQuizRewardedVideoActivity) context).loadAd(mAdPreference);
                    } else if (activity instanceof CoinWalletActivity) {
                        ((CoinWalletActivity) context).loadAd(mAdPreference);
                    }
                }
                else {
                    // These are separate ifs, not an else-if chain, so each test runs even after
                    // an earlier one matched; matching here does not stop the chain that starts at
                    // dashboardPatternQuiz from being tested too.
                    if(adType.equals("watchVideoTypeCricketQuiz"))
                    {
                        Logger.e(TAG, "sports ");
                        ((BelmevikDashboard) context).loadBottomAdsCricketPredictions(mAdPreference,adType);
                    }
                    if(adType.equals("watchVideoTypeSportsPrediction"))
                    {
                        Logger.e(TAG, "sports ");
                        ((BelmevikDashboard) context).loadBottomAdsSportsPredictions(mAdPreference,adType);
                    }
                    if(adType.equals("Exam_Prep_Dashboard_Entry_Fan"))
                    {
                        Logger.e(TAG, "ExamPrep_new_Dashboard_section");
                        ((BelmevikDashboard) context).loadExamPrepAd(mAdPreference,adType);
                    }
                    // Branches that also test the activity class skip silently when the host is
                    // another screen, instead of throwing.
                    if(adType.equals("Watch_Video_Cricket_Quiz") && activity instanceof CricketQuizInfoActivity)
                    {
                        ((CricketQuizInfoActivity)context).loadEntryRewardAd(mAdPreference);
                    }
                    if(adType.equals("dashboardCricketQuiz") && activity instanceof BelmevikDashboard)
                    {
                        ((BelmevikDashboard)context).loadCricketRewardVideoQuiz(mAdPreference,adType);
                    }
                    // The type is compared exactly as written, leading spaces included.
                    if(adType.equals("  501608050615602") && activity instanceof ExamPrepNewInfoActivity)
                    {
                        ((ExamPrepNewInfoActivity)context).loadEntryRewardAd(mAdPreference,null);
                    }
                    if (adType.equals("rewardMobvistaHourlySection" ) && activity instanceof HourlyQuizInfoActivity)
                    {
                        ((HourlyQuizInfoActivity) context).loadEntryRewardAd(mAdPreference);
                    }
                    if (adType.equals("rewardMobvistaHourlySection" ) && activity instanceof CricketQuizInfoActivity)
                    {
                        ((CricketQuizInfoActivity) context).loadEntryRewardAd(mAdPreference);
                    }
                    if (adType.equals("tutorialRewardAdMobSection" ) && activity instanceof TutorialActivity)
                    {
                        ((TutorialActivity) context).loadAd(mAdPreference);
                    }

                    if (adType.equals("tutorialPatternSection" ) && activity instanceof TutorialActivity)
                    {
                        ((TutorialActivity) context).loadAd(mAdPreference);
                    }
                    if (adType.equals("All_Brain_PatternQuiz" ) && activity instanceof BelmevikDashboard)
                    {
                        ((BelmevikDashboard)context).loadAdAllBrainGame(mAdPreference,adType);
                    }
                    if (adType.equals("Watch_Video_Hourly_Quiz" ) && activity instanceof HourlyQuizInfoActivity)
                    {
                        ((HourlyQuizInfoActivity) context).loadEntryRewardAd(mAdPreference);
                    }
                    if (adType.equals("Watch_Video_Hourly_Quiz" ) && activity instanceof CricketQuizInfoActivity)
                    {
                        ((CricketQuizInfoActivity) context).loadEntryRewardAd(mAdPreference);
                    }
                    // An else-if chain starts here. Only its first two branches check the activity
                    // class; the rest cast context directly and rely on the catch above when it is
                    // another screen. The last branch takes any type ending in BrainGameSection,
                    // matched case-sensitively, and a type that matches nothing is dropped with
                    // progress left as it is.
                    if (adType.equals("dashboardPatternQuiz" )) {
                        if(activity instanceof BelmevikDashboard)
                        {
                            ((BelmevikDashboard)context).loadAdQuiz(mAdPreference);
                        }
                    } else if (adType.equals("dashboardPatternGame" )) {
                        // Forwards under the fixed code BrainGame, and the two contest types just
                        // after this are forwarded as BrainGame_detailsContest, in place of the
                        // incoming type.
                        if(activity instanceof BelmevikDashboard)
                        {
                            ((BelmevikDashboard)context).loadAdBrainGame(mAdPreference,"BrainGame");
                        }
                    } else if (adType.equals("dashboardPatternContest" )) {
                        ((BelmevikDashboard) context).loadAdBrainContestGame(mAdPreference,"BrainGame_detailsContest");
                    }
                    else if (adType.equals("Dashboard_Section_Detail_Contest" )) {
                        ((BelmevikDashboard) context).loadAdBrainContestGame(mAdPreference,"BrainGame_detailsContest");
                    }
                    else if (adType.equals("videoMiniQuizReward" ) || adType.equals("miniQuizSection" )|| adType.equals("miniQuizFanSection" )) {
                        ((MiniQuizRewardedVideoActivity) context).loadAd(mAdPreference);
                    }
                    else if (adType.equals("Q2_0_AftermainQuiz_Rewarded_Section" ) || adType.equals("Q2_0_AftermainQuiz_Rewarded" )) {
                        ((MainQuizRewardedVideoActivity) context).loadAd(mAdPreference);
                    }
                    else if (adType.equals("brainGameDashRewardSection" )) {
                        ((BelmevikDashboard) context).loadAdAllBrainGame(mAdPreference,adType);
                    }

                    else if (adType.equals("quizrewardMobvistaSection" )) {
                        ((BelmevikDashboard) context).loadAdQuiz(mAdPreference);
                    }
                    else if (adType.equals("HourlyQuizSection" )) {
                        ((EarnCoinHourlyQuizActivity) context).loadAd(mAdPreference);
                    }
                    else if (adType.equals("dashboardCricketQuizEarn" )) {
                        ((EarnCoinCricketQuizActivity) context).loadAd(mAdPreference);
                    }

                    else if (adType.equals("rewardAdMobSection" )) {
                        ((BelmevikDashboard) context).loadAdQuiz(mAdPreference);
                    }

                    else if (adType.equals("rewardFanSection" )) {
                        ((EarnCoinInstallCampaignActivity) context).loadAd(mAdPreference);
                    }

                    else if (adType.equals("rewardedAdmobGetCoins" )) {
                        ((EarnCoinInstallCampaignActivity) context).loadAd(mAdPreference);
                    }

                    else if (adType.equals("dashboardPatternSection" )) {
                        ((BelmevikDashboard) context).loadAd(mAdPreference);
                    }
                    else if (adType!=null && adType.endsWith("BrainGameSection" )) {
                        ((EarnCoinBrainActivity) context).loadAd(mAdPreference);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmissProgress();
        }
    }

    /**
     * Host callbacks for ad outcomes. This controller holds implementers only weakly, so a host
     * must keep its own strong reference.
     */
    public interface RewardeVideosListener {
        void adMobTutorialClose();

        void adMobClosed();


        void adVungleComplete();

        void adUnityClosed();

        /**
         * May receive null; the AdMob end callback above passes null.
         */
        void rewardData(RewardItem rewardItem);

        void rewardunityData(String s);


        void rewardinMobiData(Object o);

        void adFanCompleted();

        void adFanClosed();

        void ironSourceClosed();

        void ironSourceComplete();

        void adMobVistaCompleted();

        void adinMobiClosed();

        void adPokktCompleted();
    }


    /**
     * Screens that getAdID can map to an ad unit. Each constant's string doubles as the preference
     * key for its rotation or flag.
     */
    public enum ADScreen {

        APP_AdMOBREWARDED1("APP_REWARDED1"),
        APP_REWARDED_INMOBI("APP_REWARDED_INMOBI"),
        PREMATCH_JOIN("PREMATCHJOIN"),
        EXEM_PREP_ROOM("EXEM_PREP_ROOM"),
        CRICKET_QUIZ_ROOM("CRICKET_QUIZ_ROOM"),
        EARN_COIN_CRICKET_ID("EARN_COIN_CRICKET_ID"),
        CRICKET_DASHBOARD_SPORTS_PRIDICTIONS("Sports_PRIDICTIONSCRICKET_ID"),
        APP_AdMOBREWARDED_MINIQUIZ("APP_AdMOBREWARDED_MINIQUIZ"),
        Q2_0_livequizdashboard_ticker("Q2_0_livequizdashboard_ticker"),
        Belmevik2_0_Dashboard_Rewarded("Belmevik2_0_Dashboard_Rewarded"),
        Watch_Video_WordPower("Watch_Video_WordPower"),
        Word_Power_Unlock_NextSet("Word_Power_Unlock_NextSet"),
        Watch_Video_Tutorial("Watch_Video_Tutorial"),
        Word_Power_Unlock_Section("Word_Power_Unlock_Section"),
        ExamPrep_Watch_Video("ExamPrep_Watch_Video");

        /**
         * Preference key used by getAdID; for some constants it differs from the constant's name,
         * for example CRICKET_DASHBOARD_SPORTS_PRIDICTIONS.
         */
        public final String adScreen;

        ADScreen(String adName) {
            adScreen = adName;
        }

    }
}
