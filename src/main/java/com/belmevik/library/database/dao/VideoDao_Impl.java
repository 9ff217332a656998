/*
 * Moves Video objects into and out of the Video table through the RoomDatabase passed to the
 * constructor. The constructor builds six statement holders: two inserts that differ only in how
 * they handle conflicts, a delete, a full-row update and two partial updates. The write methods
 * run these inside a begin/succeed/end transaction, so an exception rolls back everything the call
 * did. Each blocking read binds its arguments into a pooled RoomSQLiteQuery, then copies the seven
 * columns of each cursor row into a new Video through its setters. It then closes the cursor and
 * releases the query. The delete and the full-row update find rows by the pair hhh and bbb.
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

import com.belmevik.library.database.entity.Video;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method except getVideoByQuizId calls assertNotSuspendingTransaction before touching the
 * database, which is Room's guard against use from within a suspending transaction. The blocking
 * methods then run on the caller's thread.
 */
public final class VideoDao_Impl implements VideoDao {
  /**
   * Every transaction, adapter, shared statement and query in this class goes through this one
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert(Video). With INSERT OR REPLACE, a row that conflicts on a table constraint
   * is removed and the new values take its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideo;

  /**
   * Used only by insertAll. With INSERT OR IGNORE, a conflicting element is skipped and the stored
   * row keeps its values.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideo_1;

  /**
   * Used by deleteAllVideo; it removes rows matched on hhh and bbb.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideo;

  /**
   * Used by update, updateAll and setStatusAndDownloadId; it rewrites all seven columns of the row
   * matched on hhh and bbb.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideo;

  /**
   * Borrowed and returned in setVideoDownloadStatus; it sets fff and resets eee to -1 for rows
   * selected by eee.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetVideoDownloadStatus;

  /**
   * Borrowed and returned in updateVideoDownloadStatusByVideoId; it sets fff and eee for rows
   * selected by hhh and bbb.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoDownloadStatusByVideoId;

  /**
   * No SQL runs here. The holders only supply their SQL text and binding logic for the methods
   * below to use later.
   */
  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 follow the column list. So bind fills bbb from getFileName, ccc from
        // getFolderName, ddd from getVideoUrl, then eee, fff, hhh and iii from the four numeric
        // getters, in that order.
        return "INSERT OR REPLACE INTO `Video`(`bbb`,`ccc`,`ddd`,`eee`,`fff`,`hhh`,`iii`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // The three String fields may be null and are then bound as SQL NULL. The four numeric
        // values are bound with bindLong and no null check; the int status widens to long.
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
        if (value.getVideoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUrl());
        }
        stmt.bindLong(4, value.getDownloadManagerId());
        stmt.bindLong(5, value.getDownloadManagerStatus());
        stmt.bindLong(6, value.getQuizId());
        stmt.bindLong(7, value.getQuizStartTimeMillis());
      }
    };
    this.__insertionAdapterOfVideo_1 = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // Same column list and binding as the REPLACE adapter; only the conflict clause differs. A
        // change to the columns has to be made in both bind methods, and in the update adapter.
        return "INSERT OR IGNORE INTO `Video`(`bbb`,`ccc`,`ddd`,`eee`,`fff`,`hhh`,`iii`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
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
        if (value.getVideoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUrl());
        }
        stmt.bindLong(4, value.getDownloadManagerId());
        stmt.bindLong(5, value.getDownloadManagerStatus());
        stmt.bindLong(6, value.getQuizId());
        stmt.bindLong(7, value.getQuizStartTimeMillis());
      }
    };
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // Only hhh and bbb decide which rows go. The other five fields of the passed Video are
        // ignored, so a Video that shares these two values deletes the row even if its other
        // fields differ.
        return "DELETE FROM `Video` WHERE `hhh` = ? AND `bbb` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // Placeholder 1 is hhh and placeholder 2 is bbb, matching the order of the WHERE clause.
        stmt.bindLong(1, value.getQuizId());
        // A null file name binds NULL, and bbb = NULL is never true in SQL, so such a Video
        // deletes nothing.
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
      }
    };
    this.__updateAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 carry the new values and 8 and 9 the WHERE keys. OR ABORT makes a
        // constraint violation throw, so the surrounding transaction ends without success and
        // rolls back.
        return "UPDATE OR ABORT `Video` SET `bbb` = ?,`ccc` = ?,`ddd` = ?,`eee` = ?,`fff` = ?,`hhh` = ?,`iii` = ? WHERE `hhh` = ? AND `bbb` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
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
        if (value.getVideoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUrl());
        }
        stmt.bindLong(4, value.getDownloadManagerId());
        stmt.bindLong(5, value.getDownloadManagerStatus());
        stmt.bindLong(6, value.getQuizId());
        stmt.bindLong(7, value.getQuizStartTimeMillis());
        // The keys come from the same Video as the new values, so this update can never move a row
        // to another hhh or bbb. Example: the stored row has hhh 5 and bbb "a". A Video with quiz
        // id 6 and file name "a" matches no row, and nothing changes.
        stmt.bindLong(8, value.getQuizId());
        if (value.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileName());
        }
      }
    };
    this.__preparedStmtOfSetVideoDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The second placeholder is compared with eee, and eee is then set to -1. A repeated call
        // with the same id therefore finds no row.
        final String _query = "UPDATE Video SET fff= ?,eee=-1  WHERE eee = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoDownloadStatusByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders fill fff, eee, hhh and bbb in that order, and the method below binds
        // them in the same order.
        final String _query = "UPDATE Video SET fff= ?,eee=?  WHERE hhh = ? AND bbb=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Video video) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    // With REPLACE, the removal of a conflicting row and the new insert therefore commit or fail
    // together.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a conflict, the stored row is replaced by this Video's values.
      __insertionAdapterOfVideo.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Video> videoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is inserted in turn inside one transaction. Either every element that does
      // not conflict is stored, or none are if an exception occurs. When two elements of the list
      // conflict with each other, the later one is ignored. An empty list commits an empty
      // transaction.
      __insertionAdapterOfVideo_1.insert(videoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllVideo(final List<Video> videoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element. Elements that match no row are passed
      // over without error, and the affected counts are dropped here.
      __deletionAdapterOfVideo.handleMultiple(videoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setStatusAndDownloadId(final Video video) {
    // Starts at 0, so a Video that matches no row returns 0. Otherwise the result is the number of
    // rows the UPDATE changed.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfVideo.handle(video);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs finally, so endTransaction commits after the count is
      // taken.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<Video> videoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its own hhh and bbb, and an element with no matching row
      // changes nothing. A constraint failure on any element throws, and the whole list is rolled
      // back.
      __updateAdapterOfVideo.handleMultiple(videoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Video video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped. setStatusAndDownloadId runs the same update
      // and returns the count.
      __updateAdapterOfVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setVideoDownloadStatus(final long videoId, final int status) {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed from the shared holder and bound before the transaction starts. It
    // must be returned in finally so the holder can hand it out again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetVideoDownloadStatus.acquire();
    int _argIndex = 1;
    // status fills fff and videoId fills the eee comparison. Example: setVideoDownloadStatus(42,
    // 3) sets fff to 3 and eee to -1 in every row whose eee is 42.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, videoId);
    __db.beginTransaction();
    try {
      // The number of changed rows is not returned. A call that matches no row completes without
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after endTransaction in the same finally, so the statement is returned even when the
      // update throws.
      __preparedStmtOfSetVideoDownloadStatus.release(_stmt);
    }
  }

  @Override
  public void updateVideoDownloadStatusByVideoId(final long downloadManageId, final String videoId,
      final int status, final long quizId) {
    __db.assertNotSuspendingTransaction();
    // Same borrow, bind, execute and release sequence as setVideoDownloadStatus, with four
    // placeholders instead of two.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoDownloadStatusByVideoId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, quizId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, downloadManageId);
    _argIndex = 4;
    // A null videoId binds NULL to the bbb comparison, which never matches, so the call then
    // changes no row.
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVideoDownloadStatusByVideoId.release(_stmt);
    }
  }

  @Override
  public List<Video> getAllVideo() {
    final String _sql = "SELECT * FROM Video";
    // The query has no arguments, so it is taken from Room's pool with 0 bind slots. It goes back
    // to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up by name once, before the loop. With SELECT *, this keeps the reads
      // independent of the table's column order. getColumnIndexOrThrow throws if any of the seven
      // columns is missing.
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bbb");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ccc");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ddd");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "eee");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fff");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "hhh");
      final int _cursorIndexOfQuizStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "iii");
      // Sized by the cursor's row count. An empty table gives an empty list, never null.
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Video _item;
        // Each row gets its own Video, filled through setters, so the result holds nothing that
        // depends on the cursor closed below.
        _item = new Video();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _item.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _item.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _item.setQuizId(_tmpQuizId);
        final long _tmpQuizStartTimeMillis;
        _tmpQuizStartTimeMillis = _cursor.getLong(_cursorIndexOfQuizStartTimeMillis);
        _item.setQuizStartTimeMillis(_tmpQuizStartTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both are freed even when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<List<Video>> getVideoByQuizId(final long quizId) {
    // Every returned row has the same hhh, so ORDER BY hhh leaves their relative order to SQLite.
    final String _sql = "SELECT * FROM Video WHERE hhh =? ORDER BY hhh ASC";
    // Unlike the blocking reads, this bound statement outlives the method. The Callable below
    // captures it, and it is released only in the Callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    // Maybe.fromCallable runs the query only when subscribed to, on the subscriber's scheduler,
    // and re-reads the table on each subscription. The Callable always returns a list, so the
    // Maybe signals success, possibly with an empty list, or an error. It never completes without
    // a value.
    return Maybe.fromCallable(new Callable<List<Video>>() {
      @Override
      public List<Video> call() throws Exception {
        // Each run reuses the statement bound when getVideoByQuizId was called, so every
        // subscription reads with that same quizId.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bbb");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ccc");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ddd");
          final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "eee");
          final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fff");
          final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "hhh");
          final int _cursorIndexOfQuizStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "iii");
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Video _item;
            _item = new Video();
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmpFileName);
            final String _tmpFolderName;
            _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            _item.setFolderName(_tmpFolderName);
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            _item.setVideoUrl(_tmpVideoUrl);
            final long _tmpDownloadManagerId;
            _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
            _item.setDownloadManagerId(_tmpDownloadManagerId);
            final int _tmpDownloadManagerStatus;
            _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
            _item.setDownloadManagerStatus(_tmpDownloadManagerStatus);
            final long _tmpQuizId;
            _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
            _item.setQuizId(_tmpQuizId);
            final long _tmpQuizStartTimeMillis;
            _tmpQuizStartTimeMillis = _cursor.getLong(_cursorIndexOfQuizStartTimeMillis);
            _item.setQuizStartTimeMillis(_tmpQuizStartTimeMillis);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The statement stays bound so that later
          // subscriptions can run it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to Room's pool only when the Callable is garbage collected, which
        // happens at no fixed time.
        _statement.release();
      }
    });
  }

  @Override
  public List<Video> getVideoListByQuizId(final long quizId) {
    // Same SQL as getVideoByQuizId, but it runs at once on the calling thread and returns the list
    // directly.
    final String _sql = "SELECT * FROM Video WHERE hhh =? ORDER BY hhh ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bbb");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ccc");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ddd");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "eee");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fff");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "hhh");
      final int _cursorIndexOfQuizStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "iii");
      // Empty, not null, when no row has this hhh.
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Video _item;
        _item = new Video();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _item.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _item.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _item.setQuizId(_tmpQuizId);
        final long _tmpQuizStartTimeMillis;
        _tmpQuizStartTimeMillis = _cursor.getLong(_cursorIndexOfQuizStartTimeMillis);
        _item.setQuizStartTimeMillis(_tmpQuizStartTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Video getPendingVideoResource() {
    // Selects one row whose fff is -1 or 0 and whose hhh is 0. Every candidate has hhh 0, so ORDER
    // BY does not decide among them, and which match comes back is left to SQLite.
    final String _sql = "SELECT * FROM Video WHERE (fff = -1 OR fff=0) AND hhh=0  ORDER BY hhh ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bbb");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ccc");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ddd");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "eee");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fff");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "hhh");
      final int _cursorIndexOfQuizStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "iii");
      final Video _result;
      // moveToFirst is false for an empty result, so the method returns null and callers must
      // handle that.
      if(_cursor.moveToFirst()) {
        _result = new Video();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.setVideoUrl(_tmpVideoUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _result.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _result.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _result.setQuizId(_tmpQuizId);
        final long _tmpQuizStartTimeMillis;
        _tmpQuizStartTimeMillis = _cursor.getLong(_cursorIndexOfQuizStartTimeMillis);
        _result.setQuizStartTimeMillis(_tmpQuizStartTimeMillis);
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
  public Video getRunningDownload() {
    // Returns the row with fff 2 and the smallest hhh, or null when there is none. If several such
    // rows share that smallest hhh, any one of them may be returned.
    final String _sql = "SELECT * FROM Video WHERE fff = 2 ORDER BY hhh ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bbb");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ccc");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ddd");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "eee");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fff");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "hhh");
      final int _cursorIndexOfQuizStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "iii");
      final Video _result;
      if(_cursor.moveToFirst()) {
        _result = new Video();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.setVideoUrl(_tmpVideoUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _result.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _result.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _result.setQuizId(_tmpQuizId);
        final long _tmpQuizStartTimeMillis;
        _tmpQuizStartTimeMillis = _cursor.getLong(_cursorIndexOfQuizStartTimeMillis);
        _result.setQuizStartTimeMillis(_tmpQuizStartTimeMillis);
      } else {
        _result = null;
      }
      // Null when no row has fff 2.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Video getTodayPendingVideo(final long startTimestamp, final long endTimestamp) {
    // BETWEEN includes both ends. With start 1000 and end 2000, rows with iii 1000 or 2000
    // qualify, and the one with the smallest iii wins. If start is greater than end, nothing
    // matches and null is returned.
    final String _sql = "SELECT * FROM Video WHERE (fff = -1 OR fff=0) AND iii BETWEEN ? AND ?  ORDER BY iii ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The start goes to the first placeholder and the end to the second. Swapping them empties the
    // range.
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bbb");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ccc");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ddd");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "eee");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fff");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "hhh");
      final int _cursorIndexOfQuizStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "iii");
      final Video _result;
      if(_cursor.moveToFirst()) {
        _result = new Video();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.setVideoUrl(_tmpVideoUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _result.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _result.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _result.setQuizId(_tmpQuizId);
        final long _tmpQuizStartTimeMillis;
        _tmpQuizStartTimeMillis = _cursor.getLong(_cursorIndexOfQuizStartTimeMillis);
        _result.setQuizStartTimeMillis(_tmpQuizStartTimeMillis);
      } else {
        _result = null;
      }
      // Null when no pending row falls within the range.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Video getVideoByFileName(final String fileName) {
    // LIMIT 1 returns a single row even when several share bbb. Without ORDER BY, which one is not
    // fixed.
    final String _sql = "SELECT * FROM Video WHERE bbb =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fileName binds NULL, and bbb = NULL is never true, so the method returns null without
    // error.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bbb");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ccc");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ddd");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "eee");
      final int _cursorIndexOfDownloadManagerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fff");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "hhh");
      final int _cursorIndexOfQuizStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "iii");
      final Video _result;
      if(_cursor.moveToFirst()) {
        _result = new Video();
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.setVideoUrl(_tmpVideoUrl);
        final long _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getLong(_cursorIndexOfDownloadManagerId);
        _result.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadManagerStatus;
        _tmpDownloadManagerStatus = _cursor.getInt(_cursorIndexOfDownloadManagerStatus);
        _result.setDownloadManagerStatus(_tmpDownloadManagerStatus);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _result.setQuizId(_tmpQuizId);
        final long _tmpQuizStartTimeMillis;
        _tmpQuizStartTimeMillis = _cursor.getLong(_cursorIndexOfQuizStartTimeMillis);
        _result.setQuizStartTimeMillis(_tmpQuizStartTimeMillis);
      } else {
        _result = null;
      }
      // Null when no row has this file name.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
