/*
 * Plays an intro or outro video around an exam and then moves on. The stage comes from the intent
 * extra read by getStageOfVideo, and the exam comes from the extra read by setExamPrepNewInfo.
 * When the player reports that playback has ended, the view is hidden, the controller is removed
 * and onVideoEnd runs. onVideoEnd opens the exam screen after the intro, or the exam-over screen
 * otherwise, and then closes this activity.
 */
package com.belmevik.library.examPrepNew;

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
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.utils.Logger;

public class ExamPrepNewVideoActivity extends AppCompatActivity {
    private String TAG = ExamPrepNewVideoActivity.class.getSimpleName();
    private PlayerView player_view;
    private VideoController videoController;
    private ExamPrepNew examPrepNew;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerview_video);

        // The exam extra is read first, because onVideoEnd and startExamPrepNew both use
        // examPrepNew.
        setExamPrepNewInfo();

        player_view = findViewById(R.id.player_view);
        videoController = new VideoController(this, player_view);
        // A stage other than 1 or 2 starts no video.
        if (getStageOfVideo() == HourlyQuizVideoState.VideoIntroStage) {
            videoController.startVideo(VideoHelper.IntroName, 0, ".belmevik_vv");
        } else if (getStageOfVideo() == HourlyQuizVideoState.VideOutroStage) {
            videoController.startVideo(VideoHelper.OutroName, 0, ".belmevik_vv");
        }
        // The listener is attached only if startVideo left a player on the view; without one, the
        // end handling below never runs.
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
                public void onSeekProcessed() {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Logger.e(TAG, "" + playbackState);
                    // State 4 is ExoPlayer's ended state, and only then does the activity move to
                    // the next screen.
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
            });
        }

    }

    /**
     * The default stage is 1, the intro. It is kept only when the intent has no extras.
     */
    int stageVideo = 1;

    public int getStageOfVideo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getInt returns 0 when the key is absent, which replaces the default 1. Each call
                // re-reads the intent and overwrites this field.
                stageVideo = bundle.getInt(HourlyQuizVideoState.VideoStageTag);
            }
        }
        return stageVideo;
    }

    private void setExamPrepNewInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                examPrepNew = (ExamPrepNew) bundle.get(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA));
            }
        }
    }

    /**
     * The branch re-reads the stage from the intent instead of using the argument. Any stage other
     * than intro, including 0, goes to the exam-over screen with the exam id and the start time
     * taken from getTime().
     */
    public void onVideoEnd(int stageVideo) {
        if (getStageOfVideo() == HourlyQuizVideoState.VideoIntroStage) {
            startExamPrepNew();
        } else {
            Intent intent = new Intent(this, ExamPrepNewOverActivity.class);
            intent.putExtra("EXAM_PREP_NEW_ID", examPrepNew.getId());
            intent.putExtra("QUIZ_START_TIME", examPrepNew.getStartTime().getTime());
            startActivity(intent);
        }
        finish();
    }

    private void startExamPrepNew() {
        ExamPrepNewHelper examPrepNewHelper = new ExamPrepNewHelper(examPrepNew);
        // A time is saved only when the stored one reads 0, so an existing nonzero value is kept.
        if (examPrepNewHelper.getExamPrepNewTime(examPrepNew.getId()) == 0) {
            examPrepNewHelper.saveExamPrepNewTime(examPrepNew.getId());
        }
        Intent intent = new Intent(this, ExamPrepNewActivity.class);
        // The exam object is passed on under the same extra key this activity read it from.
        intent.putExtra(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA), examPrepNew);
        startActivity(intent);

        finish();
    }

    /**
     * Holds the extra key and the stage values shared by whoever starts this activity and the
     * checks inside it.
     */
    public interface HourlyQuizVideoState {
        String VideoStageTag = "VideoStage";
        int VideoIntroStage = 1;
        int VideOutroStage = 2;
    }
}
