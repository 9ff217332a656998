/*
 * Wraps a Mintegral MTGRewardVideoHandler and relays its events to a MobvistaRewardVideoListener.
 * The caller supplies the handler through initRewardVideoAd. showMobVistaRewardVideo then
 * registers this object, clears the handler's video cache and loads; onVideoLoadSuccess shows the
 * video once the handler reports it ready. getAdId maps an ad type to a unit id and records the
 * type. A load or show failure reports onAdLoadError, then calls loadBackFill with that type and
 * adPreference. On close, a checked reward sends onAdEnd with the controller listener; otherwise
 * onAdCloseClick is sent.
 */
package com.belmevik.library.ad;

import android.content.Context;
import android.util.Log;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.belmevik.library.ad.listener.MobvistaRewardVideoListener;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MobVistaRewardVideo implements RewardVideoListener {

    private String TAG = MobVistaRewardVideo.class.getSimpleName();
    /**
     * Set by getAdId and read only when backfill is requested; "" until getAdId runs.
     */
    private String Type = "";
    private MobvistaRewardVideoListener mobvistaRewardVideoListener;
    private ArrayList<String> adPreference;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listenerGameJoin;
    private MTGRewardVideoHandler rewardedVideoAd;

    /**
     * Reads the relay once from the weak reference; listenerGameJoin stays null with this
     * constructor.
     */
    public MobVistaRewardVideo(WeakReference<MobvistaRewardVideoListener> videoListenerWeakReference, WeakReference<RewardedVideoController.RewardeVideosListener> listener, ArrayList<String> adPreference) {
        this.mobvistaRewardVideoListener = videoListenerWeakReference.get();
        this.listener = listener;
        this.adPreference = adPreference;
    }
    /**
     * adType is not stored, and the reference is kept as listenerGameJoin. The listener field
     * stays null, so onAdClose passes null to onAdEnd.
     */
    public MobVistaRewardVideo(WeakReference<MobvistaRewardVideoListener> videoListenerWeakReference, WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener, ArrayList<String> adPreference, String adType) {
        this.mobvistaRewardVideoListener = videoListenerWeakReference.get();
        this.listenerGameJoin = listener;
        this.adPreference = adPreference;
    }

    /**
     * Must run before showMobVistaRewardVideo, which dereferences the handler.
     */
    public void initRewardVideoAd(MTGRewardVideoHandler mVistaRewardedVideoAd) {
        rewardedVideoAd = mVistaRewardedVideoAd;
    }


    public void showMobVistaRewardVideo( String unitId,String placementId) {
        // The listener is registered before load, so the load callbacks reach this object.
        setListernerRewardListener();
        rewardedVideoAd.clearVideoCache();
        rewardedVideoAd.load();

    }

    public void setListernerRewardListener() {
        rewardedVideoAd.setRewardVideoListener(this);
    }



    /**
     * Records adType in Type, then returns the unit of the first matching check in order. A null
     * or unknown type returns null, and Type still keeps it for backfill.
     */
    public String getAdId(Context mContext, String adType) {

        Type = adType;

//CP New Section
        if (adType != null && adType.equals("Watch_Video_Cricket_Quiz")) {
            return "1587";
        }
        if (adType != null && adType.equals("dashboardCricketQuiz")) {
            return "1583";
        }
        if (adType != null && adType.equals("rewardCricketMobvistaSection")) {
            return "1583";
        }
        if (adType != null && adType.equals("rewardMobvistaSection")) {
            return "875";
        }
        if (adType != null && adType.equals("rewardMobvistaHourlySection")) {
            return "1132";
        }
        if (adType != null && adType.equals("quizrewardMobvistaSection")) {
            return "874";
        }
        if (adType != null && adType.equals("brainGameDashRewardSection")) {
            return "546";
        }
        if (adType != null && adType.equals("dashboardCricketQuiz")) {
            return "875";
        }
        if (adType != null && adType.equals("brainGameContestRewardSection")) {
            return "547";
        }
        if (adType != null && adType.equals("cricketVideoEntry")) {
            return "1149";
        }
        if (adType != null && adType.equals("brainGameVideoEntrySection")) {
            return "1150";
        }
        if (adType != null && adType.equals("videoMiniQuizReward")) {
            return "1151";
        }
        if (adType != null && adType.equals("brainGameNotEnoughCoinSection")) {
            return "548";
        }
        if (adType != null && adType.equals("Q2_0_AftermainQuiz_Rewarded")) {
            return "869";
        }
        if (adType != null && adType.equals("Cricket_Not_enough_coin_video")) {
            return "302";
        }
        if (adType != null && adType.equals("Hourly_Quiz_Earn_Coin_Mob")) {
            return "3288";
        }
        if (adType != null && adType.equals("rewardMobvistagGetFree")) {
            return "6973";
        }
        if (adType != null && adType.equals("Word_Power_Unlock_Section")) {
            return "144643";
        }
        if (adType != null && adType.equals("Word_Power_Unlock_NextSet")) {
            return "4649";
        }
        if (adType != null && adType.equals("Exam_Prep_Video_Entry_MobVista")) {
            return "1361";
        }
        if (adType != null && adType.equals("Exam_Prep_New_Dashboard_MobVista")) {
            return "8371";
        }
        if (adType != null && adType.equals("Exam_Prep_New_Not_Enough_Coins_MobVista")) {
            return "8363";
        }

        return null;

    }

    @Override
    public void onVideoLoadSuccess(String placementId)
    {
        Log.d("MobVista--->", "onVideoLoadSuccess");
        // Shows and notifies only when the handler is ready. Otherwise neither onAdLoaded nor
        // backfill is sent, and the flow stops here.
        if(rewardedVideoAd.isReady())
        {
            rewardedVideoAd.show(placementId);
            mobvistaRewardVideoListener.onAdLoaded();
        }
    }

    @Override
    public void onLoadSuccess(String placementId)
    {
        Log.d("MobVista--->", "onLoadSuccess"+placementId);
    }

    @Override
    public void onVideoLoadFail(String placementId)
    {
        Log.d("MobVista--->", "onVideoLoadFail --"+placementId);
        // Same order as a show failure: report the error first, then request backfill with the
        // last recorded Type.
        mobvistaRewardVideoListener.onAdLoadError();
        mobvistaRewardVideoListener.loadBackFill(Type, adPreference);
    }

    @Override
    public void onAdShow()
    {
        Log.d("MobVista--->", "onAdShow");
    }

    @Override
    public void onAdClose(boolean rewardChecked, String s, float v)
    {
        Log.d("MobVista--->", "onAdClose");
        // rewardChecked separates a finished reward from an early close.
        if (rewardChecked){

            mobvistaRewardVideoListener.onAdEnd(listener);

        }else{
            mobvistaRewardVideoListener.onAdCloseClick();
        }
    }

    @Override
    public void onShowFail(String s)
    {
        // A show failure is handled like a load failure and triggers backfill.
        Log.d("MobVista--->", "onShowFail");
        mobvistaRewardVideoListener.onAdLoadError();
        mobvistaRewardVideoListener.loadBackFill(Type, adPreference);
    }

    /**
     * Completion is read from the rewardChecked flag in onAdClose, so nothing is done here.
     */
    @Override
    public void onVideoComplete(String s)
    {
        //don't use this
    }

    @Override
    public void onEndcardShow(String s)
    {
        //don't use this
    }
    @Override
    public void onVideoAdClicked(String s)
    {
        Log.d("MobVista--->", "onVideoAdClicked");
    }

}
