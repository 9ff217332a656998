/*
 * Runs one Unity Ads rewarded video for a given screen Type. initRewardVideoAd starts a 20-second
 * fallback timer and then initializes the SDK with this object as listener. When a placement is
 * ready, onUnityAdsReady matches Type and placement ID, reports loaded, and shows the ad, casting
 * context to the activity class that branch needs. The shared showUnityAd flag lets only the first
 * of a show, an SDK error or the timer act; the exception is that cricketPredictionSection errors
 * always backfill. A completed view hands the RewardedVideoController listener to the
 * UnityListener.
 */
package com.belmevik.library.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.MiniQuizRewardedVideoActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.ad.listener.UnityListener;
import com.belmevik.library.brainGames.activity.EarnCoinBrainActivity;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UnityRewardVideo implements IUnityAdsListener {

    private String TAG = UnityRewardVideo.class.getSimpleName();
    private WeakReference<UnityListener> videoListenerWeakReference;
    private UnityListener unityRewardVideoListener;
    /**
     * Set by a show, an error backfill or the timer backfill, and never reset, so each instance
     * shows or falls back once, apart from cricketPredictionSection errors.
     */
    private boolean showUnityAd = false;
    private String Type = "";
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private ArrayList<String> adPreference;
    private Context context;
    private WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listenerWeakReference;
    Activity activity;

    public UnityRewardVideo(Context context, WeakReference<UnityListener> listener, WeakReference<RewardedVideoController.RewardeVideosListener> listen,
                            ArrayList<String> adPreference, String Type, WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener1) {
        this.videoListenerWeakReference = listener;
        this.unityRewardVideoListener = listener.get();
        this.listener = listen;
        this.adPreference = adPreference;
        this.context = context;
        this.Type = Type;
        this.listenerWeakReference = listener1;
    }

    public UnityRewardVideo(Context context, WeakReference<UnityListener> listener, WeakReference<RewardedVideoController.RewardeVideosListener> listen,
                            ArrayList<String> adPreference, String Type, WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener1, Activity activity) {
        this.videoListenerWeakReference = listener;
        this.unityRewardVideoListener = listener.get();
        this.listener = listen;
        this.adPreference = adPreference;
        this.context = context;
        this.Type = Type;
        this.listenerWeakReference = listener1;
        this.activity = activity;
    }

    public void initRewardVideoAd(){
        // The timer is armed before initialization, so its 20 seconds count from this call, not
        // from when the SDK becomes ready.
        scheduleTimerShowAd();
        // context is cast to Activity here, so it must be one.
        UnityAds.initialize((Activity) context, "YOUR_UNITY_GAME_ID", this);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // Only this branch also checks UnityAds.isReady(). Both EarnCoin types show through
        // EarnCoinInstallCampaignActivity, so for either of them context must be that activity.
        if (UnityAds.isReady() && placementId.equalsIgnoreCase("rewardedVideo") && (Type.equalsIgnoreCase("EarnCoin") || Type.equalsIgnoreCase("EarnCoinInstallCampaign"))) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Rewarded_video_network_Came");
            // onAdLoaded runs on every matching ready callback, even after the ad was shown; only
            // the show itself is guarded.
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((EarnCoinInstallCampaignActivity) context, placementId);
            }
        } else if (Type.equalsIgnoreCase("miniQuizSection") && placementId.equalsIgnoreCase("miniquiz_rewardedVideo")) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Rewarded_video_network_Came");
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((MiniQuizRewardedVideoActivity) context, placementId);
            }
        } else if (Type.equalsIgnoreCase("Q2_Dashboard_cricket_rewarded") && placementId.equalsIgnoreCase("Q2_Dashboard_cricket_rewarded")) {
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((BelmevikDashboard) context, placementId);
            }
        } else if (Type.equalsIgnoreCase("cricketPredictionSection")) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Rewarded_video_network_Came");
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((MatchInfoActivity) context, placementId);
            }
        } else if (Type.equalsIgnoreCase("Q2_livequizdashboard_ticker") && placementId.equalsIgnoreCase("Q2_livequizdashboard_ticker")) {
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((BelmevikDashboard) context, placementId);
            }
        } else if (Type.equalsIgnoreCase("Q2_After_1braingame_Video") && placementId.equalsIgnoreCase("Q2_After_1braingame_Video")) {
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((BelmevikDashboard) context, placementId);
            }
        } else if (Type.equalsIgnoreCase("All_Brain_PatternQuiz") && placementId.equalsIgnoreCase("All_Brain_PatternQuiz")) {
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((BelmevikDashboard) context, placementId);
            }
        } else if (Type.equalsIgnoreCase("Dashboard_Section_Detail_Contest") && placementId.equalsIgnoreCase("Dashboard_Section_Detail_Contest")) {
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((BelmevikDashboard) context, placementId);
            }
        }else if (Type.equalsIgnoreCase("Q2_Earncoinscreen_Braingames") && placementId.equalsIgnoreCase("Q2_Earncoinscreen_Braingames")) {
            unityRewardVideoListener.onAdLoaded();
            if (!showUnityAd) {
                showUnityAd = true;
                UnityAds.show((EarnCoinBrainActivity) context, placementId);
            }
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Reads the listener through the weak reference each time and does nothing once it is
        // cleared. Only COMPLETED grants the reward; skipped or errored finishes are ignored.
        if(videoListenerWeakReference != null && videoListenerWeakReference.get() != null) {
            if (finishState == UnityAds.FinishState.COMPLETED) {
                videoListenerWeakReference.get().onAdEnd(listener);
            }
        }

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Backfills if nothing has been shown or backfilled yet, or always for
        // cricketPredictionSection. Setting the flag also keeps the timer from backfilling a
        // second time.
        if (!showUnityAd||Type.equalsIgnoreCase("cricketPredictionSection")) {
            showUnityAd = true;
            unityRewardVideoListener.loadBackFill(Type, adPreference);
        }

    }

    // Falls back to another network if no ad was shown within 20 seconds
    private void scheduleTimerShowAd(){
        // The no-argument Handler binds to the calling thread's Looper, so initRewardVideoAd must
        // run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Exceptions from the backfill are printed instead of propagating on the Looper
                // thread.
                try {
                    if (!showUnityAd) {
                        showUnityAd = true;
                        unityRewardVideoListener.loadBackFill(Type, adPreference);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 20 * 1000);
    }
}
