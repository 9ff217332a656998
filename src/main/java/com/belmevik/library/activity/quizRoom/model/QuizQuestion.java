/*
 * Holds one quiz question as read from JSON through Gson annotations: three options, the correct
 * answer, the player's chosen answer, a fun fact, a category, three flags and an image URL. It
 * moves between components as a Parcelable. The parcel constructor and writeToParcel must keep the
 * same field order and types, since a Parcel stores values without names. getResult scores the
 * chosen answer against the correct one.
 */
package com.belmevik.library.activity.quizRoom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizQuestion implements Parcelable {


    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("sequence")
    private long sequence;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("optionA")
    private String optionA;

    @Expose
    @SerializedName("optionB")
    private String optionB;

    @Expose
    @SerializedName("optionC")
    private String optionC;

    @Expose
    @SerializedName("funFact")
    private String funFact;

    @Expose
    @SerializedName("answer")
    private String answer;

    @Expose
    @SerializedName("myAnswer")
    private String myAnswer;

    /**
     * The JSON key is "category"; the question-count screen matches this value against category
     * names to pick its theme.
     */
    @Expose
    @SerializedName("category")
    private String categoryId;

    @SerializedName("isFullToss")
    @Expose
    private boolean isFullToss;

    @SerializedName("isBouncer")
    @Expose
    private boolean isBouncer;

    @SerializedName("isActive")
    @Expose
    private boolean isActive;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    /* Method to be used while constructing object of
       this class from PARCEL
    */
    protected QuizQuestion(Parcel in) {

        // Reads in exactly the order writeToParcel writes: two longs, eight strings, three flag
        // bytes, then the image URL. A new field must be added at the same position in both
        // methods.
        id = in.readLong();
        sequence = in.readLong();
        question = in.readString();
        optionA = in.readString();
        optionB = in.readString();
        optionC = in.readString();
        funFact = in.readString();
        answer = in.readString();
        myAnswer = in.readString();
        categoryId = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel stores for each
        // flag.
        isFullToss = in.readByte() != 0;
        isBouncer = in.readByte() != 0;
        isActive = in.readByte() != 0;
        imageUrl = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel, as the Parcelable contract
     * requires for reading.
     */
    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public String getFunFact() {
        return funFact;
    }

    public void setFunFact(String funFact) {
        this.funFact = funFact;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isFullToss() {
        return isFullToss;
    }

    public void setFullToss(boolean fullToss) {
        isFullToss = fullToss;
    }

    public boolean isBouncer() {
        return isBouncer;
    }

    public void setBouncer(boolean bouncer) {
        isBouncer = bouncer;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 0 when no answer was chosen, 1 when the chosen answer equals the correct one
     * ignoring case, and -1 otherwise. E.g. myAnswer "b" with answer "B" gives 1, and myAnswer "A"
     * with answer "B" gives -1. A chosen answer with a null correct answer also gives -1, since
     * equalsIgnoreCase returns false for null.
     */
    public int getResult()
    {
        int result = 0;
        if(myAnswer == null)
            return result;
        if (myAnswer.equalsIgnoreCase(answer)) {
            result = 1;
        } else
        {
            result = -1;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(sequence);
        dest.writeString(question);
        dest.writeString(optionA);
        dest.writeString(optionB);
        dest.writeString(optionC);
        dest.writeString(funFact);
        dest.writeString(answer);
        dest.writeString(myAnswer);
        dest.writeString(categoryId);
        dest.writeByte((byte) (isFullToss ? 1 : 0));
        dest.writeByte((byte) (isBouncer ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(imageUrl);
    }

}
