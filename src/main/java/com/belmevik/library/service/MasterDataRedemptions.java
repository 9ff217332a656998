/*
 * Runs as a started service that fetches redemption master data, first from
 * ENCRYPTION_VERSION_THIRD_URL and, if that request errors, once more from
 * ENCRYPTION_VERSION_FOURTH_URL. Callers start it through the static getRedeemptionMasterData, and
 * each onStartCommand issues a new request. Both subscriptions run on the RxJava io scheduler with
 * no observeOn, so the callbacks run off the main thread. The fetched data is only logged.
 * stopSelf is called only after a successful response with a non-null body, so any other outcome
 * leaves the service running.
 */
package com.belmevik.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;
import retrofit2.Retrofit;

public class MasterDataRedemptions extends Service {

    private String TAG = MasterDataRedemptions.class.getSimpleName();

    public MasterDataRedemptions() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing is cached between starts, so starting the service again while a request is in
        // flight sends a second, parallel request.
        startMasterDataRedeem();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startMasterDataRedeem(){
        Logger.e(TAG, "startMasterDataRedeem");
        try {
            // The catch blocks below cover only exceptions thrown while building the client or
            // subscribing. Network and HTTP-level errors arrive through onError instead.
            Retrofit retrofits = ApiClient.get(Belmevik.getInstance().ENCRYPTION_VERSION_THIRD_URL);
            ApiClient.ApiInterface apiInterface = retrofits.create(ApiClient.ApiInterface.class);
            Observable<Response<RechargeMasterData>> rechargeMasterData = apiInterface.getRedemptionsMasterData();
            rechargeMasterData.subscribeOn(Schedulers.io()).subscribe(new Observer<Response<RechargeMasterData>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<RechargeMasterData> response) {

                    if(response.isSuccessful()){

                        RechargeMasterData rechargeMasterData = response.body();

                        if(rechargeMasterData != null){
                            Logger.e(TAG, "recharge Master data "+ rechargeMasterData.toString());
                            // This is one of only two places that stop the service, and the
                            // fallback request holds the other. A non-successful response, or a
                            // null body, returns without stopping.
                            stopSelf();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // There is a single fallback to the fourth URL. masterDataRedeemRetry does not
                    // call back into startMasterDataRedeem, so at most two requests are made per
                    // start command.
                    masterDataRedeemRetry();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void masterDataRedeemRetry(){
        Logger.e(TAG, "masterDataRedeemRetry");

        Retrofit retrofits = ApiClient.get(Belmevik.getInstance().ENCRYPTION_VERSION_FOURTH_URL);
        ApiClient.ApiInterface apiInterface = retrofits.create(ApiClient.ApiInterface.class);
        Observable<Response<RechargeMasterData>> rechargeMasterData = apiInterface.getRedemptionsMasterData();
        rechargeMasterData.subscribeOn(Schedulers.io()).subscribe(new Observer<Response<RechargeMasterData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<RechargeMasterData> response) {
                if(response.isSuccessful()){

                    RechargeMasterData rechargeMasterData = response.body();

                    if(rechargeMasterData != null){
                        Logger.e(TAG, "recharge Master data "+ rechargeMasterData.toString());
                        stopSelf();
                    }
                }
            }

            // An error from the fallback request ends the attempt here, and nothing further is
            // requested.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Starts the service from the application context held by Belmevik, so callers need no Context
     * of their own.
     */
    public static void getRedeemptionMasterData(){
        Intent intent = new Intent(Belmevik.getInstance().application, MasterDataRedemptions.class);
        Belmevik.getInstance().application.startService(intent);
    }
}
