/*
 * Receives the Retrofit response for today's winners and passes it to a
 * TodayWinnerApiResponseListener, tagged with the endpoint string given at construction. A 200
 * passes its body, or an empty list when the body is null, and a 204 passes an empty list. Any
 * other status goes to the listener's onError with the code and message. A network failure hides
 * the progress and calls showError.
 */
package com.belmevik.library.brainGames.recentWinners;

import com.belmevik.library.model.GameRankTodayData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class TodayWinnerObserver implements Observer<Response<List<GameRankTodayData>>> {
    /**
     * Held weakly so a pending request does not keep the listener, such as a fragment, from being
     * collected; once it has been collected, results are dropped.
     */
    private WeakReference<TodayWinnerApiResponseListener> todayWinnerApiResponseListenerWeakReference;
    /**
     * Passed back unchanged so one listener can tell which request answered.
     */
    private String apiEndPoint;

    public TodayWinnerObserver(TodayWinnerApiResponseListener todayWinnerApiResponseListener, String apiEndPoint) {
        this.todayWinnerApiResponseListenerWeakReference = new WeakReference<>(todayWinnerApiResponseListener);
        this.apiEndPoint = apiEndPoint;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<List<GameRankTodayData>> listResponse) {
        if (listResponse.code() == 200) {
            List<GameRankTodayData> data = listResponse.body();
            if (data == null) {
                data = new ArrayList<>();
            }
            if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
                todayWinnerApiResponseListenerWeakReference.get().onSuccessResult(data, apiEndPoint);
            }
        }else if (listResponse.code() == 204) {
            ArrayList<GameRankTodayData> dataList = new ArrayList<>();
            if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
                todayWinnerApiResponseListenerWeakReference.get().onSuccessResult(dataList, apiEndPoint);
            }
        } else {
                if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
                    todayWinnerApiResponseListenerWeakReference.get().onError(listResponse.code(), listResponse.message(), apiEndPoint);
                }
            }
    }

    @Override
    public void onError(Throwable e) {
        if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
            todayWinnerApiResponseListenerWeakReference.get().dimissProgress();
            todayWinnerApiResponseListenerWeakReference.get().showError();
        }
    }

    @Override
    public void onComplete() {

    }

}
