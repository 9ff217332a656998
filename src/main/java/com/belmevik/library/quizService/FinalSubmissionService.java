/*
 * Builds the final result of a finished quiz from locally stored progress and posts it to the quiz
 * API, but only for players judged to be winners. finalSubmit starts this IntentService with the
 * quiz id in a nested bundle. onHandleIntent loads the quiz and its progress rows, asks
 * getFinalQuizData for a FinalQuizData, and submits it asynchronously. A failed or network-failed
 * submission is sent once more through resubmit, whose own failures are not retried.
 * getFinalQuizData also saves a WinnerModel to preferences when the player qualifies.
 */
package com.belmevik.library.quizService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.model.User;
import com.belmevik.library.model.WinnerModel;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.List;

import retrofit2.Response;

public class FinalSubmissionService extends IntentService {

    public static final String ARG_QUIZ_ID = "from_final_submit";
    public static final String ARG_ERROR_MESSAGE = "error_message";
    private static final String BUNDLE = "BUNDLE";
    private String TAG = FinalSubmissionService.class.getSimpleName();

    public FinalSubmissionService() {
        super("FinalSubmissionService");
    }

    public static void finalSubmit(long quizId) {
        Intent intent = new Intent(Belmevik.getInstance().application, FinalSubmissionService.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_QUIZ_ID, quizId);
        intent.putExtra(BUNDLE, bundle);
        Belmevik.getInstance().application.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        long quizId = intent.getBundleExtra(BUNDLE).getLong(ARG_QUIZ_ID);
        Quiz quiz = LocalCacheManager.getInstance().getAppDatabase().getQuizDao().getQuizById(quizId);
        if (quiz == null)
            return;
        // A paid quiz is only submitted if the player joined it; free quizzes, with an entry
        // amount of 0, skip this check.
        if(quiz.getEntryAmount() > 0 && !quiz.isUserJoinedThisGame())
            return;

        List<UserProgress> progressList = LocalCacheManager.getInstance().getAppDatabase().getUserProgressDao().getProgressListByQuizId(quizId);
        if (progressList == null || progressList.size() == 0)  // invalid progress data
            return;

        // A null result means the player did not qualify, so nothing is sent.
        final FinalQuizData finalQuizData = getFinalQuizData(quiz, progressList);
        if (finalQuizData == null)
            return;

        Logger.d("FINAL_DATA", new Gson().toJson(finalQuizData));

        // The call is enqueued asynchronously with a timeout value of 5. Success is ignored, and
        // both kinds of failure trigger exactly one resubmission of the same object.
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 5).create(QuizApiService.class).finalSubmit(finalQuizData).enqueue(new com.belmevik.library.client.Callback<String>() {
            @Override
            public void success(Response<String> response) {

            }

            @Override
            public void failure(String message, int statusCode) {
                resubmit(finalQuizData);
            }

            @Override
            public void onNetworkFail(final String message) {
                resubmit(finalQuizData);
            }
        });
    }

    private FinalQuizData getFinalQuizData(Quiz quiz, List<UserProgress> progressList) {
        FinalQuizData finalQuizData = new FinalQuizData();

        // The coin balance held in shared preferences at build time is the base for both the
        // initial and the final coin counts.
        long coinInitCount = SharedPrefController.getSharedPreferencesController(this).getLongValue("com.belmevik.library.Coins");

        int totalAnsweredQuestions = 0; // answered questions required by Api
        int totalCorrectAnsweredQuestions = 0; // correct answers required by Api
        boolean isAnswerCorrect = false;
        boolean isQuizDisqualified = false;
        int coinUsedForLifeLine = 0;


        long totalTimeSpent = 0;
        for (UserProgress progress : progressList) {
            // Only the row whose question number equals the quiz's question count decides the
            // last-answer flags. A case-insensitive match sets isAnswerCorrect, while a missing or
            // wrong last answer disqualifies.
            if (progress.getQuestionNumber() == quiz.getNoOfQuestions() && progress.getUserAnswer() != null && progress.getUserAnswer().equalsIgnoreCase(progress.getCorrectAnswer()))
                isAnswerCorrect = true;
            else if (progress.getQuestionNumber() == quiz.getNoOfQuestions())
                isQuizDisqualified = true;

            // User answer check
            if (progress.getUserAnswer() != null) {
                totalAnsweredQuestions++;
                if (progress.getUserAnswer() != null && progress.getUserAnswer().equalsIgnoreCase(progress.getCorrectAnswer())) {
                    totalCorrectAnsweredQuestions++;
                }

            }

            // The lifeline charge is applied at most once, however many rows used a life.
            if (progress.isLifeUsedOnThis() && coinUsedForLifeLine == 0)
                coinUsedForLifeLine = AppConstant.LIFE_USED_COIN;
            if (progress.isEliminatedOnThis())
                isQuizDisqualified = true;
            totalTimeSpent = totalTimeSpent + progress.getAnswerTime();
        }

        // Allows one miss: with 10 questions, 9 correct answers still win a non-MINI quiz, while 8
        // disqualify it.
        int totalQuestions = quiz.getNoOfQuestions() - 1; // it is for if user skip and get correct ans

        if (!quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {

            if (totalCorrectAnsweredQuestions >= totalQuestions) {
                Logger.e(TAG, "user is winner");
            } else {
                Logger.e(TAG, "winner eliminated");
                isQuizDisqualified = true;
            }
        }


        // Integer division drops the remainder; for example, 45500 over 10 questions gives 4550.
        long averageTime = totalTimeSpent / quiz.getNoOfQuestions();
        int coinEarned = 0;
        // MINI quizzes earn one coin per correct answer. Other quizzes earn the fixed reward only
        // when every question has an answer, and nothing otherwise.
        if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            coinEarned = totalCorrectAnsweredQuestions;
        } else if (totalAnsweredQuestions == quiz.getNoOfQuestions()) {
            coinEarned = AppConstant.COIN_MULTIPLE;
        }


        User user = Belmevik.getInstance().getUser();
        if (user.getCity() != null) {
            finalQuizData.setCity(user.getCity());
        }

        finalQuizData.setUserId(user.getId());
        finalQuizData.setQuizId(quiz.getId());

        finalQuizData.setQuizType(quiz.getQuizType());

        if (isAnswerCorrect && !isQuizDisqualified)
            finalQuizData.setInMoneyGame(true);

        // For example, a balance of 100 with lifeline charge L and earnings E gives an initial
        // count of 100+L, L coins used, and a final count of 100+E.
        finalQuizData.setInitialCoinCount(coinInitCount + coinUsedForLifeLine);
        finalQuizData.setTotalCoinUsed(coinUsedForLifeLine);
        finalQuizData.setTotalCoinEarned(coinEarned);
        finalQuizData.setFinalCoinCount(coinInitCount + coinEarned);

        finalQuizData.setIsLastAnsweredCorrect(isAnswerCorrect);
        finalQuizData.setTotalCorrectAnsweres(totalCorrectAnsweredQuestions);
        finalQuizData.setTotalAnswered(totalAnsweredQuestions);
        finalQuizData.setFirstName(user.getFirstName());
        finalQuizData.setProfileImage(user.getProfileImage());

        finalQuizData.setAverageTime(averageTime);

        try {
            finalQuizData.setAppVersion(getString(R.string.sdk_app_name_service));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The winner model is saved before the MINI check below. A MINI quiz that passes these two
        // flags but missed an earlier question therefore still stores it, yet returns null.
        if (isAnswerCorrect && !isQuizDisqualified) {
            String photo = "";
            String name = "";
            if (user != null) {
                photo = user.getProfileImage();
                name = user.getDisplayName();
            }


            WinnerModel winnerModel = new WinnerModel();
            winnerModel.setImageUrl(photo);
            winnerModel.setQuizId(quiz.getId());
            winnerModel.setName(name);

            AppPreferenceManager.getManager().putObject("ACTION_WINNER_OBJECT", winnerModel);
        }

        // Three exits return null so that nothing is submitted: a MINI quiz without every answer
        // correct, a wrong or missing last answer, or any disqualification.
        if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString()) &&
                quiz.getNoOfQuestions() != totalCorrectAnsweredQuestions) {
            return null;
        }
        if (!isAnswerCorrect) {
            return null;
        }
        if (isQuizDisqualified) {
            return null;
        }

        printData(new Gson().toJson(finalQuizData));
        return finalQuizData;
    }


    /**
     * This is the second and last attempt; only a network failure is passed on, to
     * broadcastNoInternet.
     */
    public void resubmit(final FinalQuizData finalQuizData) {
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 5).create(QuizApiService.class).finalSubmit(finalQuizData).enqueue(new com.belmevik.library.client.Callback<String>() {
            @Override
            public void success(Response<String> result) {
            }

            @Override
            public void failure(String message, int statusCode) {

            }

            @Override
            public void onNetworkFail(final String message) {
                broadcastNoInternet(message);
            }
        });
    }


    void broadcastNoInternet(String message) {
        if (!message.equalsIgnoreCase("Something went wrong!")) {

        }

    }

    public static void printData(String remainingDataObject) {
    }

}
