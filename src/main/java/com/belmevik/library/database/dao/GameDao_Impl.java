/*
 * Stores and reads Games rows through a RoomDatabase. Writes either go through entity adapters
 * that bind every column of a Games object, or through two shared prepared UPDATE statements that
 * take plain arguments; each write runs inside its own transaction. Reads run a SELECT, look up
 * column positions by name, and copy each cursor row into a new Games object through its setters.
 * Delete and full update find a row by the pair game_id and file_name. Every method first calls
 * assertNotSuspendingTransaction, and every acquired statement or cursor is released in a finally
 * block, so an exception mid-way does not leak it.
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

import com.belmevik.library.database.entity.Games;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameDao_Impl implements GameDao {
  // Database that every transaction, shared statement and query in this class runs on; it is
  // passed to each adapter so they compile their SQL against it.
  private final RoomDatabase __db;

  // Used only by insert: INSERT OR REPLACE, so a new row that clashes with an existing row on a
  // uniqueness constraint deletes that row and takes its place, overwriting every stored column.
  private final EntityInsertionAdapter<Games> __insertionAdapterOfGames;

  // Used only by insertAll: INSERT OR IGNORE, so a clashing row is skipped and the stored row,
  // including its dgmr_id and dgmr_status, is left as it was.
  private final EntityInsertionAdapter<Games> __insertionAdapterOfGames_1;

  // Used by deleteAllGames; deletes by the game_id and file_name of the given object, and no other
  // field is read.
  private final EntityDeletionOrUpdateAdapter<Games> __deletionAdapterOfGames;

  // Used by update; rewrites all eight columns of the row found by the object's game_id and
  // file_name.
  private final EntityDeletionOrUpdateAdapter<Games> __updateAdapterOfGames;

  // Sets dgmr_status and dgmr_id on one row found by game_id and file_name; shared so the compiled
  // statement can be reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatus;

  // Sets dgmr_status on every row with a given dgmr_id and clears that dgmr_id to -1 in the same
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfSetDownloadStatus;

  // Only builds the adapter and statement objects, each holding its SQL text and bind logic; no
  // SQL runs until a method below is called.
  public GameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGames = new EntityInsertionAdapter<Games>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Games`(`file_name`,`belmevik_folder`,`url`,`dgmr_id`,`dgmr_status`,`game_id`,`start_time`,`game_name`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Games value) {
        if (value.getFileName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileName());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFolderName());
        }
        if (value.getGameUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGameUrl());
        }
        // These four values come from primitive getters and are bound as integers without a null
        // check; the start time is stored as a long.
        stmt.bindLong(4, value.getDownloadManagerId());
        stmt.bindLong(5, value.getDownloadManagerStatus());
        stmt.bindLong(6, value.getGameId());
        stmt.bindLong(7, value.getGameStartTimeMillis());
        if (value.getGameName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGameName());
        }
      }
    };
    this.__insertionAdapterOfGames_1 = new EntityInsertionAdapter<Games>(__db) {
      @Override
      public String createQuery() {
        // Same columns and bind order as the REPLACE adapter; only the conflict clause differs.
        return "INSERT OR IGNORE INTO `Games`(`file_name`,`belmevik_folder`,`url`,`dgmr_id`,`dgmr_status`,`game_id`,`start_time`,`game_name`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Games value) {
        if (value.getFileName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileName());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFolderName());
        }
        if (value.getGameUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGameUrl());
        }
        stmt.bindLong(4, value.getDownloadManagerId());
        stmt.bindLong(5, value.getDownloadManagerStatus());
        stmt.bindLong(6, value.getGameId());
        stmt.bindLong(7, value.getGameStartTimeMillis());
        if (value.getGameName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGameName());
        }
      }
    };
    this.__deletionAdapterOfGames = new EntityDeletionOrUpdateAdapter<Games>(__db) {
      @Override
      public String createQuery() {
        // In SQL, file_name = NULL is never true, so a Games object with a null file name binds
        // NULL here and deletes no row.
        return "DELETE FROM `Games` WHERE `game_id` = ? AND `file_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Games value) {
        stmt.bindLong(1, value.getGameId());
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
      }
    };
    this.__updateAdapterOfGames = new EntityDeletionOrUpdateAdapter<Games>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and leave the row unchanged;
        // the exception reaches the caller and the surrounding transaction is rolled back.
        return "UPDATE OR ABORT `Games` SET `file_name` = ?,`belmevik_folder` = ?,`url` = ?,`dgmr_id` = ?,`dgmr_status` = ?,`game_id` = ?,`start_time` = ?,`game_name` = ? WHERE `game_id` = ? AND `file_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Games value) {
        if (value.getFileName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileName());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFolderName());
        }
        if (value.getGameUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGameUrl());
        }
        stmt.bindLong(4, value.getDownloadManagerId());
        stmt.bindLong(5, value.getDownloadManagerStatus());
        stmt.bindLong(6, value.getGameId());
        stmt.bindLong(7, value.getGameStartTimeMillis());
        if (value.getGameName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGameName());
        }
        // Parameters 9 and 10 feed the WHERE clause from the same object that supplied the SET
        // values, so the key columns are rewritten with the values they already have; for example
        // a game with id 7 and file a.zip updates only the row (7, a.zip) and cannot move it to a
        // different key.
        stmt.bindLong(9, value.getGameId());
        if (value.getFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileName());
        }
      }
    };
    this.__preparedStmtOfUpdateDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binding order is status, download id, game id, file name, matching the four placeholders
        // from left to right.
        String _query = "UPDATE Games SET dgmr_status= ?,dgmr_id=?  WHERE game_id = ? AND file_name=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // dgmr_id is reset to the literal -1 in the same statement, so after one call with
        // download id 42 no row keeps dgmr_id 42 and a second call with 42 changes nothing.
        String _query = "UPDATE Games SET dgmr_status= ?,dgmr_id=-1  WHERE dgmr_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Games game) {
    // Room throws here if a suspending transaction is open on this thread. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGames.insert(game);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Games> games) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so an exception part-way rolls back every
      // row of it; rows skipped by the IGNORE clause do not cause an exception.
      __insertionAdapterOfGames_1.insert(games);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllGames(List<Games> games) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per item; items with no matching row are skipped
      // without error.
      __deletionAdapterOfGames.handleMultiple(games);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Games games) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count that handle returns is discarded, so an object whose key matches no
      // row makes this call do nothing, silently.
      __updateAdapterOfGames.handle(games);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGameDownloadStatusByGameId(long gameId, String fileName, int status,
      long downloadId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens; it is released after
    // endTransaction in finally so it can be reused even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, downloadId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, gameId);
    _argIndex = 4;
    // A null file name binds NULL, and file_name = NULL matches no row, so the call then updates
    // nothing.
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    __db.beginTransaction();
    try {
      // The number of changed rows is not checked; zero matches is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadStatus.release(_stmt);
    }
  }

  @Override
  public void setGameDownloadStatus(long downloadId, int status) {
    __db.assertNotSuspendingTransaction();
    // Same pattern as the update above: acquire, bind status then download id, execute inside a
    // transaction, and release in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDownloadStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, downloadId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDownloadStatus.release(_stmt);
    }
  }

  @Override
  public List<Games> getAllGames() {
    // No ORDER BY, so the list comes back in whatever order SQLite scans the table.
    final String _sql = "SELECT * FROM Games";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is absent from the result.
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "belmevik_folder");
      final int _cursorIndexOfGameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "dgmr_id");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "dgmr_status");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfGameStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "game_name");
      // The list is sized from the row count, and an empty table gives an empty list, not null.
      final List<Games> _result = new ArrayList<Games>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Games _item;
        _item = new Games();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpGameUrl;
        _tmpGameUrl = _cursor.getString(_cursorIndexOfGameUrl);
        _item.setGameUrl(_tmpGameUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _item.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _item.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpGameId;
        _tmpGameId = _cursor.getLong(_cursorIndexOfGameId);
        _item.setGameId(_tmpGameId);
        final long _tmpGameStartTimeMillis;
        _tmpGameStartTimeMillis = _cursor.getLong(_cursorIndexOfGameStartTimeMillis);
        _item.setGameStartTimeMillis(_tmpGameStartTimeMillis);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        _item.setGameName(_tmpGameName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Games getPendingGamesResource(long gameId) {
    // Selects rows with dgmr_status -1 or 0 for one game. Every matched row shares the bound
    // game_id, so the ORDER BY does not decide which of several such files is returned; LIMIT 1
    // keeps only one.
    final String _sql = "SELECT * FROM Games WHERE (dgmr_status = -1 OR dgmr_status=0) AND game_id=?  ORDER BY game_id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gameId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "belmevik_folder");
      final int _cursorIndexOfGameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "dgmr_id");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "dgmr_status");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfGameStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "game_name");
      final Games _result;
      // No matching row leaves the cursor empty, and the method returns null, so callers must
      // check for null.
      if(_cursor.moveToFirst()) {
        _result = new Games();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpGameUrl;
        _tmpGameUrl = _cursor.getString(_cursorIndexOfGameUrl);
        _result.setGameUrl(_tmpGameUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _result.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _result.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpGameId;
        _tmpGameId = _cursor.getLong(_cursorIndexOfGameId);
        _result.setGameId(_tmpGameId);
        final long _tmpGameStartTimeMillis;
        _tmpGameStartTimeMillis = _cursor.getLong(_cursorIndexOfGameStartTimeMillis);
        _result.setGameStartTimeMillis(_tmpGameStartTimeMillis);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        _result.setGameName(_tmpGameName);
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
  public Games getRunningDownload() {
    // Returns at most one row with dgmr_status 2, the one with the lowest game_id, or null when
    // there is none.
    final String _sql = "SELECT * FROM Games WHERE dgmr_status = 2 ORDER BY game_id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "belmevik_folder");
      final int _cursorIndexOfGameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "dgmr_id");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "dgmr_status");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfGameStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "game_name");
      final Games _result;
      if(_cursor.moveToFirst()) {
        _result = new Games();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpGameUrl;
        _tmpGameUrl = _cursor.getString(_cursorIndexOfGameUrl);
        _result.setGameUrl(_tmpGameUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _result.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _result.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpGameId;
        _tmpGameId = _cursor.getLong(_cursorIndexOfGameId);
        _result.setGameId(_tmpGameId);
        final long _tmpGameStartTimeMillis;
        _tmpGameStartTimeMillis = _cursor.getLong(_cursorIndexOfGameStartTimeMillis);
        _result.setGameStartTimeMillis(_tmpGameStartTimeMillis);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        _result.setGameName(_tmpGameName);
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
  public Games getTodayPendingGame(long startTime, long endTime) {
    // BETWEEN includes both bounds: with startTime 1000 and endTime 2000, rows at 1000 and 2000
    // both qualify, and the one with the earliest start_time is returned. If startTime is greater
    // than endTime, no row matches and the method returns null.
    final String _sql = "SELECT * FROM Games WHERE (dgmr_status = -1 OR dgmr_status=0) AND start_time BETWEEN ? AND ?  ORDER BY start_time ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "belmevik_folder");
      final int _cursorIndexOfGameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "dgmr_id");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "dgmr_status");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfGameStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "game_name");
      final Games _result;
      // Only the first row is read; LIMIT 1 ensures there is at most one.
      if(_cursor.moveToFirst()) {
        _result = new Games();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpGameUrl;
        _tmpGameUrl = _cursor.getString(_cursorIndexOfGameUrl);
        _result.setGameUrl(_tmpGameUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _result.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _result.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpGameId;
        _tmpGameId = _cursor.getLong(_cursorIndexOfGameId);
        _result.setGameId(_tmpGameId);
        final long _tmpGameStartTimeMillis;
        _tmpGameStartTimeMillis = _cursor.getLong(_cursorIndexOfGameStartTimeMillis);
        _result.setGameStartTimeMillis(_tmpGameStartTimeMillis);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        _result.setGameName(_tmpGameName);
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
