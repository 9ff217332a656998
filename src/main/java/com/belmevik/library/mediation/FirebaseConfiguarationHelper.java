/*
 * Holds the Firebase Analytics and Remote Config singletons obtained for a context, applies
 * settings and starts a Remote Config fetch on request, and answers two ad flags.
 */
package com.belmevik.library.mediation;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseConfiguarationHelper {
    private FirebaseAnalytics mFirebaseAnalytics;
    private String ShowAdTAG = "show_ad";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private Context activityContext;

    public FirebaseConfiguarationHelper(Context context) {
        this.activityContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityContext);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public FirebaseRemoteConfig initFirebaseConfigurationSetting() {
        // Both limits are in seconds: a 30000 s fetch timeout and at least 5000 s between fetches.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .setFetchTimeoutInSeconds(30000L)
                .setMinimumFetchIntervalInSeconds(5000L)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // fetchAndActivate runs asynchronously and its Task is not awaited, so the returned
        // instance may still hold previously activated or default values.
        mFirebaseRemoteConfig.fetchAndActivate();
        return mFirebaseRemoteConfig;
    }

    /**
     * Returns false in every case; isShowAdMediation below does the same.
     */
    public boolean isShowAd() {
        return false;
    }

    public boolean isShowAdMediation() {
        return false;
    }
}
