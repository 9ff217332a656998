/*
 * Finds the device's location once and hands it to GeoLocationAsyn along with the view and a
 * presenter reference. getLocation first asks the fused provider for the last known fix. A
 * non-null fix is wrapped in a Bundle under GeoLocationAsyn.LOCATION_TAG and executed at once,
 * while a null fix or a failed task falls back to startLocationUpdates. That fallback registers a
 * single callback, held in mLocationCallback, and the first non-null update takes the same Bundle
 * path and then unregisters the callback. The permission methods only delegate to PermissonHelper,
 * rebuilding it if the field is null.
 */
package com.belmevik.library.userlocation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;

public class GeoLocationPresenter implements GeoLocationContract.GeolocationPresenter {

    private String TAG = GeoLocationPresenter.class.getSimpleName();


    private Context context;
    private PermissonHelper permissonHelper;
    /**
     * Passed as the second argument to every GeoLocationAsyn this class creates. It stays null
     * unless setGeoLocationPresenter is called first, so it must be set before getLocation for the
     * tasks to receive it.
     */
    private GeoLocationPresenter geoLocationPresenter;
    private GeoLocationContract.GelocationView geoLocationView;
    private GeoLocationAsyn geoLocationAsyn;
    /**
     * Holds the one live update callback. startLocationUpdates replaces it and
     * removeLocationRequestion unregisters it, but neither sets it back to null.
     */
    private LocationCallback mLocationCallback;

    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * The context is cast to Activity in getLocation, so it needs to be an Activity for the
     * last-location path to run. The fused client is created here once and reused there.
     */
    public GeoLocationPresenter(Context context, GeoLocationContract.GelocationView geoLocationView) {
        this.context = context;
        this.permissonHelper = new PermissonHelper(context);
        this.geoLocationView = geoLocationView;
        this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    public void setGeoLocationPresenter(GeoLocationPresenter geoLocationPresenter) {
        this.geoLocationPresenter = geoLocationPresenter;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean isLocationPermissionGiven() {
        // The helper is rebuilt from context when the field is null, the same guard the two
        // methods below use.
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        return permissonHelper.isLocationPermissionGiven();
    }

    @Override
    public void getLocationPermission() {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        this.permissonHelper.requestLocationPermission();
    }

    /**
     * Passes the request code and the two result arrays unchanged to the helper and returns its
     * verdict.
     */
    public boolean permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        return permissonHelper.permissionResultForLocation(requestCode, permissions, grantResults);
    }


    @Override
    public void getLocation() {
        try {

            // A non-Activity context throws ClassCastException here, and the outer catch only
            // prints it, so neither the lookup nor the fallback happens.
            Activity activity = (Activity) this.context;
            this.mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {

                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                // Logic to handle location object
                                Logger.e(TAG, "locations getLatitude " + location.getLatitude());
                                Logger.e(TAG, "locations getLongitude " + location.getLongitude());

                                Bundle bundle = new Bundle();
                                bundle.putParcelable(GeoLocationAsyn.LOCATION_TAG, location);


                                // A fresh task object is made for each fix, and the field keeps
                                // only the newest one.
                                geoLocationAsyn = new GeoLocationAsyn(geoLocationView, geoLocationPresenter);
                                geoLocationAsyn.execute(bundle);
                            } else {
                                Logger.e(TAG, "success Location is null");
                                startLocationUpdates();
                            }
                        }
                    }).addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Logger.e(TAG, "failure Location is null");
                    // Failure and a null fix both end in the same fallback.
                    startLocationUpdates();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * require to get Locations Updates if location is null
     */

    private void startLocationUpdates() {


        // Asks for high-accuracy updates every 60000 ms, but accepts them as often as every 5000
        // ms when other requests supply fixes sooner.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // This is replaced on each call, so any earlier callback is removed before it is replaced.
        removeLocationRequestion();
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    Logger.e(TAG, "location");
                    return;
                }
                // Every non-null location in the batch starts its own task and calls
                // removeLocationRequestion. A null entry instead shows a long toast and calls
                // geoLocationView.onGetLocation, and the loop goes on with the rest of the batch.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(GeoLocationAsyn.LOCATION_TAG, location);

                        geoLocationAsyn = new GeoLocationAsyn(geoLocationView, geoLocationPresenter);
                        geoLocationAsyn.execute(bundle);
                        // Unregistering after the first delivered fix makes these updates act as a
                        // one-shot request.
                        removeLocationRequestion();
                    } else {
                        // fail
                        Toast.makeText(context, "Unable to find the location", Toast.LENGTH_LONG).show();
                        geoLocationView.onGetLocation();
                    }
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                Logger.e(TAG, "locationAvailability" + locationAvailability.isLocationAvailable());
                Logger.e(TAG, "locationAvailability" + locationAvailability.toString());
                super.onLocationAvailability(locationAvailability);
            }
        };
        // With neither fine nor coarse permission granted, the method returns silently and the
        // view is never told.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Registers on a client fetched now rather than on the stored mFusedLocationClient. With a
        // null looper, the callback runs on the calling thread's looper.
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(mLocationRequest, mLocationCallback, null);
    }

    public void removeLocationRequestion() {
        try {
            // Removes the callback from both the stored client and a newly fetched one, since
            // startLocationUpdates registers on the latter. Any exception is only printed.
            if (this.mFusedLocationClient != null && mLocationCallback != null) {
                this.mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            if (mLocationCallback != null) {
                LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(mLocationCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
