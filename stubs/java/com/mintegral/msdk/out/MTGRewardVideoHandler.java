// Stand-in for Mintegral (com.mintegral.msdk.out) : MTGRewardVideoHandler, one rewarded video
// unit. A load succeeds at once; show plays the video to the end and closes it with its reward.
// Callbacks run on the main thread. No network.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {

    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /** Drops a video cached by an earlier load. */
    public void clearVideoCache() {
        ready = false;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (unitId == null) {
                    listener.onVideoLoadFail("No unit id");
                    return;
                }
                listener.onLoadSuccess(unitId);
                ready = true;
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(final String rewardId) {
        final boolean canShow = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!canShow) {
                    listener.onShowFail("No video is ready");
                    return;
                }
                listener.onAdShow();
                listener.onVideoComplete(unitId);
                listener.onEndcardShow(unitId);
                listener.onAdClose(true, rewardId, 1f);
            }
        });
    }
}
