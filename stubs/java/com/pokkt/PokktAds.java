// Stand-in for Pokkt : PokktAds and its rewarded VideoAd. Caching succeeds at once; showing
// displays the video, completes it with the reward granted and closes it. Callbacks run on the
// main thread. No network.
package com.pokkt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PokktAds {

    private static boolean configured;

    private PokktAds() {
    }

    public static void setPokktConfig(String appId, String securityKey, Activity activity) {
        configured = appId != null && securityKey != null;
    }

    public static class VideoAd {

        /** Events of a rewarded video; showLoader and ecpm are reported as the SDK reports them. */
        public interface VideoAdDelegate {
            void videoAdCachingCompleted(String adID, boolean showLoader, double ecpm);

            void videoAdCachingFailed(String adID, boolean showLoader, String error);

            void videoAdDisplayed(String adID, boolean hasGratificationSucceeded);

            void videoAdFailedToShow(String adID, boolean showLoader, String error);

            void videoAdClosed(String adID, boolean hasGratificationSucceeded);

            void videoAdSkipped(String adID, boolean hasGratificationSucceeded);

            void videoAdCompleted(String adID, boolean hasGratificationSucceeded);

            void videoAdGratified(String adID, boolean hasGratificationSucceeded, double amount);

            void videoAdClicked(String adID, boolean hasGratificationSucceeded);
        }

        private static VideoAdDelegate delegate;

        private VideoAd() {
        }

        public static void setDelegate(VideoAdDelegate videoAdDelegate) {
            delegate = videoAdDelegate;
        }

        public static void cacheRewarded(final String adID) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (delegate == null) {
                        return;
                    }
                    if (!configured || adID == null) {
                        delegate.videoAdCachingFailed(adID, false, "No ad for this screen");
                        return;
                    }
                    delegate.videoAdCachingCompleted(adID, false, 0);
                }
            });
        }

        public static void showRewarded(final String adID) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (delegate == null) {
                        return;
                    }
                    if (!configured || adID == null) {
                        delegate.videoAdFailedToShow(adID, false, "No ad for this screen");
                        return;
                    }
                    delegate.videoAdDisplayed(adID, true);
                    delegate.videoAdCompleted(adID, true);
                    delegate.videoAdGratified(adID, true, 1);
                    delegate.videoAdClosed(adID, true);
                }
            });
        }
    }
}
