/*
 * Runs rewarded-video ads for a game-join or earn-coin screen. AdMob is handled directly, while
 * Vungle, Facebook, Mobvista and other networks go through helper objects that call back into the
 * listener fields held here. The host is one of three fragment types, or, if none matches, the
 * context cast to EarnCoinBrainActivity. The host's progress indicator is shown and dismissed
 * along each path, and on a failure or backfill the host's loadAd is called with the remaining ad
 * sources. Results reach the caller through a weak RewardeVideosListener reference. The showingAd
 * and count fields, reset by counter(), decide whether a loaded AdMob ad is shown and whether a
 * failure falls back.
 */
package com.belmevik.library.rewardedVideo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.belmevik.library.R;
import com.belmevik.library.activity.earncoins.EarnCoinActivity;
import com.belmevik.library.ad.FanRewardVideo;
import com.belmevik.library.ad.MobVistaRewardVideo;
import com.belmevik.library.ad.PokktRewardedVideo;
import com.belmevik.library.ad.UnityRewardVideo;
import com.belmevik.library.ad.VungleHelper;
import com.belmevik.library.ad.listener.FanRewardVideoListener;
import com.belmevik.library.ad.listener.MobvistaRewardVideoListener;
import com.belmevik.library.ad.listener.PokktRewardedVideoListener;
import com.belmevik.library.ad.listener.UnityListener;
import com.belmevik.library.ad.listener.VungleListener;
import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.brainGames.activity.EarnCoinBrainActivity;
import com.belmevik.library.cricketprediction.fragment.FragmentAppInstall;
import com.belmevik.library.cricketprediction.fragment.FragmentMatchInfo;
import com.belmevik.library.cricketprediction.fragment.FragmentWatchInvite;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class is responsible for action on Rewarded Videos.
 */

public class RewardedVideoGameJoinController
{

    /**
     * Tag passed to every Logger call in the network listeners below.
     */
    public static String TAG = RewardedVideoGameJoinController.class.getSimpleName();
    EarnCoinBrainActivity earnCoinBrainActivity;
    /**
     * AdMob instance obtained in InstallRewardAd and returned by getRewardedVideoAd; it stays null
     * until InstallRewardAd has run.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set just before a loaded AdMob ad is shown, and cleared on close, on reward and by
     * counter(); while it is true, a further load event shows nothing and a load failure does not
     * fall back.
     */
    private boolean showingAd = false;
    /**
     * Set by the constructors that take a Context, and used by the EarnCoinBrainActivity casts
     * made from this instance's callbacks.
     */
    private Context context;
    /**
     * These three fields are reassigned from the fragment field each time a host dispatch matches
     * that type, so they only mirror fragment.
     */
    FragmentWatchInvite fragmentWatchInvite;
    FragmentMatchInfo fragmentMatchInfo;
    FragmentAppInstall fragmentAppInstall;
    /**
     * Incremented once per InstallRewardAd call and overwritten by counter(); an AdMob failure
     * falls back to the next source only while it is not 2.
     */
    int count;
    ViewGroup viewGroup;
    private RotateAnimation rotate;
    /**
     * Set by listener(); the Mobvista and Unity callbacks read this field instead of their
     * argument, and loadVungleAd passes it to VungleHelper.
     */
    WeakReference<RewardeVideosListener>listenerWeakReference;
    WeakReference<RewardedVideoGameJoinController>listenerrWeakReference1;
    private FanRewardVideo fanRewardVideo;
    private MobVistaRewardVideo mobVistaRewardVideo;
    private PokktRewardedVideo pokktRewardedVideo;
    UnityRewardVideo unityRewardVideo;
    /**
     * showUnityAd is reset by counter(), and videoUnavailable is stored from the InstallRewardAd
     * argument.
     */
    boolean showUnityAd = false, videoUnavailable = false, videoUnavailableUnity = false;
    /**
     * Sources handed to the host's loadAd when AdMob fails to load; InstallRewardAd replaces it
     * with the list it is given.
     */
    ArrayList<String> adPreference = new ArrayList<>();
    /**
     * Picks the host for progress and backfill; it is only set by the three-argument constructor,
     * so with the other constructors every dispatch takes the EarnCoinBrainActivity branch.
     */
    Fragment fragment;

    /**
     * Each constant carries the SharedPreferences key that getAdID flips to alternate between two
     * ad unit ids for that screen.
     */
    public enum ADScreen
    {
        APP_AdMOBREWARDED("APP_REWARDED"),
        APP_AdMOBJOINCRICKET("APP_AdMOBJOINCRICKET");
        public final String adScreen;
        ADScreen(String value)
        {
            this.adScreen = value;
        }
    }

    Activity activity;

    /**
     * Leaves context, activity and fragment null.
     */
    public RewardedVideoGameJoinController()
    {
    }

    /**
     * With no fragment, every host dispatch casts this context to EarnCoinBrainActivity, so the
     * context has to be that activity.
     */
    public RewardedVideoGameJoinController(Context context)
    {
        this.context = context;
    }

    /**
     * The activity is read only by the Facebook onAdLoaded callback, which shows the ad only when
     * the activity is non-null and not finishing.
     */
    public RewardedVideoGameJoinController(Context context, Activity activity)
    {
        this.activity = activity;
        this.context = context;
    }

    /**
     * When fragment is a FragmentWatchInvite, FragmentMatchInfo or FragmentAppInstall, progress
     * and backfill calls go to it instead of to the activity.
     */
    public RewardedVideoGameJoinController(Context context, Activity activity, Fragment fragment){
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Returns a new controller holding the given context, not this one, so it has no activity or
     * fragment. MobileAds is initialised first with the app id read from resources.
     */
    public RewardedVideoGameJoinController initializer(Context context)
    {
        RewardedVideoGameJoinController rewardedVideoController = new RewardedVideoGameJoinController(context);
        MobileAds.initialize(context, context.getString(R.string.Admob_app_id));
        return rewardedVideoController;
    }

    /**
     * Stores the listener weakly and returns the same reference for passing into the load methods.
     * get() can return null once the listener is collected.
     */
    public WeakReference<RewardeVideosListener> listener(final RewardeVideosListener rewardeVideosListener)
    {
        listenerWeakReference = new WeakReference<RewardeVideosListener>(rewardeVideosListener);
        return listenerWeakReference;
    }

    /**
     * Call before a new ad attempt: clears both show flags and sets count, so the next
     * InstallRewardAd runs with count + 1.
     */
    public void counter(int count) {
        showingAd = false;
        showUnityAd = false;
        this.count = count;
    }

    /**
     * Host callbacks, one or more per network; which one fires tells the host which network
     * finished, and rewardData carries the AdMob reward item.
     */
    public interface RewardeVideosListener{
        void adMobClosed();
        void ironSourceClosed();
        void adFanCompleted();
        void ironSourceComplete();
        void mobVistaCompleted();
        void rewardData(RewardItem item);
        void adUnityClosed();
        void rewardunityData(String item);
        void adPokktCompleted();
        void adVungleComplete();
    }


    /**
     * Loads an AdMob rewarded video using requestId as the ad unit and shows it as soon as it
     * loads. Close and reward are reported to the given listener. On a load failure it falls back
     * through the host's loadAd, and it returns the AdMob instance it loaded.
     */
    public RewardedVideoAd InstallRewardAd(final Context context, String requestId, final WeakReference<RewardeVideosListener> listener, boolean videoUnavailable, ArrayList<String> adPreference)
    {
        try {
            this.videoUnavailable = videoUnavailable;
            this.adPreference = adPreference;
            // Counted before loading, so the failure check further down sees this attempt; for
            // example counter(1) followed by this call gives 2.
            count++;
            // The progress indicator goes to the hosting fragment when it is one of the three
            // known types. Otherwise the given context is cast to EarnCoinBrainActivity, and if
            // that cast fails the exception is caught here.
            if (fragment instanceof FragmentWatchInvite) {
                fragmentWatchInvite = (FragmentWatchInvite) fragment;
                fragmentWatchInvite.showProgress();
            } else if (fragment instanceof FragmentAppInstall) {
                fragmentAppInstall = (FragmentAppInstall) fragment;
                fragmentAppInstall.showProgress(false);
            } else if (fragment instanceof FragmentMatchInfo) {
                fragmentMatchInfo = (FragmentMatchInfo) fragment;
                fragmentMatchInfo.showProgress();
            } else {
                ((EarnCoinBrainActivity) context).showProgress();
            }
            // setRewardedVideoAdListener replaces any listener set earlier on this instance, so
            // only the callbacks of the latest call are active.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
            {
                @Override
                public void onRewardedVideoAdLoaded()
                {
                    try {
                        // Guards against a second show if a load event arrives while an ad is
                        // already showing.
                        if (!showingAd) {
                            if (mRewardedVideoAd.isLoaded()) {
                                showingAd = true;
                                if (fragment instanceof FragmentWatchInvite) {
                                    fragmentWatchInvite = (FragmentWatchInvite) fragment;
                                    fragmentWatchInvite.dismissProgress();
                                } else if (fragment instanceof FragmentAppInstall) {
                                    fragmentAppInstall = (FragmentAppInstall) fragment;
                                    fragmentAppInstall.dismissProgress();
                                } else if (fragment instanceof FragmentMatchInfo) {
                                    fragmentMatchInfo = (FragmentMatchInfo) fragment;
                                    fragmentMatchInfo.dismissProgress();
                                } else {
                                    ((EarnCoinBrainActivity) context).dismissProgress();
                                }
                                getActivityContext();
                                mRewardedVideoAd.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoAdClosed()
                {
                    try {
                        // Cleared first so that a later load can show again even if a later step
                        // here throws.
                        showingAd = false;
                        if (fragment instanceof FragmentWatchInvite) {
                            fragmentWatchInvite = (FragmentWatchInvite) fragment;
                            fragmentWatchInvite.dismissProgress();
                        } else if (fragment instanceof FragmentMatchInfo) {
                            fragmentMatchInfo = (FragmentMatchInfo) fragment;
                            fragmentMatchInfo.dismissProgress();
                        } else {
                            ((EarnCoinBrainActivity) context).dismissProgress();
                        }
                        getActivityContext();
                        // This is the listener passed into InstallRewardAd, not the
                        // listenerWeakReference field.
                        if (listener != null) {
                            listener.get().adMobClosed();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    try{
                        // A reward clears the flag too, and it is reported through rewardData
                        // apart from adMobClosed, so the host can receive both for one ad.
                        showingAd = false;
                        if (listener!=null) {
                            listener.get().rewardData(rewardItem);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i)
                {
                    // Example: counter(0) and then InstallRewardAd gives count 1, so a failure
                    // asks the host to load the next source; counter(1) gives count 2, and the
                    // failure is then dropped.
                    try {
                        // fall back to the next ad source in the preference list
                        if (!showingAd && count!=2){
                            // Passes the adPreference field, which this InstallRewardAd call has
                            // just set from its argument.
                            if (fragment instanceof FragmentWatchInvite) {
                                ((FragmentWatchInvite) fragment).loadAd(adPreference);
                            }else  if (fragment instanceof FragmentMatchInfo) {
                                ((FragmentMatchInfo) fragment).loadAd(adPreference);
                            }else {
                                ((EarnCoinBrainActivity) context).loadAd(adPreference);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // The load is requested only after the listener is attached, so the load, close and
        // failure callbacks reach it. The request includes the AdMobController test device.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.loadAd(requestId,new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
        }
        return mRewardedVideoAd;
    }

    private void getActivityContext()
    {
        if(activity  instanceof EarnCoinActivity){ }
    }

    public RewardedVideoAd getRewardedVideoAd()
    {
        return mRewardedVideoAd;
    }

    /**
     * Alternates between two unit ids per screen by flipping a stored boolean. If the stored value
     * is true, it is set false and the _2 id is returned; the next call then sees false, sets true
     * and returns the _1 id.
     */
    public String getAdID(ADScreen adScreen,Context context){
        switch (adScreen){
            case APP_AdMOBREWARDED:
                    if (SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ADScreen.APP_AdMOBREWARDED.adScreen)){
                        SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.APP_AdMOBREWARDED.adScreen,false);
                        return context.getString(R.string.RW_EC_cricket_2);
                    }else {
                        SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.APP_AdMOBREWARDED.adScreen,true);
                        return context.getString(R.string.RW_EC_cricket_1);
                    }
            case APP_AdMOBJOINCRICKET:
                if (SharedPrefController.getSharedPreferencesController(context).getBooleanValue(ADScreen.APP_AdMOBJOINCRICKET.adScreen)){
                    SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.APP_AdMOBJOINCRICKET.adScreen,false);
                    return context.getString(R.string.RW_Joining_Cricket_2);
                }else {
                    SharedPrefController.getSharedPreferencesController(context).setBoolean(ADScreen.APP_AdMOBJOINCRICKET.adScreen,true);
                    return context.getString(R.string.RW_Joining_Cricket_1);
                }

        }
        // Reached only for a constant without a case; both current constants have one.
        return null;
    }

    public void InstallRewardUnityAd(final Context context, String requestId, final WeakReference<RewardedVideoController.RewardeVideosListener> listener, boolean showUnityAd1, boolean videoUnavailable1, ArrayList<String> adPreference, WeakReference<RewardeVideosListener> rewardeVideosListener) {

    }

    /**
     * Passed to VungleHelper by loadVungleAd. It dismisses progress on load, reports completion
     * through whichever reference it is given, and hands backfill to the host.
     */
    private VungleListener vungleListener = new VungleListener() {
        @Override
        public void onAdLoaded() {
            Logger.e(TAG, "Adloaded");
            dissmissProgress();
        }

        @Override
        public void onAdLoadError() {
            Logger.e(TAG, "onAdLoadError");
        }


        @Override
        public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listenerWeakReference) {
            Logger.e(TAG, "onAdEnd");
            if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                listenerWeakReference.get().adVungleComplete();
            }
        }

        @Override
        public void onGameJoinAdEnd(WeakReference<RewardeVideosListener> rewardeVideosListener) {
            if (rewardeVideosListener != null && rewardeVideosListener.get() != null) {
                rewardeVideosListener.get().adVungleComplete();
            }
        }

        @Override
        public void onAdCloseClick() {
            Logger.e(TAG, " onAdCloseClick");
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> listAdSource) {
            Logger.e(TAG,"loadBackFill");
          loadAdPreference(listAdSource);
        }
    };

    /**
     * Shows the host's progress first; vungleListener dismisses it on load. VungleHelper gets the
     * listenerWeakReference field, so listener() should be called beforehand for completions to
     * reach the host.
     */
    public void loadVungleAd(String screenName, ArrayList<String> adPreference) {
        if(fragment instanceof FragmentWatchInvite){
            fragmentWatchInvite = (FragmentWatchInvite) fragment;
            fragmentWatchInvite.showProgress();
        }else if (fragment instanceof FragmentMatchInfo){
            fragmentMatchInfo = (FragmentMatchInfo) fragment;
            fragmentMatchInfo.showProgress();
        }else if (fragment instanceof FragmentAppInstall){
            fragmentAppInstall = (FragmentAppInstall) fragment;
            fragmentAppInstall.showProgress(false);
        }else {
            ((EarnCoinBrainActivity) context).showProgress();
        }
        VungleHelper vungleHelper = new VungleHelper(adPreference, listenerWeakReference, vungleListener, screenName, "");
        vungleHelper.initVungle();
    }

    /**
     * Mirrors the host dispatch in loadVungleAd and loadAdPreference. A host outside the three
     * fragment types must have an EarnCoinBrainActivity as this controller's context.
     */
    private void dissmissProgress(){
        if(fragment instanceof FragmentWatchInvite) {
            fragmentWatchInvite = (FragmentWatchInvite) fragment;
            fragmentWatchInvite.dismissProgress();
        }else if (fragment instanceof FragmentMatchInfo){
            fragmentMatchInfo = (FragmentMatchInfo) fragment;
            fragmentMatchInfo.dismissProgress();
        }else if (fragment instanceof FragmentAppInstall){
            fragmentAppInstall = (FragmentAppInstall) fragment;
            fragmentAppInstall.dismissProgress();
        }else{
            ((EarnCoinBrainActivity) context).dismissProgress();
        }
    }

    /**
     * Dismisses the host's progress on every event except backfill, which goes to the host's
     * loadAd.
     */
    private PokktRewardedVideoListener pokktRewardVideoListener = new PokktRewardedVideoListener() {
        @Override
        public void onAdLoaded() {
            dissmissProgress();
        }

        @Override
        public void onAdLoadError() {
            dissmissProgress();
        }

        @Override
        public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listenerWeakReference) {
            dissmissProgress();
            if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                listenerWeakReference.get().adPokktCompleted();
            }
        }

        @Override
        public void onAdEndJoinController(WeakReference<RewardeVideosListener> rewardeVideosListener) {
            dissmissProgress();
            if (rewardeVideosListener != null && rewardeVideosListener.get() != null) {
                rewardeVideosListener.get().adPokktCompleted();
            }
        }

        @Override
        public void onAdCloseClick() {
            Logger.e(TAG, "onAdCloseClick Game Join");
            dissmissProgress();
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> listAdSources) {
            Logger.e(TAG, "loadBackFill Game Join");
            loadAdPreference(listAdSources);
        }
    };

    /**
     * Unlike the Vungle and Pokkt listeners, onAdEnd ignores its argument and reads the
     * listenerWeakReference field without a null check on the reference itself, so listener() must
     * have been called first. Backfill here only logs.
     */
    private MobvistaRewardVideoListener mobvistaRewardVideoListener = new MobvistaRewardVideoListener() {
        @Override
        public void onAdLoaded() {
            Logger.e(TAG, "onAdLoaded Game Join");
            dissmissProgress();
        }

        @Override
        public void onAdLoadError() {
            Logger.e(TAG, "onAdLoadError Game Join");
            dissmissProgress();
        }

        @Override
        public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listenerWeakReference) {
            Logger.e(TAG, "onAdEnd Game Join");

            dissmissProgress();
            if (RewardedVideoGameJoinController.this.listenerWeakReference.get() != null)
                RewardedVideoGameJoinController.this.listenerWeakReference.get().mobVistaCompleted();


        }

        @Override
        public void onAdCloseClick() {
            Logger.e(TAG, "onAdCloseClick Game Join");
            dissmissProgress();
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> listAdSources) {
            Logger.e(TAG, "loadBackFill Game Join");
        }
    };

    /**
     * Shows the Facebook ad once it loads, if the activity is still alive; completions reach the
     * given listener, and backfill goes to the host.
     */
    private FanRewardVideoListener fanRewardVideoListener = new FanRewardVideoListener() {
        @Override
        public void onAdLoaded() {
            dissmissProgress();
            getActivityContext();
            // The activity is null unless one of the two constructors that take an Activity was
            // used, and in that case a loaded Facebook ad is not shown from here.
            if (activity != null) {
                if (!activity.isFinishing()) {
                    fanRewardVideo.showFanRewardVideo();
                }
            }
        }

        @Override
        public void onAdLoadError() {

        }
        @Override
        public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listenerWeakReference) {
            try {
                dissmissProgress();
                getActivityContext();
                if (listenerWeakReference != null) {
                    listenerWeakReference.get().adFanCompleted();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdCloseClick(WeakReference<RewardedVideoController.RewardeVideosListener> listenerWeakReference) {

        }

        @Override
        public void loadBackFill(String type, ArrayList<String> listAdSources) {
            if (type.equals("cricketFanPredictionSection")) {
            }
                // Backfill runs for every type value, not only the one tested above.
                loadAdPreference(listAdSources);
        }

        @Override
        public void onGameJoinAdEnd(WeakReference<RewardeVideosListener> rewardeVideosListener) {
            try {
                dissmissProgress();
                getActivityContext();
                if (rewardeVideosListener != null) {
                    rewardeVideosListener.get().adFanCompleted();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both end callbacks read the listenerWeakReference field instead of their argument. onAdEnd
     * sends rewardunityData with an empty string before adUnityClosed, while onGameJoinAdEnd sends
     * only adUnityClosed.
     */
    private UnityListener unityListener = new UnityListener() {
        @Override
        public void onAdLoaded() {
            Logger.e(TAG, "Adloaded");
            dissmissProgress();
        }

        @Override public void onAdLoadError() {
            Logger.e(TAG, "onAdLoadError");

        }

        @Override
        public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listenerWeakReference) {
            if (RewardedVideoGameJoinController.this.listenerWeakReference != null && RewardedVideoGameJoinController.this.listenerWeakReference.get() != null) {
                    RewardedVideoGameJoinController.this.listenerWeakReference.get().rewardunityData("");
                    RewardedVideoGameJoinController.this.listenerWeakReference.get().adUnityClosed();

            }
        }

        @Override
        public void onAdCloseClick() {
            Logger.e(TAG, " onAdCloseClick");
        }

        @Override
        public void loadBackFill(String type, ArrayList<String> listAdSource) {
            Logger.e(TAG,"loadBackFill");
            loadAdPreference(listAdSource);
        }

        @Override
        public void onGameJoinAdEnd(WeakReference<RewardeVideosListener> rewardeVideosListener) {
            if (RewardedVideoGameJoinController.this.listenerWeakReference != null && RewardedVideoGameJoinController.this.listenerWeakReference.get() != null) {
               RewardedVideoGameJoinController.this.listenerWeakReference.get().adUnityClosed();
            }
        }
    };

    /**
     * Common backfill dispatch used by the Vungle, Pokkt, Facebook and Unity listeners; unlike the
     * AdMob failure path, it also routes to FragmentAppInstall.
     */
    private void loadAdPreference(ArrayList<String> listAdSource) {
        if (fragment instanceof FragmentWatchInvite){
            ((FragmentWatchInvite)fragment).loadAd(listAdSource);
        }else if(fragment instanceof FragmentMatchInfo){
            ((FragmentMatchInfo)fragment).loadAd(listAdSource);
        }else if(fragment instanceof FragmentAppInstall){
            ((FragmentAppInstall)fragment).loadAd(listAdSource);
        }else {
            ((EarnCoinBrainActivity) context).loadAd(listAdSource);
        }
    }

    /**
     * Builds the Facebook wrapper with fanRewardVideoListener and the caller's listener. It
     * derives the placement id for adType, creates the Facebook ad and hands it over, then calls
     * showFanRewardVideo right away. onAdLoaded calls it again once the ad has loaded, which is
     * why the wrapper is kept in a field.
     */
    public void loadFanRewardAd(Context context, String adType, WeakReference<RewardeVideosListener> listener, ArrayList<String> listAdSource){
        fanRewardVideo = new FanRewardVideo(new WeakReference<FanRewardVideoListener>(fanRewardVideoListener),listener,listAdSource,"");
        String fanId = fanRewardVideo.getAdId(context, adType);
        Logger.e(TAG, "FanId Earn"+fanId);
        com.facebook.ads.RewardedVideoAd rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(context, fanId);
        fanRewardVideo.initRewardVideoAd(rewardedVideoAd);
        fanRewardVideo.showFanRewardVideo();
    }

    /**
     * Initialises the Mobvista SDK before creating the handler. The context is cast to Activity
     * for MTGRewardVideoHandler, so it has to be one, and the ad is shown with the user id from
     * AndroidUtils.
     */
    public void loadMobVistaRewardAd(Context context, String adType, WeakReference<RewardeVideosListener> listener, ArrayList<String> listAdSource){
        mobVistaRewardVideo = new MobVistaRewardVideo(new WeakReference<MobvistaRewardVideoListener>(mobvistaRewardVideoListener),listener,listAdSource,"");
        MobvistaAppWallHelper.initMobvistaSdk();
        String mobvistaId = mobVistaRewardVideo.getAdId(context, adType);
        MTGRewardVideoHandler mtgRewardVideoHandler = new MTGRewardVideoHandler((Activity) context, mobvistaId);
        mobVistaRewardVideo.initRewardVideoAd(mtgRewardVideoHandler);
        String userId = AndroidUtils.getUserId(context);
        mobVistaRewardVideo.showMobVistaRewardVideo(mobvistaId, userId);
    }

    public void loadPokktRewardAd(Context context, String adType, WeakReference<RewardeVideosListener> listener, ArrayList<String> listAdSource){
    }

}
