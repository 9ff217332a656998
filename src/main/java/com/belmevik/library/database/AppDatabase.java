/*
 * Abstract Room database type that exposes ten DAO getters, one per table group. LocalCacheManager
 * builds it with Room.databaseBuilder, and every read and write in the app reaches its table
 * through these getters.
 */
package com.belmevik.library.database;

import androidx.room.RoomDatabase;

import com.belmevik.library.database.dao.GameDao;
import com.belmevik.library.database.dao.IntroCardDao;
import com.belmevik.library.database.dao.QuizAnswerStatDao;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.dao.QuizDataDao;
import com.belmevik.library.database.dao.QuizLaunchDao;
import com.belmevik.library.database.dao.QuizWinnerDao;
import com.belmevik.library.database.dao.RulesDao;
import com.belmevik.library.database.dao.UserProgressDao;
import com.belmevik.library.database.dao.VideoDao;

/**
 * Room supplies the concrete subclass when Room.databaseBuilder builds it. Callers never
 * instantiate this type directly.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Each getter returns the DAO for one table.
     */
    public abstract QuizDao getQuizDao();
    public abstract QuizDataDao getQuizDataDao();
    public abstract UserProgressDao getUserProgressDao();
    public abstract QuizAnswerStatDao getQuizAnswerStatDao();
    public abstract RulesDao getRulesDao();
    public abstract IntroCardDao getIntroCardDao();
    public abstract VideoDao getVideoDao();
    public abstract GameDao getGameDao();
    public abstract QuizLaunchDao getQuizLaunchDao();
    public abstract QuizWinnerDao getQuizWinnerDao();
}
