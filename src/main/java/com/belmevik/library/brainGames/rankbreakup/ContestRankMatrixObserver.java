/*
 * Passes the result of a Retrofit call that returns a list of ContestRankMatrix to a
 * RankBreakUpApiResponseListener, tagging each callback with the endpoint string given at
 * construction. A 200 response dismisses progress and delivers the body, and any other status
 * forwards its code and message. A stream error dismisses progress and asks the listener to show
 * its error, and every callback is skipped once the listener has been collected.
 */
package com.belmevik.library.brainGames.rankbreakup;

import com.belmevik.library.model.ContestRankMatrix;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

public class ContestRankMatrixObserver implements Observer<Response<List<ContestRankMatrix>>> {
    /**
     * The listener is held weakly so this observer does not keep it alive; once it is collected,
     * get() returns null and results are dropped.
     */
    private WeakReference<RankBreakUpApiResponseListener> rankBreakUpApiResponseListenerWeakReference;
    String apiEndPoint;

    public ContestRankMatrixObserver(RankBreakUpApiResponseListener rankBreakUpApiResponseListener, String apiEndPoint) {
        this.rankBreakUpApiResponseListenerWeakReference = new WeakReference<>(rankBreakUpApiResponseListener);
        this.apiEndPoint = apiEndPoint;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<List<ContestRankMatrix>> response) {
        // Only exactly 200 counts as success, so another 2xx code such as 201 goes to the error
        // branch.
        if (response.code() == 200) {
            List<ContestRankMatrix> list = response.body();
            if (rankBreakUpApiResponseListenerWeakReference != null && rankBreakUpApiResponseListenerWeakReference.get() != null) {
                rankBreakUpApiResponseListenerWeakReference.get().dimissProgress();
                rankBreakUpApiResponseListenerWeakReference.get().onSuccessResult(list, apiEndPoint);
            }
        } else {
            if (rankBreakUpApiResponseListenerWeakReference != null && rankBreakUpApiResponseListenerWeakReference.get() != null)
                rankBreakUpApiResponseListenerWeakReference.get().onError(response.code(), response.message(), apiEndPoint);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (rankBreakUpApiResponseListenerWeakReference != null && rankBreakUpApiResponseListenerWeakReference.get() != null) {
            rankBreakUpApiResponseListenerWeakReference.get().dimissProgress();
            rankBreakUpApiResponseListenerWeakReference.get().showError();
        }
    }

    @Override
    public void onComplete() {

    }
}
