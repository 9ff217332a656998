/*
 * Holds one result row from the examResultPojos array of ExamPrepNewWinnersData: prize money,
 * coins, winner count, exam id, end time, quiz name and URLs, each filled by Gson from its
 * @SerializedName key. Every numeric field is a boxed Integer, so a missing key leaves null, and
 * assigning that to an int throws NullPointerException.
 */
package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ExamPrepNewResultPojo implements Serializable {

    /**
     * A fixed serial version lets Java deserialization read streams written by earlier builds
     * while the fields stay compatible. Without it the JVM derives one from the class shape, and
     * any change breaks old data.
     */
    private final static long serialVersionUID = -2765132935762292902L;
    @SerializedName("prizeMoney")
    @Expose
    private Integer prizeMoney;
    @SerializedName("coins")
    @Expose
    private Integer coins;
    @SerializedName("winners")
    @Expose
    private Integer winners;
    @SerializedName("examId")
    @Expose
    private Integer examId;
    @SerializedName("endTime")
    @Expose
    private Date endTime;
    @SerializedName("quizName")
    @Expose
    private String quizName;
    /**
     * Starts null, unlike the list in ExamPrepNewRecentWinners, so callers must check it before
     * iterating.
     */
    @SerializedName("urls")
    @Expose
    private List<String> urls = null;

    @Override
    public String toString() {
        return "ExamPrepNewResultPojo{" +
                "prizeMoney=" + prizeMoney +
                ", coins=" + coins +
                ", winners=" + winners +
                ", examId=" + examId +
                ", endTime=" + endTime +
                ", quizName='" + quizName + '\'' +
                ", urls=" + urls +
                '}';
    }

    public Integer getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(Integer prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public Integer getWinners() {
        return winners;
    }

    public void setWinners(Integer winners) {
        this.winners = winners;
    }

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
