// Stand-in for Facebook Audience Network 5.8: AdSettings. The stand-in serves the same ads to
// every device, so a test device changes nothing.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
