/*
 * Stores and reads IntroCard rows through a RoomDatabase. Every write method runs inside its own
 * transaction. The constructor builds three reusable statements: an insert-or-replace, an update
 * matched on _id and cardLanguage, and a delete matched on parentId and cardLanguage. The public
 * methods bind values into these statements. Both readers run the same select on parentId and
 * cardLanguage and map each row to an IntroCard in the same way. getIntroCardList waits to run its
 * query until the returned Maybe is subscribed, while getIntroCards runs it at once on the calling
 * thread.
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

import com.belmevik.library.database.entity.IntroCard;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class IntroCardDao_Impl implements IntroCardDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement used by insertAll. On a conflict with a unique
   * constraint, SQLite deletes the stored row and then inserts the new one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfIntroCard;

  /**
   * Holds the update statement used by updateIntroCard. It finds the stored row by the bean's own
   * _id and cardLanguage.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfIntroCard;

  /**
   * A single delete statement shared across calls. introCardDelete acquires it for each call and
   * releases it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfIntroCardDelete;

  public IntroCardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIntroCard = new EntityInsertionAdapter<IntroCard>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IntroCard`(`_id`,`parentId`,`cardName`,`cardImage`,`cardLanguage`,`isCached`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IntroCard value) {
        // Placeholders 1 to 6 follow the column order in createQuery. Nullable strings get
        // bindNull, because binding a null String to a SQLite statement throws.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getParentId());
        if (value.getCardName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCardName());
        }
        if (value.getCardImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCardImage());
        }
        if (value.getLang() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLang());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. Both
        // readers turn any nonzero value back into true.
        _tmp = value.isCached() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__updateAdapterOfIntroCard = new EntityDeletionOrUpdateAdapter<IntroCard>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `IntroCard` SET `_id` = ?,`parentId` = ?,`cardName` = ?,`cardImage` = ?,`cardLanguage` = ?,`isCached` = ? WHERE `_id` = ? AND `cardLanguage` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IntroCard value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getParentId());
        if (value.getCardName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCardName());
        }
        if (value.getCardImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCardImage());
        }
        if (value.getLang() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLang());
        }
        final int _tmp;
        _tmp = value.isCached() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Placeholders 7 and 8 fill the WHERE clause from the same bean, so column 1 rewrites _id
        // with the value it already matched. A null language binds NULL, and cardLanguage = NULL
        // is never true in SQL, so such a bean updates no row.
        stmt.bindLong(7, value.getId());
        if (value.getLang() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLang());
        }
      }
    };
    this.__preparedStmtOfIntroCardDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE   FROM IntroCard WHERE parentId=? AND cardLanguage =?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<IntroCard> bean) {
    // All cards go in under one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the cards already written. An empty list commits with
    // no change.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIntroCard.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIntroCard(final IntroCard bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update count is not passed on, so a caller cannot tell whether any row matched the
      // bean's id and language.
      __updateAdapterOfIntroCard.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int introCardDelete(final long parentId, final String cardLanguage) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding. It is given back in the finally block after
    // the transaction ends, so later calls can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIntroCardDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, parentId);
    _argIndex = 2;
    // A null cardLanguage binds NULL, which the = comparison never matches. The call then deletes
    // nothing and returns 0.
    if (cardLanguage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardLanguage);
    }
    __db.beginTransaction();
    try {
      // The result is the number of deleted rows; for example, 3 when parentId 7 has three cards
      // in the given language.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfIntroCardDelete.release(_stmt);
    }
  }

  @Override
  public Maybe<List<IntroCard>> getIntroCardList(final long parentId, final String cardLanguage) {
    final String _sql = "SELECT * FROM IntroCard WHERE parentId=? AND cardLanguage =?";
    // The query and its two bindings are prepared now, at call time, but run only inside the
    // Callable. As a result, each subscription runs the select again against the table as it
    // stands then.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    if (cardLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardLanguage);
    }
    // Maybe.fromCallable completes empty only on a null result. The callable always returns a
    // list, so a subscriber gets a list, possibly empty, or an error if the query fails.
    return Maybe.fromCallable(new Callable<List<IntroCard>>() {
      @Override
      public List<IntroCard> call() throws Exception {
        // The query runs on whichever thread subscribes, unless the subscriber moves it with a
        // scheduler. Unlike getIntroCards, no transaction check is made first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up once, before the loop. A missing column makes
          // getColumnIndexOrThrow throw instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
          final int _cursorIndexOfCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cardImage");
          final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "cardLanguage");
          final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "isCached");
          // The list is sized from the row count, so it never has to grow while rows are added.
          final List<IntroCard> _result = new ArrayList<IntroCard>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IntroCard _item;
            _item = new IntroCard();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final String _tmpCardName;
            _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
            _item.setCardName(_tmpCardName);
            final String _tmpCardImage;
            _tmpCardImage = _cursor.getString(_cursorIndexOfCardImage);
            _item.setCardImage(_tmpCardImage);
            final String _tmpLang;
            _tmpLang = _cursor.getString(_cursorIndexOfLang);
            _item.setLang(_tmpLang);
            final boolean _tmpIsCached;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCached);
            _tmpIsCached = _tmp != 0;
            _item.setCached(_tmpIsCached);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is handed back only when the garbage collector finalizes the Callable.
        // The same bound statement must stay valid for every subscription until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<IntroCard> getIntroCards(final long parentId, final String cardLanguage) {
    final String _sql = "SELECT * FROM IntroCard WHERE parentId=? AND cardLanguage =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    if (cardLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardLanguage);
    }
    // This reader runs on the caller's thread. It closes the cursor and releases the pooled query
    // in its finally block, whether the mapping succeeds or throws.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
      final int _cursorIndexOfCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cardImage");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "cardLanguage");
      final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "isCached");
      final List<IntroCard> _result = new ArrayList<IntroCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IntroCard _item;
        _item = new IntroCard();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpCardName;
        _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
        _item.setCardName(_tmpCardName);
        final String _tmpCardImage;
        _tmpCardImage = _cursor.getString(_cursorIndexOfCardImage);
        _item.setCardImage(_tmpCardImage);
        final String _tmpLang;
        _tmpLang = _cursor.getString(_cursorIndexOfLang);
        _item.setLang(_tmpLang);
        final boolean _tmpIsCached;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCached);
        // Any nonzero stored value reads as true; for example, 1 gives true and 0 gives false.
        _tmpIsCached = _tmp != 0;
        _item.setCached(_tmpIsCached);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
