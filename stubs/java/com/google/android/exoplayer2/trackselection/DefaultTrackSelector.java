// Stand-in for ExoPlayer 2.9 : trackselection.DefaultTrackSelector. The stand-in player plays the
// whole file, so there is nothing to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
