// Stand-in for Facebook Audience Network 5.8: RewardedVideoAd. A load succeeds at once (loaded
// callback on the main thread); show plays the video to its end at once: completed (the reward),
// then closed, on the main thread. No network.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
    }

    @Override
    void played(RewardedVideoAdListener listener) {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
