/*
 * Turns a Location into a city name off the main thread. The platform Geocoder is tried first,
 * taking the sub-admin area or else the locality. When that yields nothing, an HTTP lookup through
 * GeoLocationModel is used. Back on the main thread the result is saved as "userLocation" and
 * copied into the stored user's city, and the view is notified via onGetLocation.
 */
package com.belmevik.library.userlocation;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.belmevik.library.Belmevik;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.List;
import java.util.Locale;

public class GeoLocationAsyn extends AsyncTask<Bundle, Void, String> {
    /**
     * Bundle key under which callers put the Location parcel that doInBackground reads.
     */
    public static String LOCATION_TAG = "location";
    private GeoLocationPresenter geoLocationPresenter;
    private String TAG = GeoLocationAsyn.class.getSimpleName();
    private GeoLocationContract.GelocationView geoLocationView;

    public GeoLocationAsyn(GeoLocationContract.GelocationView geoLocationView, GeoLocationPresenter geoLocationPresenter) {
        this.geoLocationView = geoLocationView;
        this.geoLocationPresenter = geoLocationPresenter;
    }

    @Override
    protected String doInBackground(Bundle... bundles) {
        // Only the first bundle is read; a null bundle gives an empty result without any lookup.
        Bundle bundle = bundles[0];
        return (bundle != null) ? getAddress((Location) bundle.getParcelable(LOCATION_TAG)) : "";
    }

    @Override
    protected void onPostExecute(String address) {
        // The address may be empty or null and is stored as is. The stored user's city is replaced
        // only when it already has one, and the user is then saved back under "Sdk_user".
        super.onPostExecute(address);
        Logger.e(TAG, "" + address);


        Application application = Belmevik.getInstance().application;
        AppPreferenceManager.get(application).putString("userLocation", address);


        User user = AndroidUtils.getUser(application);
        if (user != null && user.getCity() != null) {
            user.setCity(address);
        }

        AppPreferenceManager.get(Belmevik.getInstance().application).putObject("Sdk_user", user);


        if (geoLocationView != null) {


            geoLocationView.onGetLocation();

        }
    }

    /**
     * Asks the Geocoder for one result and prefers its sub-admin area, falling back to locality. A
     * null loc throws inside the try and is caught, as do geocoder failures, so those cases return
     * "". An empty result list also returns "".
     */
    private String getAddress(Location loc, Context context) {
        List<Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            addresses = geocoder.getFromLocation(loc.getLatitude(), loc
                    .getLongitude(), 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String locality = "";

        if (addresses != null) try {
            if (addresses.size() > 0) {
                Address userAddress = addresses.get(0);
                locality = userAddress.getSubAdminArea();
                if (TextUtils.isEmpty(locality)) {
                    locality = userAddress.getLocality();
                }


                if (!TextUtils.isEmpty(locality)) {
                    Logger.e(TAG, "User Location" + locality);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return locality;
    }

    /**
     * The Geocoder is queried once to test for a non-empty name and again to return it. Otherwise
     * the HTTP fallback gets "lat,lng" such as "12.5,77.1". A null loc, or an exception from the
     * fallback, returns null.
     */
    private String getAddress(Location loc) {
        Application application = Belmevik.getInstance().application;
        if (!TextUtils.isEmpty(getAddress(loc, application))) {
            return getAddress(loc, application);
        } else {
            if (loc != null) {
                try {

                    return new GeoLocationModel(geoLocationPresenter, application).getAddress(loc.getLatitude() + "," + loc.getLongitude());

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                Logger.e(TAG, "Geo location is not found");
            }


            return null;

        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


}
