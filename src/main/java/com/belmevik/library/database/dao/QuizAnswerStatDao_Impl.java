/*
 * Writes, clears and reads rows of the AnswerStat table. Each row holds a question id, a quiz id
 * and three counts, A, B and C, which map to the optionA, optionB and optionC properties of
 * QuizAnswerStat. Inserts and the clear-all delete each run in their own transaction. The two
 * readers run on the calling thread: one returns a single row by id or null, the other returns
 * every row for a quiz.
 */
package com.belmevik.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmevik.library.database.entity.QuizAnswerStat;

import java.util.ArrayList;
import java.util.List;

public final class QuizAnswerStatDao_Impl implements QuizAnswerStatDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE, so a stat that breaks a unique constraint leaves the stored row
   * unchanged and is dropped without an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuizAnswerStat;

  /**
   * One delete statement with no arguments, shared across onDeleteAll calls and given back after
   * each one.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnDeleteAll;

  public QuizAnswerStatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizAnswerStat = new EntityInsertionAdapter<QuizAnswerStat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `AnswerStat`(`id`,`quizId`,`A`,`B`,`C`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizAnswerStat value) {
        // The id column takes the question id, which getAnswerStat later matches against.
        // Placeholders 3 to 5 receive the three option counts in A, B, C order.
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getQuizId());
        stmt.bindLong(3, value.getOptionA());
        stmt.bindLong(4, value.getOptionB());
        stmt.bindLong(5, value.getOptionC());
      }
    };
    this.__preparedStmtOfOnDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AnswerStat";
        return _query;
      }
    };
  }

  @Override
  public void insert(final QuizAnswerStat stat) {
    // Even a single insert runs inside a transaction, so a failure leaves nothing half written. An
    // ignored duplicate still commits, with no row changed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuizAnswerStat.insert(stat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void onDeleteAll() {
    __db.assertNotSuspendingTransaction();
    // Removes every row in AnswerStat; the number of deleted rows is not returned. The statement
    // goes back to the pool in finally, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnDeleteAll.release(_stmt);
    }
  }

  @Override
  public QuizAnswerStat getAnswerStat(final long id) {
    // LIMIT 1 stops at the first match. With no match, moveToFirst is false and the method returns
    // null, so callers must check for it.
    final String _sql = "SELECT * FROM AnswerStat WHERE id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quizId");
      final int _cursorIndexOfA = CursorUtil.getColumnIndexOrThrow(_cursor, "A");
      final int _cursorIndexOfB = CursorUtil.getColumnIndexOrThrow(_cursor, "B");
      final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "C");
      final QuizAnswerStat _result;
      if(_cursor.moveToFirst()) {
        // The stat is built with its no-argument constructor and then filled through setters,
        // reading the id column into questionId.
        _result = new QuizAnswerStat();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setQuestionId(_tmpId);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _result.setQuizId(_tmpQuizId);
        final long _tmpA;
        _tmpA = _cursor.getLong(_cursorIndexOfA);
        _result.setOptionA(_tmpA);
        final long _tmpB;
        _tmpB = _cursor.getLong(_cursorIndexOfB);
        _result.setOptionB(_tmpB);
        final long _tmpC;
        _tmpC = _cursor.getLong(_cursorIndexOfC);
        _result.setOptionC(_tmpC);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuizAnswerStat> getAnswerStatsByQuizId(final long quizId) {
    // Returns every stat for the quiz in whatever order SQLite yields them, since the query has no
    // ORDER BY. A quiz with no rows gives an empty list, not null.
    final String _sql = "SELECT * FROM AnswerStat WHERE quizId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quizId");
      final int _cursorIndexOfA = CursorUtil.getColumnIndexOrThrow(_cursor, "A");
      final int _cursorIndexOfB = CursorUtil.getColumnIndexOrThrow(_cursor, "B");
      final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "C");
      final List<QuizAnswerStat> _result = new ArrayList<QuizAnswerStat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuizAnswerStat _item;
        _item = new QuizAnswerStat();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setQuestionId(_tmpId);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _item.setQuizId(_tmpQuizId);
        final long _tmpA;
        _tmpA = _cursor.getLong(_cursorIndexOfA);
        _item.setOptionA(_tmpA);
        final long _tmpB;
        _tmpB = _cursor.getLong(_cursorIndexOfB);
        _item.setOptionB(_tmpB);
        final long _tmpC;
        _tmpC = _cursor.getLong(_cursorIndexOfC);
        _item.setOptionC(_tmpC);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
