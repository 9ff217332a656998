/*
 * Runs a location screen where the user either picks their city or skips. On creation it plays a
 * three-step drop animation on map pins, starts several background services and loads a banner ad.
 * Picking checks the runtime permission, then the device location providers, then the location
 * settings check, and only then asks GeoLocationPresenter for a fix. GeoLocationAsyn later calls
 * back through onGetLocation with the resolved city. Both the pick and skip paths stop location
 * requests and queue a profile update. They then open the dashboard as a fresh task, or just
 * finish when the launching intent marks the screen as opened from elsewhere.
 */
package com.belmevik.library.userlocation;

import android.animation.Animator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.specials.in.DropOutAnimator;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.TutorialActivity;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.campaign.UserCompletedCampaignService;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.service.FirstRechargeService;
import com.belmevik.library.service.LaunchTrackerService;
import com.belmevik.library.service.SyncAnswerService;
import com.belmevik.library.service.UserProfileIntentService;
import com.belmevik.library.service.UserProfileJobService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Serves as the contract's view and as the click listener, and receives callbacks from both banner
 * networks.
 */
public class GeoLocationActivity extends BelmevikActivity implements GeoLocationContract.GelocationView, View.OnClickListener
        , AdMobAdListener, FanNativeBannerListener {
    private String TAG = GeoLocationActivity.class.getSimpleName();

    private TextView tvCity;
    private LinearLayout llSelectLocation, llSkip;
    private GeoLocationPresenter geoLocationPresenter;
    /**
     * Request code matched in onActivityResult; the resolution dialog in openLocationDialog
     * reports under 101 instead.
     */
    private static final int REQUEST_CHECK_SETTINGS = 12;
    /**
     * Progress view shown while a location fix is pending; getLocationOfUser starts it only when
     * it is not already circling.
     */
    private WhorlView whorlView;
    private ImageView ivLocationA, ivLocationB, ivLocationC, ivLocationD;
    private boolean isLocationFeteched = true;
    private Context context;
    /**
     * Set when the city button begins the settings check so repeated taps do nothing;
     * openLocationDialog clears it once the resolution dialog is launched or the check fails with
     * another status, making the button usable again.
     */
    private boolean onClickContinue;
    /**
     * Only ever set to true, so the skip logic runs at most once per activity instance.
     */
    private boolean onSkipClick;
    /**
     * Ad network order handed to both banner helpers; initAdPreference fills it.
     */
    private ArrayList<String> adList = new ArrayList<>();
    /**
     * Kept so onDestroy can dispose the match request if the activity goes away before the reply.
     */
    private Disposable matchDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_get_geolocation);
        context = this;

        geoLocationPresenter = new GeoLocationPresenter(this, this);
        // init() touches only the two buttons and tvCity, so it can run before whorlView and the
        // pins are bound.
        init();

        whorlView = findViewById(R.id.whorlView);

        ivLocationA = findViewById(R.id.ivLocationA);
        ivLocationB = findViewById(R.id.ivLocationB);
        ivLocationC = findViewById(R.id.ivLocationC);
        ivLocationD = findViewById(R.id.ivLocationD);

        getUserCampaign();


        // Clears every notification this app has posted; any failure from the system service is
        // printed and ignored.
        NotificationManager notificationManager = null;
        try {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent startIntent = new Intent(context, FirstRechargeService.class);
        startService(startIntent);
        initGaScreen();
        initAd();
        // Starts the chain A, then B, then C; each step's end triggers the next.
        onAnimationsA();
    }

    /**
     * Second step: pin B becomes visible when its 800 ms drop starts, and its end starts step C.
     */
    private void onAnimationsB() {

        YoYo.with(new DropOutAnimator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivLocationB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationsC();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        }).duration(800).playOn(ivLocationB);

    }


    /**
     * Last step of the chain: pin C is shown when its 1000 ms drop starts, and nothing follows it.
     */
    private void onAnimationsC() {


        YoYo.with(new DropOutAnimator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivLocationC.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).duration(1000).playOn(ivLocationC);

    }

    /**
     * First step: pin A is made visible before playing, whereas B and C are made visible in
     * onAnimationStart; the end of this drop starts B.
     */
    private void onAnimationsA() {
        ivLocationA.setVisibility(View.VISIBLE);

        YoYo.with(new DropOutAnimator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationsB();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

        }).duration(1000).playOn(ivLocationA);

    }


    /**
     * Wires both buttons and fetches the match list only when online; when offline it shows a
     * toast and skips the fetch.
     */
    @Override
    public void init() {
        geoLocationPresenter.setGeoLocationPresenter(geoLocationPresenter);
        llSkip = findViewById(R.id.llSkip);
        llSkip.setOnClickListener(this);

        llSelectLocation = findViewById(R.id.llSelectLocation);
        llSelectLocation.setOnClickListener(this);

        tvCity = findViewById(R.id.tvCity);

        if (AndroidUtils.isInternetOn(context)) {
            loadMatchData();
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests matches for the current language code on the io scheduler and handles the reply on
     * the main thread. Each match in a 200 reply is passed to SyncAnswerService. Other status
     * codes, onError, and exceptions such as iterating a null body are dropped without any
     * message.
     */
    private void loadMatchData() {
        Logger.d("Hits", "GeoLocationActivity");

        String language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class);
        Observable<Response<List<Match>>> observableMatch = apiInterface.getMatchListModels(language);
        observableMatch.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<Match>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        matchDisposable = d;
                    }

                    @Override
                    public void onNext(Response<List<Match>> response) {
                        try {
                            if (response.code() == 200) {
                                List<Match> matchList = response.body();
                                for (Match match : matchList) {
                                    SyncAnswerService.startService(GeoLocationActivity.this, match, true);

                                }
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setPresenter(GeoLocationContract.GeolocationPresenter presenter) {

    }

    @Override
    public void showProgress() {

    }

    /**
     * Shows the progress view and calls start only if it is not already circling, so a repeat call
     * does not restart it. It then asks the presenter for a fix, which comes back through
     * onGetLocation.
     */
    @Override
    public void getLocationOfUser() {


        if (whorlView != null) {
            whorlView.setVisibility(View.VISIBLE);
            if (!whorlView.isCircling())
                whorlView.start();
        }

        geoLocationPresenter.getLocation();
    }

    @Override
    public void checkPermissionOfLocation() {

        // The presenter decides whether permission is held; with it the fetch starts at once,
        // without it the presenter requests it.
        if (!geoLocationPresenter.isLocationPermissionGiven()) {
            geoLocationPresenter.getLocationPermission();
        } else {
            getLocationOfUser();
        }
    }

    /**
     * GeoLocationAsyn calls this after saving the resolved city under "userLocation".
     */
    @Override
    public void onGetLocation() {
        onLocationRecieved();
    }

    /**
     * Shows the saved city if it is non-empty and stops location requests. It then queues a
     * profile update and opens the dashboard, or just finishes when comingActivity is set. Any
     * exception ends the method with no navigation, so the screen stays open.
     */
    public void onLocationRecieved() {
        try {
            String location = AppPreferenceManager.getManager().getString("userLocation");
            if (location != null && location.length() > 0) {
                tvCity.setText("" + location);
            }

            try {
                if (geoLocationPresenter != null) {
                    geoLocationPresenter.removeLocationRequestion();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startUserUpdateProfile();
            if (!getComingActivity()) {
                openDashBoard();
            } else {
                finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * API 26 and up restricts background services, so there the profile update is enqueued as a
     * job; older versions start the intent service directly.
     */
    private void startUserUpdateProfile() {
        if (Build.VERSION.SDK_INT >= 26) {
            UserProfileJobService.enqueueWork(context, true);
        } else {
            UserProfileIntentService.startService(true);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter decides whether the reply grants permission: a grant continues to the
        // provider check, anything else takes the skip path to the dashboard.
        if (geoLocationPresenter.permissionResult(requestCode, permissions, grantResults)) {
            openSettingLocationScreen();
        } else {
            openDashBoardSkip();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llSelectLocation) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("City_selection");
            PermissonHelper permissonHelper = new PermissonHelper(context);
            // Without permission the tap only requests it, and the flow resumes in
            // onRequestPermissionsResult; onClickContinue stays unset here so a later tap still
            // works.
            if (!permissonHelper.isLocationPermissionGiven()) {
                permissonHelper.requestLocationPermission();
                return;
            }
            // Blocks repeated taps while the settings check started here is in flight.
            if (!onClickContinue) {
                onClickContinue = true;
                openSettingLocationScreen();
            }

        } else if (v.getId() == R.id.llSkip) {
            if (!onSkipClick) {
                onSkipClick = true;
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Skip_City");
                if (!getComingActivity()) {
                    openDashBoardSkip();
                } else {
                    finish();
                }

            }

        }
    }

    /**
     * Starts LaunchTrackerService and sets signUpStatus to 3. It opens the dashboard with NEW_TASK
     * and CLEAR_TASK, which replaces the existing back stack, and passes firstLaunch true. The
     * tutorial is launched right after, and then this screen finishes.
     */
    private void openDashBoard() {
        startLaunchService();
        AppPreferenceManager.get(this).putInt("signUpStatus", 3);
        Intent intent = new Intent(this, BelmevikDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("firstLaunch", true);
        startActivity(intent);
        AndroidUtils.startActivity(this, TutorialActivity.class);
        finish();
    }

    private void startLaunchService() {
        startService(new Intent(Belmevik.getInstance().application, LaunchTrackerService.class));
    }

    /**
     * Skip and denial path: it stops location requests and queues a profile update as
     * onLocationRecieved does. It then runs the same dashboard and tutorial launch without
     * LaunchTrackerService, or simply finishes when comingActivity is set.
     */
    private void openDashBoardSkip() {
        try {
            if (geoLocationPresenter != null) {
                geoLocationPresenter.removeLocationRequestion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startUserUpdateProfile();

        if (!getComingActivity()) {
            AppPreferenceManager.get(this).putInt("signUpStatus", 3);
            Intent intent = new Intent(this, BelmevikDashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("firstLaunch", true);
            startActivity(intent);
            AndroidUtils.startActivity(this, TutorialActivity.class);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 shows and starts the progress view without the isCircling check, then
        // asks for a fix on RESULT_OK only.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                if (whorlView != null) {
                    whorlView.setVisibility(View.VISIBLE);
                    whorlView.start();
                }

                geoLocationPresenter.getLocation();
            }

        }
        // 101 is the settings resolution dialog from openLocationDialog: accepting fetches the
        // location, cancelling takes the skip path, and any other result code does nothing.
        if (requestCode == 101) {
            switch (resultCode) {
                case RESULT_OK:
                    getLocationOfUser();
                    break;
                case RESULT_CANCELED:
                    openDashBoardSkip();
                    break;
            }
        }
    }

    private void openProgress() {

        if (whorlView != null) {
            whorlView.setVisibility(View.VISIBLE);
            whorlView.start();
        }

        geoLocationPresenter.getLocation();
    }

    /**
     * Goes to the settings check unless both the GPS and network providers are on; for example,
     * GPS on with network off still calls openLocationDialog. If no LocationManager is returned,
     * nothing happens.
     */
    private void openSettingLocationScreen() {

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                openLocationDialog();
            } else {
                getLocationOfUser();
            }
        }

    }


    /**
     * True only when the launching intent carries the comingActivity extra set to true; a missing
     * intent, missing extras or absent key yields false, which selects the dashboard path.
     */
    private boolean getComingActivity() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
                return bundle.getBoolean(Constants.comingActivity);
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops pending location requests before the activity goes away; a failure there is
        // printed so that the dispose below still runs.
        try {
            if (geoLocationPresenter != null) {
                geoLocationPresenter.removeLocationRequestion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (matchDisposable != null) {
            matchDisposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * Builds a high-accuracy request (10 ms intervals, 10 m displacement) only to check the device
     * settings against it. If the settings already satisfy it, the location fetch starts at once.
     */
    private void openLocationDialog() {


        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10);
        locationRequest.setSmallestDisplacement(10f);
        locationRequest.setFastestInterval(10);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.
                Builder().addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    getLocationOfUser();
                } catch (ApiException exception) {
                    // RESOLUTION_REQUIRED shows the system dialog under code 101, with its answer
                    // handled in onActivityResult; every other status just re-enables the city
                    // button.
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(GeoLocationActivity.this, 101);
                                onClickContinue = false;
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                            break;
                        default:
                            onClickContinue = false;
                            break;
                    }

                }

            }
        });
    }


    /**
     * Starts the campaign service with the application context and does not wait for any result.
     */
    private void getUserCampaign() {
        startService(new Intent(Belmevik.getInstance().application, UserCompletedCampaignService.class));
    }

    /**
     * Reports the screen as "Location" under "register".
     */
    public void initGaScreen() {
        new GAScreenHelper().sendScreenEvent("register", "Location");
    }

    @Override
    public void onFanAdLoadded() {

    }

    /**
     * A failed FAN banner falls back to an AdMob banner; onAdError is empty, so an AdMob failure
     * triggers nothing further.
     */
    @Override
    public void onFanAdError(ArrayList<String> adList) {
        loadAdMobAd();

    }


    /**
     * Called once from initAd, so both helpers receive exactly "FANAD" then "ADMOB".
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    /**
     * The configuration helper's isShowAd flag picks the first network: AdMob when true, otherwise
     * FAN, which can still fall back to AdMob through onFanAdError.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper configarationHelper = new FirebaseConfiguarationHelper(context);
        configarationHelper.initFirebaseConfigurationSetting();

        if (configarationHelper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    /**
     * Loads the city-selection FAN banner into native_ad_container and registers this activity for
     * its load and error callbacks.
     */
    private void loadFanAd() {
        String adid = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.City_Selection, context);
        Logger.e(TAG, "fan ad id " + adid);
        FanBannerAdHelper adHelper = new FanBannerAdHelper(context, adid);
        LinearLayout fbAdRootView = findViewById(R.id.native_ad_container);
        adHelper.loadBannerAd(fbAdRootView, adList);
        adHelper.setFanAdListener(this);
    }

    /**
     * Loads the city-selection AdMob banner into relativeAd with this activity as its listener.
     */
    private void loadAdMobAd() {
        String adid = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.City_Selection, context);
        Logger.e(TAG, "admob ad id " + adid);
        AdMobBannerHelper adHelper = new AdMobBannerHelper(context, adid);
        adHelper.setAdMobAdListener(this);
        RelativeLayout adMobLayout = findViewById(R.id.relativeAd);
        adHelper.loadBannerAd(adMobLayout, adList, true);
        Logger.e(TAG, "onAdError Admob" + adList.size());

    }


    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> adList) {
    }
}
