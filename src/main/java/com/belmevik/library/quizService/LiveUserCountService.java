/*
 * Fetches how many users are playing a quiz and caches that figure for other screens. startService
 * passes the quiz id in a nested bundle. onHandleIntent requests the count asynchronously. On a
 * positive result it stores the count and the device time of the update in shared preferences,
 * then sends the ACTION_USER_COUNT_CHANGE broadcast so listeners can reread them.
 */
package com.belmevik.library.quizService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import retrofit2.Response;

public class LiveUserCountService extends IntentService {

    public static final String QUIZ_ID = "quiz_id";
    public static final String BUNDLE = "bundle";
    private String TAG = LiveUserCountService.class.getSimpleName();

    public LiveUserCountService() {
        super("LiveUserCountService");
    }

    public static void startService(long quizID) {

        // An IllegalStateException from starting the service is printed and swallowed, so callers
        // never see it and no count is fetched.
        try {
            Intent intent = new Intent(Belmevik.getInstance().application, LiveUserCountService.class);
            Bundle bundle = new Bundle();
            bundle.putLong(QUIZ_ID, quizID);
            intent.putExtra(BUNDLE, bundle);

            Belmevik.getInstance().application.startService(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null)
            return;

        // Without the bundle there is no quiz id, so the request is skipped.
        if (intent.getBundleExtra(BUNDLE) == null)
            return;


        long quizID = intent.getBundleExtra(BUNDLE).getLong(QUIZ_ID);

        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 10).create(QuizApiService.class)
                .getLiveUserCount(quizID).enqueue(new Callback<Long>() {

            @Override
            public void success(Response<Long> result) {

                if (result.body() == null)
                    return;

                Logger.e(TAG, "response body ");
                // A count of zero or below is ignored, which leaves the previously cached count
                // and timestamp in place.
                if (result.body() > 0) {
                    Logger.e(TAG, "response body " + result.body());
                    Logger.e(TAG, "user count " + String.valueOf(result.body()));
                    SharedPrefController sharedPreferencesController = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
                    sharedPreferencesController.setLongValue("com.belmevik.library.users_playing", result.body());
                    sharedPreferencesController.setLongValue("com.belmevik.library.user_playing_updatedON", AndroidUtils.getMobileTimeInMillis());

                    broadcastUserChange();
                }
            }

            @Override
            public void failure(String message, int statusCode) {
                Logger.e(TAG, "response body failurea ");
            }

            @Override
            public void onNetworkFail(String message) {
                Logger.e(TAG, "response network failure");
            }
        });
    }

    private void broadcastUserChange() {
        // The broadcast carries no extras, so receivers must read the new count from preferences.
        Intent intent = new Intent("ACTION_USER_COUNT_CHANGE");
        sendBroadcast(intent);
    }

}
