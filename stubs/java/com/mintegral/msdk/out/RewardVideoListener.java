// Stand-in for Mintegral (com.mintegral.msdk.out) : RewardVideoListener, the events of a
// rewarded video.
package com.mintegral.msdk.out;

public interface RewardVideoListener {

    void onVideoLoadSuccess(String unitId);

    void onLoadSuccess(String unitId);

    void onVideoLoadFail(String errorMessage);

    void onAdShow();

    /** isCompleteView: the video was watched to the end and earns rewardName, amount times. */
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onShowFail(String errorMessage);

    void onVideoComplete(String unitId);

    void onEndcardShow(String unitId);

    void onVideoAdClicked(String unitId);
}
