/*
 * Stores and reads Quiz rows in the quiz table of a Room database, mapping each Quiz to 35 columns
 * in one fixed order. The insert, update and delete helpers are built once in the constructor.
 * Each write then runs in its own transaction, which commits only if the statement returns without
 * throwing. Reads bind Date parameters through Converters and rebuild every cursor row as a new
 * Quiz by column name, turning 0/1 integers into booleans and nullable timestamps into dates. The
 * Maybe-returning reads wait until subscription to query, while the other reads query at once on
 * the calling thread and release their statement before returning.
 */
package com.belmevik.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmevik.library.database.Converters;
import com.belmevik.library.database.entity.Quiz;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuizDao_Impl implements QuizDao {
  // Database that every adapter, shared statement and query here is bound to. The write methods
  // open and close their transactions on it, and the synchronous reads first check that the call
  // is not inside a suspending transaction.
  private final RoomDatabase __db;

  // Binds and runs the INSERT OR REPLACE statement. Both insertQuiz and updateQuiz use it, so both
  // can add a new row or replace a conflicting one.
  private final EntityInsertionAdapter<Quiz> __insertionAdapterOfQuiz;

  // Deletes by id only. The other fields of the Quiz passed in are never read.
  private final EntityDeletionOrUpdateAdapter<Quiz> __deletionAdapterOfQuiz;

  // Rewrites every column of the row whose id matches the quiz passed in. It never adds a row.
  private final EntityDeletionOrUpdateAdapter<Quiz> __updateAdapterOfQuiz;

  // Deletes one row given only a numeric id, so the caller does not need a whole Quiz object.
  private final SharedSQLiteStatement __preparedStmtOfOnDeleteQuizById;

  // Removes every row in the table, with no filter.
  private final SharedSQLiteStatement __preparedStmtOfOnDeleteAll;

  // Builds each statement helper against the given database. Each helper supplies its SQL text
  // through createQuery when a statement is needed.
  public QuizDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuiz = new EntityInsertionAdapter<Quiz>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 35 placeholders are positional: placeholder n receives whatever
        // bind writes at index n. Adding, removing or reordering a column here needs the same
        // change in bind below, or values land in the wrong columns. OR REPLACE means a row that
        // conflicts on a uniqueness constraint is deleted and the new one is written in its place,
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `quiz`(`id`,`name`,`start_time`,`end_time`,`prize_money`,`theme`,`quiz_type`,`image_url`,`q_count`,`one_url`,`one_length`,`two_url`,`two_length`,`three_url`,`three_length`,`four_url`,`four_length`,`no_of_bonus`,`bonus_amount`,`entry_amount`,`coin_only`,`is_active`,`is_deleted`,`quiz_alarm`,`force_alarm`,`is_user_joined`,`joined_time`,`joined_this_game`,`is_user_joined_late`,`q_in_cr_id`,`q_rule_id`,`COLUMN_NO_BRAIN`,`COLUMN_BRUTAL`,`COLUMN_NO_BRAIN_SEQ`,`COLUMN_BRUTAL_SEQ`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Quiz value) {
        // Index 1 is the id, bound with bindLong and no null check, unlike the nullable string
        // fields that follow.
        stmt.bindLong(1, value.getId());
        // Nullable strings bind SQL NULL when absent, so a missing name is stored as NULL. The
        // readers get it back as null through getString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Dates go through Converters.dateToTimestamp. Whenever that yields null, the column gets
        // NULL. The readers turn NULL back into a null Date, and the start_time and end_time
        // comparisons in the queries below never match a NULL.
        final Long _tmp = Converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1 = Converters.dateToTimestamp(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        // Numeric fields such as prize_money are bound straight with bindLong. Int-typed values
        // widen to long without change.
        stmt.bindLong(5, value.getPrizeMoney());
        if (value.getQuizTheme() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuizTheme());
        }
        if (value.getQuizType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuizType());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        // The question count goes into q_count. The readers read it back with getInt.
        stmt.bindLong(9, value.getNoOfQuestions());
        // The four video URL and length pairs fill indices 10 to 17 in the order one, two, three,
        // four, with the URL before the length. The lengths are stored as text, not numbers.
        if (value.getVideoUrlOne() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideoUrlOne());
        }
        if (value.getVideoLengthOne() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideoLengthOne());
        }
        if (value.getVideoUrlTwo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVideoUrlTwo());
        }
        if (value.getVideoLengthTwo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoLengthTwo());
        }
        if (value.getVideoUrlThree() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideoUrlThree());
        }
        if (value.getVideoLengthThree() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoLengthThree());
        }
        if (value.getVideoUrlFour() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoUrlFour());
        }
        if (value.getVideoLengthFour() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoLengthFour());
        }
        // The bonus count, the bonus amount and the entry amount fill indices 18 to 20 as plain
        // longs.
        stmt.bindLong(18, value.getNoOfBonus());
        stmt.bindLong(19, value.getBonusAmount());
        stmt.bindLong(20, value.getEntryAmount());
        // Booleans are stored as 1 for true and 0 for false. The readers treat any nonzero value
        // as true, so a value other than 1 written elsewhere still reads as true.
        final int _tmp_2 = value.isCoinOnly() ? 1 : 0;
        stmt.bindLong(21, _tmp_2);
        final int _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(22, _tmp_3);
        final int _tmp_4 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(23, _tmp_4);
        final int _tmp_5 = value.isAlarm() ? 1 : 0;
        stmt.bindLong(24, _tmp_5);
        final int _tmp_6 = value.isForceAlarm() ? 1 : 0;
        stmt.bindLong(25, _tmp_6);
        final int _tmp_7 = value.isUserJoined() ? 1 : 0;
        stmt.bindLong(26, _tmp_7);
        // joined_time takes this long value as it is, with no Converters step, unlike start_time
        // and end_time.
        stmt.bindLong(27, value.getUserJoinedTimeMillis());
        final int _tmp_8 = value.isUserJoinedThisGame() ? 1 : 0;
        stmt.bindLong(28, _tmp_8);
        // getJoinedOn fills the column named is_user_joined_late. The readers read that column
        // with getInt into setJoinedOn, so the pairing must stay the same on both sides.
        stmt.bindLong(29, value.getJoinedOn());
        // The intro card id and the rule id fill q_in_cr_id and q_rule_id as plain longs.
        stmt.bindLong(30, value.getIntroCardId());
        stmt.bindLong(31, value.getRuleId());
        // The COLUMN_NO_BRAIN and COLUMN_BRUTAL flags, then their two sequence numbers at indices
        // 34 and 35, close the list. Index 35 matches the placeholder count in createQuery.
        final int _tmp_9 = value.isNoBraine() ? 1 : 0;
        stmt.bindLong(32, _tmp_9);
        final int _tmp_10 = value.isBrutal() ? 1 : 0;
        stmt.bindLong(33, _tmp_10);
        stmt.bindLong(34, value.getNoBraineQuestionSeq());
        stmt.bindLong(35, value.getBrutalQuestionSeq());
      }
    };
    // Deletion adapter. Its bind writes a single parameter taken from the quiz id.
    this.__deletionAdapterOfQuiz = new EntityDeletionOrUpdateAdapter<Quiz>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes. If no row has that id, nothing is removed and no
        // error is raised.
        return "DELETE FROM `quiz` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Quiz value) {
        // The id is the only value taken from the Quiz.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter. Its SET list follows the same column order as the insert and adds one more
    // parameter for the WHERE clause.
    this.__updateAdapterOfQuiz = new EntityDeletionOrUpdateAdapter<Quiz>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and throw. In updateJoinQuiz
        // the transaction is then never marked successful and rolls back. There are 36
        // placeholders: 35 for the SET list, in the same order as the insert, and a 36th for WHERE
        // id. If no row has that id, nothing changes and nothing is inserted, unlike the insert
        // adapter.
        return "UPDATE OR ABORT `quiz` SET `id` = ?,`name` = ?,`start_time` = ?,`end_time` = ?,`prize_money` = ?,`theme` = ?,`quiz_type` = ?,`image_url` = ?,`q_count` = ?,`one_url` = ?,`one_length` = ?,`two_url` = ?,`two_length` = ?,`three_url` = ?,`three_length` = ?,`four_url` = ?,`four_length` = ?,`no_of_bonus` = ?,`bonus_amount` = ?,`entry_amount` = ?,`coin_only` = ?,`is_active` = ?,`is_deleted` = ?,`quiz_alarm` = ?,`force_alarm` = ?,`is_user_joined` = ?,`joined_time` = ?,`joined_this_game` = ?,`is_user_joined_late` = ?,`q_in_cr_id` = ?,`q_rule_id` = ?,`COLUMN_NO_BRAIN` = ?,`COLUMN_BRUTAL` = ?,`COLUMN_NO_BRAIN_SEQ` = ?,`COLUMN_BRUTAL_SEQ` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Quiz value) {
        // Indices 1 to 35 repeat the insert binding exactly. Keep both bind methods in step
        // whenever a column is added, removed or moved.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final Long _tmp = Converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1 = Converters.dateToTimestamp(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        stmt.bindLong(5, value.getPrizeMoney());
        if (value.getQuizTheme() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuizTheme());
        }
        if (value.getQuizType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuizType());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        stmt.bindLong(9, value.getNoOfQuestions());
        if (value.getVideoUrlOne() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideoUrlOne());
        }
        if (value.getVideoLengthOne() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideoLengthOne());
        }
        if (value.getVideoUrlTwo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVideoUrlTwo());
        }
        if (value.getVideoLengthTwo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoLengthTwo());
        }
        if (value.getVideoUrlThree() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideoUrlThree());
        }
        if (value.getVideoLengthThree() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoLengthThree());
        }
        if (value.getVideoUrlFour() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoUrlFour());
        }
        if (value.getVideoLengthFour() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoLengthFour());
        }
        stmt.bindLong(18, value.getNoOfBonus());
        stmt.bindLong(19, value.getBonusAmount());
        stmt.bindLong(20, value.getEntryAmount());
        final int _tmp_2 = value.isCoinOnly() ? 1 : 0;
        stmt.bindLong(21, _tmp_2);
        final int _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(22, _tmp_3);
        final int _tmp_4 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(23, _tmp_4);
        final int _tmp_5 = value.isAlarm() ? 1 : 0;
        stmt.bindLong(24, _tmp_5);
        final int _tmp_6 = value.isForceAlarm() ? 1 : 0;
        stmt.bindLong(25, _tmp_6);
        final int _tmp_7 = value.isUserJoined() ? 1 : 0;
        stmt.bindLong(26, _tmp_7);
        stmt.bindLong(27, value.getUserJoinedTimeMillis());
        final int _tmp_8 = value.isUserJoinedThisGame() ? 1 : 0;
        stmt.bindLong(28, _tmp_8);
        stmt.bindLong(29, value.getJoinedOn());
        stmt.bindLong(30, value.getIntroCardId());
        stmt.bindLong(31, value.getRuleId());
        final int _tmp_9 = value.isNoBraine() ? 1 : 0;
        stmt.bindLong(32, _tmp_9);
        final int _tmp_10 = value.isBrutal() ? 1 : 0;
        stmt.bindLong(33, _tmp_10);
        stmt.bindLong(34, value.getNoBraineQuestionSeq());
        stmt.bindLong(35, value.getBrutalQuestionSeq());
        // Index 36 is the WHERE id. It is the same getId value bound at index 1, so the row's id
        // is set to its current value and the row keeps its key.
        stmt.bindLong(36, value.getId());
      }
    };
    // Shared statement for deleting by a bare id. acquire and release in onDeleteQuizById hand it
    // out and take it back.
    this.__preparedStmtOfOnDeleteQuizById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, the same condition the deletion adapter uses, but the caller
        // supplies only the number.
        String _query = "DELETE FROM quiz WHERE id=?";
        return _query;
      }
    };
    // Shared statement with no parameters. It clears the table in onDeleteAll.
    this.__preparedStmtOfOnDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in quiz is removed.
        String _query = "DELETE FROM quiz";
        return _query;
      }
    };
  }

  // Writes through the INSERT OR REPLACE adapter, not the UPDATE adapter. A quiz with an unused id
  // is added as a new row, and one that conflicts replaces the stored row. Returns the row id that
  // insertAndReturnId reports for the written row.
  @Override
  public long updateQuiz(final Quiz quiz) {
    // Throws if called from inside a suspending transaction, before any transaction is opened
    // here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQuiz.insertAndReturnId(quiz);
      // setTransactionSuccessful is reached only when the insert did not throw. endTransaction in
      // the finally then commits, or rolls back when the insert failed, so a failed write leaves
      // the table as it was.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same INSERT OR REPLACE and transaction handling as updateQuiz, but the row id is discarded.
  @Override
  public void insertQuiz(final Quiz quiz) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflicting stored row is replaced, not kept, so calling this twice with the same quiz
      // leaves a single row.
      __insertionAdapterOfQuiz.insert(quiz);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with quiz.getId() inside its own transaction. The count returned by handle is
  // ignored, so deleting a quiz that is not stored does nothing and reports nothing.
  @Override
  public void onDeleteQuiz(final Quiz quiz) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. An exception here skips setTransactionSuccessful,
      // and the finally rolls back.
      __deletionAdapterOfQuiz.handle(quiz);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the stored row with this quiz's values using UPDATE OR ABORT. A
  // quiz whose id is not stored is not inserted, and the call returns without telling the caller.
  @Override
  public void updateJoinQuiz(final Quiz quiz) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once for this quiz. Its count of changed rows is not returned.
      __updateAdapterOfQuiz.handle(quiz);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by a bare id through the shared statement, inside its own transaction.
  @Override
  public void onDeleteQuizById(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must go back through release in the
    // finally, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnDeleteQuizById.acquire();
    int _argIndex = 1;
    // The single parameter is bound before beginTransaction, so the transaction covers only the
    // execution.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed. It is ignored here, so an unknown
      // id passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, and both run even when the delete
      // throws.
      __db.endTransaction();
      __preparedStmtOfOnDeleteQuizById.release(_stmt);
    }
  }

  // Empties the quiz table inside a transaction, through the shared DELETE statement with no
  // parameters.
  @Override
  public void onDeleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // On an already empty table this removes nothing and does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commit or rollback happens first, then the statement goes back for reuse.
      __db.endTransaction();
      __preparedStmtOfOnDeleteAll.release(_stmt);
    }
  }

  // Returns a Maybe that, on each subscription, finds the quiz whose end_time is the earliest at
  // or after date. Example: with end_time values 90, 120 and 150, and date converting to 100, the
  // filter keeps 120 and 150, the ascending order puts 120 first, and LIMIT 1 returns that quiz.
  // With date at 160 nothing matches and the Maybe completes without a value.
  @Override
  public Maybe<Quiz> getLiveQuiz(final Date date) {
    // Ties on end_time have no second sort key, so the query does not fix which of two quizzes
    // ending at the same instant comes back.
    final String _sql = "SELECT * FROM quiz WHERE end_time >=? ORDER BY end_time  ASC LIMIT 1";
    // A pooled query object with one argument slot. It is bound now, but it is only run when the
    // Maybe is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp = Converters.dateToTimestamp(date);
    // If the date converts to null, the parameter is NULL. end_time >= NULL matches no row, so the
    // Maybe completes empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // fromCallable runs the query when the Maybe is subscribed, on the subscriber's scheduler, not
    // when getLiveQuiz is called. A null from call() makes the Maybe complete empty instead of
    // emitting.
    return Maybe.fromCallable(new Callable<Quiz>() {
      @Override
      public Quiz call() throws Exception {
        // Unlike the synchronous reads, no assertNotSuspendingTransaction is done here. The cursor
        // is closed in the finally whatever the mapping does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once, before any row is read. A column missing
          // from the result makes getColumnIndexOrThrow throw, and that error reaches the
          // subscriber.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfPrizeMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_money");
          final int _cursorIndexOfQuizTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfNoOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "q_count");
          final int _cursorIndexOfVideoUrlOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_url");
          final int _cursorIndexOfVideoLengthOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_length");
          final int _cursorIndexOfVideoUrlTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_url");
          final int _cursorIndexOfVideoLengthTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_length");
          final int _cursorIndexOfVideoUrlThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_url");
          final int _cursorIndexOfVideoLengthThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_length");
          final int _cursorIndexOfVideoUrlFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_url");
          final int _cursorIndexOfVideoLengthFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_length");
          final int _cursorIndexOfNoOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_bonus");
          final int _cursorIndexOfBonusAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_amount");
          final int _cursorIndexOfEntryAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_amount");
          final int _cursorIndexOfCoinOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "coin_only");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_alarm");
          final int _cursorIndexOfForceAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "force_alarm");
          final int _cursorIndexOfUserJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined");
          final int _cursorIndexOfUserJoinedTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_time");
          final int _cursorIndexOfUserJoinedThisGame = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_this_game");
          // The column named is_user_joined_late is the one that later feeds setJoinedOn.
          final int _cursorIndexOfJoinedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined_late");
          final int _cursorIndexOfIntroCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_in_cr_id");
          final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_rule_id");
          final int _cursorIndexOfNoBrain = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN");
          final int _cursorIndexOfBrutal = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL");
          final int _cursorIndexOfNoBraineQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN_SEQ");
          final int _cursorIndexOfBrutalQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL_SEQ");
          final Quiz _result;
          // moveToFirst is false for an empty result, which yields null and so an empty Maybe.
          // Because of LIMIT 1, at most one row is ever seen.
          if(_cursor.moveToFirst()) {
            _result = new Quiz();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            // getString returns null for a NULL column, so absent strings come back as null rather
            // than failing.
            _result.setName(_cursor.getString(_cursorIndexOfName));
            final Long _tmp;
            // Timestamps are checked with isNull first, because getLong on a NULL gives 0 and
            // would turn a missing time into a real date at the epoch.
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _result.setStartTime(Converters.fromTimestamp(_tmp));
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _result.setEndTime(Converters.fromTimestamp(_tmp_1));
            // Columns read with getLong or getInt get no null check, so a NULL stored there reads
            // back as 0.
            _result.setPrizeMoney(_cursor.getLong(_cursorIndexOfPrizeMoney));
            _result.setQuizTheme(_cursor.getString(_cursorIndexOfQuizTheme));
            _result.setQuizType(_cursor.getString(_cursorIndexOfQuizType));
            _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
            _result.setNoOfQuestions(_cursor.getInt(_cursorIndexOfNoOfQuestions));
            _result.setVideoUrlOne(_cursor.getString(_cursorIndexOfVideoUrlOne));
            _result.setVideoLengthOne(_cursor.getString(_cursorIndexOfVideoLengthOne));
            _result.setVideoUrlTwo(_cursor.getString(_cursorIndexOfVideoUrlTwo));
            _result.setVideoLengthTwo(_cursor.getString(_cursorIndexOfVideoLengthTwo));
            _result.setVideoUrlThree(_cursor.getString(_cursorIndexOfVideoUrlThree));
            _result.setVideoLengthThree(_cursor.getString(_cursorIndexOfVideoLengthThree));
            _result.setVideoUrlFour(_cursor.getString(_cursorIndexOfVideoUrlFour));
            _result.setVideoLengthFour(_cursor.getString(_cursorIndexOfVideoLengthFour));
            _result.setNoOfBonus(_cursor.getLong(_cursorIndexOfNoOfBonus));
            _result.setBonusAmount(_cursor.getLong(_cursorIndexOfBonusAmount));
            _result.setEntryAmount(_cursor.getLong(_cursorIndexOfEntryAmount));
            final boolean _tmp_2;
            // Any nonzero stored value reads as true, which matches the 1/0 written by both
            // adapters.
            _tmp_2 = _cursor.getInt(_cursorIndexOfCoinOnly) != 0;
            _result.setCoinOnly(_tmp_2);
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfActive) != 0;
            _result.setActive(_tmp_3);
            final boolean _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            _result.setDeleted(_tmp_4);
            final boolean _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAlarm) != 0;
            _result.setAlarm(_tmp_5);
            final boolean _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfForceAlarm) != 0;
            _result.setForceAlarm(_tmp_6);
            final boolean _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfUserJoined) != 0;
            _result.setUserJoined(_tmp_7);
            // joined_time comes back as a plain long, with no Converters step, mirroring how it
            // was written.
            _result.setUserJoinedTimeMillis(_cursor.getLong(_cursorIndexOfUserJoinedTimeMillis));
            final boolean _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfUserJoinedThisGame) != 0;
            _result.setUserJoinedThisGame(_tmp_8);
            // Read with getInt even though the adapters bind it with bindLong. The value only
            // round-trips when it fits in an int.
            _result.setJoinedOn(_cursor.getInt(_cursorIndexOfJoinedOn));
            _result.setIntroCardId(_cursor.getLong(_cursorIndexOfIntroCardId));
            _result.setRuleId(_cursor.getLong(_cursorIndexOfRuleId));
            final boolean _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfNoBrain) != 0;
            _result.setNoBraine(_tmp_9);
            final boolean _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfBrutal) != 0;
            _result.setBrutal(_tmp_10);
            _result.setNoBraineQuestionSeq(_cursor.getInt(_cursorIndexOfNoBraineQuestionSeq));
            _result.setBrutalQuestionSeq(_cursor.getInt(_cursorIndexOfBrutalQuestionSeq));
          } else {
            _result = null;
          }
          // Either a fully filled Quiz or null. The caller of call() turns null into completion
          // without a value.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is garbage-collected, so it stays
      // bound for repeated subscriptions. Releasing it after the first call would let the pool
      // hand it to other SQL before a later subscription runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same query and mapping as getLiveQuiz, but it runs at once on the calling thread, blocking it.
  // Returns the Quiz that ends earliest at or after date, or null when none does.
  @Override
  public Quiz getLiveQuizUI(final Date date) {
    // Same SQL text as getLiveQuiz, so both methods pick the same quiz for the same date and table
    // contents.
    final String _sql = "SELECT * FROM quiz WHERE end_time >=? ORDER BY end_time  ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null conversion binds NULL, which matches nothing and makes this method return null.
    final Long _tmp = Converters.dateToTimestamp(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The check runs after binding but before the cursor is opened, so a call from a suspending
    // transaction throws without touching the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfPrizeMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_money");
      final int _cursorIndexOfQuizTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNoOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "q_count");
      final int _cursorIndexOfVideoUrlOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_url");
      final int _cursorIndexOfVideoLengthOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_length");
      final int _cursorIndexOfVideoUrlTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_url");
      final int _cursorIndexOfVideoLengthTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_length");
      final int _cursorIndexOfVideoUrlThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_url");
      final int _cursorIndexOfVideoLengthThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_length");
      final int _cursorIndexOfVideoUrlFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_url");
      final int _cursorIndexOfVideoLengthFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_length");
      final int _cursorIndexOfNoOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_bonus");
      final int _cursorIndexOfBonusAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_amount");
      final int _cursorIndexOfEntryAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_amount");
      final int _cursorIndexOfCoinOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "coin_only");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_alarm");
      final int _cursorIndexOfForceAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "force_alarm");
      final int _cursorIndexOfUserJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined");
      final int _cursorIndexOfUserJoinedTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_time");
      final int _cursorIndexOfUserJoinedThisGame = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_this_game");
      final int _cursorIndexOfJoinedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined_late");
      final int _cursorIndexOfIntroCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_in_cr_id");
      final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_rule_id");
      final int _cursorIndexOfNoBrain = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN");
      final int _cursorIndexOfBrutal = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL");
      final int _cursorIndexOfNoBraineQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN_SEQ");
      final int _cursorIndexOfBrutalQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL_SEQ");
      final Quiz _result;
      // An empty result skips the mapping and returns null directly.
      if(_cursor.moveToFirst()) {
        _result = new Quiz();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        final Long _tmp_1;
        // The NULL check keeps a missing start_time null instead of an epoch date, exactly as in
        // getLiveQuiz.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _result.setStartTime(Converters.fromTimestamp(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _result.setEndTime(Converters.fromTimestamp(_tmp_2));
        _result.setPrizeMoney(_cursor.getLong(_cursorIndexOfPrizeMoney));
        _result.setQuizTheme(_cursor.getString(_cursorIndexOfQuizTheme));
        _result.setQuizType(_cursor.getString(_cursorIndexOfQuizType));
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _result.setNoOfQuestions(_cursor.getInt(_cursorIndexOfNoOfQuestions));
        _result.setVideoUrlOne(_cursor.getString(_cursorIndexOfVideoUrlOne));
        _result.setVideoLengthOne(_cursor.getString(_cursorIndexOfVideoLengthOne));
        _result.setVideoUrlTwo(_cursor.getString(_cursorIndexOfVideoUrlTwo));
        _result.setVideoLengthTwo(_cursor.getString(_cursorIndexOfVideoLengthTwo));
        _result.setVideoUrlThree(_cursor.getString(_cursorIndexOfVideoUrlThree));
        _result.setVideoLengthThree(_cursor.getString(_cursorIndexOfVideoLengthThree));
        _result.setVideoUrlFour(_cursor.getString(_cursorIndexOfVideoUrlFour));
        _result.setVideoLengthFour(_cursor.getString(_cursorIndexOfVideoLengthFour));
        _result.setNoOfBonus(_cursor.getLong(_cursorIndexOfNoOfBonus));
        _result.setBonusAmount(_cursor.getLong(_cursorIndexOfBonusAmount));
        _result.setEntryAmount(_cursor.getLong(_cursorIndexOfEntryAmount));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCoinOnly) != 0;
        _result.setCoinOnly(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfActive) != 0;
        _result.setActive(_tmp_4);
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.setDeleted(_tmp_5);
        final boolean _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfAlarm) != 0;
        _result.setAlarm(_tmp_6);
        final boolean _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfForceAlarm) != 0;
        _result.setForceAlarm(_tmp_7);
        final boolean _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUserJoined) != 0;
        _result.setUserJoined(_tmp_8);
        _result.setUserJoinedTimeMillis(_cursor.getLong(_cursorIndexOfUserJoinedTimeMillis));
        final boolean _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfUserJoinedThisGame) != 0;
        _result.setUserJoinedThisGame(_tmp_9);
        // is_user_joined_late again feeds setJoinedOn, the same pairing the adapters write.
        _result.setJoinedOn(_cursor.getInt(_cursorIndexOfJoinedOn));
        _result.setIntroCardId(_cursor.getLong(_cursorIndexOfIntroCardId));
        _result.setRuleId(_cursor.getLong(_cursorIndexOfRuleId));
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfNoBrain) != 0;
        _result.setNoBraine(_tmp_10);
        final boolean _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfBrutal) != 0;
        _result.setBrutal(_tmp_11);
        _result.setNoBraineQuestionSeq(_cursor.getInt(_cursorIndexOfNoBraineQuestionSeq));
        _result.setBrutalQuestionSeq(_cursor.getInt(_cursorIndexOfBrutalQuestionSeq));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query both happen even if mapping throws. The
      // query object is not used again after this call.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a Maybe that emits every quiz whose start_time is at or after date, earliest start
  // first. Example: start times 50, 80 and 200 with date converting to 80 give the quizzes at 80
  // and 200, in that order. An empty result still emits an empty list, so the Maybe succeeds
  // rather than completing empty.
  @Override
  public Maybe<List<Quiz>> getMostRecentQuizList(final Date date) {
    // Quizzes with equal start_time have no second sort key. Rows with a NULL start_time never
    // match the >= filter.
    final String _sql = "SELECT * FROM quiz WHERE start_time >=? ORDER BY start_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp = Converters.dateToTimestamp(date);
    // A null conversion binds NULL, which makes the emitted list empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The query runs on each subscription, using the parameter bound above. Each run returns a new
    // list.
    return Maybe.fromCallable(new Callable<List<Quiz>>() {
      @Override
      public List<Quiz> call() throws Exception {
        // The cursor is opened per call and closed in the finally, even if a column lookup or
        // mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfPrizeMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_money");
          final int _cursorIndexOfQuizTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfNoOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "q_count");
          final int _cursorIndexOfVideoUrlOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_url");
          final int _cursorIndexOfVideoLengthOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_length");
          final int _cursorIndexOfVideoUrlTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_url");
          final int _cursorIndexOfVideoLengthTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_length");
          final int _cursorIndexOfVideoUrlThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_url");
          final int _cursorIndexOfVideoLengthThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_length");
          final int _cursorIndexOfVideoUrlFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_url");
          final int _cursorIndexOfVideoLengthFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_length");
          final int _cursorIndexOfNoOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_bonus");
          final int _cursorIndexOfBonusAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_amount");
          final int _cursorIndexOfEntryAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_amount");
          final int _cursorIndexOfCoinOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "coin_only");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_alarm");
          final int _cursorIndexOfForceAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "force_alarm");
          final int _cursorIndexOfUserJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined");
          final int _cursorIndexOfUserJoinedTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_time");
          final int _cursorIndexOfUserJoinedThisGame = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_this_game");
          final int _cursorIndexOfJoinedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined_late");
          final int _cursorIndexOfIntroCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_in_cr_id");
          final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_rule_id");
          final int _cursorIndexOfNoBrain = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN");
          final int _cursorIndexOfBrutal = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL");
          final int _cursorIndexOfNoBraineQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN_SEQ");
          final int _cursorIndexOfBrutalQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL_SEQ");
          // The list is presized to the row count the cursor reports, then filled in cursor order,
          // which the ORDER BY fixes.
          final List<Quiz> _result = new ArrayList<Quiz>(_cursor.getCount());
          // The cursor starts before the first row, so the loop visits each row once and does not
          // run at all for an empty result.
          while(_cursor.moveToNext()) {
            final Quiz _item;
            // A new Quiz is made for each row, so no object is shared between list items.
            _item = new Quiz();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _item.setStartTime(Converters.fromTimestamp(_tmp_1));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _item.setEndTime(Converters.fromTimestamp(_tmp_2));
            _item.setPrizeMoney(_cursor.getLong(_cursorIndexOfPrizeMoney));
            _item.setQuizTheme(_cursor.getString(_cursorIndexOfQuizTheme));
            _item.setQuizType(_cursor.getString(_cursorIndexOfQuizType));
            _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
            _item.setNoOfQuestions(_cursor.getInt(_cursorIndexOfNoOfQuestions));
            _item.setVideoUrlOne(_cursor.getString(_cursorIndexOfVideoUrlOne));
            _item.setVideoLengthOne(_cursor.getString(_cursorIndexOfVideoLengthOne));
            _item.setVideoUrlTwo(_cursor.getString(_cursorIndexOfVideoUrlTwo));
            _item.setVideoLengthTwo(_cursor.getString(_cursorIndexOfVideoLengthTwo));
            _item.setVideoUrlThree(_cursor.getString(_cursorIndexOfVideoUrlThree));
            _item.setVideoLengthThree(_cursor.getString(_cursorIndexOfVideoLengthThree));
            _item.setVideoUrlFour(_cursor.getString(_cursorIndexOfVideoUrlFour));
            _item.setVideoLengthFour(_cursor.getString(_cursorIndexOfVideoLengthFour));
            _item.setNoOfBonus(_cursor.getLong(_cursorIndexOfNoOfBonus));
            _item.setBonusAmount(_cursor.getLong(_cursorIndexOfBonusAmount));
            _item.setEntryAmount(_cursor.getLong(_cursorIndexOfEntryAmount));
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCoinOnly) != 0;
            _item.setCoinOnly(_tmp_3);
            final boolean _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActive) != 0;
            _item.setActive(_tmp_4);
            final boolean _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            _item.setDeleted(_tmp_5);
            final boolean _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfAlarm) != 0;
            _item.setAlarm(_tmp_6);
            final boolean _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfForceAlarm) != 0;
            _item.setForceAlarm(_tmp_7);
            final boolean _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfUserJoined) != 0;
            _item.setUserJoined(_tmp_8);
            _item.setUserJoinedTimeMillis(_cursor.getLong(_cursorIndexOfUserJoinedTimeMillis));
            final boolean _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfUserJoinedThisGame) != 0;
            _item.setUserJoinedThisGame(_tmp_9);
            _item.setJoinedOn(_cursor.getInt(_cursorIndexOfJoinedOn));
            _item.setIntroCardId(_cursor.getLong(_cursorIndexOfIntroCardId));
            _item.setRuleId(_cursor.getLong(_cursorIndexOfRuleId));
            final boolean _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfNoBrain) != 0;
            _item.setNoBraine(_tmp_10);
            final boolean _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfBrutal) != 0;
            _item.setBrutal(_tmp_11);
            _item.setNoBraineQuestionSeq(_cursor.getInt(_cursorIndexOfNoBraineQuestionSeq));
            _item.setBrutalQuestionSeq(_cursor.getInt(_cursorIndexOfBrutalQuestionSeq));
            // Items are appended in cursor order, keeping the ascending start_time order.
            _result.add(_item);
          }
          // Never null here, so the Maybe always emits a value for a query that succeeds.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as in getLiveQuiz, so repeated subscriptions keep their bound
      // parameter.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Sums prize_money over quizzes whose start_time lies between the two dates, both ends included.
  // Example: starts 10, 20 and 30 with prizes 100, 250 and 400, and bounds converting to 10 and
  // 20, give 350. The row at 30 is left out. If no row matches, or a bound converts to null, SUM
  // is NULL, the callable returns null, and the Maybe completes empty rather than emitting 0.
  @Override
  public Maybe<Long> getTotalPrizeForToday(final Date todayStartDate, final Date todayEndDate) {
    // BETWEEN includes both bounds and matches nothing when the first bound is greater than the
    // second. SUM skips rows whose prize_money is NULL.
    final String _sql = "SELECT SUM(prize_money) FROM quiz WHERE start_time BETWEEN ? AND ?";
    // Two argument slots: 1 for the start bound, 2 for the end bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = Converters.dateToTimestamp(todayStartDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The second parameter goes in slot 2, so swapping the two dates would reverse the range and
    // match nothing.
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToTimestamp(todayEndDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The sum is computed again on each subscription, so it reflects the table at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // An aggregate without GROUP BY gives back one row. Its value is read by position 0, the
          // only column.
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            // The NULL check keeps "no matching rows" apart from a real total of 0, which getLong
            // alone would merge.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps both bound dates for repeated subscriptions until this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one quiz by id at once on the calling thread. Returns null when no row has that id.
  // If several rows shared an id, only the first one the cursor returns would be mapped.
  @Override
  public Quiz getQuizById(final long id) {
    final String _sql = "SELECT * FROM quiz WHERE id =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound directly as a long, with no Converters step.
    _statement.bindLong(_argIndex, id);
    // Throws when called from inside a suspending transaction, before the query opens a cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfPrizeMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_money");
      final int _cursorIndexOfQuizTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNoOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "q_count");
      final int _cursorIndexOfVideoUrlOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_url");
      final int _cursorIndexOfVideoLengthOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_length");
      final int _cursorIndexOfVideoUrlTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_url");
      final int _cursorIndexOfVideoLengthTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_length");
      final int _cursorIndexOfVideoUrlThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_url");
      final int _cursorIndexOfVideoLengthThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_length");
      final int _cursorIndexOfVideoUrlFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_url");
      final int _cursorIndexOfVideoLengthFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_length");
      final int _cursorIndexOfNoOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_bonus");
      final int _cursorIndexOfBonusAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_amount");
      final int _cursorIndexOfEntryAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_amount");
      final int _cursorIndexOfCoinOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "coin_only");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_alarm");
      final int _cursorIndexOfForceAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "force_alarm");
      final int _cursorIndexOfUserJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined");
      final int _cursorIndexOfUserJoinedTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_time");
      final int _cursorIndexOfUserJoinedThisGame = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_this_game");
      final int _cursorIndexOfJoinedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined_late");
      final int _cursorIndexOfIntroCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_in_cr_id");
      final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_rule_id");
      final int _cursorIndexOfNoBrain = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN");
      final int _cursorIndexOfBrutal = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL");
      final int _cursorIndexOfNoBraineQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN_SEQ");
      final int _cursorIndexOfBrutalQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL_SEQ");
      final Quiz _result;
      // A missing id leaves the cursor empty, and the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new Quiz();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _result.setStartTime(Converters.fromTimestamp(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _result.setEndTime(Converters.fromTimestamp(_tmp_1));
        _result.setPrizeMoney(_cursor.getLong(_cursorIndexOfPrizeMoney));
        _result.setQuizTheme(_cursor.getString(_cursorIndexOfQuizTheme));
        _result.setQuizType(_cursor.getString(_cursorIndexOfQuizType));
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _result.setNoOfQuestions(_cursor.getInt(_cursorIndexOfNoOfQuestions));
        _result.setVideoUrlOne(_cursor.getString(_cursorIndexOfVideoUrlOne));
        _result.setVideoLengthOne(_cursor.getString(_cursorIndexOfVideoLengthOne));
        _result.setVideoUrlTwo(_cursor.getString(_cursorIndexOfVideoUrlTwo));
        _result.setVideoLengthTwo(_cursor.getString(_cursorIndexOfVideoLengthTwo));
        _result.setVideoUrlThree(_cursor.getString(_cursorIndexOfVideoUrlThree));
        _result.setVideoLengthThree(_cursor.getString(_cursorIndexOfVideoLengthThree));
        _result.setVideoUrlFour(_cursor.getString(_cursorIndexOfVideoUrlFour));
        _result.setVideoLengthFour(_cursor.getString(_cursorIndexOfVideoLengthFour));
        _result.setNoOfBonus(_cursor.getLong(_cursorIndexOfNoOfBonus));
        _result.setBonusAmount(_cursor.getLong(_cursorIndexOfBonusAmount));
        _result.setEntryAmount(_cursor.getLong(_cursorIndexOfEntryAmount));
        final boolean _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCoinOnly) != 0;
        _result.setCoinOnly(_tmp_2);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfActive) != 0;
        _result.setActive(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.setDeleted(_tmp_4);
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAlarm) != 0;
        _result.setAlarm(_tmp_5);
        final boolean _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfForceAlarm) != 0;
        _result.setForceAlarm(_tmp_6);
        final boolean _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfUserJoined) != 0;
        _result.setUserJoined(_tmp_7);
        _result.setUserJoinedTimeMillis(_cursor.getLong(_cursorIndexOfUserJoinedTimeMillis));
        final boolean _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUserJoinedThisGame) != 0;
        _result.setUserJoinedThisGame(_tmp_8);
        // is_user_joined_late feeds setJoinedOn here too, keeping all four readers in step with
        // the adapters.
        _result.setJoinedOn(_cursor.getInt(_cursorIndexOfJoinedOn));
        _result.setIntroCardId(_cursor.getLong(_cursorIndexOfIntroCardId));
        _result.setRuleId(_cursor.getLong(_cursorIndexOfRuleId));
        final boolean _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfNoBrain) != 0;
        _result.setNoBraine(_tmp_9);
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfBrutal) != 0;
        _result.setBrutal(_tmp_10);
        _result.setNoBraineQuestionSeq(_cursor.getInt(_cursorIndexOfNoBraineQuestionSeq));
        _result.setBrutalQuestionSeq(_cursor.getInt(_cursorIndexOfBrutalQuestionSeq));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether the mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns, on the calling thread, every quiz whose end_time is at or before date, as a list that
  // is empty, never null, when none match. Example: end_time values 90, 120 and 150 with date
  // converting to 120 return the quizzes at 90 and 120. A quiz ending exactly at date counts both
  // here and in getLiveQuiz.
  @Override
  public List<Quiz> getFinishedQuiz(final Date date) {
    // With no ORDER BY, the SQL does not fix the order of the returned list. Rows with a NULL
    // end_time are never included.
    final String _sql = "SELECT * FROM quiz WHERE end_time <=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp = Converters.dateToTimestamp(date);
    // A null conversion binds NULL, so no row matches and the list comes back empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Throws when called from a suspending transaction, before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfPrizeMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_money");
      final int _cursorIndexOfQuizTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
      final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNoOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "q_count");
      final int _cursorIndexOfVideoUrlOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_url");
      final int _cursorIndexOfVideoLengthOne = CursorUtil.getColumnIndexOrThrow(_cursor, "one_length");
      final int _cursorIndexOfVideoUrlTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_url");
      final int _cursorIndexOfVideoLengthTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "two_length");
      final int _cursorIndexOfVideoUrlThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_url");
      final int _cursorIndexOfVideoLengthThree = CursorUtil.getColumnIndexOrThrow(_cursor, "three_length");
      final int _cursorIndexOfVideoUrlFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_url");
      final int _cursorIndexOfVideoLengthFour = CursorUtil.getColumnIndexOrThrow(_cursor, "four_length");
      final int _cursorIndexOfNoOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_bonus");
      final int _cursorIndexOfBonusAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_amount");
      final int _cursorIndexOfEntryAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_amount");
      final int _cursorIndexOfCoinOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "coin_only");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_alarm");
      final int _cursorIndexOfForceAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "force_alarm");
      final int _cursorIndexOfUserJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined");
      final int _cursorIndexOfUserJoinedTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_time");
      final int _cursorIndexOfUserJoinedThisGame = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_this_game");
      final int _cursorIndexOfJoinedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_joined_late");
      final int _cursorIndexOfIntroCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_in_cr_id");
      final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_rule_id");
      final int _cursorIndexOfNoBrain = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN");
      final int _cursorIndexOfBrutal = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL");
      final int _cursorIndexOfNoBraineQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_NO_BRAIN_SEQ");
      final int _cursorIndexOfBrutalQuestionSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_BRUTAL_SEQ");
      // The list is presized to the cursor's row count and filled by a loop that skips entirely
      // when nothing matched.
      final List<Quiz> _result = new ArrayList<Quiz>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Quiz _item;
        // Each row becomes its own Quiz, mapped by the same column names as every other read here.
        _item = new Quiz();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(Converters.fromTimestamp(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(Converters.fromTimestamp(_tmp_2));
        _item.setPrizeMoney(_cursor.getLong(_cursorIndexOfPrizeMoney));
        _item.setQuizTheme(_cursor.getString(_cursorIndexOfQuizTheme));
        _item.setQuizType(_cursor.getString(_cursorIndexOfQuizType));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setNoOfQuestions(_cursor.getInt(_cursorIndexOfNoOfQuestions));
        _item.setVideoUrlOne(_cursor.getString(_cursorIndexOfVideoUrlOne));
        _item.setVideoLengthOne(_cursor.getString(_cursorIndexOfVideoLengthOne));
        _item.setVideoUrlTwo(_cursor.getString(_cursorIndexOfVideoUrlTwo));
        _item.setVideoLengthTwo(_cursor.getString(_cursorIndexOfVideoLengthTwo));
        _item.setVideoUrlThree(_cursor.getString(_cursorIndexOfVideoUrlThree));
        _item.setVideoLengthThree(_cursor.getString(_cursorIndexOfVideoLengthThree));
        _item.setVideoUrlFour(_cursor.getString(_cursorIndexOfVideoUrlFour));
        _item.setVideoLengthFour(_cursor.getString(_cursorIndexOfVideoLengthFour));
        _item.setNoOfBonus(_cursor.getLong(_cursorIndexOfNoOfBonus));
        _item.setBonusAmount(_cursor.getLong(_cursorIndexOfBonusAmount));
        _item.setEntryAmount(_cursor.getLong(_cursorIndexOfEntryAmount));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCoinOnly) != 0;
        _item.setCoinOnly(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfActive) != 0;
        _item.setActive(_tmp_4);
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setDeleted(_tmp_5);
        final boolean _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfAlarm) != 0;
        _item.setAlarm(_tmp_6);
        final boolean _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfForceAlarm) != 0;
        _item.setForceAlarm(_tmp_7);
        final boolean _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUserJoined) != 0;
        _item.setUserJoined(_tmp_8);
        _item.setUserJoinedTimeMillis(_cursor.getLong(_cursorIndexOfUserJoinedTimeMillis));
        final boolean _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfUserJoinedThisGame) != 0;
        _item.setUserJoinedThisGame(_tmp_9);
        _item.setJoinedOn(_cursor.getInt(_cursorIndexOfJoinedOn));
        _item.setIntroCardId(_cursor.getLong(_cursorIndexOfIntroCardId));
        _item.setRuleId(_cursor.getLong(_cursorIndexOfRuleId));
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfNoBrain) != 0;
        _item.setNoBraine(_tmp_10);
        final boolean _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfBrutal) != 0;
        _item.setBrutal(_tmp_11);
        _item.setNoBraineQuestionSeq(_cursor.getInt(_cursorIndexOfNoBraineQuestionSeq));
        _item.setBrutalQuestionSeq(_cursor.getInt(_cursorIndexOfBrutalQuestionSeq));
        // The item is added after all 35 columns are set, so no half-filled Quiz reaches the list.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both steps run
      // even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
