/*
 * Reports one app launch to the server's launch tracker for the stored user id, along with a
 * version string made of the server-side app name followed by the app version. The request is
 * enqueued asynchronously, so onHandleIntent returns before the reply arrives, and the callbacks
 * only write to the log.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * IntentService that reports one app launch for the stored user id and app version. The install is
 * reported, and its "InstallationDONE" preference set, by InstallationTrackerService alone.
 */
public class LaunchTrackerService extends IntentService {

    String TAG = LaunchTrackerService.class.getSimpleName();

    public LaunchTrackerService() {
        super("LaunchTrackerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String user_id = AndroidUtils.getUserId(this);
        // The base string comes from the app_name_server resource and the app version is appended
        // to it. If reading the version throws, the whole string is set to empty, not just the
        // version part, and the launch is still reported.
        String versionName = this.getString(R.string.app_name_server);

        try {
            versionName = versionName + AndroidUtils.getAppVersion(this);
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }

        // Nothing is sent while no user id is stored.
        if (user_id != null && user_id.length() > 0) {
            // Runs only when a user id is stored. The Retrofit client is built against BASE_URL
            // each time this service handles an intent.
            Retrofit retrofit = ApiClient.get(Belmevik.getInstance().BASE_URL);
            ApiClient.ApiInterface apiInterface = retrofit.create(ApiClient.ApiInterface.class);
            Call<String> call = apiInterface.launchTracker(user_id, versionName);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only a 200 response with a body is logged. Other status codes and empty
                    // bodies are dropped without further action.
                    if (response.code() == 200 && response.body() != null) {
                        Logger.e(TAG, ". onHandleIntent" + response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Logger.e(TAG, "call failure" + t.getLocalizedMessage());
                }
            });
        }
    }
}
