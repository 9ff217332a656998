/*
 * Holds one prediction question with up to four options, mapped from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must list fields in the same order, because values are read back by position.
 * Only twelve fields travel, so sequence, questionAnswer and myAnswer come back as 0 and null
 * after a round trip.
 */
package com.belmevik.library.cricketprediction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("questionSet")
    private String questionSet;
    @Expose
    @SerializedName("question")
    private String question;
    @Expose
    @SerializedName("live")
    private Object live;
    @Expose
    @SerializedName("funFact")
    private String funFact;
    @Expose
    @SerializedName("isActive")
    private boolean isActive;
    @Expose
    @SerializedName("match_id")
    private long matchId;
    @Expose
    @SerializedName("mark")
    private String mark;

    @Expose
    @SerializedName("sequence")
    private long sequence;

    @Expose
    @SerializedName("option_a")
    private String optionA;
    @Expose
    @SerializedName("option_b")
    private String optionB;
    @Expose
    @SerializedName("option_c")
    private String optionC;
    @Expose
    @SerializedName("option_d")
    private String optionD;

    /**
     * Has no Expose annotation, so a Gson instance set to require Expose neither reads nor writes
     * it.
     */
    private String questionAnswer;
    @Expose
    @SerializedName("myAnswer")
    private String myAnswer;

    protected Question(Parcel in) {
        // readValue returns boxed values. Unboxing into the primitive fields works because
        // writeToParcel writes these primitives, boxed, at these positions.
        id = (Long) in.readValue(Long.class.getClassLoader());
        questionSet = (String) in.readValue(String.class.getClassLoader());
        question = (String) in.readValue(String.class.getClassLoader());
        live = in.readValue(Object.class.getClassLoader());
        funFact = (String) in.readValue(String.class.getClassLoader());
        isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        matchId = (Long) in.readValue(Long.class.getClassLoader());
        mark = (String) in.readValue(String.class.getClassLoader());
        optionA = (String) in.readValue(String.class.getClassLoader());
        optionB = (String) in.readValue(String.class.getClassLoader());
        optionC = (String) in.readValue(String.class.getClassLoader());
        optionD = (String) in.readValue(String.class.getClassLoader());

    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }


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
        // An empty string is reported as null, so callers need only one check: "" gives null, null
        // gives null, and any other text is returned as is.
        if (funFact != null && funFact.length() == 0) {
            return null;
        } else {
            return funFact;
        }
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets the constructor read it back with
        // readValue. Adding a field means adding it here and in the constructor at the same
        // position.
        dest.writeValue(id);
        dest.writeValue(questionSet);
        dest.writeValue(question);
        dest.writeValue(live);
        dest.writeValue(funFact);
        dest.writeValue(isActive);
        dest.writeValue(matchId);
        dest.writeValue(mark);
        dest.writeValue(optionA);
        dest.writeValue(optionB);
        dest.writeValue(optionC);
        dest.writeValue(optionD);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Parcel-reading code looks up to rebuild instances; newArray supplies typed
     * arrays for parceled lists.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Compares ids only. The parameter type makes this an overload, not an override of
     * Object.equals, so it runs only when called with a Question-typed argument; collections and
     * hash-based sets still use identity.
     */
    public boolean equals(Question question) {
        return this.id == question.getId();
    }

    /**
     * No-argument constructor for building empty instances, which Gson can also use.
     */
    public Question() {

    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    @Override
    public String toString() {
        // Includes sequence and questionAnswer, which the Parcel form drops, but not myAnswer.
        return "Question{" +
                "id=" + id +
                ", questionSet='" + questionSet + '\'' +
                ", question='" + question + '\'' +
                ", live=" + live +
                ", funFact='" + funFact + '\'' +
                ", isActive=" + isActive +
                ", matchId=" + matchId +
                ", mark='" + mark + '\'' +
                ", sequence=" + sequence +
                ", optionA='" + optionA + '\'' +
                ", optionB='" + optionB + '\'' +
                ", optionC='" + optionC + '\'' +
                ", optionD='" + optionD + '\'' +
                ", questionAnswer='" + questionAnswer + '\'' +
                '}';
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }
}
