/*
 * Gson-mapped summary of one past quiz: prize money, winner count, id, question count, start time,
 * type and a list of urls. getQuestions is the one accessor that alters a value, substituting a
 * default count. toString prints the raw fields instead.
 */
package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CricketQuizRecentWinners implements Serializable {

    @SerializedName("prizeMoney")
    @Expose
    private long prizeMoney;
    @SerializedName("winners")
    @Expose
    private long winners;
    /**
     * Bound to the JSON key "quizId" but exposed as cricketId, so renaming either side breaks the
     * mapping.
     */
    @SerializedName("quizId")
    @Expose
    private long cricketId;

    /**
     * Stored raw. A 0 here means the key was absent or was sent as zero, and getQuestions reports
     * either case as 3.
     */
    @SerializedName("questions")
    @Expose
    private long questions;

    @SerializedName("startTime")
    @Expose
    private Date startTime;

    @SerializedName("quizType")
    @Expose
    private String quizType;

    /**
     * The list starts empty because Gson runs this initializer through the implicit no-argument
     * constructor, so a missing key leaves it empty. An explicit null in the JSON replaces it with
     * null.
     */
    @SerializedName("urls")
    @Expose
    private List<String> urls = new ArrayList<>();

    public long getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(long prizeMoney) {
        this.prizeMoney = prizeMoney;
    }


    public long getWinners() {
        return winners;
    }

    public void setWinners(long winners) {
        this.winners = winners;
    }

    public long getCricketId() {
        return cricketId;
    }

    public void setCricketId(long cricketId) {
        this.cricketId = cricketId;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public long getQuestions() {
        // A stored 0 returns 3, so a payload without a question count shows 3. Any other value,
        // negative included, passes through unchanged; for example, 10 returns 10.
        if(questions == 0) {
            return 3;
        }
        return questions;
    }

    public void setQuestions(long questions) {
        this.questions = questions;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Prints the raw questions field, so a summary that getQuestions reports as 3 can print
        // questions=0 here.
        return "CricketQuizRecentWinners{" +
                "prizeMoney=" + prizeMoney +
                ", winners=" + winners +
                ", cricketId=" + cricketId +
                ", questions=" + questions +
                ", startTime=" + startTime +
                ", quizType='" + quizType + '\'' +
                ", urls=" + urls +
                '}';
    }
}
