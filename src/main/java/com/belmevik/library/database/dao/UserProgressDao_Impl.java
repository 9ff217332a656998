/*
 * Maps UserProgress objects to and from rows of the usp table through a RoomDatabase. The
 * constructor builds three reusable statements: an insert that skips conflicting rows, an update
 * matched on columns aa and bb, and a delete of all rows. Each write method runs one of them
 * inside a transaction that commits only if the statement completes. Reads bind a quiz id or
 * question id into a pooled RoomSQLiteQuery and copy each cursor row field by field into a new
 * UserProgress. Two reads defer the query into an RxJava Maybe or Single that runs on
 * subscription, while getProgressListByQuizId queries on the calling thread.
 */
package com.belmevik.library.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmevik.library.database.entity.UserProgress;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserProgressDao_Impl implements UserProgressDao {
  /**
   * Database that every statement and transaction in this class runs against; all three statements
   * below are created from this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement; INSERT OR IGNORE means a row that clashes with a uniqueness
   * constraint is skipped without an exception, so inserting progress for an already stored row
   * leaves the stored row unchanged.
   */
  private final EntityInsertionAdapter<UserProgress> __insertionAdapterOfUserProgress;

  /**
   * Reusable update statement that finds its target row by quiz id and question id, so those two
   * values must match a stored row or nothing changes.
   */
  private final EntityDeletionOrUpdateAdapter<UserProgress> __updateAdapterOfUserProgress;

  /**
   * Shared DELETE statement, acquired and released around each onDeleteAll call so the compiled
   * statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnDeleteAll;

  public UserProgressDao_Impl(RoomDatabase database) {
    this.__db = database;
    // The adapter compiles this SQL and calls bind for each object inserted, so insertAll reuses
    // one statement across the whole list.
    this.__insertionAdapterOfUserProgress = new EntityInsertionAdapter<UserProgress>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `usp`(`bb`,`aa`,`cc`,`dd`,`ee`,`ff`,`gg`,`trivia`,`hh`,`ii`,`jj`,`kk`,`ll`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProgress value) {
        // Parameters 1 to 13 follow the column order in the INSERT list: bb takes the question id,
        // aa the quiz id and cc the question number. Reordering only one side writes values into
        // the wrong columns.
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getQuizId());
        stmt.bindLong(3, value.getQuestionNumber());
        // Each nullable String is bound as SQL NULL instead of being passed to bindString, so null
        // fields survive the round trip and read back as null from the cursor.
        if (value.getQuizType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuizType());
        }
        if (value.getQuestionDataStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestionDataStr());
        }
        if (value.getUserAnswer() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserAnswer());
        }
        if (value.getCorrectAnswer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCorrectAnswer());
        }
        if (value.getTriviaText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTriviaText());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and the readers below treat any non-zero value as true.
        _tmp = value.isEliminatedOnThis() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLifeUsedOnThis() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // Both long fields are stored as they are, with no conversion, so their units are whatever
        // the caller set.
        stmt.bindLong(11, value.getCratedOn());
        stmt.bindLong(12, value.getAnswerTime());
        final int _tmp_2;
        _tmp_2 = value.isSubmitted() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
      }
    };
    this.__updateAdapterOfUserProgress = new EntityDeletionOrUpdateAdapter<UserProgress>(database) {
      @Override
      public String createQuery() {
        // SET rewrites all thirteen columns, including aa and bb with the same values the WHERE
        // clause matches on; UPDATE OR ABORT makes a constraint violation undo this statement and
        // throw.
        return "UPDATE OR ABORT `usp` SET `bb` = ?,`aa` = ?,`cc` = ?,`dd` = ?,`ee` = ?,`ff` = ?,`gg` = ?,`trivia` = ?,`hh` = ?,`ii` = ?,`jj` = ?,`kk` = ?,`ll` = ? WHERE `aa` = ? AND `bb` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProgress value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getQuizId());
        stmt.bindLong(3, value.getQuestionNumber());
        if (value.getQuizType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuizType());
        }
        if (value.getQuestionDataStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestionDataStr());
        }
        if (value.getUserAnswer() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserAnswer());
        }
        if (value.getCorrectAnswer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCorrectAnswer());
        }
        if (value.getTriviaText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTriviaText());
        }
        final int _tmp;
        _tmp = value.isEliminatedOnThis() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLifeUsedOnThis() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getCratedOn());
        stmt.bindLong(12, value.getAnswerTime());
        final int _tmp_2;
        _tmp_2 = value.isSubmitted() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        // Parameters 14 and 15 feed the WHERE clause, quiz id for aa and then question id for bb.
        // For example, a UserProgress with quiz id 7 and question id 42 updates only the row where
        // aa = 7 and bb = 42.
        stmt.bindLong(14, value.getQuizId());
        stmt.bindLong(15, value.getQuestionId());
      }
    };
    this.__preparedStmtOfOnDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM usp";
        return _query;
      }
    };
  }

  @Override
  public void insertUserProgress(final UserProgress userProgress) {
    // Fails when called inside a suspending transaction. The insert is wrapped so that a thrown
    // exception skips setTransactionSuccessful, and endTransaction then rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserProgress.insert(userProgress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<UserProgress> upList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so if any row throws, every row from this
      // call is rolled back; rows skipped by OR IGNORE do not count as failures. An empty list
      // commits a transaction that writes nothing.
      __insertionAdapterOfUserProgress.insert(upList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserProgress(final UserProgress userProgress) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update for this one object and does not use the changed-row count that handle
      // returns, so a call that matches no row passes silently.
      __updateAdapterOfUserProgress.handle(userProgress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void onDeleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of usp, whatever its quiz id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnDeleteAll.release(_stmt);
    }
  }

  @Override
  public Maybe<List<UserProgress>> getUserProgressListByQuizId(final long quizId) {
    // Rows come back sorted by cc, the question number, in ascending order; stored numbers 3, 1, 2
    // yield a list ordered 1, 2, 3.
    final String _sql = "SELECT * FROM usp WHERE aa=? ORDER BY cc ASC";
    // acquire takes a statement from a shared pool sized for one argument; it has to go back to
    // the pool, and each read below releases it at a different point.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    // The query does not run here: each subscription calls call() on the subscribing thread and
    // reuses the statement bound above. The list is never null, so the Maybe always emits a list,
    // empty when no row matches, instead of completing without a value.
    return Maybe.fromCallable(new Callable<List<UserProgress>>() {
      @Override
      public List<UserProgress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per query, and the lookup throws if the
          // result lacks any of the thirteen columns.
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "bb");
          final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "aa");
          final int _cursorIndexOfQuestionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
          final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
          final int _cursorIndexOfQuestionDataStr = CursorUtil.getColumnIndexOrThrow(_cursor, "ee");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "ff");
          final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "gg");
          final int _cursorIndexOfTriviaText = CursorUtil.getColumnIndexOrThrow(_cursor, "trivia");
          final int _cursorIndexOfEliminatedOnThis = CursorUtil.getColumnIndexOrThrow(_cursor, "hh");
          final int _cursorIndexOfLifeUsedOnThis = CursorUtil.getColumnIndexOrThrow(_cursor, "ii");
          final int _cursorIndexOfCratedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "jj");
          final int _cursorIndexOfAnswerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "kk");
          final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "ll");
          // The capacity is set from the row count so the list does not grow during the loop.
          final List<UserProgress> _result = new ArrayList<UserProgress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserProgress _item;
            _item = new UserProgress();
            final long _tmpQuestionId;
            _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
            _item.setQuestionId(_tmpQuestionId);
            final long _tmpQuizId;
            _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
            _item.setQuizId(_tmpQuizId);
            final int _tmpQuestionNumber;
            _tmpQuestionNumber = _cursor.getInt(_cursorIndexOfQuestionNumber);
            _item.setQuestionNumber(_tmpQuestionNumber);
            final String _tmpQuizType;
            // getString returns null for a NULL column, which mirrors the bindNull branches on the
            // write side.
            _tmpQuizType = _cursor.getString(_cursorIndexOfQuizType);
            _item.setQuizType(_tmpQuizType);
            final String _tmpQuestionDataStr;
            _tmpQuestionDataStr = _cursor.getString(_cursorIndexOfQuestionDataStr);
            _item.setQuestionDataStr(_tmpQuestionDataStr);
            final String _tmpUserAnswer;
            _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            _item.setUserAnswer(_tmpUserAnswer);
            final String _tmpCorrectAnswer;
            _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
            _item.setCorrectAnswer(_tmpCorrectAnswer);
            final String _tmpTriviaText;
            _tmpTriviaText = _cursor.getString(_cursorIndexOfTriviaText);
            _item.setTriviaText(_tmpTriviaText);
            final boolean _tmpEliminatedOnThis;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEliminatedOnThis);
            // Reverses the 1/0 encoding used in bind; any non-zero stored value reads as true.
            _tmpEliminatedOnThis = _tmp != 0;
            _item.setEliminatedOnThis(_tmpEliminatedOnThis);
            final boolean _tmpLifeUsedOnThis;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLifeUsedOnThis);
            _tmpLifeUsedOnThis = _tmp_1 != 0;
            _item.setLifeUsedOnThis(_tmpLifeUsedOnThis);
            final long _tmpCratedOn;
            _tmpCratedOn = _cursor.getLong(_cursorIndexOfCratedOn);
            _item.setCratedOn(_tmpCratedOn);
            final long _tmpAnswerTime;
            _tmpAnswerTime = _cursor.getLong(_cursorIndexOfAnswerTime);
            _item.setAnswerTime(_tmpAnswerTime);
            final boolean _tmpIsSubmitted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSubmitted);
            _tmpIsSubmitted = _tmp_2 != 0;
            _item.setSubmitted(_tmpIsSubmitted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup or getter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query as getUserProgressListByQuizId, but on the calling thread, and returns the
   * filled list directly.
   */
  @Override
  public List<UserProgress> getProgressListByQuizId(final long quizId) {
    final String _sql = "SELECT * FROM usp WHERE aa=? ORDER BY cc ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "bb");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "aa");
      final int _cursorIndexOfQuestionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
      final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
      final int _cursorIndexOfQuestionDataStr = CursorUtil.getColumnIndexOrThrow(_cursor, "ee");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "ff");
      final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "gg");
      final int _cursorIndexOfTriviaText = CursorUtil.getColumnIndexOrThrow(_cursor, "trivia");
      final int _cursorIndexOfEliminatedOnThis = CursorUtil.getColumnIndexOrThrow(_cursor, "hh");
      final int _cursorIndexOfLifeUsedOnThis = CursorUtil.getColumnIndexOrThrow(_cursor, "ii");
      final int _cursorIndexOfCratedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "jj");
      final int _cursorIndexOfAnswerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "kk");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "ll");
      final List<UserProgress> _result = new ArrayList<UserProgress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserProgress _item;
        _item = new UserProgress();
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        _item.setQuestionId(_tmpQuestionId);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _item.setQuizId(_tmpQuizId);
        final int _tmpQuestionNumber;
        _tmpQuestionNumber = _cursor.getInt(_cursorIndexOfQuestionNumber);
        _item.setQuestionNumber(_tmpQuestionNumber);
        final String _tmpQuizType;
        _tmpQuizType = _cursor.getString(_cursorIndexOfQuizType);
        _item.setQuizType(_tmpQuizType);
        final String _tmpQuestionDataStr;
        _tmpQuestionDataStr = _cursor.getString(_cursorIndexOfQuestionDataStr);
        _item.setQuestionDataStr(_tmpQuestionDataStr);
        final String _tmpUserAnswer;
        _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
        _item.setUserAnswer(_tmpUserAnswer);
        final String _tmpCorrectAnswer;
        _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
        _item.setCorrectAnswer(_tmpCorrectAnswer);
        final String _tmpTriviaText;
        _tmpTriviaText = _cursor.getString(_cursorIndexOfTriviaText);
        _item.setTriviaText(_tmpTriviaText);
        final boolean _tmpEliminatedOnThis;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEliminatedOnThis);
        _tmpEliminatedOnThis = _tmp != 0;
        _item.setEliminatedOnThis(_tmpEliminatedOnThis);
        final boolean _tmpLifeUsedOnThis;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLifeUsedOnThis);
        _tmpLifeUsedOnThis = _tmp_1 != 0;
        _item.setLifeUsedOnThis(_tmpLifeUsedOnThis);
        final long _tmpCratedOn;
        _tmpCratedOn = _cursor.getLong(_cursorIndexOfCratedOn);
        _item.setCratedOn(_tmpCratedOn);
        final long _tmpAnswerTime;
        _tmpAnswerTime = _cursor.getLong(_cursorIndexOfAnswerTime);
        _item.setAnswerTime(_tmpAnswerTime);
        final boolean _tmpIsSubmitted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSubmitted);
        _tmpIsSubmitted = _tmp_2 != 0;
        _item.setSubmitted(_tmpIsSubmitted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Here the statement goes back to the pool as soon as the call ends, because nothing can run
      // it again.
      _statement.release();
    }
  }

  @Override
  public Single<UserProgress> getUserProgressByQuestionId(final long questionId) {
    // There is no ORDER BY and no LIMIT, so if several rows share this question id only the first
    // row the cursor returns is mapped, and the query does not fix which row that is.
    final String _sql = "SELECT * FROM usp WHERE bb=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    // Deferred like the list query; each subscription either emits one UserProgress or signals an
    // error.
    return Single.fromCallable(new Callable<UserProgress>() {
      @Override
      public UserProgress call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "bb");
          final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "aa");
          final int _cursorIndexOfQuestionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
          final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
          final int _cursorIndexOfQuestionDataStr = CursorUtil.getColumnIndexOrThrow(_cursor, "ee");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "ff");
          final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "gg");
          final int _cursorIndexOfTriviaText = CursorUtil.getColumnIndexOrThrow(_cursor, "trivia");
          final int _cursorIndexOfEliminatedOnThis = CursorUtil.getColumnIndexOrThrow(_cursor, "hh");
          final int _cursorIndexOfLifeUsedOnThis = CursorUtil.getColumnIndexOrThrow(_cursor, "ii");
          final int _cursorIndexOfCratedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "jj");
          final int _cursorIndexOfAnswerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "kk");
          final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "ll");
          final UserProgress _result;
          // moveToFirst returns false on an empty cursor, which leaves _result null for the check
          // below.
          if(_cursor.moveToFirst()) {
            _result = new UserProgress();
            final long _tmpQuestionId;
            _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
            _result.setQuestionId(_tmpQuestionId);
            final long _tmpQuizId;
            _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
            _result.setQuizId(_tmpQuizId);
            final int _tmpQuestionNumber;
            _tmpQuestionNumber = _cursor.getInt(_cursorIndexOfQuestionNumber);
            _result.setQuestionNumber(_tmpQuestionNumber);
            final String _tmpQuizType;
            _tmpQuizType = _cursor.getString(_cursorIndexOfQuizType);
            _result.setQuizType(_tmpQuizType);
            final String _tmpQuestionDataStr;
            _tmpQuestionDataStr = _cursor.getString(_cursorIndexOfQuestionDataStr);
            _result.setQuestionDataStr(_tmpQuestionDataStr);
            final String _tmpUserAnswer;
            _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            _result.setUserAnswer(_tmpUserAnswer);
            final String _tmpCorrectAnswer;
            _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
            _result.setCorrectAnswer(_tmpCorrectAnswer);
            final String _tmpTriviaText;
            _tmpTriviaText = _cursor.getString(_cursorIndexOfTriviaText);
            _result.setTriviaText(_tmpTriviaText);
            final boolean _tmpEliminatedOnThis;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEliminatedOnThis);
            _tmpEliminatedOnThis = _tmp != 0;
            _result.setEliminatedOnThis(_tmpEliminatedOnThis);
            final boolean _tmpLifeUsedOnThis;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLifeUsedOnThis);
            _tmpLifeUsedOnThis = _tmp_1 != 0;
            _result.setLifeUsedOnThis(_tmpLifeUsedOnThis);
            final long _tmpCratedOn;
            _tmpCratedOn = _cursor.getLong(_cursorIndexOfCratedOn);
            _result.setCratedOn(_tmpCratedOn);
            final long _tmpAnswerTime;
            _tmpAnswerTime = _cursor.getLong(_cursorIndexOfAnswerTime);
            _result.setAnswerTime(_tmpAnswerTime);
            final boolean _tmpIsSubmitted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSubmitted);
            _tmpIsSubmitted = _tmp_2 != 0;
            _result.setSubmitted(_tmpIsSubmitted);
          } else {
            _result = null;
          }
          if(_result == null) {
            // A Single cannot emit null, so a question id with no row surfaces as an
            // EmptyResultSetException error that carries the SQL text.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
