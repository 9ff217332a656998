/*
 * Fetches exam user counts from the server, caches a non-empty result in TemporaryCache and
 * reports it through the UserCount callback. getUserCount runs the request on the io scheduler and
 * delivers results on the Android main thread, so the callback methods run there. The callback and
 * context are set only by the two-argument constructor. With the empty constructor, the cache is
 * still filled but no callback is made.
 */
package com.belmevik.library.examPrepNew.helper;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.examPrepNew.model.ExamPrepNewUserCount;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserCountExamPrepNewHelper {

    UserCount userCount;
    private Context context;

    /**
     * Replaced by the response body on each reply, so after a call it may hold null or the
     * server's list instead of this empty list.
     */
    List<ExamPrepNewUserCount> userCountList = new ArrayList<>();

    public UserCountExamPrepNewHelper() {
    }

    public UserCountExamPrepNewHelper(Context context, UserCount userCount) {
        this.context = context;
        this.userCount = userCount;
    }

    /**
     * Callback for getUserCount, which calls only onSuccess and onError.
     */
    public interface UserCount {

        void onError();

        void onFailure();

        void onSuccess(List<ExamPrepNewUserCount> examPrepNewUserCountList);


    }

    public void getUserCount() {

        // A new client interface is built from the hourly quiz base URL on every call; nothing is
        // kept between calls.
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        apiInterface.getExamPrepNewUserCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<ExamPrepNewUserCount>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<List<ExamPrepNewUserCount>> listResponse) {
                        // The status code is not checked. body() is null for a non-2xx reply, and
                        // that reply then skips both the cache and the callback.
                        userCountList = listResponse.body();
                        // A null or empty list is neither cached nor reported, so the caller gets
                        // no callback. For example, a reply of [] leaves the previously cached
                        // data in place.
                        if (userCountList != null && userCountList.size() != 0) {
                            TemporaryCache.getInstance().setExamPrepNewCountData(userCountList);
                            if (userCount != null) {
                                userCount.onSuccess(userCountList);
                            }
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
}
