/*
 * Declares an empty class with no fields or methods.
 */
package com.belmevik.library.ExamPrep.leaderboard;

public class LeaderBoardHelper {
}
