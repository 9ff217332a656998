// Stand-in for Play services location 16: LocationSettingsResponse, a settings check that passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
