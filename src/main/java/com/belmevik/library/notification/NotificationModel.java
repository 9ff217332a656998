package com.belmevik.library.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A push message or a local notification: category picks the screen it opens, the ids say which
 * quiz, match, game or contest. Serializable, so alarms can carry it in their intents.
 */
public class NotificationModel implements Serializable {

    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("matchId")
    @Expose
    private long matchId;
    @SerializedName("wallet")
    @Expose
    private String wallet;
    @SerializedName("gameName")
    @Expose
    private String gameName;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("game_id")
    @Expose
    private long game_id;
    @SerializedName("contest_id")
    @Expose
    private long contest_id;
    @SerializedName("rank")
    @Expose
    private long rank;
    @SerializedName("hourlyQuiz_id")
    @Expose
    private long hourlyQuiz_id;
    @SerializedName("wordPower_id")
    @Expose
    private long wordPower_id;
    @SerializedName("cricketQuiz_id")
    @Expose
    private long cricketQuiz_id;
    @SerializedName("examPrep_id")
    @Expose
    private long examPrep_id;
    @SerializedName("quizId")
    @Expose
    private long quizId;
    @SerializedName("quizWinnerMoney")
    @Expose
    private String quizWinnerMoney;
    private final static long serialVersionUID = 29485476423067L;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public String getWallet() {
        return wallet;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getUserId() {
        return userId;
    }

    public long getGame_id() {
        return game_id;
    }

    public long getContest_id() {
        return contest_id;
    }

    public long getRank() {
        return rank;
    }

    public long getHourlyQuiz_id() {
        return hourlyQuiz_id;
    }

    public long getWordPower_id() {
        return wordPower_id;
    }

    public long getCricketQuiz_id() {
        return cricketQuiz_id;
    }

    public long getExamPrep_id() {
        return examPrep_id;
    }

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public String getQuizWinnerMoney() {
        return quizWinnerMoney;
    }
}
