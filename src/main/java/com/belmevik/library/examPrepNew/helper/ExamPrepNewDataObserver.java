/*
 * Takes the server's list of exam prep quizzes and passes it through the app. A 200 response is
 * stored in TemporaryCache and the fetch time is saved in shared preferences. Then either the
 * listener gets the list or, when there is no listener, a user count request starts. Any other
 * response is only logged, and network errors reach the listener's failure callback when a
 * listener is set.
 */
package com.belmevik.library.examPrepNew.helper;

import com.belmevik.library.Belmevik;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewDataListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

public class ExamPrepNewDataObserver implements Observer<Response<List<ExamPrepNew>>> {

    private ExamPrepNewDataListener examPrepNewDataListener;
    private String TAG = ExamPrepNewDataObserver.class.getSimpleName();

    public ExamPrepNewDataObserver(ExamPrepNewDataListener allExamListener) {
        this.examPrepNewDataListener = allExamListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<List<ExamPrepNew>> response) {
        Logger.d(TAG, "onNext");
        // A null response or any code other than 200 falls to the else branch, and the listener is
        // not told.
        if (response != null && response.code() == 200) {
            Logger.d(TAG, "" + response.toString());
            TemporaryCache.getInstance().setExamPrepNewData(response.body());
            // Saves the fetch time in device-clock milliseconds under a fixed key, right after the
            // list is cached.
            SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue("EXAM_PREP_NEW_TIMESTAMP_",System.currentTimeMillis());

            if (examPrepNewDataListener != null)
                examPrepNewDataListener.onExamPrepNewLoaded(response.body());
            else {
                // With no listener to notify, the observer starts a user count fetch instead.
                UserCountExamPrepNewHelper userCountHelper = new UserCountExamPrepNewHelper();
                userCountHelper.getUserCount();
            }
        } else {
            Logger.d(TAG, "List Is Null");
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (examPrepNewDataListener != null)
            examPrepNewDataListener.onExamPrepNewFailedToLoad();
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
