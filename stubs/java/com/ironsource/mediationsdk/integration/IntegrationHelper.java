// Stand-in for IronSource : integration.IntegrationHelper, which checks the app's SDK setup.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {

    private IntegrationHelper() {
    }

    /** The stand-in needs no setup, so there is nothing to report. */
    public static void validateIntegration(Activity activity) {
    }
}
