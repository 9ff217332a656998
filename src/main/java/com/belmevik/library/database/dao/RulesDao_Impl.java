package com.belmevik.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belmevik.library.database.entity.Rule;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for Rule rows. Writes run in a transaction, and each read filters on both the parent rule
 * set and the language.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RulesDao_Impl implements RulesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Rule> __insertionAdapterOfRule;

  public RulesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRule = new EntityInsertionAdapter<Rule>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a rule saved again under the same (rule_id, rule_lang) replaces the old row.
        return "INSERT OR REPLACE INTO `Rule`(`rule_id`,`rule_str`,`rule_lang`,`r_parent_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Rule value) {
        stmt.bindLong(1, value.getId());
        if (value.getRule() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRule());
        }
        // rule_lang is NOT NULL, so a rule without a language fails the insert.
        if (value.getLang() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLang());
        }
        stmt.bindLong(4, value.getRuleParentId());
      }
    };
  }

  @Override
  public void insertAll(final List<Rule> rules) {
    // The whole list is written in one transaction, so if any row throws, none of them are kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRule.insert(rules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<Rule>> getRules(final long ruleParentId, final String lang) {
    final String _sql = "SELECT * FROM Rule WHERE r_parent_id=? AND rule_lang =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ruleParentId);
    _argIndex = 2;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    // The query runs on each subscription. No matching rows yields an empty list as a success.
    return Maybe.fromCallable(new Callable<List<Rule>>() {
      @Override
      public List<Rule> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          return __readRules(_cursor);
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

  @Override
  public List<Rule> getRuleList(final long ruleParentId, final String lang) {
    final String _sql = "SELECT * FROM Rule WHERE r_parent_id=? AND rule_lang =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ruleParentId);
    _argIndex = 2;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    // A blocking read on the caller's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return __readRules(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<Rule> __readRules(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
    final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_str");
    final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_lang");
    final int _cursorIndexOfRuleParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_parent_id");
    final List<Rule> _result = new ArrayList<Rule>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Rule _item;
      _item = new Rule();
      _item.setId(_cursor.getLong(_cursorIndexOfId));
      _item.setRule(_cursor.getString(_cursorIndexOfRule));
      _item.setLang(_cursor.getString(_cursorIndexOfLang));
      _item.setRuleParentId(_cursor.getLong(_cursorIndexOfRuleParentId));
      _result.add(_item);
    }
    return _result;
  }
}
