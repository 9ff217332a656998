/*
 * Turns the server's winnings response into a listener callback. A 200 with a numeric body becomes
 * onSuccess with the parsed amount, any other HTTP code becomes onError with that code, and a
 * stream failure becomes onError(100). A body of exactly "0", or one that cannot be read or
 * parsed, produces no callback.
 */
package com.belmevik.library.brainGames.contestblocker;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ContestBlockerObserver<T> implements Observer<Response<ResponseBody>> {

    private ContestBlockerListener contestBlockerListener;
    private Context context;

    public ContestBlockerObserver(Context context,ContestBlockerListener contestBlockerListener) {
        this.context = context;
        this.contestBlockerListener = contestBlockerListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        if (response != null) {
            if (response != null) {
                int responseCode = response.code();
                if (responseCode == 200) {
                    if (response.body() != null) {
                        try {
                            // The body can only be read once.
                            String body = response.body().string();
                            // "0" is skipped, but "0.0" would parse and reach onSuccess.
                            if (!body.equalsIgnoreCase("0")) {
                                Double winningAmount = Double.valueOf(body);
                                contestBlockerListener.onSuccess(winningAmount);
                            }
                        }catch (NumberFormatException nfe){
                            nfe.printStackTrace();
                        }catch (IOException ioe){
                            ioe.printStackTrace();
                        }
                    }
                } else
                    contestBlockerListener.onError(responseCode);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Every throwable maps to code 100, so network failures cannot be told apart from each
        // other.
        contestBlockerListener.onError(100);
    }

    @Override
    public void onComplete() {
    }
}
