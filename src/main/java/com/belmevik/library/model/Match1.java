/*
 * Holds one match as parsed from JSON by Gson and passed between Android components as a
 * Parcelable, and derives a few values from it. Gson fills the @SerializedName fields, and
 * writeToParcel and the Parcel constructor copy those same fields in one fixed order, so the two
 * must be changed together. The score, result, toss, tour and batting-team strings and the
 * isJoined and isPending flags are not parceled, so they come back null or false after unparceling
 * until a caller sets them. getAppMatchType maps the raw matchType string to the enum, and
 * compareTo orders matches by id for sorting.
 */
package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Match1 implements Parcelable , Comparable<Match1> {
    public boolean isJoined;

    /**
     * Like isJoined, it is lost on a parcel round trip and stays false unless a caller sets it.
     */
    public boolean isPending;

    /**
     * The kinds of matches the app distinguishes.
     * <p>
     * Unknown names fall back to AppMatchType.CRICKET.
     * </p>
     */
    public enum AppMatchType {
        CRICKET, FOOTBALL, HOCKEY, TENNIS, BASEBALL, KABADDI, F1;

        /**
         * Compares case-insensitively, so "football" or "Football" give FOOTBALL; CRICKET is never
         * tested by name and is reached only as the fallback, so "T20" or an empty string also
         * give CRICKET. A null argument throws NullPointerException at the first equalsIgnoreCase,
         * whereas getAppMatchType checks for null.
         */
        public static AppMatchType getAppMatchTypeByName(String appMatchType) {
            if (appMatchType.equalsIgnoreCase(FOOTBALL.name())) {
                return FOOTBALL;
            } else if (appMatchType.equalsIgnoreCase(TENNIS.name())) {
                return TENNIS;
            } else if (appMatchType.equalsIgnoreCase(KABADDI.name())) {
                return KABADDI;
            } else if (appMatchType.equalsIgnoreCase(F1.name())) {
                return F1;
            } else if (appMatchType.equalsIgnoreCase(BASEBALL.name())) {
                return BASEBALL;
            } else {
                if (appMatchType.equalsIgnoreCase(HOCKEY.name()))
                    return HOCKEY;
                else
                    return CRICKET;
            }
        }
    }

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("teamA")
    @Expose
    private TeamA teamA;

    @SerializedName("teamB")
    @Expose
    private TeamB teamB;

    @SerializedName("startDate")
    @Expose
    private Date startDate;

    @SerializedName("addedOn")
    @Expose
    private String addedOn;

    @SerializedName("isActive")
    @Expose
    private boolean isActive;

    @SerializedName("matchType")
    @Expose
    private String matchType;

    @SerializedName("day")
    @Expose
    private long day;

    @SerializedName("resultStatus")
    @Expose
    private long resultStatus;

    @SerializedName("entryAmount")
    @Expose
    private long entryAmount;

    @SerializedName("session")
    @Expose
    private long session;

    @SerializedName("innings")
    @Expose
    private long innings;

    @SerializedName("host")
    @Expose
    private String host;

    @SerializedName("venue")
    @Expose
    private String venue;

    @SerializedName("priceMoney")
    @Expose
    private long priceMoney;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("preMatchExist")
    @Expose
    private boolean preMatchExist;

    @SerializedName("matchCompeleted")
    @Expose
    private boolean matchCompeleted;

    @SerializedName("prizeMatrixExist")
    @Expose
    private boolean prizeMatrixExist;

    @SerializedName("rewardVideo")
    @Expose
    private boolean rewardVideo;

    /**
     * Starts as an empty list so the Parcel constructor can fill it with readList and
     * getPreMatchQuestionSet can loop over it; when the JSON lacks the key it stays empty, but an
     * explicit JSON null or setQuestionSets(null) replaces it with null.
     */
    @SerializedName("questionSets")
    @Expose
    private List<QuestionSet> questionSets = new ArrayList<>();

    @SerializedName("updatedOn")
    @Expose
    private String updatedOn;

    @SerializedName("user_count")
    @Expose
    private long userCount;

    /**
     * These six fields have no Gson annotations and are not parceled, so after unparceling they
     * are null until set through their setters.
     */
    String teamAScore;
    String teamBScore;
    String result;
    String tossResult;
    String tourName;
    String currentBattingTeam;

    /**
     * Gson builds instances through this no-argument constructor, so field initializers such as
     * the empty questionSets list apply to parsed objects.
     */
    public Match1() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; parcel values carry no names, so
     * reordering only one side shifts every later value into the wrong field and usually fails a
     * cast. Primitives come back as boxed Long or Boolean and are unboxed by the casts.
     */
    protected Match1(Parcel in) {
        id = (long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        teamA = (TeamA) in.readValue(TeamA.class.getClassLoader());
        teamB = (TeamB) in.readValue(TeamB.class.getClassLoader());
        // Date has no dedicated Parcel type, so writeValue and readValue carry it as a
        // Serializable.
        startDate = (Date) in.readValue(Date.class.getClassLoader());
        addedOn = (String) in.readValue(String.class.getClassLoader());
        isActive = (boolean) in.readValue(Boolean.class.getClassLoader());
        matchType = (String) in.readValue(String.class.getClassLoader());
        day = (long) in.readValue(Long.class.getClassLoader());
        resultStatus = (long) in.readValue(Long.class.getClassLoader());
        entryAmount = (long) in.readValue(Long.class.getClassLoader());
        session = (long) in.readValue(Long.class.getClassLoader());
        innings = (long) in.readValue(Long.class.getClassLoader());
        host = (String) in.readValue(String.class.getClassLoader());
        venue = (String) in.readValue(String.class.getClassLoader());
        priceMoney = (long) in.readValue(Long.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        preMatchExist = (boolean) in.readValue(Boolean.class.getClassLoader());
        matchCompeleted = (boolean) in.readValue(Boolean.class.getClassLoader());
        prizeMatrixExist = (boolean) in.readValue(Boolean.class.getClassLoader());
        rewardVideo = (boolean) in.readValue(Boolean.class.getClassLoader());
        // readList appends into the list the field initializer already created, which runs before
        // this constructor body, so the target is not null here.
        in.readList(questionSets, QuestionSet.class.getClassLoader());
        updatedOn = (String) in.readValue(String.class.getClassLoader());
        userCount = (long) in.readValue(Long.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TeamA getTeamA() {
        return teamA;
    }

    public void setTeamA(TeamA teamA) {
        this.teamA = teamA;
    }

    public TeamB getTeamB() {
        return teamB;
    }

    public void setTeamB(TeamB teamB) {
        this.teamB = teamB;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public long getSession() {
        return session;
    }

    public void setSession(long session) {
        this.session = session;
    }

    public long getInnings() {
        return innings;
    }

    public void setInnings(long innings) {
        this.innings = innings;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public long getPriceMoney() {
        return priceMoney;
    }

    public void setPriceMoney(long priceMoney) {
        this.priceMoney = priceMoney;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getPreMatchExist() {
        return preMatchExist;
    }

    public void setPreMatchExist(boolean preMatchExist) {
        this.preMatchExist = preMatchExist;
    }

    public boolean getMatchCompeleted() {
        return matchCompeleted;
    }

    public void setMatchCompeleted(boolean matchCompeleted) {
        this.matchCompeleted = matchCompeleted;
    }

    public boolean getPrizeMatrixExist() {
        return prizeMatrixExist;
    }

    public void setPrizeMatrixExist(boolean prizeMatrixExist) {
        this.prizeMatrixExist = prizeMatrixExist;
    }

    public List<QuestionSet> getQuestionSets() {
        return questionSets;
    }

    public void setQuestionSets(List<QuestionSet> questionSets) {
        this.questionSets = questionSets;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    public long getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(long resultStatus) {
        this.resultStatus = resultStatus;
    }

    public boolean isRewardVideo() {
        return rewardVideo;
    }

    public void setRewardVideo(boolean rewardVideo) {
        this.rewardVideo = rewardVideo;
    }

    public long getEntryAmount() {
        return entryAmount;
    }

    public void setEntryAmount(long entryAmount) {
        this.entryAmount = entryAmount;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(teamA);
        dest.writeValue(teamB);
        dest.writeValue(startDate);
        dest.writeValue(addedOn);
        dest.writeValue(isActive);
        dest.writeValue(matchType);
        dest.writeValue(day);
        dest.writeValue(resultStatus);
        dest.writeValue(entryAmount);
        dest.writeValue(session);
        dest.writeValue(innings);
        dest.writeValue(host);
        dest.writeValue(venue);
        dest.writeValue(priceMoney);
        dest.writeValue(description);
        dest.writeValue(preMatchExist);
        dest.writeValue(matchCompeleted);
        dest.writeValue(prizeMatrixExist);
        dest.writeValue(rewardVideo);
        dest.writeList(questionSets);
        dest.writeValue(updatedOn);
        dest.writeValue(userCount);
    }

    /**
     * Android looks up this static CREATOR to rebuild Match1 objects and typed arrays when reading
     * a parcel.
     */
    public static final Creator<Match1> CREATOR = new Creator<Match1>() {
        @Override
        public Match1 createFromParcel(Parcel in) {
            return new Match1(in);
        }

        @Override
        public Match1[] newArray(int size) {
            return new Match1[size];
        }
    };

    /**
     * Maps matchType case-sensitively: "HOCKEY" gives HOCKEY, but "hockey", the cricket formats
     * "ONEDAY", "T20" and "TEST", any unknown string and null all give CRICKET. The null check
     * comes first because switching on a null String throws NullPointerException.
     */
    public AppMatchType getAppMatchType() {
        if (this.matchType == null) {
            return AppMatchType.CRICKET;
        }
        switch (this.matchType) {
            case "HOCKEY":
                return AppMatchType.HOCKEY;
            case "TENNIS":
                return AppMatchType.TENNIS;
            case "FOOTBALL":
                return AppMatchType.FOOTBALL;
            case "BASEBALL":
                return AppMatchType.BASEBALL;
            case "KABADDI":
                return AppMatchType.KABADDI;
            case "F1":
                return AppMatchType.F1;
            case "ONEDAY":
            case "T20":
            case "TEST":
            case "CRICKET":
            default:
                return AppMatchType.CRICKET;
        }
    }

    /**
     * True only when the completed flag is set and resultStatus equals 1; a completed match with
     * resultStatus 0 or 2 counts as not finished.
     */
    public boolean isMatchFinished() {
        try {
            return getMatchCompeleted() && getResultStatus() == 1;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Returns the first question set in list order whose getIsPreMatch is true, or null when none
     * qualifies or the list is empty, so callers must check for null.
     */
    public QuestionSet getPreMatchQuestionSet() {
        for (QuestionSet questionSet : getQuestionSets()) {
            if (questionSet.getIsPreMatch())
                return questionSet;

        }
        return null;
    }

    /**
     * Builds a key from both teams' short names and the start date: short names AAA and BBB give
     * "AAA_BBB_" followed by two-digit day, two-digit month and four-digit year joined by
     * underscores. The date is formatted in the device's default time zone, so near midnight two
     * devices in different zones can build different keys for one match. SimpleDateFormat keeps
     * mutable state, so a fresh one per call avoids sharing it between threads. A null startDate,
     * teamA or teamB throws NullPointerException.
     */
    public String getMatchScoreIdFirst() {
        DateFormat format = new SimpleDateFormat("dd_MM_yyyy");
        String reportDate = format.format(getStartDate());
        return teamA.getShortName() + "_" + teamB.getShortName() + "_" + reportDate;
    }

    /**
     * Produces the same string as getMatchScoreIdFirst by the same steps.
     */
    public String getMatchScoreIdSecond() {
        DateFormat format = new SimpleDateFormat("dd_MM_yyyy");
        String reportDate = format.format(getStartDate());
        return teamA.getShortName() + "_" + teamB.getShortName() + "_" + reportDate;
    }

    public String getTeamAScore() {
        return teamAScore;
    }

    public void setTeamAScore(String teamAScore) {
        this.teamAScore = teamAScore;
    }

    public String getTeamBScore() {
        return teamBScore;
    }

    public void setTeamBScore(String teamBScore) {
        this.teamBScore = teamBScore;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTossResult() {
        return tossResult;
    }

    public void setTossResult(String tossResult) {
        this.tossResult = tossResult;
    }

    public String getTourName() {
        return tourName;
    }

    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    public String getCurrentBattingTeam() {
        return currentBattingTeam;
    }

    public void setCurrentBattingTeam(String currentBattingTeam) {
        this.currentBattingTeam = currentBattingTeam;
    }

    @Override
    public int compareTo(Match1 o) {
        if (this.id > o.id)
            return 1;
        else if (this.id < o.id)
            return -1;

        return 0;
    }

    @Override
    public String toString() {
        // Prints every field, including the unparceled ones and isJoined and isPending, and calls
        // toString on teamA, teamB and each question set.
        return "Match1{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", teamA=" + teamA +
                ", teamB=" + teamB +
                ", startDate=" + startDate +
                ", addedOn='" + addedOn + '\'' +
                ", isActive=" + isActive +
                ", matchType='" + matchType + '\'' +
                ", day=" + day +
                ", resultStatus=" + resultStatus +
                ",entryAmount=" + entryAmount +
                ", rewardVideo=" + rewardVideo +
                ", session=" + session +
                ", innings=" + innings +
                ", host='" + host + '\'' +
                ", venue='" + venue + '\'' +
                ", priceMoney=" + priceMoney +
                ", description='" + description + '\'' +
                ", preMatchExist=" + preMatchExist +
                ", matchCompeleted=" + matchCompeleted +
                ", prizeMatrixExist=" + prizeMatrixExist +
                ", questionSets=" + questionSets +
                ", updatedOn='" + updatedOn + '\'' +
                ", userCount=" + userCount +
                ", teamAScore='" + teamAScore + '\'' +
                ", teamBScore='" + teamBScore + '\'' +
                ", result='" + result + '\'' +
                ", tossResult='" + tossResult + '\'' +
                ", tourName='" + tourName + '\'' +
                ", currentBattingTeam='" + currentBattingTeam + '\'' +
                ", isJoined=" + isJoined +
                ", isPending=" + isPending +
                '}';
    }
}
