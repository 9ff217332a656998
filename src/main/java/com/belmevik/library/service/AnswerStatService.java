/*
 * Keeps per-question answer statistics for one match in memory, for clients bound in the same
 * process. startLoading records the match and requests the stats. getAnswerStat answers from the
 * cached list under a lock and asks for a refresh on every call. Refreshes go out only when no
 * load has succeeded yet or the last success is over five minutes old. The response, delivered on
 * the main thread, replaces the whole list, while errors and empty bodies leave the list and
 * timestamp as they were.
 */
package com.belmevik.library.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.AnswerStat;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.AndroidUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AnswerStatService extends Service {

    private final IBinder mBinder = new LocalBinder();
    Context context;
    List<AnswerStat> answerStatList = new ArrayList<AnswerStat>();
    private Match match;
    final Object lock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {

        public AnswerStatService getService() {
            // Return this instance so clients can call public methods
            return AnswerStatService.this;
        }
    }

    public void startLoading(Match match) {
        this.match = match;
        loadAnswerStats();

    }

    /**
     * Device time of the last response that had a body. It stays 0 until then, so every call
     * refetches until one succeeds.
     */
    long lastUpdateTime = 0;

    private void loadAnswerStats() {
        // Example: after a success at minute 0, a call at minute 4 does nothing, and one at minute
        // 6 passes the 300000 ms gap and refetches.
        if (lastUpdateTime == 0 || (AndroidUtils.getMobileTimeInMillis() - lastUpdateTime > 5 * 60 * 1000)) {
            // Offline, a long toast is shown and nothing is requested.
            if (AndroidUtils.isInternetOn(this))
                answerStats(Belmevik.getInstance().BASE_URL);
            else
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    public AnswerStat getAnswerStat(long questionId) {
        synchronized (lock) {
            // An empty list returns null at once. Every return path also triggers the throttled
            // refresh.
            if (answerStatList.size() == 0) {
                loadAnswerStats();
                return null;
            }

            for (AnswerStat stat : answerStatList) {
                // The null check guards the unboxing in the comparison.
                if (stat.getQuestionId() != null && stat.getQuestionId() == questionId) {
                    loadAnswerStats();
                    return stat;
                }
            }
            loadAnswerStats();
            return null;
        }
    }

    private void updateAnswerStatsList(List<AnswerStat> answerStats) {
        synchronized (lock) {
            // Clear and refill happen under the same lock as getAnswerStat, so a reader never sees
            // a half-filled list.
            answerStatList.clear();
            answerStatList.addAll(answerStats);
        }

    }

    private void answerStats(String baseUrl) {
        // Without a prior startLoading there is no match, so no request is made.
        if (match != null) {
            ApiClient.ApiInterface apiService =
                    ApiClient.get(baseUrl).create(ApiClient.ApiInterface.class);

            apiService.getAnswerStats(match.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<List<AnswerStat>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<List<AnswerStat>> listResponse) {
                            // A null body, as Retrofit gives for a non-2xx response, leaves both
                            // the list and lastUpdateTime unchanged, so the next call tries again.
                            if (listResponse.body() != null) {
                                lastUpdateTime = AndroidUtils.getMobileTimeInMillis();
                                updateAnswerStatsList(listResponse.body());
                            }

                        }

                        // Errors are dropped, and the cached list stays as it was.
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
