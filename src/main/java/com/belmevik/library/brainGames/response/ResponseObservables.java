/*
 * Observes Retrofit responses with raw bodies and passes stream errors to an ApiResponseListener
 * reached through a weak reference, which does not keep that listener alive.
 */
package com.belmevik.library.brainGames.response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ResponseObservables<T>  implements Observer<Response<ResponseBody>> {

    private WeakReference<ApiResponseListener> weakReference;

    public ResponseObservables(WeakReference<ApiResponseListener> weakReference) {
        this.weakReference = weakReference;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        ApiResponseListener  listener = weakReference.get();

    }

    @Override
    public void onError(Throwable e) {
        ApiResponseListener listener = weakReference.get();
        // The referent may already have been collected; a null result means the error is dropped
        // without notice.
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onComplete() {

    }
}
