/*
 * Fetches the current user's coin balance from the server and stores it in shared preferences,
 * together with the time of the sync. onHandleIntent runs on the IntentService worker thread,
 * starts the request on the io scheduler and returns at once. The anonymous observer handles the
 * response later on the main thread. When there is no user id nothing is fetched, and request
 * errors are ignored, so the stored values stay as they were.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CoinRefreshService extends IntentService {

    public static final String ACTION_COIN_REFRESHED = "Coin_data_updated";
    /**
     * Preference key for the wall-clock time in milliseconds of the last 200 response that was
     * handled.
     */
    public static final String LAST_SYNC_TIME = "coin_data_last_sync";

    public CoinRefreshService() {
        super("CoinRefreshService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userId = AndroidUtils.getUserId(this);
        // A null or empty id skips the request entirely, so neither the stored coins nor the sync
        // time change.
        if (userId != null && userId.length() > 0) {
            ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                    .getCoins(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {

                            try {
                                // Only a 200 status writes preferences; any other code leaves both
                                // stored values untouched.
                                if (responseBodyResponse.code() == 200) {
                                    ResponseBody body = responseBodyResponse.body();
                                    long coins = 0;
                                    try {
                                        // The body is parsed as a float and then truncated toward
                                        // zero, so "12.7" stores 12. A null body or non-numeric
                                        // text throws here and falls back to 0.
                                        coins = (long) Float.parseFloat(body.string());
                                    } catch (Exception ex) {
                                        coins = 0;
                                    }

                                    // A negative parsed value such as "-3" is not stored, but the
                                    // sync time below is still written.
                                    if (coins >= 0) {
                                        SharedPrefController.getSharedPreferencesController(CoinRefreshService.this).setLongValue("com.belmevik.library.Coins", coins);
                                    }

                                    SharedPrefController.getSharedPreferencesController(CoinRefreshService.this).setLongValue(LAST_SYNC_TIME, System.currentTimeMillis());
                                }
                            } catch (Exception ex) {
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
}
