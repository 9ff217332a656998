// Stand-in for Unity Ads 3 : UnityAds. Initialization makes the "rewardedVideo" placement ready
// at once; show plays the placement it is given to the end. Callbacks run on the main thread. No network.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    /** The placement the stand-in serves. */
    private static final String PLACEMENT_ID = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean ready;

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        SHOW_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onUnityAdsReady(PLACEMENT_ID);
                }
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity, final String placementId) {
        final boolean canShow = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!canShow) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad is ready");
                    return;
                }
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
