// Stand-in for ExoPlayer 2.9 : trackselection.TrackSelectionArray, the tracks chosen for playback.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
