// Stand-in for Google Mobile Ads 17 : shared helpers of the stand-in ads (not an SDK class).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StubAds {

    private StubAds() {
    }

    /** Runs an ad callback on the main thread, after the caller's current work, as the SDK does. */
    public static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
