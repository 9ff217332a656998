// Stand-in for Facebook Audience Network 5.8: shared helpers of the stand-in ads (not an SDK class).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class StubAds {

    private StubAds() {
    }

    /** Runs an ad callback on the main thread, after the caller's current work, as the SDK does. */
    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
