package com.belmevik.library.ad.listener;

import com.belmevik.library.rewardedVideo.RewardedVideoController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Callbacks from MobVistaRewardVideo to the rewarded video controllers.
 */
public interface MobvistaRewardVideoListener {
    void onAdLoaded();

    void onAdLoadError();

    void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listener);

    /** Asks for the next network of adPreference after this one failed. */
    void loadBackFill(String type, ArrayList<String> adPreference);

    void onAdCloseClick();
}
