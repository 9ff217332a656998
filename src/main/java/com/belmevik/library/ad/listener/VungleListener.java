package com.belmevik.library.ad.listener;

import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Callbacks from VungleHelper to the rewarded video controllers.
 */
public interface VungleListener {
    void onAdLoaded();

    void onAdLoadError();

    void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listener);

    void onAdCloseClick();

    /** Asks for the next network of adPreference after this one failed. */
    void loadBackFill(String type, ArrayList<String> adPreference);

    void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener);
}
