package com.belmevik.library.activity.watchvideocricket;

/**
 * Result callbacks for the cricket quiz rewarded video.
 */
public interface WatchVideoCricketQuizListener {
    /**
     * Called when no ad network is left to try.
     */
    void onCancelRewardedCricketVideo();
    /**
     * message when watch video complete
     */
    void onVideoRewardedCricket();

}
