/*
 * Adapts an RxJava single observer into three callbacks: a value goes straight to success, while
 * an error is sorted by type into either an HTTP failure with the server's error body and status
 * code, or a network failure with a fixed message.
 */
package com.belmevik.library.client;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class MDisposableSingleObserver<T> extends DisposableSingleObserver<T> {
    public abstract void success(T t);

    public abstract void failure(String message, int status);

    public abstract void onNetworkFail(String message);

    @Override
    public void onSuccess(T t) {
        success(t);
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            try {
                // Passes the error body text with the HTTP status; if reading the body throws, a
                // generic message with status 0 is reported instead.
                failure(httpException.response().errorBody().string(), httpException.response().code());
            } catch (IOException e) {
                failure("Something went wrong!", 0);
            }
        } else if (t instanceof SocketTimeoutException) {
            onNetworkFail("Something went wrong!");
        } else {
            // Reached by any error that is neither an HTTP error nor a timeout.
            onNetworkFail("No internet connection");
        }
    }
}
