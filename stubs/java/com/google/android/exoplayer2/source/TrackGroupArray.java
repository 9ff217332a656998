// Stand-in for ExoPlayer 2.9 : source.TrackGroupArray, the tracks a media source offers.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
