package com.belmevik.library.userlocation;

import com.belmevik.library.BasePresenter;
import com.belmevik.library.BaseView;

/**
 * Groups the view, presenter and model interfaces of the screen that finds the user's city from
 * the device location.
 */
public class GeoLocationContract {

    public interface GelocationView extends BaseView<GeolocationPresenter> {
        void init();

        void showProgress();

        void getLocationOfUser();

        void checkPermissionOfLocation();

        void onGetLocation();
    }

    public interface GeolocationPresenter extends BasePresenter {
        boolean isLocationPermissionGiven();

        void getLocationPermission();

        void getLocation();
    }

    public interface GeoLocationModel {
        String getAddress(String latlng);
    }
}
