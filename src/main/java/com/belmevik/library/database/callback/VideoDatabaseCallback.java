/*
 * Receives the outcomes of Video database work: one fetched video, a fetched list, a Disposable to
 * hold, an error signal, or completion of a write.
 */
package com.belmevik.library.database.callback;

import com.belmevik.library.database.entity.Video;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface VideoDatabaseCallback {
    void onVideoFetched(Video video);
    void onVideoListFetched(List<Video> videoList);
    void onDisposable(Disposable disposable);
    void onError();
    void onVideoInsertOrUpdate();
}
