package com.belmevik.library.admob;

import java.util.ArrayList;

/**
 * Told by the AdMob helpers how a native or banner load ended. On an error the list holds the ad
 * networks still to try, so the screen can fall back to the next one.
 */
public interface AdMobAdListener {

    void onAdError(ArrayList<String> adList);

    void onAdSuccess();
}
