/*
 * Turns the score-and-rank response into a HourlyQuizResultListener call. Only an HTTP 200
 * delivers the list of HourlyQuizResult. Any other status, a null response or a stream error
 * reports onUserScoreAndRankFailedToLoad. Each path is guarded by a null check on the listener.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizResultListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizResult;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

public class HourlyQuizResultObserver implements Observer<Response<List<HourlyQuizResult>>> {
    private String TAG = HourlyQuizResultObserver.class.getSimpleName();
    private HourlyQuizResultListener hourlyQuizResultListener;

    public HourlyQuizResultObserver(HourlyQuizResultListener hourlyQuizResultListener) {
        this.hourlyQuizResultListener = hourlyQuizResultListener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<List<HourlyQuizResult>> hourlyQuizResultResponse) {

        // Only exactly 200 counts, so a 201 or 204 takes the failure branch.
        if (hourlyQuizResultResponse != null && hourlyQuizResultResponse.code() == 200) {
            if (hourlyQuizResultListener != null) {
                // The body is logged at error level before it is passed on.
                Logger.e(TAG, hourlyQuizResultResponse.body().toString());
                hourlyQuizResultListener.onUserScoreAndRankLoaded(hourlyQuizResultResponse.body());
            }
        } else {
            // This branch also covers a null response, so the listener hears of a failure rather
            // than nothing.
            if (hourlyQuizResultListener != null) {
                hourlyQuizResultListener.onUserScoreAndRankFailedToLoad();
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "onError " + e.getLocalizedMessage());

        if (hourlyQuizResultListener != null) {
            hourlyQuizResultListener.onUserScoreAndRankFailedToLoad();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
