// Stand-in for ExoPlayer 2.9 : source.ExtractorMediaSource, media read from a uri through a
// DataSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    /** Told of load errors; the stand-in reports them to the player instead. */
    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Opens the factory's data source at uri, unless it is open already. */
    @Override
    public DataSource openDataSource() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        if (dataSource.getUri() == null) {
            if (uri == null) {
                throw new IOException("No uri to play");
            }
            dataSource.open(new DataSpec(uri));
        }
        return dataSource;
    }
}
