/*
 * Describes one timed screen of the live quiz: its start and end times in milliseconds, the kind
 * of fragment to show, the question's sequence and the total count. It also carries optional
 * extras: a video URL and flag, answer statistics, the question itself and a no-video text.
 * Fragments receive it as a Parcelable argument; the question-count fragment compares the start
 * and end times with the device clock to choose its animations and decide when to leave. Fields go
 * to and from the Parcel in one fixed order that differs from their declaration order.
 */
package com.belmevik.library.activity.quizRoom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belmevik.library.activity.quizRoom.quizHelper.LiveQuizController;
import com.belmevik.library.database.entity.QuizAnswerStat;

public class ScreenInfo implements Parcelable {

    /**
     * Compared directly against AndroidUtils.getMobileTimeInMillis by the question-count fragment,
     * so these values must be on that clock.
     */
    long screenStartAt;
    long screenEndsAt;
    LiveQuizController.FragmentType fragmentType;
    long questionSequence;
    String videoUrl;
    long totalQuestion;
    boolean isFromVideo;
    QuizAnswerStat answerStat;
    QuizQuestion quizQuestion;

    String noVideoText;

    /**
     * Leaves totalQuestion at 0 and the optional fields null or false until the setters fill them.
     */
    public ScreenInfo(long screenStartAt, long screenEndsAt, LiveQuizController.FragmentType fragmentType, long questionSequence)
    {
        this.screenStartAt = screenStartAt;
        this.screenEndsAt = screenEndsAt;
        this.fragmentType = fragmentType;
        this.questionSequence = questionSequence;
    }

    /**
     * Same as the four-argument form, but also sets the total number of questions.
     */
    public ScreenInfo(long screenStartAt, long screenEndsAt, LiveQuizController.FragmentType fragmentType, long questionSequence, long totalQuestion)
    {
        this.screenStartAt = screenStartAt;
        this.screenEndsAt = screenEndsAt;
        this.fragmentType = fragmentType;
        this.questionSequence = questionSequence;
        this.totalQuestion = totalQuestion;
    }

    /**
     * The order must mirror writeToParcel: both times, the fragment type as a Serializable,
     * sequence, video flag, total, video URL, the two nested Parcelables, then the no-video text.
     * Each nested object is read with its own class's loader so its CREATOR can be found.
     */
    protected ScreenInfo(Parcel in) {
        screenStartAt = in.readLong();
        screenEndsAt = in.readLong();
        // Cast back from readSerializable, so FragmentType must remain Serializable.
        fragmentType = (LiveQuizController.FragmentType) in.readSerializable();
        questionSequence = in.readLong();
        isFromVideo = in.readByte() != 0;
        totalQuestion = in.readLong();
        videoUrl = in.readString();
        // A null written by writeParcelable reads back as null, so a screen without statistics or
        // a question survives the round trip.
        answerStat = in.readParcelable(QuizAnswerStat.class.getClassLoader());
        quizQuestion = in.readParcelable(QuizQuestion.class.getClassLoader());
        noVideoText = in.readString();
    }

    public static final Creator<ScreenInfo> CREATOR = new Creator<ScreenInfo>() {
        @Override
        public ScreenInfo createFromParcel(Parcel in) {
            return new ScreenInfo(in);
        }

        @Override
        public ScreenInfo[] newArray(int size) {
            return new ScreenInfo[size];
        }
    };

    public long getScreenStartAt() {
        return screenStartAt;
    }

    public void setScreenStartAt(long screenStartAt) {
        this.screenStartAt = screenStartAt;
    }

    public long getScreenEndsAt() {
        return screenEndsAt;
    }

    public void setScreenEndsAt(long screenEndsAt) {
        this.screenEndsAt = screenEndsAt;
    }

    public LiveQuizController.FragmentType getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(LiveQuizController.FragmentType fragmentType) {
        this.fragmentType = fragmentType;
    }

    public long getQuestionSequence() {
        return questionSequence;
    }

    public void setQuestionSequence(long questionSequence) {
        this.questionSequence = questionSequence;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(long totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public boolean isFromVideo() {
        return isFromVideo;
    }

    public void setFromVideo(boolean fromVideo) {
        isFromVideo = fromVideo;
    }

    public QuizAnswerStat getAnswerStat() {
        return answerStat;
    }

    public void setAnswerStat(QuizAnswerStat answerStat) {
        this.answerStat = answerStat;
    }

    public QuizQuestion getQuizQuestion() {
        return quizQuestion;
    }

    public void setQuizQuestion(QuizQuestion quizQuestion) {
        this.quizQuestion = quizQuestion;
    }

    public String getNoVideoText() {
        return noVideoText;
    }

    public void setNoVideoText(String noVideoText) {
        this.noVideoText = noVideoText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(screenStartAt);
        dest.writeLong(screenEndsAt);
        dest.writeSerializable(fragmentType);
        dest.writeLong(questionSequence);
        dest.writeByte((byte) (isFromVideo ? 1 : 0));
        dest.writeLong(totalQuestion);
        dest.writeString(videoUrl);
        dest.writeParcelable(answerStat, flags);
        dest.writeParcelable(quizQuestion, flags);
        dest.writeString(noVideoText);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
