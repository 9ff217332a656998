/*
 * Plays one local video file in a PlayerView on top of the quiz room and hands audio back and
 * forth with the hosting QuizRoomActivity. startVideo builds a new ExoPlayer and a file-backed
 * media source, then seeks to the saved position. A listener reacts to playback state: when the
 * player is ready it shows the view and stops the activity's background audio, and when playback
 * ends it releases the player and resumes that audio. onStop, removeForcefully and the
 * end-of-playback path all tear down through the same stop, release and null sequence. They also
 * share one error dialog.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.quizRoom.QuizRoomLifeCycleObserver;
import com.belmevik.library.dialog.DialogNoHelper;
import com.belmevik.library.utils.Logger;

import java.io.File;

public class VideoController {

    /**
     * Final and set in the constructor. It is made visible on STATE_READY and hidden by each
     * teardown path, either after a fade or at once.
     */
    private final PlayerView playerView;
    /**
     * Non-null only between initializePlayer and a release. Each release path nulls it, so a
     * second release call skips the player block.
     */
    private SimpleExoPlayer player;
    /**
     * Written only by the player listener: true on STATE_READY and false on STATE_ENDED. onStop
     * and removeForcefully leave it unchanged.
     */
    public boolean isRunning=false;
    public String TAG = VideoController.class.getSimpleName();
    Activity activity;
    /**
     * Created only in onPlayerError. It is kept in a field so the ready, ended, releasePlayer and
     * onStop paths can dismiss it if it is still showing.
     */
    DialogNoHelper dialogNoHelper;

    public VideoController(Activity activity, PlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    /**
     * playBackPosition is in milliseconds and goes straight to seekTo. Each call builds a new
     * player and assigns it to the player field.
     */
    public void startVideo(String fileName, long playBackPosition, String publicDirectory) {
        initializePlayer(fileName, playBackPosition, publicDirectory);

    }

    private void initializePlayer(final String fileName, long playBackPosition, String publicDirectory) {

        player = ExoPlayerFactory.newSimpleInstance(activity, new DefaultTrackSelector());
        playerView.setPlayer(player);
        // With play-when-ready set, playback starts as soon as preparation reaches STATE_READY.
        // That is the event the listener below uses to show the view.
        player.setPlayWhenReady(true);

        File root = Environment.getExternalStorageDirectory();


        // Path is <external storage root>/<publicDirectory>/<fileName>. For example, ".belmevik_vv"
        // and "a.m4v" give <root>/.belmevik_vv/a.m4v.
        File VIDEO_FILE = new File(root + "/" + publicDirectory, fileName);
        Logger.d(TAG, "VIDEO_FILE =" + VIDEO_FILE.getPath());
        // The file Uri is passed through a FileDataSource that is opened and then closed only to
        // read getUri back. Open and close failures are just printed, and execution carries on to
        // build the media source.
        DataSpec dataSpec = new DataSpec(Uri.fromFile(VIDEO_FILE));
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        final Uri videoUri = fileDataSource.getUri();
        try {
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        // Every call returns the same FileDataSource instance, so the extractor
        // reads through that one object.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return fileDataSource;
            }
        };

        // The two null arguments mean no event handler or listener is attached to the source.
        // DefaultExtractorsFactory chooses the container parser from the file's contents.
        MediaSource mediaSource = new ExtractorMediaSource(videoUri,
                factory, new DefaultExtractorsFactory(), null, null);

        player.prepare(mediaSource);

        // Called after prepare so playback resumes from the saved offset. For example, 15000
        // starts the video 15 seconds in, and 0 starts from the beginning.
        player.seekTo(playBackPosition);

        // Only state changes and errors are handled here. The other callbacks are left empty.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {


            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                QuizRoomLifeCycleObserver lifeCycleObserver = new QuizRoomLifeCycleObserver();


                if (playbackState == Player.STATE_READY) {
                    playerView.setVisibility(View.VISIBLE);

                    Logger.e(TAG, "Player.STATE_READY");
                    try {
                        // The instanceof check is needed because the constructor accepts any
                        // Activity. Background audio is only controlled when the host is a
                        // QuizRoomActivity.
                        if (activity instanceof QuizRoomActivity) {
                            ((QuizRoomActivity) activity).stopBackGround();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isRunning = true;
                    if (dialogNoHelper != null && dialogNoHelper.isShowing()) {
                        dialogNoHelper.dismiss();
                    }

                } else if (playbackState == Player.STATE_ENDED) {

                    isRunning = false;

                    // Passing false selects the animated teardown: the view fades out over 200 ms
                    // while the player is released straight away.
                    releasePlayer(false);

                    try {
                        if (activity instanceof QuizRoomActivity) {
                            ((QuizRoomActivity) activity).playInBackGround();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.e(TAG, "Player.STATE_ENDED");
                    if (dialogNoHelper != null && dialogNoHelper.isShowing()) {
                        dialogNoHelper.dismiss();
                    }

                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.e(TAG, "error " + error.type);
                Logger.e(TAG, "error " + error.getMessage());
                Logger.e(TAG, "error " + error.getMessage());
                try {
                    // No dialog is created for a finishing activity. The new dialog replaces any
                    // earlier reference, and it receives the file name that failed.
                    if (activity != null && !activity.isFinishing()) {
                        dialogNoHelper = new DialogNoHelper(activity, fileName);
                        dialogNoHelper.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    /**
     * isForceFully false runs a 200 ms alpha fade from 1 to 0 and hides the view when the fade
     * ends. True skips the animation, so callers hide the view themselves. Both modes release the
     * player and dismiss the error dialog.
     */
    private void releasePlayer(boolean isForceFully) {

        if (!isForceFully) {
            // Create a new AlphaAnimation which will be used as hide animation.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

            // Create a new AnimationSet sharing its interpolator with its children.
            AnimationSet animationSet = new AnimationSet(true);

            // Add the AlphaAnimation object to the AnimationSet.
            animationSet.addAnimation(alphaAnimation);

            // Set the AnimationSet duration to 200 ms.
            animationSet.setDuration(200);

            // Start the animation.
            playerView.startAnimation(animationSet);

            // Hide the view once the fade-out ends.

            animationSet.setAnimationListener(new Animation.AnimationListener() {


                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playerView.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        if (player != null) {
            try {
                // stop is attempted only in STATE_READY. Any exception from it is swallowed so
                // that release and nulling still run.
                if (player.getPlaybackState() == Player.STATE_READY) {
                    player.stop();
                }
            } catch (Exception e) {

            }
            player.release();
            player = null;
        }



        try {
            if (dialogNoHelper != null && dialogNoHelper.isShowing()) {
                dialogNoHelper.dismiss();
                Logger.e(TAG,"f");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the error dialog first. Only when the host is a QuizRoomActivity does it resume
     * background audio, hide the view and release without animation. Any exception here is
     * swallowed.
     */
    public void onStop() {

        try {
            if (dialogNoHelper != null && dialogNoHelper.isShowing()) {
                dialogNoHelper.dismiss();

            }
            {
                Logger.e(TAG, "onstop is called ");
                if (activity instanceof QuizRoomActivity) {
                    ((QuizRoomActivity) activity).playInBackGround();
                    playerView.setVisibility(View.INVISIBLE);
                    releasePlayer(true);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Releases the player and hides the view immediately, with no fade. It does not touch the
     * dialog or the activity's background audio, unlike onStop.
     */
    public void removeForcefully() {
        if (player != null) {
            try {
                if (player.getPlaybackState() == Player.STATE_READY) {
                    player.stop();
                }
            } catch (Exception e) {

            }
            player.release();
            player = null;
        }

        if (playerView != null) {
            playerView.setVisibility(View.INVISIBLE);
        }


    }


}
