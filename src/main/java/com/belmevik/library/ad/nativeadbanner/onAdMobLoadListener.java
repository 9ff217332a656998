package com.belmevik.library.ad.nativeadbanner;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.ArrayList;

/**
 * Told by AdmobHelperBackFill how its native ad load ended. On an error the list holds the ad
 * networks still to try.
 */
public interface onAdMobLoadListener {

    void onAdMobLoad(NativeAppInstallAd nativeAppInstallAd);

    void onAdMobError(ArrayList<String> adPreference);
}
