/*
 * Handles the category response from ExamPrepHelper.getExamPrepCategories on the main thread. On
 * success it fills TemporaryCache and stores the timestamp before it tells the listener, so
 * listener code already finds the list in the cache. On failure it only tells the listener. A null
 * listener, which comes from the no-argument helper, turns the success path into a user-count
 * request.
 */
package com.belmevik.library.ExamPrep.Observer;

import com.belmevik.library.ExamPrep.Listener.ExamPrepDataListener;
import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.Belmevik;
import com.belmevik.library.cricketQuiz.helper.UserCountCricketQuizHelper;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

/**
 * Caches a 200 category response and records the fetch time. Any other code is logged and reported as a failure.
 */
public class ExamPrepCategoriesObserver implements Observer<Response<List<ExamPrepData>>> {

    private String TAG = ExamPrepCategoriesObserver.class.getSimpleName();
    /**
     * May be null, and every call on it is guarded.
     */
    private ExamPrepDataListener examPrepDataListener;

    public ExamPrepCategoriesObserver(ExamPrepDataListener examPrepDataListener) {
        this.examPrepDataListener = examPrepDataListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<List<ExamPrepData>> response) {
        Logger.d(TAG, "onNext");
        // Non-200 replies are reported to the listener through onExamprepFailedToLoad, as onError
        // does.
        if (response != null && response.code() == 200) {
            Logger.d(TAG, "" + response.toString());
            TemporaryCache.getInstance().setExamPrepData(response.body());
            // Stores the current time in milliseconds under EXAM_PREP_TIMESTAMP followed by an
            // underscore. Code that reads this value must use the same key, underscore included.
            SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue(Constants.EXAM_PREP_TIMESTAMP + "_", System.currentTimeMillis());
            if (examPrepDataListener != null) {
                examPrepDataListener.onExamPrepLoaded(response.body());
            } else {
                // With no listener to notify, a new UserCountCricketQuizHelper starts its
                // user-count request instead.
                UserCountCricketQuizHelper userCountCricketQuizHelper = new UserCountCricketQuizHelper();
                userCountCricketQuizHelper.getUserCount();
            }

        } else {
            Logger.d(TAG, "List Is Null");
            if (examPrepDataListener != null) {
                examPrepDataListener.onExamprepFailedToLoad();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Network and parsing errors land here. If the message is null, string concatenation logs
        // it as the text null.
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (examPrepDataListener != null) {
            examPrepDataListener.onExamprepFailedToLoad();
        }

    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");

    }
}
