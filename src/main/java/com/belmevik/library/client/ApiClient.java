/*
 * Builds Retrofit clients for a given base URL and declares the REST endpoints the app calls
 * through them. Each factory creates a fresh OkHttpClient with timeouts in seconds and registers
 * its converters in a fixed order, so empty bodies, plain text and JSON each get a chance to be
 * handled. Only the two get overloads add the RxJava 2 call adapter that the Observable and Single
 * endpoints need. Callers pass one of these Retrofit instances to create(ApiInterface.class) and
 * then invoke endpoint methods. MyInterceptor, when added to a client, uses bodyToString to read a
 * request body and re-sends POST bodies in URL-decoded form.
 */
package com.belmevik.library.client;

import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.ExamPrep.leaderboard.WinnerCategoryLeaderBoard;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.campaign.CampaignClick;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.model.CricketQuizQuestions;
import com.belmevik.library.cricketQuiz.model.CricketQuizRankMatrix;
import com.belmevik.library.cricketQuiz.model.CricketQuizResult;
import com.belmevik.library.cricketQuiz.model.CricketQuizUserCount;
import com.belmevik.library.cricketQuiz.model.CricketQuizWinnersData;
import com.belmevik.library.cricketprediction.winner.RankModel;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.model.ExamPrepNewQuestions;
import com.belmevik.library.examPrepNew.model.ExamPrepNewRankMatrix;
import com.belmevik.library.examPrepNew.model.ExamPrepNewResult;
import com.belmevik.library.examPrepNew.model.ExamPrepNewUserCount;
import com.belmevik.library.examPrepNew.model.ExamPrepNewWinnersData;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizQuestions;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizRankMatrix;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizResult;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizUserCount;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizWinnersData;
import com.belmevik.library.model.AnswerBody;
import com.belmevik.library.model.AnswerModel;
import com.belmevik.library.model.AnswerStat;
import com.belmevik.library.model.AppVersion;
import com.belmevik.library.model.BrainGameUserCount;
import com.belmevik.library.model.CoinHistory;
import com.belmevik.library.model.ContestRankMatrix;
import com.belmevik.library.model.Feedback;
import com.belmevik.library.model.GameData;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.model.GameEarnning;
import com.belmevik.library.model.GameRankData;
import com.belmevik.library.model.GameRankTodayData;
import com.belmevik.library.model.GameUserTodayData;
import com.belmevik.library.model.LollipopData;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.MyGamesModel;
import com.belmevik.library.model.OldUser;
import com.belmevik.library.model.RankMatrix;
import com.belmevik.library.model.TimeData;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.model.master.MasterDataHolder;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;


import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class ApiClient {

    /**
     * Timeout values are in seconds, as the builders below pass TimeUnit.SECONDS. The connect
     * value is public and is the default for get(String) and getClient; the read and write values
     * are shared by every factory, including those that take their own connect timeout.
     */
    public static final int CONNECTION_TIME_OUT = 20;
    private static final int READ_TIME_OUT = 20;
    private static final int WRITE_TIME_OUT = 20;

    /**
     * Returns a Retrofit instance with basic request logging, 20 second connect, read and write
     * limits and the RxJava 2 adapter. With the adapter, ApiInterface methods returning Observable
     * or Single work as well as those returning Call.
     */
    public static Retrofit get(String baseUrl) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // request and response bodies are kept out of the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);

        builder.connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
        // Retrofit asks converter factories in the order they were added and uses the first that
        // accepts the type. NullOnEmptyConverterFactory is asked first. Scalars must come before
        // Gson so that String and primitive bodies are taken as plain text. Gson accepts any type,
        // so anything registered after it would never be reached.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Serializes a request body into an okio Buffer and reads it back as UTF-8 text. For a form
     * body this is the encoded form string, e.g. data=%7B%7D. It is used by MyInterceptor to get
     * at the text it decodes.
     */
    public static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            // OkHttp gives GET requests a null body, so this branch yields an empty string instead
            // of a NullPointerException.
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            // A failed write is not rethrown: the caller always gets a String, here a fixed text
            // in place of the body.
            return "did not work";
        }
    }

    /**
     * Same converters and call adapter as get(String), but without the logging interceptor, and
     * only the connect timeout uses the argument. For example, get(url, 5) waits 5 seconds to
     * connect but still allows 20 seconds for each read and write.
     */
    public static Retrofit get(String baseUrl,long timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * No call adapter is registered, so an ApiInterface created from this instance can only use
     * the Call-returning methods. Invoking an Observable or Single method throws
     * IllegalArgumentException, because Retrofit finds no adapter for that return type.
     */
    public static Retrofit getClient(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Like getClient but with a caller-chosen connect timeout. getTimeoutAdapter(url, 5) gives a 5
     * second connect limit and the fixed 20 second read and write limits. It also lacks the RxJava
     * adapter, so only Call endpoints are usable.
     */
    public static Retrofit getTimeoutAdapter(String baseUrl, long timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Relative paths are resolved against the Retrofit base URL. Methods returning
     * retrofit2.Response wrappers emit even for error status codes, so callers must check
     * isSuccessful(). Methods returning a bare body type, such as Observable<List<GameDetailData>>
     * or Single<Integer>, emit an HttpException in onError for a non-2xx status.
     */
    public interface ApiInterface {

        @GET("campaign")
        Call<ArrayList<Campaign>> getCampaign();

        @GET("campaign")
        Observable<retrofit2.Response<ArrayList<Campaign>>> getCampaignForInstall();

        @GET("getAppVersionList")
        Observable<retrofit2.Response<List<AppVersion>>> getSupportedVersionList();

        /**
         * The userId value is percent-encoded and substituted into the {userId} segment, so a
         * slash in it cannot add a path level.
         */
        @GET("campaign/getCampaigns/{userId}")
        Call<ArrayList<Campaign>> getUserCampaign(@Path("userId") String userId);

        /**
         * The fixed appname query stays in the path, and Retrofit appends lang after it, e.g.
         * master_data?appname=Belmevik&lang=en.
         */
        @GET("master_data?appname=Belmevik")
        Call<MasterDataHolder> getMaster(@Query("lang") String lang);

        /**
         * Both values become URL query parameters, e.g. quiz_final_data?quizId=7&userId=u1.
         */
        @GET("quiz_final_data")
        Observable<retrofit2.Response<WinnerData>> getWinner(@Query("quizId")String quizId, @Query("userId")String userId);

        @FormUrlEncoded
        @POST("dynamicApikey")
        Observable<retrofit2.Response<ResponseBody>> getDynamicKey(@Field("userId") String userId);


        @FormUrlEncoded
        @POST("install")
        Call<String> installTracker(@Field("gaId") String gaId);

        /**
         * encoded = false tells Retrofit to percent-encode the value, so a JSON string such as
         * {"a":1} is sent as data=%7B%22a%22%3A1%7D. Many endpoints below send their whole payload
         * in this single data field.
         */
        @FormUrlEncoded
        @POST("userScore")
        Observable<retrofit2.Response<ResponseBody>> scoreSubmit(@Field(encoded = false, value = "data") String body);

        @FormUrlEncoded
        @POST(" userScore/getRank")
        Observable<retrofit2.Response<List<HourlyQuizResult>>> getUserScoreAndRank(@Field("userId") String userId, @Field("quizId") long quizId);

        @FormUrlEncoded
        @POST(" quiz/joinning")
        Observable<retrofit2.Response<ResponseBody>> joinHourlyQuiz(@Field(encoded = false, value = "data") String body);

        @GET(" quiz")
        Observable<retrofit2.Response<List<HourlyQuiz>>> getAllHourlyQuiz();

        /**
         * The server keys here are lower case (matchid, userid), unlike most other endpoints, and
         * must stay spelled exactly this way.
         */
        @FormUrlEncoded
        @POST("answer/userAnswers")
        Observable<retrofit2.Response<List<AnswerModel>>> getMyAnswer(@Field("matchid") long matchId,
                                                            @Field("userid") String userId);

        @GET("prize_matrix")
        Observable<retrofit2.Response<List<RankMatrix>>> getPrizeMatrix(@Query("matchId") long matchId);

        @GET("quiz")
        Call<List<Quiz>> getQuizList();

        @GET("quiz/{quizId}")
        Call<Quiz> getQuizStatus(@Path("quizId") String quizId);

        @GET("answer/stats/{matchId}")
        Observable<retrofit2.Response<List<AnswerStat>>> getAnswerStats(@Path("matchId") long matchId);

        @GET("matches")
        Observable<retrofit2.Response<List<Match>>> getMatchListModels(@Query("lang") String lang);

        @POST("saveFeedback")
        Call<String> saveFeedback(@Body Feedback feedback);

        /**
         * Emits the parsed integer directly, with no status wrapper; a failed status arrives as an
         * error rather than a value.
         */
        @FormUrlEncoded
        @POST("user_quiz/count")
        Single<Integer> getTotalUser(@Field("quizId") String quizId);

        @GET("http://worldclockapi.com/api/json/utc/now")
        Observable<retrofit2.Response<TimeData>> getCurrentTime();

        @Streaming
        @GET
        Observable<retrofit2.Response<ResponseBody>> downloadFileWithDynamicUrlAsync(@Url String fileUrl);

        @FormUrlEncoded
        @POST("user/referral")
        Observable<retrofit2.Response<ResponseBody>> getInviteCode(@Field("userId") String userId,
                                                         @Field("code") String inviteCode);


        /**
         * Posts to the same path as getCoinHistory, but returns the raw body for the caller to
         * parse.
         */
        @FormUrlEncoded
        @POST("user/coinWalletDetails")
        Observable<retrofit2.Response<ResponseBody>> getCoins(@Field("userId")String userId);

        /**
         * Sent as multipart/form-data. The file part must carry its own form name and filename,
         * and userId travels as a separate part named userId.
         */
        @Multipart
        @POST("user/updateProfile")
        Observable<retrofit2.Response<User>> getImageUpload(@Part MultipartBody.Part file, @Part("userId") RequestBody userId);

        /**
         * Returns a Call, which the caller runs with execute() on a background thread or with
         * enqueue() for a callback.
         */
        @FormUrlEncoded
        @POST("user/verify")
        Call<User> verifyUser(@Field(encoded = false, value = "data") String body);

        /**
         * String responses come back as raw body text through the scalars converter, without JSON
         * parsing, when a client from one of these factories is used.
         */
        @FormUrlEncoded
        @POST("user/register")
        Call<String> signUpUser(@Field(encoded = false, value = "data") String msg);

        @FormUrlEncoded
        @POST("user/addVerifiedUser")
        Call<OldUser> oldUserSignUp(@Field(encoded = false, value = "data") String msg);

        @FormUrlEncoded
        @POST("user/updateUserDetail")
        Observable<retrofit2.Response<ResponseBody>> updateUserDetail(@Field(encoded = false, value = "data") String update);

        @FormUrlEncoded
        @POST("user/updateUserDetail")
        Observable<retrofit2.Response<ResponseBody>> updateUserProfile(@Field(encoded = false, value = "data") String update);

        @FormUrlEncoded
        @POST("user/wallets")
        Observable<retrofit2.Response<UserWallet>> getWallet(@Field("userId")String userId);

        @FormUrlEncoded
        @POST("user/walletDetails")
        Observable<retrofit2.Response<ArrayList<GameEarnning>>> getWalletHistory(@Field("userId")String userId);

        @FormUrlEncoded
        @POST("user/referralWalletDetails")
        Observable<retrofit2.Response<ArrayList<GameEarnning>>> getReferalHistory(@Field("userId")String userId);

        /**
         * Same endpoint as getCoins; here Gson parses the reply into a list of CoinHistory
         * entries.
         */
        @FormUrlEncoded
        @POST("user/coinWalletDetails")
        Observable<retrofit2.Response<ArrayList<CoinHistory>>> getCoinHistory(@Field("userId")String userId);

        @GET("lollipop")
        Observable<retrofit2.Response<LollipopData>> getLollipop(@Query("quizId")long quizId, @Query("lang")String language);

        @FormUrlEncoded
        @POST("referral/winners")
        Observable<retrofit2.Response<WinnerData>> getReferal(@Field("quizId")String quizId);

        /**
         * The int amount is written as decimal text in the form, e.g. amount=50.
         */
        @FormUrlEncoded
        @POST("user/redeemAmount")
        Call<String> rechargeRequest(@Field("userId")String userId, @Field("amount")int amount);

        @FormUrlEncoded
        @POST("user/redeemRefAmount")
        Call<String> rechargeRequestReferal(@Field("userId")String userId, @Field("amount")int amount);

        @FormUrlEncoded
        @POST("answer/correct/")
        Observable<retrofit2.Response<List<AnswerModel>>> getAnnouncedAnswers(@Field("matchId")long matchId);

        @FormUrlEncoded
        @POST("email_verification/request")
        Observable<retrofit2.Response<String>> emailVerification(@Field("data") String data, @Field("email")String email);

        @GET("redemption/master")
        Observable<retrofit2.Response<RechargeMasterData>> getRedemptionsMasterData();

        @FormUrlEncoded
        @POST(" redemption/details")
        Observable<retrofit2.Response<String>> getUserRedeemptionStatus(@Field(encoded = false, value = "data") String data);

        @FormUrlEncoded
        @POST("email_verification/status")
        Observable<retrofit2.Response<String>> isEmailVerified(@Field("data") String data);

        @GET("rank/result")
        Observable<retrofit2.Response<List<RankModel>>> getMatchResult(@Query("matchId")long matchId,
                                                             @Query("userId")String userId);

        @GET("game")
        Observable<retrofit2.Response<List<GameData>>> getGameData();


        /**
         * coins is sent as a string field, so the caller formats the number itself.
         */
        @FormUrlEncoded
        @POST("user/addCoins")
        Observable<retrofit2.Response<ResponseBody>> UpdateCoinOnServer(@Field("userId")String userId,
                                                              @Field("coins")String coins,
                                                              @Field("reason") String reason,
                                                              @Field("appName")String appName);

        /**
         * gameType is an int rendered as text in the form body alongside the string fields.
         */
        @FormUrlEncoded
        @POST("user/minusCoins")
        Observable<retrofit2.Response<ResponseBody>> decrementCoinOnServer(
                @Field("userId") String userId,
                @Field("coins") String coins,
                @Field("reason") String reason,
                @Field("gameType") int gameType,
                @Field("appName")String appName);

        @FormUrlEncoded
        @POST("game/user_game_winning")
        Observable<retrofit2.Response<ResponseBody>>getUserBlocked(@Field("userId")String userId);

        @GET("game/userCount")
        Observable<retrofit2.Response<List<BrainGameUserCount>>> getUserCount(@Query("gameId")long gameId);


        @GET("gameRankMatrix")
        Observable<retrofit2.Response<List<ContestRankMatrix>>> getContestRank(@Query("contestId")long contestId);

        @FormUrlEncoded
        @POST("userContestScore/getRank")
        Observable<retrofit2.Response<List<GameRankData>>> getRank(@Field("contestId")long contestId,
                                                         @Field("userId")String userId);

        /**
         * Without the Response wrapper, only the parsed list is emitted, and the status code is
         * not visible to the subscriber.
         */
        @GET("gameContest")
        Observable<List<GameDetailData>> getGameDetailData(@Query("gameId")long gameId);

        @FormUrlEncoded
        @POST("gameContest/joining")
        Observable<retrofit2.Response<ResponseBody>> gameJoin(@Field(encoded = false, value = "data")String data);

        @FormUrlEncoded
        @POST("userContestScore")
        Observable<retrofit2.Response<String>> contestScore(@Field(encoded = false, value = "data")String data);

        @FormUrlEncoded
        @POST(" question")
        Observable<retrofit2.Response<ArrayList<HourlyQuizQuestions>>> getHourlyQuizQuestion(@Field(encoded = false, value = "data")String data);

        @GET(" prizeMatrix")
        Observable<retrofit2.Response<HourlyQuizRankMatrix>> getHourlyQuizRankMatrix(@Query("quizId") long quizId);

        @GET(" result")
        Observable<retrofit2.Response<HourlyQuizWinnersData>> getHourlyQuizRecentWinners();

        @GET(" result/{quizId}")
        Observable<retrofit2.Response<WinnerData>> getHourlyQuizWinners(@Path("quizId") long quizId);

        @GET("quiz/userCount")
        Observable<retrofit2.Response<List<HourlyQuizUserCount>>> getHourlyUserCount();

        @FormUrlEncoded
        @POST(" quiz/joinning")
        Observable<retrofit2.Response<ResponseBody>> hourlyQuizJoin(@Field(encoded = false, value = "data")String data);

        @FormUrlEncoded
        @POST("game/user_winning")
        Observable<retrofit2.Response<GameUserTodayData>> getUserWinning(@Field("gameId")Long gameId,
                                                               @Field("userId")String userId);

        @GET("contest/winners/all")
        Observable<retrofit2.Response<List<GameRankTodayData>>>getAllBrainWinnerData(@Query("gameId")long gameId);

        @GET("contest/winners/today")
        Observable<retrofit2.Response<List<GameRankTodayData>>>getTodayBrainWinnerData(@Query("gameId")long gameId);


        @FormUrlEncoded
        @POST("userContestScore/mygame")
        Observable<retrofit2.Response<List<MyGamesModel>>>getMyGameScore(@Field("userId")String userID);

        @FormUrlEncoded
        @POST("userContestScore/myRecentGame")
        Observable<retrofit2.Response<List<MyGamesModel>>>getMyGameLiveScore(@Field("userId")String userID);

        @FormUrlEncoded
        @POST("userContestScore/myCompletedGame")
        Observable<retrofit2.Response<List<MyGamesModel>>>getMyGameCompletedScore(@Field("userId")String userID);

        /**
         * encoded = true sends the value exactly as given, so the caller must supply an already
         * percent-encoded form value.
         */
        @FormUrlEncoded
        @POST("oldquerkauser")
        Call<String> isOldUser(@Field(encoded = true, value = "data")String data);

        @FormUrlEncoded
        @POST("molduser")
        Call<String> isOLDUSERADD(@Field(encoded = true, value = "data")String data);

        /**
         * userId goes in the form body, while appName is appended to the URL as a query parameter,
         * e.g. launch?appName=x.
         */
        @FormUrlEncoded
        @POST("launch")
        Call<String> launchTracker(@Field("userId") String userId,
                                   @Query("appName")String appName);

        @FormUrlEncoded
        @POST("campaign/save")
        Call<String> saveUserCampaign(@Field("userId")String userId, @Field("campaignId")long campaignId, @Field("mappedBy")String campaignName);

        /**
         * The whole object becomes the request body through the registered converters; there is no
         * form encoding here.
         */
        @POST("appEvent")
        Observable<retrofit2.Response<ResponseBody>> installAppTracker(@Body CampaignClick installEvent);

        /**
         * Sends the AnswerBody object as the request body through the registered converters, with
         * no form encoding.
         */
        @POST("answer/")
        Observable<retrofit2.Response<ResponseBody>> recordAnswer(@Body AnswerBody answerBody);

        // The reply's text: Gson leaves an org.json JSONObject empty.
        @GET("maps/api/geocode/json?ka&sensor=false")
        Call<String> getUserAddress(@Query("latlng") String latLng);

        /**
         * Category list for the exam preparation screens, parsed into ExamPrepData entries.
         */
        @GET("competitive/category")
        Observable<retrofit2.Response<List<ExamPrepData>>> getAllExamCategories();

        @FormUrlEncoded
        @POST("competitiveQuestion")
        Observable<retrofit2.Response<List<ExamPrepQuestions>>> getExamPrepQuestions(@Field(encoded = false, value = "data")String data);

        @FormUrlEncoded
        @POST("competitive/score")
        Observable<retrofit2.Response<ResponseBody>> examPrepScoreSubmit(@Field(encoded = false, value = "data")String data);

        @GET("competitive/leaderBoard")
        Observable<retrofit2.Response<List<WinnerCategoryLeaderBoard>>> getAllCategoryWinner();

        /**
         * Returns an unparsed body, so the caller must read it to a string and close it.
         */
        @GET("competitive/currentWeekLeaderBoard")
        Observable<retrofit2.Response<ResponseBody>> getTopCategoryWinner();

        @GET("hourlycricket ")
        Observable<retrofit2.Response<List<CricketQuiz>>> getAllCricketQuiz();

        @FormUrlEncoded
        @POST("hourlycricket/question")
        Observable<retrofit2.Response<ArrayList<CricketQuizQuestions>>> getCricketQuizQuestion(@Field(encoded = false, value = "data")String data);

        @FormUrlEncoded
        @POST("hourlycricket/score")
        Observable<retrofit2.Response<ResponseBody>> cricketScoreSubmit(@Field(encoded = false, value = "data")String data);

        @GET("exam")
        Observable<retrofit2.Response<List<ExamPrepNew>>> getAllExamPrepNew();

        @GET("exam/prizematrix")
        Observable<retrofit2.Response<ExamPrepNewRankMatrix>> getExamPrepNewRankMatrix(@Query("examId") long examId);

        @FormUrlEncoded
        @POST("exam/question")
        Observable<retrofit2.Response<ArrayList<ExamPrepNewQuestions>>> getExamPrepNewQuestion(@Field(encoded = false, value = "data")String data);

        @FormUrlEncoded
        @POST("exam/userscore")
        Observable<retrofit2.Response<ResponseBody>> examPrepNewScoreSubmit(@Field(encoded = false, value = "data")String data);

        @FormUrlEncoded
        @POST("exam/joinning")
        Observable<retrofit2.Response<ResponseBody>> examPrepNewJoin(@Field(encoded = false, value = "data")String data);

        /**
         * Rank lookups post userId together with the contest key that fits each game type:
         * cricketId here, examId and quizId in the other getRank calls.
         */
        @FormUrlEncoded
        @POST("hourlycricket/score/getRank")
        Observable<retrofit2.Response<List<CricketQuizResult>>> getCricketUserScoreAndRank(@Field("userId") String userId, @Field("cricketId") long cricketId);

        @FormUrlEncoded
        @POST("hourlycricket/joinning")
        Observable<retrofit2.Response<ResponseBody>> cricketQuizJoin(@Field(encoded = false, value = "data")String data);

        @GET("hourlycricket/userCount")
        Observable<retrofit2.Response<List<CricketQuizUserCount>>> getCricketUserCount();

        @GET("hourlycricket/prizematrix")
        Observable<retrofit2.Response<CricketQuizRankMatrix>> getCricketQuizRankMatrix(@Query("cricketId") long cricketId);

        @GET("exam/result/{examId}")
        Observable<retrofit2.Response<WinnerData>> getExamPrepNewWinners(@Path("examId") long examId);

        @GET("hourlycricket/result/{cricketId}")
        Observable<retrofit2.Response<WinnerData>> getCricketQuizWinners(@Path("cricketId") long cricketId);

        @GET("exam/result")
        Observable<retrofit2.Response<ExamPrepNewWinnersData>> getExamPrepNewRecentWinners();

        @GET("hourlycricket/result")
        Observable<retrofit2.Response<CricketQuizWinnersData>> getCricketQuizRecentWinners();

        @GET("exam/userCount")
        Observable<retrofit2.Response<List<ExamPrepNewUserCount>>> getExamPrepNewUserCount();

        @FormUrlEncoded
        @POST("exam/userscore/getRank")
        Observable<retrofit2.Response<List<ExamPrepNewResult>>> getExamPrepNewUserScoreAndRank(@Field("userId") String userId, @Field("examId") long examId);

    }

    /**
     * An OkHttp interceptor that replaces a POST body with its URL-decoded text and keeps the
     * original content type. It undoes the percent-encoding Retrofit applies to encoded = false
     * form fields.
     */
    static class MyInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            // Reads the current body as text; it is empty when the request has no body.
            String bodyText = bodyToString(request.body());

            Request newRequest;

            // URLDecoder turns %XX sequences back into characters and + into a space. For example,
            // data=%7B%22a%22%3A%22b+c%22%7D becomes data={"a":"b c"}. The decoded text is wrapped
            // in a new body with the original media type.
            RequestBody decodedBody =
                    (request.body() != null) ? RequestBody.create(request.body()
                            .contentType(), java.net.URLDecoder.decode(bodyText)) : null;

            // method() first copies the original method and body, then post() replaces them with
            // POST and the decoded body, so only the body text changes.
            if ((request.method()).equals("POST")) {
                newRequest = request.newBuilder().method(request.method(),request.body()).post(decodedBody).build();
            } else {
                // Other methods are forwarded with their original body untouched.
                newRequest = request.newBuilder().method(request.method(),request.body()).build();
            }
            // Hands the rebuilt request to the next interceptor or the network and returns its
            // response unchanged.
            return chain.proceed(newRequest);
        }
    }
}
