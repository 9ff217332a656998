// Stand-in for the DexGuard runtime : detection.CertificateChecker. It reports an untouched install on a
// real device.
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;

public class CertificateChecker {

    private CertificateChecker() {
    }

    /**
     * Returns okValue when the app is signed with its
     * release certificate, which the stand-in always reports;
     * any other value would mean it is not.
     */
    public static int checkCertificate(Context context, int okValue) {
        return okValue;
    }
}
