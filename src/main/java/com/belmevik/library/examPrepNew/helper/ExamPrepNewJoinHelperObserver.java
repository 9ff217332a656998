/*
 * Turns the server's reply to a join request into listener calls. A 200 reply, and a 208 reply
 * whose body reads false, follow the same path. For a paid quiz, an online device asks the
 * listener to update coins by the entry fee and an offline one shows a toast; a free quiz reports
 * success at once. Other codes report the code and dismiss progress, 403 only dismisses progress,
 * and a network failure goes to onApiError.
 */
package com.belmevik.library.examPrepNew.helper;

import android.content.Context;
import android.widget.Toast;

import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.utils.AndroidUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ExamPrepNewJoinHelperObserver implements Observer<Response<ResponseBody>> {

    private ExamPrepNew examPrepNewDetailData;
    private Context context;
    private ExamPrepNewJoinListener examPrepNewJoinListener;

    public ExamPrepNewJoinHelperObserver(ExamPrepNew examPrepNewDetailData, Context context, ExamPrepNewJoinListener examPrepNewJoinListener) {
        this.examPrepNewDetailData = examPrepNewDetailData;
        this.context = context;
        this.examPrepNewJoinListener = examPrepNewJoinListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        //Do Nothing
    }

    @Override
    public void onNext(Response<ResponseBody> value) {
        try {
            if (value != null) {
                if (value.code() == 200) {
                    // An entry above 0 marks a quiz that costs coins, and the fee is narrowed to
                    // int for onUpdateCoin.
                    if (examPrepNewDetailData.getEntry() > 0) {
                        // Connectivity is checked before the coin update. Without it, only a toast
                        // is shown and no listener method is called.
                        if (AndroidUtils.isInternetOn(context)) {
                            examPrepNewJoinListener.onUpdateCoin((int) examPrepNewDetailData.getEntry());
                        } else {
                            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        examPrepNewJoinListener.onSuccessResult();
                    }
                } else if (value.code() == 208) {

                    // Reading the body consumes it. An IOException here is caught below, which only
                    // dismisses the progress.
                    String data = value.body().string();
                    // The match ignores case, so "FALSE" counts too. Any other body, including
                    // "true", is reported as error 208.
                    if (data.equalsIgnoreCase("false")) {
                        if (examPrepNewDetailData.getEntry() > 0) {
                            if (AndroidUtils.isInternetOn(context)) {
                                examPrepNewJoinListener.onUpdateCoin((int) examPrepNewDetailData.getEntry());
                            } else {
                                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            examPrepNewJoinListener.onSuccessResult();
                        }
                    } else {
                        examPrepNewJoinListener.onError(value.code());
                        examPrepNewJoinListener.dismissProgress();
                    }
                } else if(value.code() == 403){
                    examPrepNewJoinListener.dismissProgress();
                } else {
                    examPrepNewJoinListener.onError(value.code());
                    examPrepNewJoinListener.dismissProgress();
                }
            } else {
                examPrepNewJoinListener.onError(value.code());
                examPrepNewJoinListener.dismissProgress();
            }
        } catch (IOException e) {
            e.printStackTrace();
            examPrepNewJoinListener.dismissProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport failures arrive here instead of in onNext, and this path calls only
        // onApiError.
        examPrepNewJoinListener.onApiError(e);
    }

    @Override
    public void onComplete() {

    }
}
