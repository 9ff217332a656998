package com.belmevik.library.quizService;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.utils.Logger;

import retrofit2.Response;

/**
 * IntentService that posts the user's answer to one live quiz question. A failed post is sent once
 * more.
 */
public class SingleQuestionService extends IntentService {

    private static final String ARG_SINGLE_QUIZ_DATA = "single_quiz_data";
    private String TAG = SingleQuestionService.class.getSimpleName();

    public SingleQuestionService() {
        super("SingleQuestionService");
    }

    public static void submitSingleAnswer(SingleQuizData singleQuizData) {
        Intent intent = new Intent(Belmevik.getInstance().application, SingleQuestionService.class);
        intent.putExtra(ARG_SINGLE_QUIZ_DATA, new Gson().toJson(singleQuizData));
        Belmevik.getInstance().application.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(ARG_SINGLE_QUIZ_DATA) == null) {
            return;
        }
        final SingleQuizData singleQuizData = new Gson().fromJson(intent.getStringExtra(ARG_SINGLE_QUIZ_DATA), SingleQuizData.class);
        submit(singleQuizData, true);
    }

    private void submit(final SingleQuizData singleQuizData, final boolean retry) {
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 5).create(QuizApiService.class).singleSubmit(singleQuizData).enqueue(new com.belmevik.library.client.Callback<String>() {
            @Override
            public void success(Response<String> result) {
                Logger.d(TAG, "single answer submitted");
            }

            @Override
            public void failure(String message, int statusCode) {
                Logger.e(TAG, "single answer failed " + statusCode);
                if (retry) {
                    submit(singleQuizData, false);
                }
            }

            @Override
            public void onNetworkFail(String message) {
                Logger.e(TAG, "single answer network fail " + message);
                if (retry) {
                    submit(singleQuizData, false);
                }
            }
        });
    }
}
