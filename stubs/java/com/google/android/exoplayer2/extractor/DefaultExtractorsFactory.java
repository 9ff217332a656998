// Stand-in for ExoPlayer 2.9 : extractor.DefaultExtractorsFactory. The stand-in player reads the
// file as it is, without extracting its streams.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
