package com.belmevik.library.ad.listener;

import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Callbacks from FanRewardVideo to the rewarded video controllers.
 */
public interface FanRewardVideoListener {
    void onAdLoaded();

    void onAdLoadError();

    void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listener);

    void onAdCloseClick(WeakReference<RewardedVideoController.RewardeVideosListener> listener);

    /** Asks for the next network of adPreference after this one failed. */
    void loadBackFill(String type, ArrayList<String> adPreference);

    void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener);
}
