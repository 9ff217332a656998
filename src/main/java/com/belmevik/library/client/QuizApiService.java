/*
 * Declares the quiz backend's HTTP requests for Retrofit to implement. Methods returning Single
 * are subscribed to through the RxJava2 call adapter, and methods returning Call are run by the
 * caller. Relative paths resolve against the base URL of whichever Retrofit instance creates the
 * service. Form-encoded methods send their Field values as a URL-encoded body, and Body parameters
 * are serialized by the configured Gson converter.
 */
package com.belmevik.library.client;

import com.belmevik.library.activity.quizRoom.model.QuizIntroCard;
import com.belmevik.library.activity.quizRoom.model.QuizJoin;
import com.belmevik.library.activity.winner.models.FinishedQuiz;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizAnswerStat;
import com.belmevik.library.model.QuizRule;
import com.belmevik.library.model.TimeData;
import com.belmevik.library.quizService.FinalQuizData;
import com.belmevik.library.quizService.SingleQuizData;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QuizApiService {

    @GET(EndPoints.QuizEndPoint.QUIZ)
    Single<List<Quiz>> getQuizList();

    @GET(EndPoints.QuizEndPoint.QUIZ_INTRO_CARD)
    Single<QuizIntroCard> getQuizIntroById(@Query("id") long quizId, @Query("lang") String languageCode);

    @GET(EndPoints.QuizEndPoint.QUIZ_RULE)
    Single<QuizRule> getQuizRulesById(@Query("id") long quizId, @Query("lang") String languageCode);

    /**
     * Shares its path with getQuizList but uses POST, sending the whole payload as one form field
     * named data and returning the raw response string undecoded.
     */
    @POST(EndPoints.QuizEndPoint.QUIZ)
    @FormUrlEncoded
    Single<String> getQuizData(@Field("data") String encryptedData);

    @POST("quiz_answer")
    Call<String> singleSubmit(@Body SingleQuizData singleQuizData);

    /**
     * Returns a TimeData object, whereas getCurrentTimeFromServer reads a bare Long from a
     * different path.
     */
    @GET("now")
    Call<TimeData> getCurrentTime();

    @GET("time")
    Call<Long> getCurrentTimeFromServer();

    @POST("user_quiz/join")
    Call<String> join(@Body QuizJoin quizJoinObject);

    @POST("user_quiz/un_join")
    Call<String> unJoin(@Body QuizJoin quizJoinObject);

    @POST("quiz_final_data")
    Call<String> finalSubmit(@Body FinalQuizData finalQuizData);

    /**
     * Takes the same three query values as getWinnerEarly; the two differ only in path.
     */
    @GET("quiz_final_data")
    Call<WinnerData> getWinner(@Query("quizId") String quizId, @Query("userId") String userId, @Query("appName") String appName);

    @GET("quiz_final_data/getWinners")
    Call<WinnerData> getWinnerEarly(@Query("quizId") String quizId, @Query("userId") String userId, @Query("appName") String appName);

    @GET("quiz/winners")
    Call<List<FinishedQuiz>> getFinishedQuiz();

    @GET("quiz_final_data/all_winners")
    Call<List<Winner>> getAllWinner();

    @GET("quiz_answer/stats")
    Single<QuizAnswerStat> getQuizStats(@Query("quizId") long quizId, @Query("questionId") long questionId);

    /**
     * Uses POST with quizId as a form field, and the response body is read as a single Long.
     */
    @POST("user_quiz/count")
    @FormUrlEncoded
    Call<Long> getLiveUserCount(@Field("quizId") long quizId);

    /**
     * Takes the same fields as addCoins plus gameType; both return a Long parsed from the
     * response.
     */
    @FormUrlEncoded
    @POST(EndPoints.QuizEndPoint.DEDUCT_COINS)
    Call<Long> deductCoin(@Field("userId") String userID, @Field("coins") long coins, @Field("reason") String reason,  @Field("gameType") long gameType, @Field("appName") String appName);

    @FormUrlEncoded
    @POST(EndPoints.QuizEndPoint.ADD_COINS)
    Call<Long> addCoins(@Field("userId") String userID, @Field("coins") long coins, @Field("reason") String reason, @Field("appName") String appName);

}
