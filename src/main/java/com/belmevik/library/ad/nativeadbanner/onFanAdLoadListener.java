package com.belmevik.library.ad.nativeadbanner;

import java.util.ArrayList;

/**
 * Told by FanNativeAdHelper how its native ad load ended. On an error the list holds the ad
 * networks still to try.
 */
public interface onFanAdLoadListener {

    void onFanAdLoad();

    void onFanAdError(ArrayList<String> adPreference);
}
