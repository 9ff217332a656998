// Stand-in for Facebook Audience Network 5.8: what its full-screen ads share (not an SDK class). A load succeeds at
// once (loaded callback on the main thread); show plays the ad through at once, on the main thread. No network.
package com.facebook.ads;

abstract class FullScreenAd<L extends AdListener> implements Ad {

    private L adListener;
    private boolean loaded;
    private boolean destroyed;

    /** The listener in place when a callback runs gets it, so one set right after loadAd counts. */
    public void setAdListener(L adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        destroyed = false;
        StubAds.onMainThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(FullScreenAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        StubAds.onMainThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    played(adListener);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** The listener's callbacks of one showing, from start to end. */
    abstract void played(L listener);
}
