/*
 * Saves and loads the QuizLaunch record for a quiz in the quiz_launch table. Each record holds the
 * quiz id, two flags stored as 1 or 0 in alarm_done and started_once, and alarm_time as a long.
 * insertOrUpdateQuizLaunch writes through an insert-or-replace inside a transaction. getQuizLaunch
 * reads at most one row back on the calling thread and returns null when the quiz has none.
 */
package com.belmevik.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmevik.library.database.entity.QuizLaunch;

public final class QuizLaunchDao_Impl implements QuizLaunchDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement, so saving a launch that conflicts on a unique
   * constraint overwrites the stored row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuizLaunch;

  public QuizLaunchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizLaunch = new EntityInsertionAdapter<QuizLaunch>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `quiz_launch`(`COLUMN_QUIZ_ID`,`alarm_done`,`started_once`,`alarm_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizLaunch value) {
        stmt.bindLong(1, value.quizId);
        final int _tmp;
        // Both flags are stored as integers, 1 for true and 0 for false, since SQLite has no
        // boolean type.
        _tmp = value.alarmCreated ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.quizStartedOnce ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.alarmTime);
      }
    };
  }

  @Override
  public void insertOrUpdateQuizLaunch(final QuizLaunch quizLaunch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The save runs inside a transaction; if it throws, nothing is committed.
      __insertionAdapterOfQuizLaunch.insert(quizLaunch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public QuizLaunch getQuizLaunch(final long quizId) {
    // LIMIT 1 reads at most one row. When no row matches, moveToFirst is false and the method
    // returns null.
    final String _sql = "SELECT *  FROM quiz_launch WHERE COLUMN_QUIZ_ID=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_QUIZ_ID");
      final int _cursorIndexOfAlarmCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_done");
      final int _cursorIndexOfQuizStartedOnce = CursorUtil.getColumnIndexOrThrow(_cursor, "started_once");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time");
      final QuizLaunch _result;
      if(_cursor.moveToFirst()) {
        _result = new QuizLaunch();
        // The record is filled by assigning its public fields directly after the no-argument
        // constructor.
        _result.quizId = _cursor.getLong(_cursorIndexOfQuizId);
        final boolean _tmpAlarmCreated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAlarmCreated);
        // Any nonzero stored value becomes true; for example, a stored 1 gives true and 0 gives
        // false.
        _tmpAlarmCreated = _tmp != 0;
        _result.alarmCreated = _tmpAlarmCreated;
        final boolean _tmpQuizStartedOnce;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfQuizStartedOnce);
        _tmpQuizStartedOnce = _tmp_1 != 0;
        _result.quizStartedOnce = _tmpQuizStartedOnce;
        _result.alarmTime = _cursor.getLong(_cursorIndexOfAlarmTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }
}
