/*
 * Fetches the hourly quiz user counts from the hourly quiz base URL, running the request on the io
 * scheduler and delivering on the main thread. A non-empty list is stored in TemporaryCache and
 * then passed to the UserCount callback. A null or empty body caches nothing and calls no
 * callback. Stream errors call onError.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizUserCount;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserCountHourlyQuizHelper {

    /**
     * May be null when the no-argument constructor is used, in which case results are only cached.
     */
    UserCount userCount;
    private Context context;
    /**
     * Starts as an empty list and is replaced by each response body, which can be null.
     */
    List<HourlyQuizUserCount> userCountList = new ArrayList<>();

    public UserCountHourlyQuizHelper() {
    }

    public UserCountHourlyQuizHelper(Context context, UserCount userCount) {
        this.context = context;
        this.userCount = userCount;
    }

    /**
     * Each call starts a new request; nothing stops overlapping calls from caching in whatever
     * order they finish.
     */
    public void getUserCount() {
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getHourlyUserCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<HourlyQuizUserCount>>>() {
                    // The disposable is dropped, so the request cannot be cancelled and may finish
                    // after the caller is gone.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Response<List<HourlyQuizUserCount>> listResponse) {
                        // Retrofit gives a null body for unsuccessful statuses, which the check
                        // below treats like an empty list.
                        userCountList = listResponse.body();
                        if (userCountList != null && userCountList.size() != 0) {
                            // The cache is written before the callback runs, so the callback can
                            // already read the new data from TemporaryCache.
                            TemporaryCache.getInstance().setHourlyQuizCountData(userCountList);
                            if(userCount != null ){
                                userCount.onSuccess(userCountList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(userCount != null ){
                            userCount.onError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Callback the helper uses to report the user-count fetch.
     */
    public interface UserCount {
        void onSuccess(List<HourlyQuizUserCount> userCount);
        void onFailure();
        void onError();
    }
}
