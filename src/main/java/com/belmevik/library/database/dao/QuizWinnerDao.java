package com.belmevik.library.database.dao;

/**
 * DAO of the result table. The app keeps the table in the schema but reads and writes no rows of
 * it, so this DAO declares no methods.
 */
public interface QuizWinnerDao {
}
