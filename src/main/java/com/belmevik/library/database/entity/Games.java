package com.belmevik.library.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One downloadable file of a brain game and the state of its download: the download-manager id
 * and status, and where the file goes.
 */
@Entity(tableName = "Games", primaryKeys = {"game_id", "file_name"})
public class Games {

    @NonNull
    @ColumnInfo(name = "file_name")
    private String fileName = "";

    @ColumnInfo(name = "belmevik_folder")
    private String folderName;

    @ColumnInfo(name = "url")
    private String gameUrl;

    @ColumnInfo(name = "dgmr_id")
    private long downloadManagerId;

    @ColumnInfo(name = "dgmr_status")
    private int downloadManagerStatus;

    @ColumnInfo(name = "game_id")
    private long gameId;

    @ColumnInfo(name = "start_time")
    private long gameStartTimeMillis;

    @ColumnInfo(name = "game_name")
    private String gameName;

    @NonNull
    public String getFileName() {
        return fileName;
    }

    public void setFileName(@NonNull String fileName) {
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public long getDownloadManagerId() {
        return downloadManagerId;
    }

    public void setDownloadManagerId(long downloadManagerId) {
        this.downloadManagerId = downloadManagerId;
    }

    public int getDownloadManagerStatus() {
        return downloadManagerStatus;
    }

    public void setDownloadManagerStatus(int downloadManagerStatus) {
        this.downloadManagerStatus = downloadManagerStatus;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public long getGameStartTimeMillis() {
        return gameStartTimeMillis;
    }

    public void setGameStartTimeMillis(long gameStartTimeMillis) {
        this.gameStartTimeMillis = gameStartTimeMillis;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
