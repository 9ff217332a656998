// Stand-in for ExoPlayer 2.9 : source.MediaSource, the media a player plays.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {

    /** The opened data to play; throws when it cannot be opened. */
    DataSource openDataSource() throws java.io.IOException;
}
