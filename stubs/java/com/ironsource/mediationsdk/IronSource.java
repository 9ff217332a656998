// Stand-in for IronSource : IronSource, the SDK entry point for rewarded video. After init a
// rewarded video is available at once (told once, on the main thread, to the listener); show
// opens, plays to the end, rewards and closes it. No network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        OFFERWALL,
        BANNER
    }

    private static RewardedVideoListener rewardedVideoListener;
    private static boolean initialized;
    private static boolean available;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialized = true;
        available = true;
    }

    /** Tells the new listener whether a video is available, as the SDK does once it knows. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        if (!initialized) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
                }
            }
        });
    }

    public static void showRewardedVideo() {
        final boolean canShow = available;
        available = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = rewardedVideoListener;
                if (listener == null) {
                    return;
                }
                if (!canShow) {
                    listener.onRewardedVideoAdShowFailed(new IronSourceError(IronSourceError.ERROR_NO_VIDEO, "No rewarded video is available"));
                    return;
                }
                Placement placement = new Placement();
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
                listener.onRewardedVideoAdEnded();
                listener.onRewardedVideoAdRewarded(placement);
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
