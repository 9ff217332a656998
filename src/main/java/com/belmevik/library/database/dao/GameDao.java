package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.Games;

import java.util.List;

/**
 * Download bookkeeping of the brain-game files in the Games table. Every method blocks the
 * caller's thread until the database work finishes.
 */
public interface GameDao {

    void insert(Games game);

    /**
     * Rows whose (game_id, file_name) is already stored are left as they are.
     */
    void insertAll(List<Games> games);

    void deleteAllGames(List<Games> games);

    void update(Games games);

    void updateGameDownloadStatusByGameId(long gameId, String fileName, int status, long downloadId);

    /**
     * Sets the status of the rows of one download-manager id and clears that id.
     */
    void setGameDownloadStatus(long downloadId, int status);

    List<Games> getAllGames();

    Games getPendingGamesResource(long gameId);

    Games getRunningDownload();

    Games getTodayPendingGame(long startTime, long endTime);
}
