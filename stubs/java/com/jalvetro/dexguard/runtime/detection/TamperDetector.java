// Stand-in for the DexGuard runtime : detection.TamperDetector. It reports an untouched install on a
// real device.
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;

public class TamperDetector {

    private TamperDetector() {
    }

    /**
     * Returns okValue when the apk's signature and files
     * are those it was built with, which the stand-in always reports;
     * any other value would mean it is not.
     */
    public static int checkApk(Context context, int okValue) {
        return okValue;
    }
}
