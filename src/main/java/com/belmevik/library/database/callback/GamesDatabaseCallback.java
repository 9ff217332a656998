/*
 * Receives the outcomes of Games database work: one fetched game, a fetched list, a Disposable to
 * hold, an error signal, or completion of a write.
 */
package com.belmevik.library.database.callback;

import com.belmevik.library.database.entity.Games;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface GamesDatabaseCallback {
    void onGameFetched(Games games);

    void onGameListFetched(List<Games> gamesList);

    void onDisposable(Disposable disposable);

    void onError();

    void onGameInsertOrUpdate();
}
