/*
 * Holds one match record decoded by Gson from the JSON keys named in @SerializedName, plus fields
 * set locally (scores, toss, tour, join flags), and carries it between Android components through
 * Parcel. The Parcel constructor and writeToParcel must handle the same fields in the same order,
 * because a Parcel stores values by position, not by name. Helper methods turn the raw matchType
 * string into an AppMatchType, decide whether a match is finished, pick the pre-match question set
 * and build a score key from the team short names and the start date. compareTo orders instances
 * by id.
 */
package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Match implements Parcelable, Comparable<Match> {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("topUserPrice")
    private String topUserPrice;
    @Expose
    @SerializedName("teamA")
    private TeamA teamA;

    @Expose
    @SerializedName("teamB")
    private TeamB teamB;

    @Expose
    @SerializedName("startDate")
    private Date startDate;

    @Expose
    @SerializedName("alarmTime")
    private Date alarmTime;
    @Expose
    @SerializedName("addedOn")
    private String addedOn;

    @Expose
    @SerializedName("isActive")
    private boolean isActive;

    @Expose
    @SerializedName("matchType")
    private String matchType;
    @Expose
    @SerializedName("day")
    private long day;
    @Expose
    @SerializedName("resultStatus")
    private long resultStatus;
    @Expose
    @SerializedName("rewardVideo")
    private boolean rewardVideo;

    @Expose
    @SerializedName("session")
    private long session;

    @Expose
    @SerializedName("innings")
    private long innings;

    @Expose
    @SerializedName("host")
    private String host;

    @Expose
    @SerializedName("venue")
    private String venue;

    @Expose
    @SerializedName("priceMoney")
    private long priceMoney;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("preMatchExist")
    private boolean preMatchExist;

    @Expose
    @SerializedName("matchCompleted")
    private boolean matchCompeleted;

    @Expose
    @SerializedName("prizeMatrixExist")
    private boolean prizeMatrixExist;

    /**
     * Starts as an empty list, so getPreMatchQuestionSet can loop over a freshly constructed
     * Match. setQuestionSets(null), or a parcel holding a null list, can still leave it null.
     */
    @Expose
    @SerializedName("questionSets")
    private List<QuestionSet> questionSets = new ArrayList<>();

    @Expose
    @SerializedName("updatedOn")
    private String updatedOn;

    @Expose
    @SerializedName("user_count")
    private long userCount;

    @Expose
    @SerializedName("entryAmount")
    private long entryAmount;

    @Expose
    @SerializedName("coins")
    private long coins;

    @Expose
    @SerializedName("isAlarm")
    private boolean isAlarm;

    @Expose
    @SerializedName("singleTeam")
    private boolean singleTeam;

    String teamAScore,teamBScore,result,tossResult,tourName,currentBattingTeam;
    /**
     * Not written to or read from the Parcel, so every copy rebuilt by CREATOR has this set to
     * false. toString also leaves it out.
     */
    private boolean item_type_load_more=false;
    public Match() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean comes back from
     * one byte, where any nonzero value means true. A new field must be added at the same position
     * in both methods, or every later value is read from the wrong slot.
     */
    protected Match(Parcel in) {
        id = in.readLong();
        name = in.readString();
        topUserPrice = in.readString();
        // The class loader lets readParcelable find TeamA's CREATOR. TeamB gets its own loader on
        // the next line.
        teamA = in.readParcelable(TeamA.class.getClassLoader());
        teamB = in.readParcelable(TeamB.class.getClassLoader());
        addedOn = in.readString();
        isActive = in.readByte() != 0;
        matchType = in.readString();
        day = in.readLong();
        resultStatus = in.readLong();
        rewardVideo = in.readByte() != 0;
        session = in.readLong();
        innings = in.readLong();
        host = in.readString();
        venue = in.readString();
        priceMoney = in.readLong();
        description = in.readString();
        preMatchExist = in.readByte() != 0;
        matchCompeleted = in.readByte() != 0;
        prizeMatrixExist = in.readByte() != 0;
        // Rebuilds each element through QuestionSet.CREATOR. It returns null when writeTypedList
        // wrote a null list, so the default empty list does not survive that case.
        questionSets = in.createTypedArrayList(QuestionSet.CREATOR);
        updatedOn = in.readString();
        userCount = in.readLong();
        entryAmount = in.readLong();
        isAlarm = in.readByte() != 0;
        teamAScore = in.readString();
        teamBScore = in.readString();
        result = in.readString();
        tossResult = in.readString();
        tourName = in.readString();
        currentBattingTeam = in.readString();
        // Coins, the join flags and singleTeam come after the string block, matching where
        // writeToParcel puts them.
        coins=in.readLong();
        isJoined=in.readByte() != 0;
        isPending=in.readByte() != 0;
        singleTeam=in.readByte() != 0;
        // Both Dates were written with writeSerializable and are cast back here. A null date is
        // written as null and read back as null.
        startDate = (Date) in.readSerializable();
        alarmTime = (Date) in.readSerializable();
    }

    public String getTopUserPrice() {
        return topUserPrice;
    }

    public void setTopUserPrice(String topUserPrice) {
        this.topUserPrice = topUserPrice;
    }

    public boolean isItem_type_load_more() {
        return item_type_load_more;
    }

    public void setItem_type_load_more(boolean item_type_load_more) {
        this.item_type_load_more = item_type_load_more;
    }

    /**
     * Returns the primitive coins field boxed into a Long, so the result is never null.
     */
    public Long getCoins() {
        return coins;
    }

    public void setCoins(Long coins) {
    }

    /**
     * Android looks up this static CREATOR field when it rebuilds a Match from a Parcel. newArray
     * supplies typed arrays for parceled arrays of matches.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    public Date getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(Date alarmTime) {
        this.alarmTime = alarmTime;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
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

    /**
     * Sport categories that the two lookup methods map strings onto, with CRICKET used as the
     * default whenever a string matches nothing.
     */
    public enum AppMatchType {
        /**
         * Event cricket
         */
        CRICKET, /**
         * Event Football
         */
        FOOTBALL,
        /**
         * Event Hockey
         */
        HOCKEY,
        /**
         * Event Tennis
         */
        TENNIS,
        /**
         * Event Baseball
         */
        BASEBALL,
        /**
         * Event Kabaddi
         */
        KABADDI,
        /**
         * Event F1 Racing
         */
        F1;

        /**
         * Method to match appMatchType from name, falling back to CRICKET
         */
        public static AppMatchType getAppMatchTypeByName(String typeName) {

            // equalsIgnoreCase is called on typeName, so a null name throws NullPointerException
            // and callers must pass a non-null value. Matching ignores case, so "football" gives
            // FOOTBALL. CRICKET has no branch of its own: "cricket", "T20" and any unknown text
            // all reach the final else and return CRICKET.
            if (typeName.equalsIgnoreCase(FOOTBALL.name())) {
                return FOOTBALL;
            } else if (typeName.equalsIgnoreCase(TENNIS.name())) {
                return TENNIS;

            } else if (typeName.equalsIgnoreCase(KABADDI.name())) {
                return KABADDI;

            } else if (typeName.equalsIgnoreCase(F1.name())) {
                return F1;

            } else if (typeName.equalsIgnoreCase(BASEBALL.name())) {
                return BASEBALL;

            } else if (typeName.equalsIgnoreCase(HOCKEY.name())) {
                return HOCKEY;

            } else {
                return CRICKET;
            }
        }
    }

    /**
     * Unlike getAppMatchTypeByName, this accepts null and matches case-sensitively. "FOOTBALL"
     * gives FOOTBALL, but "football" falls to the default and gives CRICKET. The cricket formats
     * T20, ONEDAY and TEST map to CRICKET explicitly.
     */
    public AppMatchType getAppMatchType() {

        if (matchType == null) {
            return AppMatchType.CRICKET;
        }
        // A switch on a String throws NullPointerException for null, which is why the null check
        // above must come first.
        switch (matchType) {
            case "F1":
                return AppMatchType.F1;
            case "T20":
            case "ONEDAY":
            case "TEST":
                return AppMatchType.CRICKET;
            case "FOOTBALL":
                return AppMatchType.FOOTBALL;
            case "HOCKEY":
                return AppMatchType.HOCKEY;
            case "TENNIS":
                return AppMatchType.TENNIS;
            case "BASEBALL":
                return AppMatchType.BASEBALL;
            case "KABADDI":
                return AppMatchType.KABADDI;
            default:
                return AppMatchType.CRICKET;
        }
    }

    /**
     * The write order here is the contract the Parcel constructor reads back. Strings, longs,
     * single-byte booleans, nested parcelables, the typed list and finally the two serializable
     * dates must stay in step with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(topUserPrice);
        // The flags are passed on to the nested team objects, so they receive the same write
        // context as this Match.
        dest.writeParcelable(teamA, flags);
        dest.writeParcelable(teamB, flags);
        dest.writeString(addedOn);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(matchType);
        dest.writeLong(day);
        dest.writeLong(resultStatus);
        dest.writeByte((byte) (rewardVideo ? 1 : 0));
        dest.writeLong(session);
        dest.writeLong(innings);
        dest.writeString(host);
        dest.writeString(venue);
        dest.writeLong(priceMoney);
        dest.writeString(description);
        dest.writeByte((byte) (preMatchExist ? 1 : 0));
        dest.writeByte((byte) (matchCompeleted ? 1 : 0));
        dest.writeByte((byte) (prizeMatrixExist ? 1 : 0));
        // writeTypedList writes the element count and then each QuestionSet through its own
        // writeToParcel. A null list is written as a count of -1.
        dest.writeTypedList(questionSets);
        dest.writeString(updatedOn);
        dest.writeLong(userCount);
        dest.writeLong(entryAmount);
        dest.writeByte((byte) (isAlarm ? 1 : 0));
        dest.writeString(teamAScore);
        dest.writeString(teamBScore);
        dest.writeString(result);
        dest.writeString(tossResult);
        dest.writeString(tourName);
        dest.writeString(currentBattingTeam);
        // Coins is written after the strings and before the join flags. This position must match
        // the read order in the constructor.
        dest.writeLong(coins);
        dest.writeByte((byte) (isJoined ? 1 : 0));
        dest.writeByte((byte) (isPending ? 1 : 0));
        dest.writeByte((byte) (singleTeam ? 1 : 0));
        dest.writeSerializable(startDate);
        dest.writeSerializable(alarmTime);
    }

    public long getEntryAmount() {
        return entryAmount;
    }

    public void setEntryAmount(long entryAmount) {
        this.entryAmount = entryAmount;
    }

    /**
     * Returns true only when matchCompeleted is true and resultStatus is exactly 1. For example, a
     * completed match with resultStatus 2, or a match with status 1 that is not completed, gives
     * false. Both getters read plain fields.
     */
    public boolean isMatchFinished() {
        boolean isFinished = false;
        try {
            isFinished = getMatchCompeleted() && getResultStatus() == 1;
        } catch (Exception ex) {
        }
        return isFinished;
    }

    /**
     * Scans the sets in list order and returns the first one whose getIsPreMatch is true. It
     * returns null when none is flagged or the list is empty. A null questionSets list throws
     * NullPointerException in the for-each loop.
     */
    public QuestionSet getPreMatchQuestionSet() {

        for (QuestionSet questionSet : getQuestionSets()) {
            if (questionSet.getIsPreMatch())
                return questionSet;
        }
        return null;
    }

    /**
     * Builds a key of the form teamAShort_teamBShort_dd_MM_yyyy, with two-digit day and month and
     * a four-digit year, all joined by underscores. It needs startDate, teamA and teamB to be
     * non-null, or formatting or the getShortName calls throw.
     */
    public String getMatchScoreIdFirst() {
        // A new formatter is created on each call, so no SimpleDateFormat, which is not
        // thread-safe, is shared. It uses the device's default time zone, so the day in the key
        // follows that zone.
        SimpleDateFormat formatDmy = new SimpleDateFormat("dd_MM_yyyy");
        String dateOfMatch = formatDmy.format(getStartDate());
        return teamA.getShortName() + "_" + teamB.getShortName() + "_" + dateOfMatch;
    }

    /**
     * Builds the same key as getMatchScoreIdFirst, with identical steps and the same preconditions
     * on startDate and both teams.
     */
    public String getMatchScoreIdSecond() {
        SimpleDateFormat formatDmy = new SimpleDateFormat("dd_MM_yyyy");
        String dateOfMatch = formatDmy.format(getStartDate());
        return teamA.getShortName() + "_" + teamB.getShortName() + "_" + dateOfMatch;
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

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Public mutable flags with no Gson annotations. They are parceled right after coins and shown
     * in toString.
     */
    public boolean isJoined;
    public boolean isPending;

    /**
     * Sorts matches in ascending order of id, so ids 5 and 9 give -1 and the reverse gives 1.
     * Explicit comparisons avoid the overflow that subtracting two longs and casting to int could
     * cause. Matches with equal ids compare as 0 whatever their other fields hold.
     */
    @Override
    public int compareTo(Match o) {
        if(this.id>o.id){
            return 1;
        }
        else if (this.id<o.id){
            return -1;
        }else{
            return 0;
        }
    }



    /**
     * Prints most fields, with nested teams and question sets shown through their own toString. It
     * leaves out topUserPrice, alarmTime, coins, isAlarm and item_type_load_more.
     */
    @Override
    public String toString() {
        return "Match{" +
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
                ", entryAmount=" + entryAmount +
                ", teamAScore='" + teamAScore + '\'' +
                ", teamBScore='" + teamBScore + '\'' +
                ", result='" + result + '\'' +
                ", tossResult='" + tossResult + '\'' +
                ", tourName='" + tourName + '\'' +
                ", currentBattingTeam='" + currentBattingTeam + '\'' +
                ", isJoined=" + isJoined +
                ", isPending=" + isPending +
                ", singleTeam=" + singleTeam +
                '}';
    }

    /**
     * singleTeam is parceled as one byte just before the two dates, and it is serialized under the
     * JSON key "singleTeam".
     */
    public boolean isSingleTeam() {
        return singleTeam;
    }

    public void setSingleTeam(boolean singleTeam) {
        this.singleTeam = singleTeam;
    }

}
