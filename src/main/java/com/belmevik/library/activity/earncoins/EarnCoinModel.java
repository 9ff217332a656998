/*
 * Serves campaign data for the earn-coin presenter: it fetches the campaign list from the server
 * and keeps a copy in TemporaryCache. getAllCampaignsFromCache returns the cached list at once and
 * starts a refresh when the last save is more than ten minutes old. Server results reach the
 * presenter on the main thread through showCampaignList or onError.
 */
package com.belmevik.library.activity.earncoins;

import android.content.Context;

import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

public class EarnCoinModel implements EarnCoinContract.EarnCoinModel {

    private String TAG = EarnCoinModel.class.getSimpleName();
    private EarnCoinPresenter earnCoinPresenter;
    private Context context;
    private AppPreferenceManager appPreferenceManager;


    public EarnCoinModel(EarnCoinPresenter earnCoinPresenter, Context context) {
        this.earnCoinPresenter = earnCoinPresenter;
        this.context = context;
        this.appPreferenceManager = AppPreferenceManager.getManager();
    }

    /**
     * get All campaigns
     */
    @Override
    public void getAllCampaignsFromServer() {
        getCampaginList();
    }

    @Override
    public ArrayList<Campaign> getAllCampaignsFromCache() {
        TemporaryCache temporaryCache=TemporaryCache.getInstance();

        // On the very first call (stored time 0) only the current time is recorded and nothing is
        // fetched. Later calls refetch once more than 600000 ms have passed, for example after 11
        // minutes. The list returned is the one cached now, because refresh results arrive later
        // through the presenter.
        long lastRefreshTime = appPreferenceManager.getLong(AppConstant.CAMPAIGN_LIST_LAST_REFERSH_TIME, 0L);
        long currentTime = System.currentTimeMillis();
        if (lastRefreshTime == 0){
            appPreferenceManager.putLong(AppConstant.CAMPAIGN_LIST_LAST_REFERSH_TIME, System.currentTimeMillis());
        }else    if ((currentTime - lastRefreshTime) > (1000 * 60 * 10)) {
                getCampaginList();
        }

        return temporaryCache.getCampaigns();
    }

    private void getCampaginList() {
       RxApiClient.getClientV2(context).create(ApiClient.ApiInterface.class).getCampaignForInstall()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ArrayList<Campaign>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ArrayList<Campaign>> response) {

                    // A 200 reply with an empty or missing body shows an empty list without
                    // changing the cache. Non-200 replies and transport errors both report
                    // "error".
                    if (response.code() == 200)
                    {
                        if (response != null && response.body() != null && response.body().size() > 0)
                        {
                            earnCoinPresenter.showCampaignList(response.body());
                            saveCampaignList(response.body());
                        }else{
                            earnCoinPresenter.showCampaignList(new ArrayList<Campaign>());
                        }
                    }
                    else
                    {
                        earnCoinPresenter.onError("error");
                    }

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG,""+e.getLocalizedMessage());
                earnCoinPresenter.onError("error");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Clears the previous list before replacing it and records the refresh time, which restarts
     * the ten-minute window.
     */
    private void saveCampaignList(ArrayList<Campaign> campaignList) {
        TemporaryCache temporaryCache= TemporaryCache.getInstance();
        temporaryCache.getCampaigns().clear();
        appPreferenceManager.putLong(AppConstant.CAMPAIGN_LIST_LAST_REFERSH_TIME, System.currentTimeMillis());
        temporaryCache.setCampaigns(campaignList);
    }
}
