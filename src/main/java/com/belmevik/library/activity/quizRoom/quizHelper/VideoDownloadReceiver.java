/*
 * Listens for DownloadManager completion broadcasts and records the outcome in the local video
 * table. The broadcast's download id is looked up in DownloadManager to read its final status. The
 * receiver then writes 1 for a successful download, or 0 otherwise, to the video row that holds
 * that id. Once the database update succeeds, it starts VideoDownloader again so the next pending
 * video can be queued.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.VideoDatabaseCallback;
import com.belmevik.library.database.entity.Video;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class VideoDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            // If the intent has no action, equals throws a NullPointerException, which the outer
            // catch prints.
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // A missing extra gives -1. The id filter then matches no row and nothing is
                // updated.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (manager == null) {
                    return;
                }
                Cursor c = manager.query(query);
                if (c != null) {
                    try {
                    // moveToFirst returns false on an empty cursor, so a download id that
                    // DownloadManager no longer knows leaves the database unchanged.
                    if (c.moveToFirst()) {
                        if (c.getCount() > 0) {
                            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            // Any final status other than successful is stored as 0, including a
                            // failed download.
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                try {
                                    setDownloadStatus(context.getApplicationContext(), downloadId, 1);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    setDownloadStatus(context.getApplicationContext(), downloadId, 0);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                    } finally {
                        // The finally block closes the cursor on every path once it has been
                        // obtained, including when the update throws.
                        c.close();
                    }

                }

            }
        } catch (SQLiteException sqliteSqlException) {
            sqliteSqlException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the row by its stored DownloadManager id, not by video id. The service is started
     * with the application context only from the success callback, so a failed update does not
     * start the next download.
     */
    private void setDownloadStatus(final Context context, long downloadReference, int downloadStatus) {
        LocalCacheManager.getInstance().updateVideoByDownloadReference(downloadReference, downloadStatus, new VideoDatabaseCallback() {
            @Override
            public void onDisposable(Disposable insertDisposable) {
                insertDisposable.dispose();
            }

            @Override
            public void onVideoInsertOrUpdate() {
                try {
                    Intent intent = new Intent(context, VideoDownloader.class);
                    context.getApplicationContext().startService(intent);
                } catch (IllegalStateException  e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onVideoFetched(Video video) {

            }

            @Override
            public void onVideoListFetched(List<Video> videoList) {

            }
        });
    }

}
