/*
 * Full-screen activity that plays an hourly quiz's intro or outro video and then moves on. It
 * reads the stage and the HourlyQuiz object from the launching intent and starts the matching
 * video through VideoController. It registers a player listener that waits for playback to end. At
 * the end it hides the player and removes it, then onVideoEnd opens the quiz itself after the
 * intro or the quiz-over screen in any other case, and finishes this activity.
 */
package com.belmevik.library.hourlyQuizGame;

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
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.utils.Logger;

public class HourlyQuizVideoActivity extends AppCompatActivity {

    private PlayerView player_view;
    private String TAG = HourlyQuizVideoActivity.class.getSimpleName();
    /**
     * Defaults to the intro stage when the intent has no extras; getStageOfVideo overwrites it on
     * each call.
     */
    int stageVideo = 1;
    private VideoController videoController;
    private HourlyQuiz hourlyQuiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerview_video);
        // The quiz is read before playback because onVideoEnd and startHourlyQuiz depend on it.
        setHourlyQuizInfo();
        player_view = findViewById(R.id.player_view);

        videoController = new VideoController(this, player_view);

        // A stage other than intro or outro starts no video. Both stages start at position 0 with
        // the same third argument; only the video name differs.
        if (getStageOfVideo() == HourlyQuizVideoState.VideoIntroStage) {

            videoController.startVideo(VideoHelper.IntroName, 0L, ".belmevik_vv");
        } else if (getStageOfVideo() == HourlyQuizVideoState.VideOutroStage) {
            videoController.startVideo(VideoHelper.OutroName, 0L, ".belmevik_vv");
        }


        // The listener is attached only if the controller has put a player on the view.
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
                    Logger.e(TAG, playbackState + "");
                    // 4 is ExoPlayer's ended state. The view is hidden and the controller drops
                    // the player before navigating away.
                    if (playbackState == 4) {
                        player_view.setVisibility(View.GONE);
                        videoController.removeForcefully();
                        onVideoEnd(stageVideo);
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
    /**
     * Bundle.getInt returns 0 when the key is missing from a present bundle, so that case matches
     * neither stage constant.
     */
    public  int getStageOfVideo(){
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                stageVideo = bundle.getInt(HourlyQuizVideoState.VideoStageTag);
            }
        }
        return stageVideo;
    }

    public interface HourlyQuizVideoState {
        int VideoIntroStage = 1;
        int VideOutroStage = 2;
        String VideoStageTag = "VideoStage";
    }

    private void setHourlyQuizInfo()
    {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Yields null when the extra is absent, which later calls on hourlyQuiz depend on
                // not happening.
                hourlyQuiz = (HourlyQuiz) bundle.get(getString(R.string.ARG_HOURLY_QUIZ_EXTRA));
            }
        }
    }
    /**
     * Branches on the stage read again from the intent. Any value other than intro, including the
     * 0 from a missing key, opens the quiz-over screen with the quiz id and its start time in
     * milliseconds.
     */
    public void onVideoEnd(int stage) {
        if (getStageOfVideo() == HourlyQuizVideoState.VideoIntroStage) {
            startHourlyQuiz();
        } else {
            Intent mIntent = new Intent(HourlyQuizVideoActivity.this, HourlyQuizOverActivity.class);
            mIntent.putExtra("hourlyQuizId", hourlyQuiz.getId());
            mIntent.putExtra("hourlyQuizStartTime_", hourlyQuiz.getStartTime().getTime());
            startActivity(mIntent);
        }
        finish();
    }

    private void startHourlyQuiz() {
        HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper(hourlyQuiz);
        long leftMilliTime = hourlyQuizHelper.geHourlyQuizTime(hourlyQuiz.getId());
        // A stored time of 0 means nothing is saved yet for this quiz id, so one is saved before
        // the quiz starts; an existing value is kept.
        if (leftMilliTime == 0) {
            hourlyQuizHelper.saveHourlyQuizTime(hourlyQuiz.getId());
        }
        Intent intent = new Intent(this, HourlyQuizActivity.class);
        // The same quiz object is forwarded under the same extra key that this activity read it
        // from.
        intent.putExtra(getString(R.string.ARG_HOURLY_QUIZ_EXTRA), hourlyQuiz);
        startActivity(intent);
        finish();
    }
}
