/*
 * Fetches cricket quiz user counts from the hourly-quiz API on an IO thread and handles the result
 * on the Android main thread. A non-empty list is stored in TemporaryCache and then passed to the
 * UserCount callback's onSuccess. A null or empty body calls onFailure, and a failed request calls
 * onError. The callback is optional: the no-argument constructor leaves it null, so getUserCount
 * then only refreshes the cache.
 */
package com.belmevik.library.cricketQuiz.helper;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketQuiz.model.CricketQuizUserCount;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserCountCricketQuizHelper {

    private Context context;
    /**
     * Overwritten by each response body, so after a call it holds the last body, which may be
     * null.
     */
    List<CricketQuizUserCount> userCountList = new ArrayList<>();
    UserCount userCount;


    public UserCountCricketQuizHelper(Context context, UserCount userCount) {
        this.context = context;
        this.userCount = userCount;
    }

    public UserCountCricketQuizHelper() {

    }

    /**
     * Each call starts a new request; the Disposable from the subscription is not kept anywhere
     * here.
     */
    public void getUserCount() {
        Observable<Response<List<CricketQuizUserCount>>> gameService =
                ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class).getCricketUserCount();
        // subscribeOn runs the request on the IO scheduler; observeOn moves every callback below
        // onto the main thread.
        gameService.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<CricketQuizUserCount>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<CricketQuizUserCount>> response) {
                        userCountList = response.body();
                        // A null or empty body leaves the cache unchanged and calls onFailure.
                        if (userCountList != null && userCountList.size() != 0) {
                            // The cache is written before onSuccess, so a listener reading
                            // TemporaryCache already sees the new list.
                            TemporaryCache.getInstance().setCricketQuizCountData(userCountList);
                            if (userCount != null) {
                                userCount.onSuccess(userCountList);
                            }

                        } else if (userCount != null) {
                            userCount.onFailure();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        if (userCount != null) {
                            userCount.onError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Its methods run on the main thread because of the observeOn in getUserCount.
     */
    public interface UserCount{
        void onSuccess(List<CricketQuizUserCount> cricketQuizUserCountList);

        void onError();

        void onFailure();
    }

}
