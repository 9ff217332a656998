/*
 * Turns the Retrofit response of the ranked-winners request into calls on a
 * TodayWinnerApiResponseListener. The listener is held through a WeakReference, and results are
 * dropped once it has been collected. For each outcome, dimissProgress is called before a single
 * result callback. Status 200 passes the body, or an empty list when the body is null. Status 204
 * passes an empty list, and any other status goes to onError with its code and message. A
 * transport failure calls showError.
 */
package com.belmevik.library.brainGames.recentWinners;

import com.belmevik.library.model.GameRankTodayData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AllWinnerObserver implements Observer<Response<List<GameRankTodayData>>> {

    private WeakReference<TodayWinnerApiResponseListener> todayWinnerApiResponseListenerWeakReference;
    /**
     * Passed back unchanged so the listener can tell which request produced the result.
     */
    private String apiEndPoint;

    public AllWinnerObserver(TodayWinnerApiResponseListener todayWinnerApiResponseListener, String apiEndPoint) {
        this.todayWinnerApiResponseListenerWeakReference = new WeakReference<TodayWinnerApiResponseListener>(todayWinnerApiResponseListener);
        this.apiEndPoint = apiEndPoint;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<List<GameRankTodayData>> listResponse) {
        // A 200 with a null body is treated as an empty winners list, so the listener never
        // receives null here.
        if (listResponse.code() == 200) {
            List<GameRankTodayData> data = listResponse.body();
            if (data == null) {
                data = new ArrayList<>();
            }
            if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
                todayWinnerApiResponseListenerWeakReference.get().dimissProgress();
                todayWinnerApiResponseListenerWeakReference.get().onSuccessResult(data , apiEndPoint);
            }
        } else if (listResponse.code() == 204) {
            List<GameRankTodayData> dataList = new ArrayList<>();

            if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
                todayWinnerApiResponseListenerWeakReference.get().dimissProgress();
                todayWinnerApiResponseListenerWeakReference.get().onSuccessResult(dataList , apiEndPoint);
            }
        } else {
            if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
                todayWinnerApiResponseListenerWeakReference.get().dimissProgress();
                todayWinnerApiResponseListenerWeakReference.get().onError(listResponse.code(), listResponse.message() , apiEndPoint);
            }
        }
    }

    /**
     * The Throwable is not forwarded; the listener only gets showError after its progress is
     * dismissed.
     */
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
