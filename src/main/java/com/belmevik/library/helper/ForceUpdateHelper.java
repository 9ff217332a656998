/*
 * Decides whether the installed build must be updated, by matching its version label against a
 * list from the server. The verdict is cached in the "isForceUpdateOn" preference, which
 * isForceUpdate reads. The constructor builds the label once. checkForceUpdateFromServer limits
 * the network call to once a day using the "forceUpdateTime" preference. A 200 response is then
 * checked on the main thread.
 */
package com.belmevik.library.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.AppVersion;
import com.belmevik.library.utils.AppPreferenceManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class ForceUpdateHelper {
    private Context context;
    private AppPreferenceManager appPreferenceManager;
    /**
     * Stays empty when the package lookup fails, and in that case checkCurrentVersionIsForceUpdate
     * compares nothing.
     */
    private String version = "";
    private String TAG = ForceUpdateHelper.class.getSimpleName();

    public ForceUpdateHelper(Context context) {
        this.context = context;
        appPreferenceManager = AppPreferenceManager.getManager();
        initAppVersion();
    }

    public boolean isForceUpdate() {
        return appPreferenceManager.getBoolean("isForceUpdateOn");
    }


    private void initAppVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            // The label is the string resource followed by versionName, so server entries must
            // carry the same prefix to match.
            version = context.getString(R.string.sdk_app_name_service) + packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every matching entry (ignoring case) overwrites the flag, so among duplicates the last one
     * wins. With no match, the stored flag keeps its old value.
     */
    public void checkCurrentVersionIsForceUpdate(List<AppVersion> body) {
        if (version.length() > 0) {
            for (AppVersion model : body) {
                if (version.equalsIgnoreCase(model.getAppVersion())) {
                    // A version is forced only when it is neither supported nor latest. For
                    // example, supported=false with latest=true stores false.
                    if (model.getIsSupported() || model.getIsLatest()) {
                        saveDataToPreference(false);
                    } else {
                        saveDataToPreference(true);
                    }
                }
            }
        }
    }

    private void saveDataToPreference(boolean b) {
        appPreferenceManager.putBoolean("isForceUpdateOn", b);
    }

    public void checkForceUpdateFromServer() {
        if (is24HourFinished()) {
            callUpdateApiFromServer();
        }
    }

    /**
     * On the first call the stored time is 0, so the current time is stored and true is returned.
     * After that it returns true only when more than 86,400,000 ms (24 hours) have passed: a stamp
     * 25 hours old gives true, one 23 hours old gives false.
     */
    private boolean is24HourFinished() {
        long nowTimePreferenceUser = System.currentTimeMillis();
        long defaultTime = appPreferenceManager.getLong("forceUpdateTime", 0);
        long timeRemaining = nowTimePreferenceUser - defaultTime;

        if (defaultTime == 0){
            appPreferenceManager.putLong("forceUpdateTime", nowTimePreferenceUser);
            return true;
        }
        if (timeRemaining > 86400000L) {
            return true;
        }
        return false;
    }

    private void callUpdateApiFromServer(){
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getSupportedVersionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<AppVersion>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<List<AppVersion>> response) {
                        try {
                            int code = response.code();
                            if (code == 200) {
                                checkCurrentVersionIsForceUpdate(response.body());
                                // The stamp is refreshed only after a 200 reply is handled without
                                // exception. A failed or non-200 call leaves the older stamp, so
                                // the next attempt comes 24 hours after that stamp.
                                appPreferenceManager.putLong("forceUpdateTime", System.currentTimeMillis());
                            }
                        }catch (Exception e){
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
}
