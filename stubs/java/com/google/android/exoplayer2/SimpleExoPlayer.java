// Stand-in for ExoPlayer 2.9 : SimpleExoPlayer. It opens the prepared media, reports ready, reads
// the data through to its end on the main thread, a chunk per message, and then reports ended.
// Nothing is decoded or shown.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {

    private static final int CHUNK_SIZE = 64 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final byte[] buffer = new byte[CHUNK_SIZE];
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;
    private DataSource dataSource;
    /** Bumped by prepare, stop and release, so messages of an earlier playback are dropped. */
    private int generation;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(final MediaSource mediaSource) {
        final int thisGeneration = ++generation;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (thisGeneration != generation) {
                    return;
                }
                try {
                    dataSource = mediaSource.openDataSource();
                } catch (IOException e) {
                    setState(STATE_IDLE);
                    ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                    for (Player.EventListener listener : new ArrayList<>(listeners)) {
                        listener.onPlayerError(error);
                    }
                    return;
                }
                setState(STATE_READY);
                readNextChunk(thisGeneration);
            }
        });
    }

    private void readNextChunk(final int thisGeneration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (thisGeneration != generation) {
                    return;
                }
                int read;
                try {
                    read = dataSource.read(buffer, 0, buffer.length);
                } catch (IOException e) {
                    read = -1;
                }
                if (read >= 0) {
                    readNextChunk(thisGeneration);
                } else {
                    closeDataSource();
                    setState(STATE_ENDED);
                }
            }
        });
    }

    @Override
    public void stop() {
        generation++;
        closeDataSource();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        generation++;
        closeDataSource();
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void closeDataSource() {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException e) {
                // nothing more to read from it either way
            }
            dataSource = null;
        }
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
