/*
 * Checks the running app version against the server's supported-version list and raises
 * maintenance, update-available or force-update flags on the Belmevik instance. startForceCheck
 * starts the service. onHandleIntent fetches the list with RxJava on the io scheduler and handles
 * the response on the main thread. There checkForVersion sets the flags and ForceUpdateHelper gets
 * the same list. LAST_SYNC_TIME is written when a check ends in the latest-version or force-update
 * outcome.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.helper.ForceUpdateHelper;
import com.belmevik.library.model.AppVersion;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class ForceCheckService extends IntentService {

    /**
     * Preference key for a millisecond timestamp written by checkForVersion.
     */
    public static final String LAST_SYNC_TIME = "force_last_sync_time";

    private String TAG = ForceCheckService.class.getSimpleName();

    public ForceCheckService() {
        super("ForceCheckService");
    }

    /**
     * Starts the service on every call; any exception is swallowed, so callers never see a
     * failure.
     */
    public static void startForceCheck(Context context) {
        try {
            SharedPrefController controller = SharedPrefController.getSharedPreferencesController(context);
            controller.getLongValue(LAST_SYNC_TIME);
            Intent intent = new Intent(context, ForceCheckService.class);
            context.startService(intent);
        } catch (Exception e) {

        }
    }



    @Override
    protected void onHandleIntent(Intent intent) {

        // The request is only subscribed here; the response arrives asynchronously after this
        // method returns. Only HTTP 200 is processed, and onError ignores failures.
        ApiClient.ApiInterface apiInterface =
                ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        Observable<Response<List<AppVersion>>> tokenRet = apiInterface.getSupportedVersionList();
        tokenRet.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<List<AppVersion>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<List<AppVersion>> listResponse) {
                try {


                    if (listResponse.code() == 200) {
                        List<AppVersion> list = listResponse.body();
                        checkForVersion(list);
                        ForceUpdateHelper updateHelper = new ForceUpdateHelper(ForceCheckService.this);
                        // Runs after checkForVersion has set the flags, on the same list.
                        updateHelper.checkCurrentVersionIsForceUpdate(list);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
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

    private void checkForVersion(List<AppVersion> list) {
        String packageName = null;
        try {
            Logger.e(TAG,list.toString());
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version key is the app-name string resource followed by versionName; with a
            // resource of "Quiz" and version "2.1" it would be "Quiz2.1", matched against each
            // entry ignoring case.
            packageName = getString(R.string.sdk_app_name_service) + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SharedPrefController controller = SharedPrefController.getSharedPreferencesController(this);
            controller.setLongValue(LAST_SYNC_TIME, System.currentTimeMillis());
            packageName = null;
        } catch (Exception e) {
            e.printStackTrace();
            packageName = null;
        }
        // Entries are checked in list order, and the first one matching this version decides:
        // maintenance flag "true", then supported but not latest, then latest, which only records
        // the sync time. Entries for other versions are passed over.
        for (int i = 0; i < list.size(); i++) {
            AppVersion version = list.get(i);
            if (packageName.equalsIgnoreCase(version.getAppVersion()) && version.getShowMaintenanceCard().equalsIgnoreCase("true")) {
                Belmevik.getInstance().isMaintenance = true;
                return;
            }
            if (packageName.equalsIgnoreCase(version.getAppVersion()) && (version.getIsSupported()) && !(version.getIsLatest())) {
                Belmevik.getInstance().isUpdateAvailable = true;
                return;
            }
            if (version.getIsLatest() && version.getAppVersion().equalsIgnoreCase(packageName)) {
                SharedPrefController controller = SharedPrefController.getSharedPreferencesController(this);
                controller.setLongValue(LAST_SYNC_TIME, System.currentTimeMillis());
                return;
            }
        }

        // Reached when no entry for this version hit a branch, including one that is neither
        // supported, latest nor in maintenance; the time is recorded and a force update is
        // flagged.
        SharedPrefController controller = SharedPrefController.getSharedPreferencesController(this);
        controller.setLongValue(LAST_SYNC_TIME, System.currentTimeMillis());
        Belmevik.getInstance().isForceUpdate = true;


    }
}
