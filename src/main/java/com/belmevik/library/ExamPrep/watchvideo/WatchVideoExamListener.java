/*
 * Callbacks by which the rewarded-video helper reports a reward or a cancel.
 */
package com.belmevik.library.ExamPrep.watchvideo;

public interface WatchVideoExamListener {


    void onVideoRewarded();

    void onCancelRewardedVideo();
}
