/*
 * Passes the result of a Retrofit call that returns a list of GameRankData to a
 * RankBreakUpApiResponseListener, attaching the endpoint given at construction to each callback. A
 * 200 response delivers the body, and any other status forwards its code and message. In both
 * cases, as on a stream error, progress is dismissed first, and callbacks are skipped when the
 * weakly held listener has been collected.
 */
package com.belmevik.library.brainGames.rankbreakup;

import com.belmevik.library.model.GameRankData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

public class RankBreakObserver implements Observer<Response<List<GameRankData>>> {

	private WeakReference<RankBreakUpApiResponseListener> rankBreakUpApiResponseListenerWeakReference;
	private String apiEndPoint;

	public RankBreakObserver(RankBreakUpApiResponseListener rankBreakUpApiResponseListener, String apiEndPoint) {
		this.rankBreakUpApiResponseListenerWeakReference = new WeakReference<>(rankBreakUpApiResponseListener);
		this.apiEndPoint = apiEndPoint;
	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(Response<List<GameRankData>> response) {
		// Success means exactly 200; the body is passed on as is and may be null if the response
		// carried none.
		if (response.code() == 200) {
			List<GameRankData> rankBreakData = response.body();
			if (rankBreakUpApiResponseListenerWeakReference != null && rankBreakUpApiResponseListenerWeakReference.get() != null) {
				rankBreakUpApiResponseListenerWeakReference.get().dimissProgress();
				rankBreakUpApiResponseListenerWeakReference.get().onSuccessResult(rankBreakData, apiEndPoint);
			}
		} else {
			if (rankBreakUpApiResponseListenerWeakReference != null && rankBreakUpApiResponseListenerWeakReference.get() != null) {
				rankBreakUpApiResponseListenerWeakReference.get().dimissProgress();
				rankBreakUpApiResponseListenerWeakReference.get().onError(response.code(), response.message(), apiEndPoint);
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		// A thrown error carries no code, message or endpoint to the listener, only the generic
		// showError call.
		if (rankBreakUpApiResponseListenerWeakReference != null && rankBreakUpApiResponseListenerWeakReference.get() != null) {
			rankBreakUpApiResponseListenerWeakReference.get().dimissProgress();
			rankBreakUpApiResponseListenerWeakReference.get().showError();
		}
	}

	@Override
	public void onComplete() {

	}
}
