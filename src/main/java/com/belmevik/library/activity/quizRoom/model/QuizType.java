package com.belmevik.library.activity.quizRoom.model;

/**
 * The kinds of live quiz. Quiz.getQuizType() holds the name of one of them, as the server sends it.
 */
public enum QuizType {
    MINI,
    REGULAR,
    MEGA
}
