/*
 * Implements the app's Room database over ten SQLite tables, and hands out ten DAO objects that
 * all work through this one instance. Room calls createOpenHelper when the database is built. The
 * helper it returns runs the RoomOpenHelper callback when the file is opened: it creates the
 * tables on a new file, checks every table's schema after a migration, and on each open records
 * the connection and starts invalidation tracking. createInvalidationTracker names the same ten
 * tables, so writes through any DAO reach observers. clearAllTables empties all ten tables at
 * once, and each DAO getter builds its DAO lazily and only once.
 */
package com.belmevik.library.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belmevik.library.database.dao.GameDao;
import com.belmevik.library.database.dao.GameDao_Impl;
import com.belmevik.library.database.dao.IntroCardDao;
import com.belmevik.library.database.dao.IntroCardDao_Impl;
import com.belmevik.library.database.dao.QuizAnswerStatDao;
import com.belmevik.library.database.dao.QuizAnswerStatDao_Impl;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.dao.QuizDao_Impl;
import com.belmevik.library.database.dao.QuizDataDao;
import com.belmevik.library.database.dao.QuizDataDao_Impl;
import com.belmevik.library.database.dao.QuizLaunchDao;
import com.belmevik.library.database.dao.QuizLaunchDao_Impl;
import com.belmevik.library.database.dao.QuizWinnerDao;
import com.belmevik.library.database.dao.QuizWinnerDao_Impl;
import com.belmevik.library.database.dao.RulesDao;
import com.belmevik.library.database.dao.RulesDao_Impl;
import com.belmevik.library.database.dao.UserProgressDao;
import com.belmevik.library.database.dao.UserProgressDao_Impl;
import com.belmevik.library.database.dao.VideoDao;
import com.belmevik.library.database.dao.VideoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class whose DAOs are created on first request and cached in the volatile
 * fields below. Schema creation, migration checks and clearing all go through the same ten table
 * names.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once, by its getter inside synchronized(this).
  // volatile makes that write visible to threads on the getter's unlocked fast path, so they never
  // see a partly built DAO.
  private volatile VideoDao _videoDao;

  private volatile UserProgressDao _userProgressDao;

  private volatile QuizDao _quizDao;

  private volatile QuizDataDao _quizDataDao;

  private volatile QuizWinnerDao _quizWinnerDao;

  private volatile RulesDao _rulesDao;

  private volatile IntroCardDao _introCardDao;

  private volatile QuizAnswerStatDao _quizAnswerStatDao;

  private volatile QuizLaunchDao _quizLaunchDao;

  private volatile GameDao _gameDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares schema version 3 with the file's stored version to choose between
    // creating, migrating or doing nothing. The first string after the delegate must equal the
    // value createAllTables writes into room_master_table, because the helper checks the stored
    // value against it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each CREATE a no-op for a table that is already present. In quiz
        // only name, start_time, end_time and the TEXT columns accept NULL, and id alone is the
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz` (`id` INTEGER NOT NULL, `name` TEXT, `start_time` INTEGER, `end_time` INTEGER, `prize_money` INTEGER NOT NULL, `theme` TEXT, `quiz_type` TEXT, `image_url` TEXT, `q_count` INTEGER NOT NULL, `one_url` TEXT, `one_length` TEXT, `two_url` TEXT, `two_length` TEXT, `three_url` TEXT, `three_length` TEXT, `four_url` TEXT, `four_length` TEXT, `no_of_bonus` INTEGER NOT NULL, `bonus_amount` INTEGER NOT NULL, `entry_amount` INTEGER NOT NULL, `coin_only` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `quiz_alarm` INTEGER NOT NULL, `force_alarm` INTEGER NOT NULL, `is_user_joined` INTEGER NOT NULL, `joined_time` INTEGER NOT NULL, `joined_this_game` INTEGER NOT NULL, `is_user_joined_late` INTEGER NOT NULL, `q_in_cr_id` INTEGER NOT NULL, `q_rule_id` INTEGER NOT NULL, `COLUMN_NO_BRAIN` INTEGER NOT NULL, `COLUMN_BRUTAL` INTEGER NOT NULL, `COLUMN_NO_BRAIN_SEQ` INTEGER NOT NULL, `COLUMN_BRUTAL_SEQ` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Video's key is the pair (hhh, bbb), so the same bbb value can appear once under each
        // distinct hhh.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`bbb` TEXT NOT NULL, `ccc` TEXT, `ddd` TEXT, `eee` INTEGER NOT NULL, `fff` INTEGER NOT NULL, `hhh` INTEGER NOT NULL, `iii` INTEGER NOT NULL, PRIMARY KEY(`hhh`, `bbb`))");
        // usp is keyed by (aa, bb) in that order, even though bb is declared first;
        // validateMigration records that key order as positions 1 and 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `usp` (`bb` INTEGER NOT NULL, `aa` INTEGER NOT NULL, `cc` INTEGER NOT NULL, `dd` TEXT, `ee` TEXT, `ff` TEXT, `gg` TEXT, `trivia` TEXT, `hh` INTEGER NOT NULL, `ii` INTEGER NOT NULL, `jj` INTEGER NOT NULL, `kk` INTEGER NOT NULL, `ll` INTEGER NOT NULL, PRIMARY KEY(`aa`, `bb`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `q_qd` (`_id` INTEGER NOT NULL, `c_qcs` TEXT, `c_st` INTEGER NOT NULL, `c_et` INTEGER NOT NULL, `c_ql` TEXT, `c_qq` TEXT, PRIMARY KEY(`_id`))");
        // result is the only table with AUTOINCREMENT. SQLite then tracks the highest _id in
        // sqlite_sequence and does not reuse ids, even after their rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `result` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quiz_id` INTEGER NOT NULL, `quiz_start_time` INTEGER NOT NULL, `quiz_user` TEXT)");
        // Rule and IntroCard below both key on an id plus a language column, so one id can hold
        // one row per language value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Rule` (`rule_id` INTEGER NOT NULL, `rule_str` TEXT, `rule_lang` TEXT NOT NULL, `r_parent_id` INTEGER NOT NULL, PRIMARY KEY(`rule_id`, `rule_lang`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IntroCard` (`_id` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `cardName` TEXT, `cardImage` TEXT, `cardLanguage` TEXT NOT NULL, `isCached` INTEGER NOT NULL, PRIMARY KEY(`_id`, `cardLanguage`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AnswerStat` (`id` INTEGER NOT NULL, `quizId` INTEGER NOT NULL, `A` INTEGER NOT NULL, `B` INTEGER NOT NULL, `C` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_launch` (`COLUMN_QUIZ_ID` INTEGER NOT NULL, `alarm_done` INTEGER NOT NULL, `started_once` INTEGER NOT NULL, `alarm_time` INTEGER NOT NULL, PRIMARY KEY(`COLUMN_QUIZ_ID`))");
        // Games is keyed by (game_id, file_name), so one game_id can hold several rows that differ
        // by file_name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Games` (`file_name` TEXT NOT NULL, `belmevik_folder` TEXT, `url` TEXT, `dgmr_id` INTEGER NOT NULL, `dgmr_status` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `game_name` TEXT, PRIMARY KEY(`game_id`, `file_name`))");
        // room_master_table holds a single row at a fixed id. INSERT OR REPLACE overwrites that
        // row instead of adding another, so recreating the tables still leaves exactly one
        // identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80225c4f425b8a279b9a710f3d541a14')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `quiz`");
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
        _db.execSQL("DROP TABLE IF EXISTS `usp`");
        _db.execSQL("DROP TABLE IF EXISTS `q_qd`");
        _db.execSQL("DROP TABLE IF EXISTS `result`");
        _db.execSQL("DROP TABLE IF EXISTS `Rule`");
        _db.execSQL("DROP TABLE IF EXISTS `IntroCard`");
        _db.execSQL("DROP TABLE IF EXISTS `AnswerStat`");
        _db.execSQL("DROP TABLE IF EXISTS `quiz_launch`");
        _db.execSQL("DROP TABLE IF EXISTS `Games`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker starts and before the callbacks
        // run, so both can already query through this connection.
        mDatabase = _db;
        // Starts change tracking for the ten tables listed in createInvalidationTracker, using the
        // connection just opened.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations run, so that migration statements do not
        // fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The Column arguments are name, declared type, NOT NULL flag and position in the primary
        // key, where 0 means the column is not part of the key. The capacity 35 equals the quiz
        // column count and only sizes the map.
        final HashMap<String, TableInfo.Column> _columnsQuiz = new HashMap<String, TableInfo.Column>(35);
        // id is the only key column, so its key position is 1.
        _columnsQuiz.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQuiz.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // start_time and end_time are INTEGER but nullable (false), matching their CREATE
        // definitions without NOT NULL; a migration that makes them NOT NULL fails this check.
        _columnsQuiz.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsQuiz.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0));
        _columnsQuiz.put("prize_money", new TableInfo.Column("prize_money", "INTEGER", true, 0));
        _columnsQuiz.put("theme", new TableInfo.Column("theme", "TEXT", false, 0));
        _columnsQuiz.put("quiz_type", new TableInfo.Column("quiz_type", "TEXT", false, 0));
        _columnsQuiz.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsQuiz.put("q_count", new TableInfo.Column("q_count", "INTEGER", true, 0));
        _columnsQuiz.put("one_url", new TableInfo.Column("one_url", "TEXT", false, 0));
        _columnsQuiz.put("one_length", new TableInfo.Column("one_length", "TEXT", false, 0));
        _columnsQuiz.put("two_url", new TableInfo.Column("two_url", "TEXT", false, 0));
        _columnsQuiz.put("two_length", new TableInfo.Column("two_length", "TEXT", false, 0));
        _columnsQuiz.put("three_url", new TableInfo.Column("three_url", "TEXT", false, 0));
        _columnsQuiz.put("three_length", new TableInfo.Column("three_length", "TEXT", false, 0));
        _columnsQuiz.put("four_url", new TableInfo.Column("four_url", "TEXT", false, 0));
        _columnsQuiz.put("four_length", new TableInfo.Column("four_length", "TEXT", false, 0));
        _columnsQuiz.put("no_of_bonus", new TableInfo.Column("no_of_bonus", "INTEGER", true, 0));
        _columnsQuiz.put("bonus_amount", new TableInfo.Column("bonus_amount", "INTEGER", true, 0));
        _columnsQuiz.put("entry_amount", new TableInfo.Column("entry_amount", "INTEGER", true, 0));
        _columnsQuiz.put("coin_only", new TableInfo.Column("coin_only", "INTEGER", true, 0));
        _columnsQuiz.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0));
        _columnsQuiz.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsQuiz.put("quiz_alarm", new TableInfo.Column("quiz_alarm", "INTEGER", true, 0));
        _columnsQuiz.put("force_alarm", new TableInfo.Column("force_alarm", "INTEGER", true, 0));
        _columnsQuiz.put("is_user_joined", new TableInfo.Column("is_user_joined", "INTEGER", true, 0));
        _columnsQuiz.put("joined_time", new TableInfo.Column("joined_time", "INTEGER", true, 0));
        _columnsQuiz.put("joined_this_game", new TableInfo.Column("joined_this_game", "INTEGER", true, 0));
        _columnsQuiz.put("is_user_joined_late", new TableInfo.Column("is_user_joined_late", "INTEGER", true, 0));
        _columnsQuiz.put("q_in_cr_id", new TableInfo.Column("q_in_cr_id", "INTEGER", true, 0));
        _columnsQuiz.put("q_rule_id", new TableInfo.Column("q_rule_id", "INTEGER", true, 0));
        _columnsQuiz.put("COLUMN_NO_BRAIN", new TableInfo.Column("COLUMN_NO_BRAIN", "INTEGER", true, 0));
        _columnsQuiz.put("COLUMN_BRUTAL", new TableInfo.Column("COLUMN_BRUTAL", "INTEGER", true, 0));
        _columnsQuiz.put("COLUMN_NO_BRAIN_SEQ", new TableInfo.Column("COLUMN_NO_BRAIN_SEQ", "INTEGER", true, 0));
        _columnsQuiz.put("COLUMN_BRUTAL_SEQ", new TableInfo.Column("COLUMN_BRUTAL_SEQ", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuiz = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuiz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuiz = new TableInfo("quiz", _columnsQuiz, _foreignKeysQuiz, _indicesQuiz);
        final TableInfo _existingQuiz = TableInfo.read(_db, "quiz");
        // The comparison covers columns, their types, nullability and key positions, plus the
        // empty foreign-key and index sets. Any difference stops validation here with the expected
        // and found schemas.
        if (!_infoQuiz.equals(_existingQuiz)) {
          throw new IllegalStateException("Migration didn't properly handle quiz(com.belmevik.library.database.entity.Quiz).\n"
                  + " Expected:\n" + _infoQuiz + "\n"
                  + " Found:\n" + _existingQuiz);
        }
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(7);
        // Positions follow PRIMARY KEY(hhh, bbb), not declaration order: hhh is 1 and bbb is 2,
        // even though bbb is declared first.
        _columnsVideo.put("bbb", new TableInfo.Column("bbb", "TEXT", true, 2));
        _columnsVideo.put("ccc", new TableInfo.Column("ccc", "TEXT", false, 0));
        _columnsVideo.put("ddd", new TableInfo.Column("ddd", "TEXT", false, 0));
        _columnsVideo.put("eee", new TableInfo.Column("eee", "INTEGER", true, 0));
        _columnsVideo.put("fff", new TableInfo.Column("fff", "INTEGER", true, 0));
        _columnsVideo.put("hhh", new TableInfo.Column("hhh", "INTEGER", true, 1));
        _columnsVideo.put("iii", new TableInfo.Column("iii", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        if (!_infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle Video(com.belmevik.library.database.entity.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsUsp = new HashMap<String, TableInfo.Column>(13);
        // The same rule applies to usp: key (aa, bb) gives aa position 1 and bb position 2.
        _columnsUsp.put("bb", new TableInfo.Column("bb", "INTEGER", true, 2));
        _columnsUsp.put("aa", new TableInfo.Column("aa", "INTEGER", true, 1));
        _columnsUsp.put("cc", new TableInfo.Column("cc", "INTEGER", true, 0));
        _columnsUsp.put("dd", new TableInfo.Column("dd", "TEXT", false, 0));
        _columnsUsp.put("ee", new TableInfo.Column("ee", "TEXT", false, 0));
        _columnsUsp.put("ff", new TableInfo.Column("ff", "TEXT", false, 0));
        _columnsUsp.put("gg", new TableInfo.Column("gg", "TEXT", false, 0));
        _columnsUsp.put("trivia", new TableInfo.Column("trivia", "TEXT", false, 0));
        _columnsUsp.put("hh", new TableInfo.Column("hh", "INTEGER", true, 0));
        _columnsUsp.put("ii", new TableInfo.Column("ii", "INTEGER", true, 0));
        _columnsUsp.put("jj", new TableInfo.Column("jj", "INTEGER", true, 0));
        _columnsUsp.put("kk", new TableInfo.Column("kk", "INTEGER", true, 0));
        _columnsUsp.put("ll", new TableInfo.Column("ll", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsp = new TableInfo("usp", _columnsUsp, _foreignKeysUsp, _indicesUsp);
        final TableInfo _existingUsp = TableInfo.read(_db, "usp");
        if (!_infoUsp.equals(_existingUsp)) {
          throw new IllegalStateException("Migration didn't properly handle usp(com.belmevik.library.database.entity.UserProgress).\n"
                  + " Expected:\n" + _infoUsp + "\n"
                  + " Found:\n" + _existingUsp);
        }
        final HashMap<String, TableInfo.Column> _columnsQQd = new HashMap<String, TableInfo.Column>(6);
        _columnsQQd.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsQQd.put("c_qcs", new TableInfo.Column("c_qcs", "TEXT", false, 0));
        _columnsQQd.put("c_st", new TableInfo.Column("c_st", "INTEGER", true, 0));
        _columnsQQd.put("c_et", new TableInfo.Column("c_et", "INTEGER", true, 0));
        _columnsQQd.put("c_ql", new TableInfo.Column("c_ql", "TEXT", false, 0));
        _columnsQQd.put("c_qq", new TableInfo.Column("c_qq", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQQd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQQd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQQd = new TableInfo("q_qd", _columnsQQd, _foreignKeysQQd, _indicesQQd);
        final TableInfo _existingQQd = TableInfo.read(_db, "q_qd");
        if (!_infoQQd.equals(_existingQQd)) {
          throw new IllegalStateException("Migration didn't properly handle q_qd(com.belmevik.library.database.entity.QuizData).\n"
                  + " Expected:\n" + _infoQQd + "\n"
                  + " Found:\n" + _existingQQd);
        }
        final HashMap<String, TableInfo.Column> _columnsResult = new HashMap<String, TableInfo.Column>(4);
        // The AUTOINCREMENT key is described like any INTEGER key column, as non-null at position
        // 1. TableInfo.Column holds no AUTOINCREMENT flag, so only name, type, nullability and
        // position are compared.
        _columnsResult.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsResult.put("quiz_id", new TableInfo.Column("quiz_id", "INTEGER", true, 0));
        _columnsResult.put("quiz_start_time", new TableInfo.Column("quiz_start_time", "INTEGER", true, 0));
        _columnsResult.put("quiz_user", new TableInfo.Column("quiz_user", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResult = new TableInfo("result", _columnsResult, _foreignKeysResult, _indicesResult);
        final TableInfo _existingResult = TableInfo.read(_db, "result");
        if (!_infoResult.equals(_existingResult)) {
          throw new IllegalStateException("Migration didn't properly handle result(com.belmevik.library.database.entity.QuizWinner).\n"
                  + " Expected:\n" + _infoResult + "\n"
                  + " Found:\n" + _existingResult);
        }
        final HashMap<String, TableInfo.Column> _columnsRule = new HashMap<String, TableInfo.Column>(4);
        _columnsRule.put("rule_id", new TableInfo.Column("rule_id", "INTEGER", true, 1));
        _columnsRule.put("rule_str", new TableInfo.Column("rule_str", "TEXT", false, 0));
        // rule_lang is key position 2 and must be non-null; rule_str is the only nullable column
        // in Rule.
        _columnsRule.put("rule_lang", new TableInfo.Column("rule_lang", "TEXT", true, 2));
        _columnsRule.put("r_parent_id", new TableInfo.Column("r_parent_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRule = new TableInfo("Rule", _columnsRule, _foreignKeysRule, _indicesRule);
        final TableInfo _existingRule = TableInfo.read(_db, "Rule");
        if (!_infoRule.equals(_existingRule)) {
          throw new IllegalStateException("Migration didn't properly handle Rule(com.belmevik.library.database.entity.Rule).\n"
                  + " Expected:\n" + _infoRule + "\n"
                  + " Found:\n" + _existingRule);
        }
        final HashMap<String, TableInfo.Column> _columnsIntroCard = new HashMap<String, TableInfo.Column>(6);
        _columnsIntroCard.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsIntroCard.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0));
        _columnsIntroCard.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0));
        _columnsIntroCard.put("cardImage", new TableInfo.Column("cardImage", "TEXT", false, 0));
        // cardLanguage is the second key column after _id, mirroring the Rule table's
        // id-plus-language key.
        _columnsIntroCard.put("cardLanguage", new TableInfo.Column("cardLanguage", "TEXT", true, 2));
        _columnsIntroCard.put("isCached", new TableInfo.Column("isCached", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIntroCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIntroCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIntroCard = new TableInfo("IntroCard", _columnsIntroCard, _foreignKeysIntroCard, _indicesIntroCard);
        final TableInfo _existingIntroCard = TableInfo.read(_db, "IntroCard");
        if (!_infoIntroCard.equals(_existingIntroCard)) {
          throw new IllegalStateException("Migration didn't properly handle IntroCard(com.belmevik.library.database.entity.IntroCard).\n"
                  + " Expected:\n" + _infoIntroCard + "\n"
                  + " Found:\n" + _existingIntroCard);
        }
        final HashMap<String, TableInfo.Column> _columnsAnswerStat = new HashMap<String, TableInfo.Column>(5);
        _columnsAnswerStat.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // quizId is an ordinary column, not part of the key, so several AnswerStat rows can share
        // one quizId value.
        _columnsAnswerStat.put("quizId", new TableInfo.Column("quizId", "INTEGER", true, 0));
        _columnsAnswerStat.put("A", new TableInfo.Column("A", "INTEGER", true, 0));
        _columnsAnswerStat.put("B", new TableInfo.Column("B", "INTEGER", true, 0));
        _columnsAnswerStat.put("C", new TableInfo.Column("C", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswerStat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswerStat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswerStat = new TableInfo("AnswerStat", _columnsAnswerStat, _foreignKeysAnswerStat, _indicesAnswerStat);
        final TableInfo _existingAnswerStat = TableInfo.read(_db, "AnswerStat");
        if (!_infoAnswerStat.equals(_existingAnswerStat)) {
          throw new IllegalStateException("Migration didn't properly handle AnswerStat(com.belmevik.library.database.entity.QuizAnswerStat).\n"
                  + " Expected:\n" + _infoAnswerStat + "\n"
                  + " Found:\n" + _existingAnswerStat);
        }
        final HashMap<String, TableInfo.Column> _columnsQuizLaunch = new HashMap<String, TableInfo.Column>(4);
        // COLUMN_QUIZ_ID is the sole key, so quiz_launch holds at most one row for each of its
        // values.
        _columnsQuizLaunch.put("COLUMN_QUIZ_ID", new TableInfo.Column("COLUMN_QUIZ_ID", "INTEGER", true, 1));
        _columnsQuizLaunch.put("alarm_done", new TableInfo.Column("alarm_done", "INTEGER", true, 0));
        _columnsQuizLaunch.put("started_once", new TableInfo.Column("started_once", "INTEGER", true, 0));
        _columnsQuizLaunch.put("alarm_time", new TableInfo.Column("alarm_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuizLaunch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuizLaunch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuizLaunch = new TableInfo("quiz_launch", _columnsQuizLaunch, _foreignKeysQuizLaunch, _indicesQuizLaunch);
        final TableInfo _existingQuizLaunch = TableInfo.read(_db, "quiz_launch");
        if (!_infoQuizLaunch.equals(_existingQuizLaunch)) {
          throw new IllegalStateException("Migration didn't properly handle quiz_launch(com.belmevik.library.database.entity.QuizLaunch).\n"
                  + " Expected:\n" + _infoQuizLaunch + "\n"
                  + " Found:\n" + _existingQuizLaunch);
        }
        final HashMap<String, TableInfo.Column> _columnsGames = new HashMap<String, TableInfo.Column>(8);
        // file_name is key position 2 under game_id at position 1, matching PRIMARY KEY(game_id,
        // file_name).
        _columnsGames.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 2));
        _columnsGames.put("belmevik_folder", new TableInfo.Column("belmevik_folder", "TEXT", false, 0));
        _columnsGames.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsGames.put("dgmr_id", new TableInfo.Column("dgmr_id", "INTEGER", true, 0));
        _columnsGames.put("dgmr_status", new TableInfo.Column("dgmr_status", "INTEGER", true, 0));
        _columnsGames.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 1));
        _columnsGames.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsGames.put("game_name", new TableInfo.Column("game_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGames = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGames = new TableInfo("Games", _columnsGames, _foreignKeysGames, _indicesGames);
        final TableInfo _existingGames = TableInfo.read(_db, "Games");
        // Games is checked last, so returning normally from this method means all ten tables
        // matched.
        if (!_infoGames.equals(_existingGames)) {
          throw new IllegalStateException("Migration didn't properly handle Games(com.belmevik.library.database.entity.Games).\n"
                  + " Expected:\n" + _infoGames + "\n"
                  + " Found:\n" + _existingGames);
        }
      }
    }, "80225c4f425b8a279b9a710f3d541a14", "dfe96d76bc35e4d43bd63871c54646c1");
    // The configuration carries the context, the file name and the RoomOpenHelper callback, so the
    // creation, migration and validation above run when the helper first opens the file. A null
    // name, as an in-memory builder passes, gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so a different SQLite helper
    // implementation can be plugged in without changing this method.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has FTS shadow tables and no views are declared;
    // observers are matched only by the table names passed below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the CREATE statements exactly, including case as in Video and Games. A
    // table missing from this list would change without notifying observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "quiz","Video","usp","q_qd","result","Rule","IntroCard","AnswerStat","quiz_launch","Games");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below can
    // block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All ten deletes share one transaction. setTransactionSuccessful is reached only after every
    // DELETE succeeds, so if one fails, endTransaction rolls back and every table keeps its rows.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `quiz`");
      _db.execSQL("DELETE FROM `Video`");
      _db.execSQL("DELETE FROM `usp`");
      _db.execSQL("DELETE FROM `q_qd`");
      // DELETE leaves result's sqlite_sequence entry in place. For example, once rows with _id 1
      // to 5 are cleared, the next insert still gets _id 6.
      _db.execSQL("DELETE FROM `result`");
      _db.execSQL("DELETE FROM `Rule`");
      _db.execSQL("DELETE FROM `IntroCard`");
      _db.execSQL("DELETE FROM `AnswerStat`");
      _db.execSQL("DELETE FROM `quiz_launch`");
      _db.execSQL("DELETE FROM `Games`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete. Ending the transaction first is required, since the
      // checkpoint and VACUUM must run outside it.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log pages back into the main file. The cursor is
      // closed at once because only the checkpoint's side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller holds an outer transaction, the
      // database is still in one here and the file is left uncompacted.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that pages freed by the deletes are returned and the file shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoDao getVideoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  @Override
  public UserProgressDao getUserProgressDao() {
    if (_userProgressDao != null) {
      return _userProgressDao;
    } else {
      synchronized(this) {
        if(_userProgressDao == null) {
          _userProgressDao = new UserProgressDao_Impl(this);
        }
        return _userProgressDao;
      }
    }
  }

  @Override
  public QuizDao getQuizDao() {
    if (_quizDao != null) {
      return _quizDao;
    } else {
      synchronized(this) {
        if(_quizDao == null) {
          _quizDao = new QuizDao_Impl(this);
        }
        return _quizDao;
      }
    }
  }

  @Override
  public QuizDataDao getQuizDataDao() {
    if (_quizDataDao != null) {
      return _quizDataDao;
    } else {
      synchronized(this) {
        if(_quizDataDao == null) {
          _quizDataDao = new QuizDataDao_Impl(this);
        }
        return _quizDataDao;
      }
    }
  }

  @Override
  public QuizWinnerDao getQuizWinnerDao() {
    if (_quizWinnerDao != null) {
      return _quizWinnerDao;
    } else {
      synchronized(this) {
        if(_quizWinnerDao == null) {
          _quizWinnerDao = new QuizWinnerDao_Impl(this);
        }
        return _quizWinnerDao;
      }
    }
  }

  @Override
  public RulesDao getRulesDao() {
    if (_rulesDao != null) {
      return _rulesDao;
    } else {
      synchronized(this) {
        if(_rulesDao == null) {
          _rulesDao = new RulesDao_Impl(this);
        }
        return _rulesDao;
      }
    }
  }

  @Override
  public IntroCardDao getIntroCardDao() {
    if (_introCardDao != null) {
      return _introCardDao;
    } else {
      synchronized(this) {
        if(_introCardDao == null) {
          _introCardDao = new IntroCardDao_Impl(this);
        }
        return _introCardDao;
      }
    }
  }

  @Override
  public QuizAnswerStatDao getQuizAnswerStatDao() {
    if (_quizAnswerStatDao != null) {
      return _quizAnswerStatDao;
    } else {
      synchronized(this) {
        if(_quizAnswerStatDao == null) {
          _quizAnswerStatDao = new QuizAnswerStatDao_Impl(this);
        }
        return _quizAnswerStatDao;
      }
    }
  }

  @Override
  public QuizLaunchDao getQuizLaunchDao() {
    if (_quizLaunchDao != null) {
      return _quizLaunchDao;
    } else {
      synchronized(this) {
        if(_quizLaunchDao == null) {
          _quizLaunchDao = new QuizLaunchDao_Impl(this);
        }
        return _quizLaunchDao;
      }
    }
  }

  @Override
  public GameDao getGameDao() {
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new GameDao_Impl(this);
        }
        return _gameDao;
      }
    }
  }
}
