package com.belmevik.library.ad.listener;

import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Callbacks from PokktRewardedVideo to the rewarded video controllers.
 */
public interface PokktRewardedVideoListener {
    void onAdLoaded();

    void onAdLoadError();

    void onAdCloseClick();

    void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listener);

    void onAdEndJoinController(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener);

    /** Asks for the next network of adPreference after this one failed. */
    void loadBackFill(String type, ArrayList<String> adPreference);
}
