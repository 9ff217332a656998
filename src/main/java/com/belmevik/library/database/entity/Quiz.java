package com.belmevik.library.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.belmevik.library.database.Converters;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One live quiz: parsed from the server's quiz list, stored in the quiz table and handed to the
 * quiz-room screens as a Parcelable. The JSON names follow the twin class QuizPush; the user's
 * join state (userJoined, userJoinedTimeMillis, userJoinedThisGame, joinedOn) is kept locally only.
 */
@Entity(tableName = "quiz")
@TypeConverters(Converters.class)
public class Quiz implements Parcelable {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    @ColumnInfo(name = "id")
    private long id;

    @Expose
    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @Expose
    @SerializedName("startTime")
    @ColumnInfo(name = "start_time")
    private Date startTime;

    @Expose
    @SerializedName("endTime")
    @ColumnInfo(name = "end_time")
    private Date endTime;

    @Expose
    @SerializedName("prizeMoney")
    @ColumnInfo(name = "prize_money")
    private long prizeMoney;

    @Expose
    @SerializedName("quizTheme")
    @ColumnInfo(name = "theme")
    private String quizTheme;

    @Expose
    @SerializedName("quizType")
    @ColumnInfo(name = "quiz_type")
    private String quizType;

    @Expose
    @SerializedName("imageUrl")
    @ColumnInfo(name = "image_url")
    private String imageUrl;

    @Expose
    @SerializedName("noOfQuestions")
    @ColumnInfo(name = "q_count")
    private int noOfQuestions;

    @Expose
    @SerializedName("videoUrl")
    @ColumnInfo(name = "one_url")
    private String videoUrlOne;

    @Expose
    @SerializedName("videoLength")
    @ColumnInfo(name = "one_length")
    private String videoLengthOne;

    @Expose
    @SerializedName("videoUrlTwo")
    @ColumnInfo(name = "two_url")
    private String videoUrlTwo;

    @Expose
    @SerializedName("videoLengthTwo")
    @ColumnInfo(name = "two_length")
    private String videoLengthTwo;

    @Expose
    @SerializedName("videoUrlThree")
    @ColumnInfo(name = "three_url")
    private String videoUrlThree;

    @Expose
    @SerializedName("videoLengthThree")
    @ColumnInfo(name = "three_length")
    private String videoLengthThree;

    @Expose
    @SerializedName("videoUrlFour")
    @ColumnInfo(name = "four_url")
    private String videoUrlFour;

    @Expose
    @SerializedName("videoLengthFour")
    @ColumnInfo(name = "four_length")
    private String videoLengthFour;

    @Expose
    @SerializedName("noOfBonus")
    @ColumnInfo(name = "no_of_bonus")
    private long noOfBonus;

    @Expose
    @SerializedName("bonusAmount")
    @ColumnInfo(name = "bonus_amount")
    private long bonusAmount;

    @Expose
    @SerializedName("entryAmount")
    @ColumnInfo(name = "entry_amount")
    private long entryAmount;

    @Expose
    @SerializedName("isCoinOnly")
    @ColumnInfo(name = "coin_only")
    private boolean coinOnly;

    @Expose
    @SerializedName("isActive")
    @ColumnInfo(name = "is_active")
    private boolean active;

    @Expose
    @SerializedName("deleted")
    @ColumnInfo(name = "is_deleted")
    private boolean deleted;

    @Expose
    @SerializedName("alarm")
    @ColumnInfo(name = "quiz_alarm")
    private boolean alarm;

    @Expose
    @SerializedName("forceAlarm")
    @ColumnInfo(name = "force_alarm")
    private boolean forceAlarm;

    @ColumnInfo(name = "is_user_joined")
    private boolean userJoined;

    @ColumnInfo(name = "joined_time")
    private long userJoinedTimeMillis;

    @ColumnInfo(name = "joined_this_game")
    private boolean userJoinedThisGame;

    @ColumnInfo(name = "is_user_joined_late")
    private int joinedOn;

    @Expose
    @SerializedName("introCardId")
    @ColumnInfo(name = "q_in_cr_id")
    private long introCardId;

    @Expose
    @SerializedName("ruleId")
    @ColumnInfo(name = "q_rule_id")
    private long ruleId;

    @Expose
    @SerializedName("noBraine")
    @ColumnInfo(name = "COLUMN_NO_BRAIN")
    private boolean noBraine;

    @Expose
    @SerializedName("brutal")
    @ColumnInfo(name = "COLUMN_BRUTAL")
    private boolean brutal;

    @Expose
    @SerializedName("noBraineQuestionSeq")
    @ColumnInfo(name = "COLUMN_NO_BRAIN_SEQ")
    private int noBraineQuestionSeq;

    @Expose
    @SerializedName("brutalQuestionSeq")
    @ColumnInfo(name = "COLUMN_BRUTAL_SEQ")
    private int brutalQuestionSeq;

    public Quiz() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A null date travels as -1.
     */
    protected Quiz(Parcel in) {
        id = in.readLong();
        name = in.readString();
        long tmpStartTime = in.readLong();
        startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpEndTime = in.readLong();
        endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        prizeMoney = in.readLong();
        quizTheme = in.readString();
        quizType = in.readString();
        imageUrl = in.readString();
        noOfQuestions = in.readInt();
        videoUrlOne = in.readString();
        videoLengthOne = in.readString();
        videoUrlTwo = in.readString();
        videoLengthTwo = in.readString();
        videoUrlThree = in.readString();
        videoLengthThree = in.readString();
        videoUrlFour = in.readString();
        videoLengthFour = in.readString();
        noOfBonus = in.readLong();
        bonusAmount = in.readLong();
        entryAmount = in.readLong();
        coinOnly = in.readByte() != 0;
        active = in.readByte() != 0;
        deleted = in.readByte() != 0;
        alarm = in.readByte() != 0;
        forceAlarm = in.readByte() != 0;
        userJoined = in.readByte() != 0;
        userJoinedTimeMillis = in.readLong();
        userJoinedThisGame = in.readByte() != 0;
        joinedOn = in.readInt();
        introCardId = in.readLong();
        ruleId = in.readLong();
        noBraine = in.readByte() != 0;
        brutal = in.readByte() != 0;
        noBraineQuestionSeq = in.readInt();
        brutalQuestionSeq = in.readInt();
    }

    /**
     * Builds a date from epoch milliseconds, as the locally computed end time of a quiz is kept.
     */
    public static Date fromTimestamp(long timeMillis) {
        return new Date(timeMillis);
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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public long getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(long prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public String getQuizTheme() {
        return quizTheme;
    }

    public void setQuizTheme(String quizTheme) {
        this.quizTheme = quizTheme;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public String getVideoUrlOne() {
        return videoUrlOne;
    }

    public void setVideoUrlOne(String videoUrlOne) {
        this.videoUrlOne = videoUrlOne;
    }

    public String getVideoLengthOne() {
        return videoLengthOne;
    }

    public void setVideoLengthOne(String videoLengthOne) {
        this.videoLengthOne = videoLengthOne;
    }

    public String getVideoUrlTwo() {
        return videoUrlTwo;
    }

    public void setVideoUrlTwo(String videoUrlTwo) {
        this.videoUrlTwo = videoUrlTwo;
    }

    public String getVideoLengthTwo() {
        return videoLengthTwo;
    }

    public void setVideoLengthTwo(String videoLengthTwo) {
        this.videoLengthTwo = videoLengthTwo;
    }

    public String getVideoUrlThree() {
        return videoUrlThree;
    }

    public void setVideoUrlThree(String videoUrlThree) {
        this.videoUrlThree = videoUrlThree;
    }

    public String getVideoLengthThree() {
        return videoLengthThree;
    }

    public void setVideoLengthThree(String videoLengthThree) {
        this.videoLengthThree = videoLengthThree;
    }

    public String getVideoUrlFour() {
        return videoUrlFour;
    }

    public void setVideoUrlFour(String videoUrlFour) {
        this.videoUrlFour = videoUrlFour;
    }

    public String getVideoLengthFour() {
        return videoLengthFour;
    }

    public void setVideoLengthFour(String videoLengthFour) {
        this.videoLengthFour = videoLengthFour;
    }

    public long getNoOfBonus() {
        return noOfBonus;
    }

    public void setNoOfBonus(long noOfBonus) {
        this.noOfBonus = noOfBonus;
    }

    public long getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(long bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public long getEntryAmount() {
        return entryAmount;
    }

    public void setEntryAmount(long entryAmount) {
        this.entryAmount = entryAmount;
    }

    public boolean isCoinOnly() {
        return coinOnly;
    }

    public void setCoinOnly(boolean coinOnly) {
        this.coinOnly = coinOnly;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isForceAlarm() {
        return forceAlarm;
    }

    public void setForceAlarm(boolean forceAlarm) {
        this.forceAlarm = forceAlarm;
    }

    public boolean isUserJoined() {
        return userJoined;
    }

    public void setUserJoined(boolean userJoined) {
        this.userJoined = userJoined;
    }

    public long getUserJoinedTimeMillis() {
        return userJoinedTimeMillis;
    }

    public void setUserJoinedTimeMillis(long userJoinedTimeMillis) {
        this.userJoinedTimeMillis = userJoinedTimeMillis;
    }

    public boolean isUserJoinedThisGame() {
        return userJoinedThisGame;
    }

    public void setUserJoinedThisGame(boolean userJoinedThisGame) {
        this.userJoinedThisGame = userJoinedThisGame;
    }

    public int getJoinedOn() {
        return joinedOn;
    }

    public void setJoinedOn(int joinedOn) {
        this.joinedOn = joinedOn;
    }

    public long getIntroCardId() {
        return introCardId;
    }

    public void setIntroCardId(long introCardId) {
        this.introCardId = introCardId;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public boolean isNoBraine() {
        return noBraine;
    }

    public void setNoBraine(boolean noBraine) {
        this.noBraine = noBraine;
    }

    public boolean isBrutal() {
        return brutal;
    }

    public void setBrutal(boolean brutal) {
        this.brutal = brutal;
    }

    public int getNoBraineQuestionSeq() {
        return noBraineQuestionSeq;
    }

    public void setNoBraineQuestionSeq(int noBraineQuestionSeq) {
        this.noBraineQuestionSeq = noBraineQuestionSeq;
    }

    public int getBrutalQuestionSeq() {
        return brutalQuestionSeq;
    }

    public void setBrutalQuestionSeq(int brutalQuestionSeq) {
        this.brutalQuestionSeq = brutalQuestionSeq;
    }

    public static final Creator<Quiz> CREATOR = new Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel in) {
            return new Quiz(in);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(startTime == null ? -1 : startTime.getTime());
        dest.writeLong(endTime == null ? -1 : endTime.getTime());
        dest.writeLong(prizeMoney);
        dest.writeString(quizTheme);
        dest.writeString(quizType);
        dest.writeString(imageUrl);
        dest.writeInt(noOfQuestions);
        dest.writeString(videoUrlOne);
        dest.writeString(videoLengthOne);
        dest.writeString(videoUrlTwo);
        dest.writeString(videoLengthTwo);
        dest.writeString(videoUrlThree);
        dest.writeString(videoLengthThree);
        dest.writeString(videoUrlFour);
        dest.writeString(videoLengthFour);
        dest.writeLong(noOfBonus);
        dest.writeLong(bonusAmount);
        dest.writeLong(entryAmount);
        dest.writeByte((byte) (coinOnly ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (alarm ? 1 : 0));
        dest.writeByte((byte) (forceAlarm ? 1 : 0));
        dest.writeByte((byte) (userJoined ? 1 : 0));
        dest.writeLong(userJoinedTimeMillis);
        dest.writeByte((byte) (userJoinedThisGame ? 1 : 0));
        dest.writeInt(joinedOn);
        dest.writeLong(introCardId);
        dest.writeLong(ruleId);
        dest.writeByte((byte) (noBraine ? 1 : 0));
        dest.writeByte((byte) (brutal ? 1 : 0));
        dest.writeInt(noBraineQuestionSeq);
        dest.writeInt(brutalQuestionSeq);
    }
}
