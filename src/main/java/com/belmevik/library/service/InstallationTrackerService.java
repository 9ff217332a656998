/*
 * Reports this install to the server once, keyed by the stored advertising id; InstallationDONE in
 * preferences marks success so later runs skip the call.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallationTrackerService extends IntentService {
    /**
     * Set at the start of onHandleIntent and used later by the network callback.
     */
    AppPreferenceManager appPreferenceManager;
    String TAG=InstallationTrackerService.class.getSimpleName();

    public InstallationTrackerService() {
        super("InstallationDirection");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        appPreferenceManager = AppPreferenceManager.getManager();
        String googleAdId = appPreferenceManager.getString("googleAdId");
        boolean InstallationDONE = appPreferenceManager.getBoolean("InstallationDONE");
        // With no stored id, AndroidUtils.googleAdId is called instead and nothing is reported on
        // this run; with an id already reported, nothing happens.
        if(googleAdId!=null && googleAdId.length()>0){
            if(!InstallationDONE){
                sendInstallationUpdate(googleAdId);
            }
        }
        else {
            AndroidUtils.googleAdId(InstallationTrackerService.this);
        }

    }

    private void sendInstallationUpdate(String analyticsId) {
        ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        api.installTracker(analyticsId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The done flag is set only for HTTP 200 with a body; failures just log, so the
                // next run tries again.
                if(response.code()==200 && response.body()!=null){
                    Logger.e(TAG,". onHandleIntent"+response.body());
                    appPreferenceManager.putBoolean("InstallationDONE",true);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.e(TAG,"call failure"+t.getLocalizedMessage());
            }
        });


    }
}
