/*
 * Handles the server's reply to a request to join an hourly quiz and turns it into calls on a
 * HourlyQuizJoinListener. A 200, or a 208 whose body reads "false", counts as accepted. For an
 * accepted join, a quiz with a positive entry value asks the listener to deduct coins through
 * onUpdateCoin, and a free quiz goes straight to onSuccessResult. A 208 with any other body, and
 * any status other than 200, 208 or 403, produce onError with the status code and then
 * dismissProgress. A 403 only dismisses progress. Failures reading the body and stream errors go
 * to onApiError.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import android.content.Context;
import android.widget.Toast;

import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.utils.AndroidUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class HourlyQuizJoinHelperObserver implements Observer<Response<ResponseBody>> {

    /**
     * The quiz being joined; its entry value decides between coin deduction and immediate success.
     */
    private HourlyQuiz hourlyDetailData;
    private Context context;
    private HourlyQuizJoinListener hourlyQuizJoinListener;

    public HourlyQuizJoinHelperObserver(HourlyQuiz hourlyDetailData, Context context, HourlyQuizJoinListener hourlyQuizJoinListener) {
        this.hourlyDetailData = hourlyDetailData;
        this.context = context;
        this.hourlyQuizJoinListener = hourlyQuizJoinListener;
    }

    /**
     * The disposable is not kept, so nothing here can cancel the request.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Response<ResponseBody> responseBodyResponse) {

        try {
            if(responseBodyResponse != null) {
                if (responseBodyResponse.code() == 200) {
                    // A positive entry means the join costs coins; zero or below is treated as
                    // free.
                    if (hourlyDetailData.getEntry() > 0) {
                        // Coins are only requested while the device reports a connection; offline,
                        // a toast is the only effect and no listener method runs.
                        if (AndroidUtils.isInternetOn(context)) {
                            // The entry is narrowed to int for the listener, so an entry of 25 is
                            // passed as 25.
                            hourlyQuizJoinListener.onUpdateCoin((int) hourlyDetailData.getEntry());
                        } else {
                            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hourlyQuizJoinListener.onSuccessResult();
                    }
                } else if (responseBodyResponse.code() == 208) {
                    // Reading the body as a string can throw IOException, which the catch below
                    // turns into onApiError.
                    String Status = responseBodyResponse.body().string();
                    // The comparison ignores case, so "FALSE" and "false" both take the accepted
                    // path.
                    if (Status.equalsIgnoreCase("false")) {
                        if (hourlyDetailData.getEntry() > 0) {
                            if (AndroidUtils.isInternetOn(context)) {
                                hourlyQuizJoinListener.onUpdateCoin((int) hourlyDetailData.getEntry());
                            } else {
                                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            hourlyQuizJoinListener.onSuccessResult();
                        }
                    } else {
                        hourlyQuizJoinListener.onError(208);
                        hourlyQuizJoinListener.dismissProgress();
                    }
                } else if (responseBodyResponse.code() == 403) {
                    // A 403 ends the progress indicator without reporting an error code.
                    hourlyQuizJoinListener.dismissProgress();
                } else {
                    hourlyQuizJoinListener.onError(responseBodyResponse.code());
                    hourlyQuizJoinListener.dismissProgress();
                }
            } else {
                hourlyQuizJoinListener.onError(responseBodyResponse.code());
                hourlyQuizJoinListener.dismissProgress();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The listener gets the exception, and progress is dismissed right after so the screen
            // is not left waiting.
            hourlyQuizJoinListener.onApiError(e);
            hourlyQuizJoinListener.dismissProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Unlike the catch block in onNext, this path does not call dismissProgress.
        hourlyQuizJoinListener.onApiError(e);
    }

    @Override
    public void onComplete() {

    }
}
