/*
 * Plays an intro or outro video and acts when playback reaches the ended state. After the intro,
 * it stores the quiz time if none is saved yet and opens the quiz screen. After the outro, it
 * opens the quiz-over screen with the quiz id and start time. Both the stage and the quiz come
 * from the launching Intent's extras, and the quiz is read at the start of onCreate because both
 * end paths use it.
 */
package com.belmevik.library.cricketQuiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoController;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoHelper;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.utils.Logger;

public class CricketQuizVideoActivity extends AppCompatActivity {

    private String TAG = CricketQuizVideoActivity.class.getSimpleName();
    private PlayerView player_view;
    private VideoController videoController;
    /**
     * Starts as the intro stage, and getStageOfVideo overwrites it on every call. With extras
     * present but no stage key, Bundle.getInt yields 0, which matches neither stage.
     */
    int stageVideo = HourlyQuizVideoState.VideoIntroStage;
    private CricketQuiz cricketQuiz;

    /**
     * Stage values, plus VideoStageTag, the extra key they are read under.
     */
    public interface HourlyQuizVideoState {

        int VideoIntroStage = 1;
        int VideOutroStage = 2;
        String VideoStageTag = "VideoStage";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerview_video);
        setCricketQuizInfo();
        player_view = findViewById(R.id.player_view);
        videoController = new VideoController(this, player_view);

        // Stage 1 plays the intro and stage 2 the outro; any other value starts no video.
        if (getStageOfVideo() == HourlyQuizVideoState.VideoIntroStage) {
            videoController.startVideo(VideoHelper.IntroName, 0, ".belmevik_vv");
        } else if (getStageOfVideo() == HourlyQuizVideoState.VideOutroStage) {
            videoController.startVideo(VideoHelper.OutroName, 0, ".belmevik_vv");
        }

        // The end-of-video listener is attached only if the view has a player after startVideo;
        // without it, nothing moves the screen on.
        if (player_view != null && player_view.getPlayer() != null) {
            player_view.getPlayer().addListener(new ExoPlayer.EventListener() {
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
                    Logger.e(TAG, "" + playbackState);
                    switch (playbackState) {
                        // Only the ended state is acted on; every other callback here, errors
                        // included, does nothing.
                        case ExoPlayer.STATE_ENDED:
                            player_view.setVisibility(View.GONE);
                            // The view is hidden and the controller released before moving on to
                            // the next screen.
                            videoController.removeForcefully();
                            onVideoEnd(stageVideo);
                            break;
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
    }

    public int getStageOfVideo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The stage is re-read from the extras on each call, so every caller sees the
                // launched value rather than a later change.
                stageVideo = bundle.getInt(HourlyQuizVideoState.VideoStageTag);
            }
        }
        return stageVideo;
    }

    private void setCricketQuizInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // Reads the quiz under a key taken from a string resource; it stays null if the
                // extras lack it.
                cricketQuiz = (CricketQuiz) bundle.get(getString(R.string.ARG_CRIC_QUIZ_EXTRA));
            }
        }

    }

    public void onVideoEnd(int stageVideo) {

        // The choice re-reads the stage from the Intent, so every stage other than the intro,
        // including 0, leads to the quiz-over screen.
        if (getStageOfVideo() == HourlyQuizVideoState.VideoIntroStage) {
            startCricketQuiz();
        } else {

            Intent intent = new Intent(this, CricketQuizOverActivity.class);
            intent.putExtra("cricketQuizId", cricketQuiz.getId());
            // This path needs a non-null quiz with a non-null start time, which is passed as epoch
            // milliseconds.
            intent.putExtra("cricketQuizStartTime_", cricketQuiz.getStartTime().getTime());
            startActivity(intent);
        }
        // Finishing after the launch takes this screen off the back stack.
        finish();
    }

    private void startCricketQuiz() {
        CricketQuizHelper cricketQuizHelper =new CricketQuizHelper(cricketQuiz);

        long cricketQuizTime = cricketQuizHelper.getCricketQuizTime(cricketQuiz.getId());
        // A stored time of 0 means none was saved, so only the first pass through the intro
        // records it and later passes keep the original.
        if (0 == cricketQuizTime) {
            cricketQuizHelper.saveCricketQuizTime(cricketQuiz.getId());
        }
        Intent intent = new Intent(this, CricketQuizActivity.class);
        // The quiz is forwarded under the same resource-string key it was read with in
        // setCricketQuizInfo().
        intent.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA), cricketQuiz);
        startActivity(intent);
        finish();
    }

}
