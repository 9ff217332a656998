/*
 * Declares an empty helper class with no fields or methods.
 */
package com.belmevik.library.cricketQuiz.helper;

public class CricketQuizScoreSubmitHelper {

}
