/*
 * Fetches the redemption master data from the server as an RxJava observable. A successful
 * response with a non-null body is stored in TemporaryCache, and the presenter is then told
 * through onMasterDataGet. A failed request starts one retry with the same handling, and if the
 * retry also fails, the presenter's view is asked to dismiss its progress. setRechargePresenter
 * must be called before getMasterData, since the callbacks act through that presenter. The status
 * and game-play getters return the constant 0, and the constructor keeps nothing from its context.
 */
package com.belmevik.library.activity.wallet.recharge;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class RechargeModel implements RechargeContract.RechargeModel{
    private   String TAG = RechargeModel.class.getSimpleName();
    private RechargePresenter rechargePresenter;

    public RechargeModel(Context context) {
    }

    @Override
    public void getMasterData() {
        // Returns at once; the result arrives later through the observer callbacks on the main
        // thread.
        startMasterDataRedeem();
    }

    @Override
    public int getRechargeStatus() {
        return 0;
    }

    @Override
    public int getNumberOfGamePlay() {
        return 0;
    }

    @Override
    public void setRechargePresenter(RechargePresenter rechargePresenter) {
        this.rechargePresenter = rechargePresenter;
    }

    private void startMasterDataRedeem() {
        Logger.e(TAG,"startMasterDataRedeem");
        // No request is sent until the subscribe call below. The retry builds the same request
        // again.
        Observable<Response<RechargeMasterData>> observable = ApiClient.get(Belmevik.getInstance().ENCRYPTION_VERSION_FOURTH_URL).create(ApiClient.ApiInterface.class).getRedemptionsMasterData();
        // Subscription runs on the io scheduler and results are observed on the main thread, so
        // onMasterDataGet is called on the UI thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<RechargeMasterData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<RechargeMasterData> responseResponse) {
                // An unsuccessful status or a null body neither caches nor notifies. Because
                // onError is not called in that case, no retry follows either.
                if (responseResponse.isSuccessful()){
                    RechargeMasterData masterData = responseResponse.body();
                    if (masterData!=null){
                        // The cache is written before the presenter is notified, so any code run
                        // from onMasterDataGet finds the new data in TemporaryCache.
                        TemporaryCache.getInstance().setMasterDataRedemptions(masterData);
                        Logger.e(TAG,"recharge Master data "+masterData.toString());
                        rechargePresenter.onMasterDataGet();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport and parsing failures arrive here and hand over to the single retry.
                masterDataRedeemRetry();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The retry caches the data it receives and notifies the presenter. Its errors end the chain,
     * so there is at most one retry; a failed retry closes the screen's progress.
     */
    private void masterDataRedeemRetry() {
        Logger.e(TAG,"masterDataRedeemRetry");
        Observable<Response<RechargeMasterData>> observable = ApiClient.get(Belmevik.getInstance().ENCRYPTION_VERSION_FOURTH_URL).create(ApiClient.ApiInterface.class).getRedemptionsMasterData();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<RechargeMasterData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<RechargeMasterData> responseResponse) {
                if (responseResponse.isSuccessful()) {
                    RechargeMasterData rechargeMasterData = responseResponse.body();
                    if (rechargeMasterData != null) {
                        TemporaryCache.getInstance().setMasterDataRedemptions(rechargeMasterData);
                        Logger.e(TAG, "recharge Master data " + rechargeMasterData.toString());
                        rechargePresenter.onMasterDataGet();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                rechargePresenter.getRechargeView().dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }

   }
