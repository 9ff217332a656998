// Stand-in for Play services location 16: SettingsClient, whose check passes when the device's providers that the
// requests need are on; else it fails with a resolution that opens the system's location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest settingsRequest) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationRequest request : settingsRequest.requests) {
            for (String provider : request.providers()) {
                if (!manager.isProviderEnabled(provider)) {
                    PendingIntent settings = PendingIntent.getActivity(context, 0,
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                    return Tasks.forException(new ResolvableApiException(
                            new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", settings)));
                }
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
