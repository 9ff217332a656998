package com.belmevik.library.service;

import android.content.Intent;

import androidx.core.app.MyJobIntentService;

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
 * Job-queued counterpart of LaunchTrackerService: reports one app launch for the stored user id and
 * app version.
 */
public class LaunchJobTrackerService extends MyJobIntentService {

    String TAG = LaunchJobTrackerService.class.getSimpleName();

    public static final int LAUNCJOBID = 77709;

    @Override
    protected void onHandleWork(Intent intent) {

        String user_id = AndroidUtils.getUserId(this);
        String versionName = this.getString(R.string.app_name_server);

        try {
            versionName = versionName + AndroidUtils.getAppVersion(this);
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }

        if (user_id != null && user_id.length() > 0) {
            Retrofit retrofit = ApiClient.get(Belmevik.getInstance().BASE_URL);
            ApiClient.ApiInterface apiInterface = retrofit.create(ApiClient.ApiInterface.class);
            Call<String> call = apiInterface.launchTracker(user_id, versionName);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200 && response.body() != null) {
                        Logger.e(TAG, ". onHandleWork" + response.body());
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
