/*
 * Runs as an IntentService that keeps a queue of quiz videos moving through DownloadManager, one
 * download at a time. Each run first stops if a live quiz window is open. It then syncs each row's
 * status with the files already in the .belmevik_vv folder: 1 means downloaded, 2 means queued, 0
 * means still to fetch. If no download is running, it queues a pending video. Otherwise it asks
 * DownloadManager how the running one is doing and either queues the next video or re-queues the
 * failed one. VideoDownloadReceiver restarts this service after each completion, which keeps the
 * chain going.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;

import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.VideoDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.Video;
import com.belmevik.library.utils.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoDownloader extends IntentService {
    /**
     * This folder is both the download destination in queueDownload and the place isFileAvailable
     * checks, so finished downloads are recognised on the next run.
     */
    public static final String VIDEO_FOLDER_NAME = ".belmevik_vv";
    VideoDao videoDao;

    public VideoDownloader() {
        super("VideoDownloader");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Quiz quiz = LocalCacheManager.getInstance().getAppDatabase().getQuizDao()
                .getLiveQuizUI(new Date(System.currentTimeMillis()));
        // Skip downloading from two minutes before the live quiz starts until two minutes after it ends
        if (quiz != null) {
            // Both bounds are inclusive. For a quiz from 20:00 to 20:30, runs from 19:58:00
            // through 20:32:00 return without touching the database.
            long quizTimeStampAddStartTime = quiz.getStartTime().getTime() - 120000L;
            long quizTimeStampAddEndTime = quiz.getEndTime().getTime() + 120000L;
            if (quizTimeStampAddStartTime <= System.currentTimeMillis() && quizTimeStampAddEndTime >= System.currentTimeMillis()) {
                return;
            }

        }
        videoDao = LocalCacheManager.getInstance().getAppDatabase().getVideoDao();
        List<Video> videoList = videoDao.getAllVideo();
        for (Video videoResource : videoList) {
            // The local name is whatever follows the last slash of the URL, as worked out in
            // getFileName.
            String filename = getFileName(videoResource.getVideoUrl());
            try {
                if (isFileAvailable(filename)) {
                    videoResource.setDownloadManagerStatus(1);
                    videoDao.update(videoResource);
                    continue;
                }
                // Rows already at 2 keep that value so an in-flight download is not reset. Any
                // other row without a file goes back to 0.
                if (videoResource.getDownloadManagerStatus() != 2) {
                    videoResource.setDownloadManagerStatus(0);
                    videoDao.update(videoResource);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // At most one download is started per run. A new one is queued only when no row is marked
        // as running, or when the running one has finished or failed.
        Video runningVideoDownloadRef = videoDao.getRunningDownload();
        if (runningVideoDownloadRef == null) {
            Video video = videoDao.getPendingVideoResource();
            queueDownload(video);

        } else {
            // A result of 2 (still in progress) or 0 (no DownloadManager) does nothing, so this
            // run waits for the next service start.
            int downloadStatus = checkDownloadStatus(runningVideoDownloadRef);
            if (downloadStatus == 1) {
                runningVideoDownloadRef.setDownloadManagerStatus(1);
                // The finished row gets status 1, and its stored DownloadManager id is replaced
                // with -1.
                videoDao.updateVideoDownloadStatusByVideoId(runningVideoDownloadRef.getQuizId(), runningVideoDownloadRef.getFileName(), 1, -1L);
                Video video = videoDao.getPendingVideoResource();
                queueDownload(video);
            } else if (downloadStatus == -1) {
                // After a failure or a vanished entry, the same video is enqueued again. The new
                // DownloadManager id overwrites the old one in queueDownload.
                queueDownload(runningVideoDownloadRef);
            }

        }
    }

    /**
     * Checks download status for the Download Ref Id
     *
     * @return 0 no download manager, 1 download complete, 2 pending, running or paused, -1 otherwise (including no row)
     */
    private int checkDownloadStatus(Video videoDownloadRef) {

        try {
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (manager == null) {
                return 0;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(videoDownloadRef.getDownloadManagerId());
            Cursor c = manager.query(query);
            if (c == null || c.getCount() == 0) {
                if (c != null) {
                    c.close();
                }
                return -1;
            }
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                c.close();
                return checkStatus(status);
            }

        } catch (SQLiteException sqliteSqlException) {
            sqliteSqlException.printStackTrace();
        }

        return -1;
    }

    /**
     * When given null, it falls back to a video due before the end of the current day. If that
     * lookup also returns null, nothing is enqueued.
     */
    private void queueDownload(Video videoDownloadRef) {
        if (videoDownloadRef == null) {
            Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY 24 rolls over to the next day's hour 0 but keeps the current minutes and
            // seconds. For example, 15:30:12 becomes 00:30:12 the next day.
            calendar.set(Calendar.HOUR_OF_DAY, 24);

            Date maxTimeStamp = new Date(calendar.getTimeInMillis());
            Date currentTimeStamp = new Date(System.currentTimeMillis());
            videoDownloadRef = videoDao.getTodayPendingVideo(currentTimeStamp.getTime(), maxTimeStamp.getTime());
        }
        if (videoDownloadRef == null) {
            return;
        }
        String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + VIDEO_FOLDER_NAME;
        File file = new File(destination);

        if (!file.exists()) {
            file.mkdirs();
        }

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoDownloadRef.getVideoUrl()));
            // The download may use Wi-Fi or mobile data and may run while roaming. It is hidden
            // from the Downloads UI and from notifications.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(true);
            request.setVisibleInDownloadsUi(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            String path = "/" + VIDEO_FOLDER_NAME;
            // The file is written to <external public dir>/.belmevik_vv/<entity file name>, which
            // is the same folder isFileAvailable looks in.
            request.setDestinationInExternalPublicDir(path, videoDownloadRef.getFileName());
            Logger.d("VIDEO_FILE", "Downloading---" + videoDownloadRef.getVideoUrl());
            long downloadId = manager.enqueue(request);
            // Status 2 and the new id are saved only after enqueue returns. If building or
            // enqueueing the request throws, the row keeps its previous values.
            videoDownloadRef.setDownloadManagerStatus(2);
            videoDownloadRef.setDownloadManagerId(downloadId);
            videoDao.updateVideoDownloadStatusByVideoId(videoDownloadRef.getQuizId(), videoDownloadRef.getFileName(),
                    videoDownloadRef.getDownloadManagerStatus(), downloadId);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when the folder itself is missing, without checking the file.
     */
    public static boolean isFileAvailable(String fileName) {
        String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + VIDEO_FOLDER_NAME;
        File file = new File(destination);
        if (!file.exists()) {
            return false;
        }
        File videoFile = new File(file, fileName);
        Logger.d("VIDEO_FILE", fileName + "-File--" + videoFile.exists());
        return videoFile.exists();
    }

    /**
     * Returns the text after the last '/'. For example, "x/y/a.m4v" gives "a.m4v", and a string
     * with no slash comes back whole because lastIndexOf is -1 and the start index becomes 0.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Collapses DownloadManager states into the codes listed in the Javadoc above. Failed and any
     * unknown status both map to -1.
     */
    private int checkStatus(int status) {
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_PAUSED:
                return 2;
            case DownloadManager.STATUS_SUCCESSFUL:
                return 1;

            case DownloadManager.STATUS_FAILED:
            default:
                return -1;
        }

    }

}
