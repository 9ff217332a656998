/*
 * Gson model for one entry of a match result. Each field takes the JSON key named in
 * @SerializedName, and a key absent from the JSON leaves the field at 0 or null. The activity
 * splits winners from the rest by money, finds the viewer by user id and fills the own card from
 * score and coin, while the adapter shows rank, score, money and user. With no equals override,
 * list removal matches entries by reference.
 */
package com.belmevik.library.cricketprediction.winner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankModel {
  @SerializedName("coin")
  @Expose
  private long coin;
  @SerializedName("matchId")
  @Expose
  private long matchId;
  /**
   * Sort key used by the activity's CustomComparator, in ascending order.
   */
  @SerializedName("time")
  @Expose
  private long time;
  @SerializedName("score")
  @Expose
  private long score;
  @SerializedName("rank")
  @Expose
  private long rank;
  /**
   * Zero marks an entry that the result screen drops from the winners list.
   */
  @SerializedName("money")
  @Expose
  private long money;
  @SerializedName("correctAnswers")
  @Expose
  private long correctAnswers;
  @SerializedName("wrongAnswers")
  @Expose
  private long wrongAnswers;
  @SerializedName("totalAnswers")
  @Expose
  private long totalAnswers;
  @SerializedName("totalQuestions")
  @Expose
  private long totalQuestions;
  @SerializedName("streaks")
  @Expose
  private long streaks;
  @SerializedName("user")
  @Expose
  private RankUser user;

  public long getCoin() {
    return coin;
  }

  public void setCoin(long coin) {
    this.coin = coin;
  }

  public long getMatchId() {
    return matchId;
  }

  public void setMatchId(long matchId) {
    this.matchId = matchId;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public long getScore() {
    return score;
  }

  public void setScore(long score) {
    this.score = score;
  }

  public long getRank() {
    return rank;
  }

  public void setRank(long rank) {
    this.rank = rank;
  }

  public long getMoney() {
    return money;
  }

  public void setMoney(long money) {
    this.money = money;
  }

  public long getCorrectAnswers() {
    return correctAnswers;
  }

  public void setCorrectAnswers(long correctAnswers) {
    this.correctAnswers = correctAnswers;
  }

  public long getWrongAnswers() {
    return wrongAnswers;
  }

  public void setWrongAnswers(long wrongAnswers) {
    this.wrongAnswers = wrongAnswers;
  }

  public long getTotalAnswers() {
    return totalAnswers;
  }

  public void setTotalAnswers(long totalAnswers) {
    this.totalAnswers = totalAnswers;
  }

  public long getTotalQuestions() {
    return totalQuestions;
  }

  public void setTotalQuestions(long totalQuestions) {
    this.totalQuestions = totalQuestions;
  }

  public long getStreaks() {
    return streaks;
  }

  public void setStreaks(long streaks) {
    this.streaks = streaks;
  }

  public RankUser getUser() {
    return user;
  }

  public void setUser(RankUser user) {
    this.user = user;
  }


}
