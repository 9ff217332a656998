/*
 * Sends a join or unjoin request for the current user to the server from a background
 * IntentService. onUserJoin places the quiz as a Parcelable and the join flag in a nested Bundle
 * and starts the service, and onHandleIntent then calls joinQuiz or unJoinQuiz. Both build a
 * QuizJoin with the user's id, first name and profile image, the quiz id, zero entry coins, an app
 * name string and a paid flag. They differ only in the active flag, 1 for joining and 0 for
 * unjoining. Each request is enqueued asynchronously through a client made with a timeout value of
 * 10, and only success is logged.
 */
package com.belmevik.library.quizService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizJoin;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.Logger;

import retrofit2.Response;

public class QuizJoinedService extends IntentService {
    public static final String BUNDLE = "BUNDLE";
    public static final String QUIZ = "QUIZ";
    public static final String IS_JOINED = "IS_JOINED";

    private static final String TAG = QuizJoinedService.class.getSimpleName();

    /**
     * startService can throw IllegalStateException when the app may not start a background
     * service; that and any other exception is caught and printed, so the caller never sees a
     * failure.
     */
    public static void onUserJoin( Quiz quiz,  boolean isJoined) {

        try {

            Intent intent = new Intent(Belmevik.getInstance().application, QuizJoinedService.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable(QUIZ, quiz);
            bundle.putBoolean(IS_JOINED, isJoined);

            intent.putExtra(BUNDLE, bundle);
            Belmevik.getInstance().application.startService(intent);


        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public QuizJoinedService() {
        super("QuizJoinedService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) return;

        try {
            Bundle extras = intent.getBundleExtra(BUNDLE);
            Quiz quiz = extras.getParcelable(QUIZ);
            // An absent flag reads as false, so a missing value is handled as an unjoin.
            boolean isJoined = extras.getBoolean(IS_JOINED);
            // A null quiz does nothing in either branch.
            if (isJoined) {
                if (quiz != null){
                    joinQuiz(quiz);
                }

            } else {
                if (quiz != null){
                    unJoinQuiz(quiz);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unJoinQuiz(Quiz quiz) {
        Logger.d("JOIN_UNJOIN", "unjoining--" + quiz.getId());

        QuizJoin quizJoin = new QuizJoin();
        quizJoin.setUserId(Belmevik.getInstance().getUser().getId());

        // An active value of 0 is what marks this request as leaving the quiz.
        quizJoin.setActive(0L);
        quizJoin.setQuizId(quiz.getId());
        quizJoin.setEntryCoins(0L);
        quizJoin.setFirstName(Belmevik.getInstance().getUser().getFirstName());
        quizJoin.setProfileImage(Belmevik.getInstance().getUser().getProfileImage());
       // If the string lookup fails, the app version stays unset and the request is still sent.
       try {
            quizJoin.setAppVersion(getString(R.string.sdk_app_name_service));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The paid flag is 0 when the quiz type matches MINI ignoring case, and 1 for any other
        // type.
        if(quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
            quizJoin.setPaid(0L);
        }else {
            quizJoin.setPaid(1L);
        }


        QuizApiService quizApiService = ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL,10L).create(QuizApiService.class);
        // enqueue returns at once, so onHandleIntent can finish before the response arrives;
        // failure callbacks are left empty.
        quizApiService.unJoin(quizJoin)
                .enqueue(new Callback<String>() {
                    @Override
                    public void success(Response<String> response) {
                        Logger.d("JOIN_UNJOIN", "unjoining--DONE");
                    }

                    @Override
                    public void failure(String errorMessage, int statusCode) {
                    }

                    @Override
                    public void onNetworkFail(String message) {
                    }
                });


    }

    private void joinQuiz(Quiz quiz) {
        Logger.d("JOIN_UNJOIN", "JOIN--");

        QuizJoin quizJoin = new QuizJoin();
        quizJoin.setUserId(Belmevik.getInstance().getUser().getId());
        // An active value of 1 is what marks this request as joining the quiz.
        quizJoin.setActive(1L);
        quizJoin.setQuizId(quiz.getId());
        quizJoin.setEntryCoins(0L);
        quizJoin.setFirstName(Belmevik.getInstance().getUser().getFirstName());
        quizJoin.setProfileImage(Belmevik.getInstance().getUser().getProfileImage());
        if(quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
            quizJoin.setPaid(0L);
        }else {
            quizJoin.setPaid(1L);
        }
        try {
            quizJoin.setAppVersion(getString(R.string.sdk_app_name_service));
        }catch (Exception e){
            e.printStackTrace();
        }
        Logger.d(TAG, "QuizDashboardFragment");

        QuizApiService quizApiService =  ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL,10L).create(QuizApiService.class);
        // The call is asynchronous; only success is logged, and failure and network errors are
        // ignored.
        quizApiService.join(quizJoin)
                .enqueue(new Callback<String>() {
                    @Override
                    public void success(Response<String> response) {
                        Logger.d("JOIN_UNJOIN", "JOIN--DONE");
                    }

                    @Override
                    public void failure(String errorMessage, int statusCode) {

                    }

                    @Override
                    public void onNetworkFail(String message) {

                    }
                });
    }
}
