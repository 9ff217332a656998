/*
 * Fetches the user counts for one game from the API and reports the result through a UserCount
 * callback. getUserCount does nothing when gameData or its id is null; otherwise it runs the
 * request on the io scheduler and delivers the result on the main thread. A non-empty body goes to
 * onSuccess, a null or empty body goes to onFailure, and a failed request goes to onError; a null
 * callback is skipped.
 */
package com.belmevik.library.brainGames.gameHelper;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.BrainGameUserCount;
import com.belmevik.library.model.GameData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserCountHelper {

    /**
     * Replaced by each response body, so it can become null after a response without a body.
     */
    List<BrainGameUserCount> userCountList = new ArrayList<>();
    UserCount userCount;
    GameData gameData;
    private Context context;

    public UserCountHelper(Context context, UserCount userCount, GameData gameData) {
        this.context = context;
        this.userCount = userCount;
        this.gameData = gameData;
    }


    public void getUserCount() {
        if (gameData != null) {
            Long gameId = gameData.getId();
            ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);

            if (gameId != null) {
                Observable<Response<List<BrainGameUserCount>>> userCountObservable = apiService.getUserCount(gameId);
                userCountObservable.
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Response<List<BrainGameUserCount>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<List<BrainGameUserCount>> listResponse) {

                                // Retrofit gives a null body for non-2xx responses, so HTTP errors
                                // arrive here and lead to onFailure, not onError.
                                userCountList = listResponse.body();
                                if (userCountList != null && userCountList.size() != 0) {
                                    if (userCount != null)
                                        userCount.onSuccess(userCountList);
                                } else if (userCount != null) {
                                    userCount.onFailure();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (userCount != null)
                                    userCount.onError();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }


    /**
     * Called on the main thread: onSuccess with a non-empty list, onFailure for an empty or
     * missing body, and onError when the request itself fails.
     */
    public interface UserCount {
        void onSuccess(List<BrainGameUserCount> userCountList);

        void onError();

        void onFailure();
    }

}
