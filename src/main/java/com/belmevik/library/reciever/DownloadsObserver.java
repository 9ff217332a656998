package com.belmevik.library.reciever;

import android.os.FileObserver;

import com.belmevik.library.utils.Logger;

/**
 * Watches a download folder and logs when a file in it is created, finished or removed.
 */
public class DownloadsObserver extends FileObserver {

    private static final String TAG = DownloadsObserver.class.getSimpleName();

    private static final int FLAGS = FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.DELETE;

    public DownloadsObserver(String path) {
        super(path, FLAGS);
    }

    @Override
    public void onEvent(int event, String path) {
        if (path == null) {
            return;
        }
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.CREATE:
                Logger.d(TAG, "download started " + path);
                break;
            case FileObserver.CLOSE_WRITE:
                Logger.d(TAG, "download finished " + path);
                break;
            case FileObserver.DELETE:
                Logger.d(TAG, "download removed " + path);
                break;
            default:
                break;
        }
    }
}
