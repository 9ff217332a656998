/*
 * Receives the outcomes of UserProgress database work: one record, a list of records, a Disposable
 * to hold, an error signal, or a finished insert.
 */
package com.belmevik.library.database.callback;

import com.belmevik.library.database.entity.UserProgress;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface UserProgressCallback {
    void onUserProgress(UserProgress userProgress);

    void onUserProgressList(List<UserProgress> userProgressList);

    void onDisposable(Disposable disposable);

    void onError();

    void onUserProgressInserted();
}
