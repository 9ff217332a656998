/*
 * Fetches the campaigns this user has already completed from the server and stores their app ids
 * under "campaignCompltedList", the list CampaignUtils uses to hide those campaigns. The request
 * is queued asynchronously, so onHandleIntent returns before the answer arrives.
 */
package com.belmevik.library.campaign;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCompletedCampaignService extends IntentService {

    public static String TAG = UserCompletedCampaignService.class.getSimpleName();

    public UserCompletedCampaignService() {
        super("UserCompletedCampaignService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getCampaginList();
    }

    /**
     * No request is made unless a non-empty user id is stored.
     */
    private void getCampaginList() {
        String userId = AndroidUtils.getUserId(UserCompletedCampaignService.this);
        if (userId != null && userId.length() > 0) {

            ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getUserCampaign(userId).
                    enqueue(new Callback<ArrayList<Campaign>>() {
                        @Override
                        public void onResponse(Call<ArrayList<Campaign>> call, Response<ArrayList<Campaign>> response) {
                            if (response != null) {
                                // A null or empty body leaves the stored list as it was rather
                                // than clearing it. A non-empty body replaces it entirely; for
                                // example, two returned campaigns store exactly their two app ids,
                                // in server order.
                                if (response.body() != null && response.body().size() > 0) {
                                    Logger.e(TAG, "robin " + String.valueOf(response.body()));
                                    ArrayList<Campaign> list = response.body();

                                    ArrayList<String> completedList = new ArrayList<>();
                                    for (Campaign campaign : list) {
                                        completedList.add(campaign.getAppId());
                                    }
                                    AppPreferenceManager.getManager().putListString("campaignCompltedList", completedList);
                                }
                            }
                        }

                        // Failures are only logged, so the previously stored list stays in use.
                        @Override
                        public void onFailure(Call<ArrayList<Campaign>> call, Throwable t) {
                            Logger.e(TAG, "" + t.getLocalizedMessage());
                        }
                    });
        }
    }
}
