/*
 * Handles the server's reply to a quiz join request and tells the join listener what to do next. A
 * 200, or a 208 whose body reads "false", counts as joined. Then a quiz with an entry cost above
 * zero asks the listener to deduct coins if the device is online, and a free quiz gets a success
 * result. A 208 with any other body, or any other code, is passed to onError and the progress
 * indicator is dismissed; a 403 only dismisses it, and stream errors go to onApiError.
 */
package com.belmevik.library.cricketQuiz.helper;

import android.content.Context;
import android.widget.Toast;

import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.utils.AndroidUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CricketQuizJoinHelperObserver implements Observer<Response<ResponseBody>> {

    private Context context;
    private CricketQuiz cricketDetailData;
    private CricketQuizJoinListener cricketQuizJoinListener;

    /**
     * The listener and quiz are used without null checks, so both must be non-null for the
     * branches that reach them.
     */
    public CricketQuizJoinHelperObserver(CricketQuiz events, Context context,
                                         CricketQuizJoinListener cricketQuizJoinListener) {
        this.cricketDetailData = events;
        this.context = context;
        this.cricketQuizJoinListener = cricketQuizJoinListener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ResponseBody> responseBodyResponse) {
        try {

            if (responseBodyResponse != null) {
                if (responseBodyResponse.code() == 200) {
                    if (cricketDetailData.getEntry() > 0) {
                        // Connectivity is checked after the server has replied; when offline only
                        // a toast appears and the listener gets no call.
                        if (AndroidUtils.isInternetOn(context)) {
                            // The entry cost is cast to int before being passed as the coin
                            // amount.
                            cricketQuizJoinListener.onUpdateCoin((int) cricketDetailData.getEntry());
                        } else {
                            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        cricketQuizJoinListener.onSuccessResult();
                    }
                } else if (responseBodyResponse.code() == 208) {
                    // Reading the body as a string consumes it and can throw IOException, which
                    // the catch below prints. "false" is matched case-insensitively.
                    if (responseBodyResponse.body().string().equalsIgnoreCase("false")) {
                        if (cricketDetailData.getEntry() > 0) {
                            if (AndroidUtils.isInternetOn(context)) {
                                cricketQuizJoinListener.onUpdateCoin((int) cricketDetailData.getEntry());
                            } else {
                                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            cricketQuizJoinListener.onSuccessResult();
                        }
                    } else {
                        cricketQuizJoinListener.onError(208);
                        cricketQuizJoinListener.dismissProgress();
                    }

                } else if (responseBodyResponse.code() == 403) {
                    // A 403 triggers no onError call, only hides the progress indicator.
                    cricketQuizJoinListener.dismissProgress();
                } else {
                    cricketQuizJoinListener.onError(responseBodyResponse.code());
                    cricketQuizJoinListener.dismissProgress();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e) {
        // Only onApiError is called here; dismissProgress is not.
        cricketQuizJoinListener.onApiError(e);
    }

    @Override
    public void onComplete() {
    }
}
