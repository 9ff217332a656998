// Stand-in for Play services location 16: LocationServices, which hands out the location clients. The fused provider
// and its settings check live in the Google Play services app, which this host lacks, so the clients do their work on
// the device's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
