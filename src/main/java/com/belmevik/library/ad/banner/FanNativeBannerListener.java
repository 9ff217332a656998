package com.belmevik.library.ad.banner;

import java.util.ArrayList;

/**
 * Told by the FAN banner helpers how a native banner load ended. On an error the list holds the
 * ad networks still to try, so the screen can fall back to the next one.
 */
public interface FanNativeBannerListener {

    void onFanAdError(ArrayList<String> adList);

    void onFanAdLoadded();
}
