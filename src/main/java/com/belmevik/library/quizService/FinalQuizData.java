/*
 * Carries the end-of-quiz result that FinalSubmissionService fills in and sends as JSON through
 * Gson. Every field is marked @Expose and named by @SerializedName, so the JSON keys are the
 * annotation values rather than the Java names. It holds data only, with plain getters and setters
 * and a no-argument constructor, and checks nothing itself.
 */
package com.belmevik.library.quizService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinalQuizData {

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("inMoneyGame")
    private boolean inMoneyGame;
    /**
     * Set true only when the progress row whose question number equals the quiz's question count
     * holds the correct answer.
     */
    @Expose
    @SerializedName("isLastAnsweredCorrect")
    private boolean isLastAnsweredCorrect;
    @Expose
    @SerializedName("quizId")
    private long quizId;
    /**
     * Integer quotient of the summed answer times over the quiz's question count; for example,
     * 45000 over 10 questions gives 4500, in the same unit as the answer times.
     */
    @Expose
    @SerializedName("averageTime")
    private long averageTime;
    /**
     * Stored coin balance plus any lifeline charge, so that with totalCoinUsed it gives the
     * balance before the lifeline was spent.
     */
    @Expose
    @SerializedName("initialCoinCount")
    private long initialCoinCount;
    @Expose
    @SerializedName("totalCoinUsed")
    private long totalCoinUsed;
    /**
     * For MINI quizzes this is the correct-answer count; otherwise it is the fixed reward when
     * every question was answered, and 0 if not.
     */
    @Expose
    @SerializedName("totalCoinEarned")
    private long totalCoinEarned;
    @Expose
    @SerializedName("totalCorrectAnsweres")
    private long totalCorrectAnsweres;
    @Expose
    @SerializedName("totalAnswered")
    private long totalAnswered;
    /**
     * Stored balance plus coins earned; the lifeline charge is not subtracted here.
     */
    @Expose
    @SerializedName("finalCoinCount")
    private long finalCoinCount;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("quizType")
    private String quizType;
    @Expose
    @SerializedName("city")
    private String city;
    /**
     * The JSON key differs from the Java name, so this value is sent as appName.
     * FinalSubmissionService fills it from a string resource and leaves it null if that lookup
     * throws.
     */
    @Expose
    @SerializedName("appName")
    private String appVersion;


    public FinalQuizData() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public boolean isInMoneyGame() {
        return inMoneyGame;
    }

    public void setInMoneyGame(boolean inMoneyGame) {
        this.inMoneyGame = inMoneyGame;
    }

    public long getInitialCoinCount() {
        return initialCoinCount;
    }

    public void setInitialCoinCount(long initialCoinCount) {
        this.initialCoinCount = initialCoinCount;
    }

    public long getTotalCoinUsed() {
        return totalCoinUsed;
    }

    public void setTotalCoinUsed(long totalCoinUsed) {
        this.totalCoinUsed = totalCoinUsed;
    }

    public long getTotalCoinEarned() {
        return totalCoinEarned;
    }

    public void setTotalCoinEarned(long totalCoinEarned) {
        this.totalCoinEarned = totalCoinEarned;
    }

    public long getFinalCoinCount() {
        return finalCoinCount;
    }

    public void setFinalCoinCount(long finalCoinCount) {
        this.finalCoinCount = finalCoinCount;
    }

    /**
     * The getter is named after the field isLastAnsweredCorrect. Gson reads the annotated field
     * directly, so this method name has no effect on the JSON key.
     */
    public boolean isIsLastAnsweredCorrect() {
        return isLastAnsweredCorrect;
    }

    public void setIsLastAnsweredCorrect(boolean isLastAnsweredCorrect) {
        this.isLastAnsweredCorrect = isLastAnsweredCorrect;
    }

    public long getTotalCorrectAnsweres() {
        return totalCorrectAnsweres;
    }

    public void setTotalCorrectAnsweres(long totalCorrectAnsweres) {
        this.totalCorrectAnsweres = totalCorrectAnsweres;
    }

    public long getTotalAnswered() {
        return totalAnswered;
    }

    public void setTotalAnswered(long totalAnswered) {
        this.totalAnswered = totalAnswered;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }


    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public long getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(long averageTime) {
        this.averageTime = averageTime;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
