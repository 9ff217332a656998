package com.belmevik.library.activity.quizRoom;

/**
 * Fixed lengths, in milliseconds, of the parts of a live quiz that QuizCallingCreator lays out
 * one after the other.
 */
public enum TIMER {
    START_TIMER(30 * 1000),
    INTRO_TIME(10 * 1000),
    QUESTION_COUNT(3 * 1000),
    // the question screen: 1 s to appear, 10 s to answer, then time-up (QuizQuestionFragment counts 18 s)
    QUESTION_DISPLAY_TIME(18 * 1000),
    CORRECT_DISPLAY_TIME(5 * 1000),
    RESULT_DISPLAY_TIME(5 * 1000),
    FINAL_QUESTION(5 * 1000),
    OUTRO(10 * 1000);

    public final long timer;

    TIMER(long timer) {
        this.timer = timer;
    }
}
