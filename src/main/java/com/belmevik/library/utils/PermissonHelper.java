package com.belmevik.library.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and asks for the runtime permissions the app uses: storage at start (downloaded quiz
 * videos and games), location for the city, camera for the profile picture and calendar for quiz
 * reminders. Requests need an Activity context; results come back to that activity under the
 * request codes below.
 */
public class PermissonHelper {

    private static final String TAG = PermissonHelper.class.getSimpleName();

    public static final int REQUEST_RUNTIME_PERMISSIONS = 1001;
    public static final int REQUEST_LOCATION_PERMISSION = 1003;
    public static final int REQUEST_CAMERA_PERMISSION = 1004;
    /**
     * The dashboard and winner screens check for this code in onRequestPermissionsResult.
     */
    public static final int REQUEST_CALENDAR_PERMISSION = 2005;

    private static final String[] RUNTIME_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private final Context context;

    public PermissonHelper(Context context) {
        this.context = context;
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void request(String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        } else {
            Logger.e(TAG, "permission request needs an activity");
        }
    }

    /**
     * True only for a result of the given request in which every permission was granted.
     */
    private boolean isResultGranted(int expectedCode, int requestCode, int[] grantResults) {
        if (requestCode != expectedCode || grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isPermissionGranted() {
        return isGranted(RUNTIME_PERMISSIONS);
    }

    public void getRuntimePermissions() {
        request(RUNTIME_PERMISSIONS, REQUEST_RUNTIME_PERMISSIONS);
    }

    public boolean permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        return isResultGranted(REQUEST_RUNTIME_PERMISSIONS, requestCode, grantResults);
    }

    public boolean isLocationPermissionGiven() {
        return isGranted(LOCATION_PERMISSIONS);
    }

    public void requestLocationPermission() {
        request(LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
    }

    public boolean permissionResultForLocation(int requestCode, String[] permissions, int[] grantResults) {
        return isResultGranted(REQUEST_LOCATION_PERMISSION, requestCode, grantResults);
    }

    public boolean isCameraPermissionGiven() {
        return isGranted(CAMERA_PERMISSIONS);
    }

    public void requestCameraPermission() {
        request(CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
    }

    public boolean permissionResultForCamera(int requestCode, String[] permissions, int[] grantResults) {
        return isResultGranted(REQUEST_CAMERA_PERMISSION, requestCode, grantResults);
    }

    public boolean isCalandarPermissionGiven() {
        return isGranted(CALENDAR_PERMISSIONS);
    }

    public void requestCalendarPermission() {
        request(CALENDAR_PERMISSIONS, REQUEST_CALENDAR_PERMISSION);
    }
}
