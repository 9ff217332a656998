// Stand-in for the DexGuard runtime : detection.EmulatorDetector. It reports an untouched install on a
// real device.
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;

public class EmulatorDetector {

    private EmulatorDetector() {
    }

    /**
     * Returns okValue when the device is a real device,
     * not an emulator, which the stand-in always reports;
     * any other value would mean it is not.
     */
    public static int isRunningInEmulator(Context context, int okValue) {
        return okValue;
    }
}
