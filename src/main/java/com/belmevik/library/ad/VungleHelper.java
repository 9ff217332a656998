/*
 * Runs one Vungle rewarded video through three chained callbacks. initVungle starts the SDK, and
 * initCallback loads the placement that GetAdId picks from Type. loadAdCallback plays it once it
 * can play, and playAdCallback reports start, reward and errors to the VungleListener. A load or
 * play error asks the listener to backfill with Type and the preference list. A completed view
 * passes on whichever controller reference this instance was built with.
 */
package com.belmevik.library.ad;

import android.app.Application;

import com.belmevik.library.Belmevik;
import com.belmevik.library.ad.listener.VungleListener;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VungleHelper {

    private String TAG = VungleHelper.class.getSimpleName();

    private VungleListener vungleListener;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listenerGameJoin;
    private ArrayList<String> adPreference;
    private String Type = "";


    /**
     * The SDK gets the application held by the Belmevik singleton; the outcome comes back through
     * initCallback.
     */
    public void initVungle(){
        Vungle.init("YOUR_VUNGLE_APP_ID",
                Belmevik.getInstance().application,
                initCallback);
    }

    public VungleHelper(ArrayList<String> adPreference,
                        WeakReference<RewardedVideoController.RewardeVideosListener> listener, VungleListener vungleListener,
                        String Type) {
        this.vungleListener = vungleListener;
        this.Type = Type;
        this.listener = listener;
        this.adPreference = adPreference;
    }

    /**
     * Game-join flow: listener stays null and listenerGameJoin is set, which sends a completed
     * view to onGameJoinAdEnd.
     */
    public VungleHelper(ArrayList<String> adPreference,
                        WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener, VungleListener vungleListener,
                        String Type, String type) {
        this.vungleListener = vungleListener;
        this.Type = Type;
        this.listenerGameJoin = listener;
        this.adPreference = adPreference;
    }

    private InitCallback initCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            if (Vungle.isInitialized()) {
                // Type is read when the callback runs. For rewardVungleSection this call also
                // advances the stored rotation counter.
                String placementId = GetAdId(Type);
                // An exception while starting the load is only printed; the listener is not told
                // and no backfill happens on this path.
                try {
                    Vungle.loadAd(placementId, loadAdCallback);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            try{
            // A Throwable that is not a VungleException fails this cast and is only logged below,
            // with no retry and no backfill.
            VungleException vungleException = (VungleException) throwable;
            Logger.d(TAG, ""+ vungleException.getExceptionCode());
                // Only exception code 9 retries, by calling initVungle again with the same
                // callback. Every other code is logged and nothing else happens.
                if (vungleException.getExceptionCode() == 9){
                    initVungle();
                }
            } catch(ClassCastException exception){
                Logger.d(TAG, exception.getMessage());
            }
        }

        @Override
        public void onAutoCacheAdAvailable(String placementId) {}
    };

    private LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placement) {
            AdConfig overrideConfig = new AdConfig();
            overrideConfig.setBackButtonImmediatelyEnabled(false); //disables the button
            overrideConfig.setAutoRotate(true);
            overrideConfig.setMuted(false);
            // If the placement cannot play yet, nothing happens and the listener hears nothing;
            // playback starts only from here.
            if (Vungle.canPlayAd(placement)) {
                // Check to see placement finished loading before attempting to play an ad
                Vungle.setIncentivizedFields("TestUser", "This video will brings coins to you keep watch",
                        "Tap To Cancel", "RewardedKeepWatching", "RewardedClose");
                try {
                    // playAdCallback receives the start, end and error events of this playback.
                    Vungle.playAd(placement, overrideConfig, playAdCallback);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            Logger.e(TAG, "LoadAdCallback - onError\n"
                    + "\tPlacement Reference ID = " + placementId + "\n"
                    + "\tError = " + throwable.getLocalizedMessage());
            // A load failure asks for a backfill without calling onAdLoaded first.
            if (vungleListener != null) {
                vungleListener.loadBackFill(Type, adPreference);
            }
        }
    };

    private PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            if (vungleListener != null) {
                // Loaded is reported when playback starts, not when loading finishes.
                vungleListener.onAdLoaded();
            }
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
            Logger.e(TAG,"b means"+ completed);
            Logger.e(TAG,"b1 means"+ isCTAClicked);
            if (vungleListener != null) {
                // Only completed decides the reward; isCTAClicked is only logged. listener is checked first, so if
                // both were set, only the RewardedVideoController listener would be notified. The
                // second constructor sets only listenerGameJoin.
                if (completed) {
                    if (listener != null) {
                        vungleListener.onAdEnd(listener);
                    } else if (listenerGameJoin != null) {
                        vungleListener.onGameJoinAdEnd(listenerGameJoin);
                    }
                }
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
          if (vungleListener != null) {
              // A play error reports loaded and then asks for a backfill, in that order.
              vungleListener.onAdLoaded();
              vungleListener.loadBackFill(Type, adPreference);
          }
        }
    };

    /**
     * Maps a section name to a placement ID; any unlisted section gets the mini-quiz placement.
     * Dashboard_Section_Detail_Contest maps to that same placement. section must not be null,
     * since equals is called on it.
     */
    private String GetAdId(String section) {

        Application application = Belmevik.getInstance().application;
        if (section.equals("dashboardrewardVungleSection")) {
            return "Q2_0_DASHBOARD_CRICKET_REWARDED-";
        } else if (section.equals("quizDashboardrewardVungleSection")) {
            return "Q2_0_LIVEQUIZDASHBOARD_TICKER-";
        } else if (section.equals("rewardVungleSection")) {
            // Rotates through the rewarded placements on each call
            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(application);
            // Worked cycle: a stored -1 becomes 0, returns PRIMARY_1 and stores 0. Then 0→1 gives
            // PRIMARY_2, 1→2 gives SECONDARY_2, and 2→3 gives SECONDARY_1 and stores -1, which
            // restarts the cycle. A stored value of 3 or more matches no branch, leaves the
            // counter unchanged and falls through to the default placement.
            int lastId = sharedPrefController.getInt("lastVungleIdUsedReward");
            lastId++;
            if (lastId <= 0) {
                sharedPrefController.setInt("lastVungleIdUsedReward", lastId);
                return "BELMEVIK2_0_REWARDED_PRIMARY_1-";
            } else if (lastId == 1) {
                sharedPrefController.setInt("lastVungleIdUsedReward", lastId);
                return "BELMEVIK2_0_REWARDED_PRIMARY_2-";
            } else if (lastId == 2) {
                sharedPrefController.setInt("lastVungleIdUsedReward", lastId);
                return "BELMEVIK2_0_REWARDED_SECONDARY_2-";
            } else if (lastId == 3) {
                sharedPrefController.setInt("lastVungleIdUsedReward", -1);
                return "BELMEVIK2_0_REWARDED_SECONDARY_1-";
            }
        } else if (section.equals("cricketVunglePredictionSection")) {
            return "BELMEVIK2_0_REWARDED_VIDEO_CRICKET_PREDICTION-";
        } else if (section.equals("dashbrainrewardVungleSection")) {
            return "Q2_0_AFTER_1BRAINGAME_VIDEO-";
        } else if (section.equals("miniQuizVungleSection")) {
            return "BELMEVIK2_0_REWARDED_VIDEO_AFTER_MINIQUIZ-";
        } else if (section.equals("Dashboard_Section_Detail_Contest")) {
            return "BELMEVIK2_0_REWARDED_VIDEO_AFTER_MINIQUIZ-";
        } else if (section.equals("EARN_COIN_Section_Contest")) {
            return "Q2_0_EARNCOINSCREEN_BRAINGAMES-";

        }
        // Default for unlisted sections and for an out-of-range rotation counter.
        return "BELMEVIK2_0_REWARDED_VIDEO_AFTER_MINIQUIZ-";
    }
}
