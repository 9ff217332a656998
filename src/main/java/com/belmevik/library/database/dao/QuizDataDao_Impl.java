/*
 * Keeps QuizData rows in the q_qd table. The columns _id, c_qcs, c_st, c_et, c_ql and c_qq map to
 * the fields quizId, callingSequenceStr, startTimeMillis, endTimeMillis, quizLanguageCode and
 * quizQuestionStr. Writes go through an insert-or-replace, so insertOrUpdateQuizData handles both
 * new and changed data. Two shared delete statements remove either one quiz's row or the whole
 * table. getQuizData reads a row back through the six-argument QuizData constructor and returns
 * null when no row has the id.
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

import com.belmevik.library.database.entity.QuizData;

public final class QuizDataDao_Impl implements QuizDataDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement. A row that conflicts with a stored one on a unique
   * constraint replaces it rather than failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuizData;

  /**
   * Deletes the row whose _id equals the bound quiz id. It is acquired and released on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnDeleteByQuizId;

  /**
   * Deletes every row of q_qd. It takes no arguments and is shared between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnDeleteAll;

  public QuizDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizData = new EntityInsertionAdapter<QuizData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `q_qd`(`_id`,`c_qcs`,`c_st`,`c_et`,`c_ql`,`c_qq`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizData value) {
        // Values are read straight from the public fields of QuizData. The three string fields
        // bind NULL when unset, since binding a null String throws.
        stmt.bindLong(1, value.quizId);
        if (value.callingSequenceStr == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.callingSequenceStr);
        }
        // Start and end times are stored unchanged as long integers, and getQuizData reads them
        // back with getLong.
        stmt.bindLong(3, value.startTimeMillis);
        stmt.bindLong(4, value.endTimeMillis);
        if (value.quizLanguageCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.quizLanguageCode);
        }
        if (value.quizQuestionStr == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.quizQuestionStr);
        }
      }
    };
    this.__preparedStmtOfOnDeleteByQuizId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM q_qd WHERE _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfOnDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM q_qd";
        return _query;
      }
    };
  }

  @Override
  public void insertOrUpdateQuizData(final QuizData quizData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert-or-replace and its commit happen inside one transaction. A failed write rolls
      // back and leaves the stored row as it was.
      __insertionAdapterOfQuizData.insert(quizData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void onDeleteByQuizId(final long quizId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnDeleteByQuizId.acquire();
    int _argIndex = 1;
    // Deleting an id that has no row is not an error; the statement simply removes nothing.
    _stmt.bindLong(_argIndex, quizId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnDeleteByQuizId.release(_stmt);
    }
  }

  @Override
  public void onDeleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the table. The number of deleted rows is dropped, so callers cannot tell whether
      // anything was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnDeleteAll.release(_stmt);
    }
  }

  @Override
  public QuizData getQuizData(final long quizId) {
    // The select has no LIMIT, but only the first row is read. If no row has the id, the method
    // returns null.
    final String _sql = "SELECT * FROM q_qd WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCallingSequenceStr = CursorUtil.getColumnIndexOrThrow(_cursor, "c_qcs");
      final int _cursorIndexOfStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "c_st");
      final int _cursorIndexOfEndTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "c_et");
      final int _cursorIndexOfQuizLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "c_ql");
      final int _cursorIndexOfQuizQuestionStr = CursorUtil.getColumnIndexOrThrow(_cursor, "c_qq");
      final QuizData _result;
      if(_cursor.moveToFirst()) {
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        final String _tmpCallingSequenceStr;
        _tmpCallingSequenceStr = _cursor.getString(_cursorIndexOfCallingSequenceStr);
        final long _tmpStartTimeMillis;
        _tmpStartTimeMillis = _cursor.getLong(_cursorIndexOfStartTimeMillis);
        final long _tmpEndTimeMillis;
        _tmpEndTimeMillis = _cursor.getLong(_cursorIndexOfEndTimeMillis);
        final String _tmpQuizLanguageCode;
        _tmpQuizLanguageCode = _cursor.getString(_cursorIndexOfQuizLanguageCode);
        final String _tmpQuizQuestionStr;
        _tmpQuizQuestionStr = _cursor.getString(_cursorIndexOfQuizQuestionStr);
        // The values are gathered into locals first, because QuizData is built through its
        // constructor rather than filled with setters.
        _result = new QuizData(_tmpQuizId,_tmpCallingSequenceStr,_tmpStartTimeMillis,_tmpEndTimeMillis,_tmpQuizLanguageCode,_tmpQuizQuestionStr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
