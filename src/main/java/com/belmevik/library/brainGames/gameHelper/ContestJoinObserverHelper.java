/*
 * Turns the gameJoin response into listener calls. A 200 status calls join, 208 calls alreadyJoin,
 * and 403 starts ContestBlockHelper's join-blocking flow; any other status is ignored. Transport
 * failures go to onError, which forwards them to the listener.
 */
package com.belmevik.library.brainGames.gameHelper;

import android.content.Context;

import com.belmevik.library.brainGames.contestblocker.ContestBlockHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ContestJoinObserverHelper implements Observer<Response<ResponseBody>> {
    ContestJoinApiListener contestJoinApiListener;
    Context context;

    public ContestJoinObserverHelper(ContestJoinApiListener contestJoinApiListener, Context context) {
        this.contestJoinApiListener = contestJoinApiListener;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Only the status code is read; the response body is never consumed.
     */
    @Override
    public void onNext( Response<ResponseBody> response) {
        try {
            if (response != null) {
                if (response.code() == 200) {
                    contestJoinApiListener.join();
                } else if (response.code() == 208) {
                    contestJoinApiListener.alreadyJoin();
                }else if (response.code() == 403) {
                    ContestBlockHelper contestBlockHelper=new ContestBlockHelper(context);
                    contestBlockHelper.onJoiningContestBlock();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives transport failures; HTTP error statuses arrive in onNext as a Response instead.
     */
    @Override
    public void onError(Throwable e) {
        contestJoinApiListener.onError();
    }

    @Override
    public void onComplete() {
    }
}
