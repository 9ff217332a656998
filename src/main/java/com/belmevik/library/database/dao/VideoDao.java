/*
 * Declares reads and writes for Video records: list-wide insert, update and delete, single-record
 * insert and update, lookups by quiz id, file name or download state, and updates that set
 * download status, file name or download id. Only getVideoByQuizId is reactive, returning a Maybe;
 * the others return directly.
 */
package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.Video;

import io.reactivex.Maybe;

import java.util.List;

public interface VideoDao {
    public List<Video> getAllVideo();

    public void insertAll(List<Video> list);

    public void deleteAllVideo(List<Video> list);

    public void updateAll(List<Video> list);

    public void updateVideoDownloadStatusByVideoId(long videoId, String fileName, int status, long downloadId);

    public List<Video> getVideoListByQuizId(long quizId);

    public Video getTodayPendingVideo(long currentDate, long upperLimit);

    public Video getPendingVideoResource();

    public Video getRunningDownload();

    public Video getVideoByFileName(String fileName);

    public Maybe<List<Video>> getVideoByQuizId(long quizId);

    public void insert(Video video);

    public void update(Video video);

    public int setStatusAndDownloadId(Video video);

    public void setVideoDownloadStatus(long videoId, int status);
}
