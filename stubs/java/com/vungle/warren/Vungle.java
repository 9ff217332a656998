// Stand-in for Vungle (com.vungle.warren) : the SDK entry point. Init, load and play succeed at
// once, each callback on the main thread; a played ad is watched to the end. No network.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {

    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    private Vungle() {
    }

    public static void init(String appId, Context context, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    callback.onError(placementId, new VungleException(VungleException.NOT_INITIALIZED));
                    return;
                }
                loadedPlacements.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loadedPlacements.contains(placementId);
    }

    /** Texts of the close dialog of an incentivized ad; the stand-in ad is never closed early. */
    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
    }

    public static void playAd(final String placementId, AdConfig adConfig, final PlayAdCallback callback) {
        final boolean canPlay = loadedPlacements.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!canPlay) {
                    callback.onError(placementId, new VungleException(VungleException.PLACEMENT_NOT_LOADED));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }
}
