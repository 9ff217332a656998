package com.belmevik.library.database.dao;

import androidx.room.RoomDatabase;

/**
 * DAO implementation for the result table. QuizWinnerDao declares no queries, so this class only
 * holds the database it was built for.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuizWinnerDao_Impl implements QuizWinnerDao {
  private final RoomDatabase __db;

  public QuizWinnerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
