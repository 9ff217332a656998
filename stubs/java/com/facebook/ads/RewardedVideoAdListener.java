// Stand-in for Facebook Audience Network 5.8: RewardedVideoAdListener, the events of a rewarded
// video.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
