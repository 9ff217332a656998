/*
 * Sends one CampaignClick to the server's install tracker endpoint. The click is fixed at
 * construction. campaignEventApi builds a client from Belmevik's BASE_URL, runs the request on an
 * RxJava io thread and receives the result on the Android main thread. The outcome is only logged,
 * and nothing is returned to the caller.
 */
package com.belmevik.library.campaign;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CampaignApiController {

    public final static String TAG = CampaignApiController.class.getSimpleName();
    CampaignClick campaignModel;
    /**
     * Read at construction, so the Belmevik instance must already exist.
     */
    private Context context = Belmevik.getInstance().application;

    public CampaignApiController(CampaignClick campaingClick) {
        campaignModel = campaingClick;
    }

    /**
     * api for campaign event
     */

    protected void campaignEventApi() {
        // The call returns at once, and the request runs asynchronously after subscribe.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .installAppTracker(campaignModel)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            // Only status 200 is logged; other statuses pass without a message.
                            if (value.code() == 200) {
                                Logger.d(TAG, "Success!");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion failures end here and are logged, with no retry.
                        Logger.e(TAG, "Error" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
