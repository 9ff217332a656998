/*
 * Holds one question record with its four answer options, timing dates and extra fields. Gson
 * fills it from JSON through the @SerializedName keys, and it moves between Android components as
 * a Parcelable. The Parcel constructor reads the fields back in exactly the order writeToParcel
 * writes them, so the two lists must change together. Equality and hashing use only the id, so two
 * instances with the same id count as the same question in sets and maps, whatever their other
 * fields hold.
 */
package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Question implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("questionSet")
    @Expose
    private String questionSet;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("live")
    @Expose
    private Object live;
    @SerializedName("funFact")
    @Expose
    private String funFact;
    @SerializedName("isActive")
    @Expose
    private boolean isActive;
    @SerializedName("match_id")
    @Expose
    private long matchId;
    @SerializedName("option_a")
    @Expose
    private String optionA;
    @SerializedName("option_b")
    @Expose
    private String optionB;
    @SerializedName("option_c")
    @Expose
    private String optionC;
    @SerializedName("option_d")
    @Expose
    private String optionD;
    @SerializedName("start_on")
    @Expose
    private Date startOn;
    @SerializedName("live_on")
    @Expose
    private Date liveOn;
    private String questionAnswer;

    protected Question(Parcel in) {
        // writeToParcel boxes the primitive id to a Long, so readValue returns a Long that is
        // unboxed here; the boolean and matchId reads below work the same way.
        id = (Long) in.readValue(Long.class.getClassLoader());
        questionSet = (String) in.readValue(String.class.getClassLoader());
        question = (String) in.readValue(String.class.getClassLoader());
        live = in.readValue(Object.class.getClassLoader());
        funFact = (String) in.readValue(String.class.getClassLoader());
        isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        matchId = (long) in.readValue(Long.class.getClassLoader());
        optionA = (String) in.readValue(String.class.getClassLoader());
        optionB = (String) in.readValue(String.class.getClassLoader());
        optionC = (String) in.readValue(String.class.getClassLoader());
        optionD = (String) in.readValue(String.class.getClassLoader());
        startOn = (Date) in.readValue(Date.class.getClassLoader());
        liveOn = (Date) in.readValue(Date.class.getClassLoader());
        questionAnswer = (String) in.readValue(String.class.getClassLoader());
    }

    public Question() {
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild a Question, or an
     * array of them, from a Parcel.
     */
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestionSet() {
        return questionSet;
    }

    public void setQuestionSet(String questionSet) {
        this.questionSet = questionSet;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Object getLive() {
        return live;
    }

    public void setLive(Object live) {
        this.live = live;
    }

    public String getFunFact() {
        // An empty funFact is reported as null, so callers need only a null check: "" gives null,
        // and any non-empty string is returned unchanged.
        if (funFact != null && funFact.length() == 0) {
            return null;
        }
        return funFact;
    }

    public void setFunFact(String funFact) {
        this.funFact = funFact;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public Date getStartOn() {
        return startOn;
    }

    public void setStartOn(Date startOn) {
        this.startOn = startOn;
    }

    public Date getLiveOn() {
        return liveOn;
    }

    public void setLiveOn(Date liveOn) {
        this.liveOn = liveOn;
    }

    /**
     * Storing values in Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value goes through writeValue, which tags it with its type. The Date fields are
        // written through Java serialization, and live must hold a type writeValue can write, or
        // the call fails.
        dest.writeValue(id);
        dest.writeValue(questionSet);
        dest.writeValue(question);
        dest.writeValue(live);
        dest.writeValue(funFact);
        dest.writeValue(isActive);
        dest.writeValue(matchId);
        dest.writeValue(optionA);
        dest.writeValue(optionB);
        dest.writeValue(optionC);
        dest.writeValue(optionD);
        dest.writeValue(startOn);
        dest.writeValue(liveOn);
        dest.writeValue(questionAnswer);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    // Two questions are equal when their ids match
    public boolean equals(Question otherQ) {
        // An overload, not an override of Object.equals; passing null here throws a
        // NullPointerException from the getId call.
        return this.id == otherQ.getId();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without reaching the cast;
        // otherwise it hands off to the id comparison above.
        return o instanceof Question && equals((Question) o);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low 32, as Long.hashCode does: id 4294967301
        // (0x100000005) gives 0x100000005 ^ 1 = 0x100000004, which casts to 4. Equal ids always
        // give equal hashes, which keeps this consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }
}
