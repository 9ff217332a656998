// Stand-in for ExoPlayer 2.9 : PlaybackParameters, the speed and pitch of playback.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
