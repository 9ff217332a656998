/*
 * Plays one looping, low-volume background track from the app's raw resources and stops it on
 * request. The single player field is the only shared state. playInBackGround creates a player
 * only when the field is null, and stopBackGround stops it, releases it and clears the field, so
 * either call can be repeated in any order. Errors from audio in both methods are swallowed.
 */
package com.belmevik.library.activity.quizRoom.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;

public class MediaSupportFragment extends Fragment {
    /**
     * Null when nothing is playing or after a failed start; otherwise a prepared, looping player
     * owned by this fragment.
     */
    private MediaPlayer backGroundMediaPlayer;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void stopBackGround() {

        try {

            if (backGroundMediaPlayer != null) {

                if (backGroundMediaPlayer.isPlaying())
                    backGroundMediaPlayer.stop();

                backGroundMediaPlayer.release();
                // Clearing the field lets a later playInBackGround build a fresh player instead of
                // returning early on a released one.
                backGroundMediaPlayer = null;

            }

        } catch (Exception e) {
            //Lets just ignore, no application crashes due to audio
        }

    }

    public void playInBackGround() {
        try {

            Uri uri = Uri.parse("android.resource://"+getActivity().getPackageName()+"/raw/"+ MediaControllerService.Sounds.BG_MUSIC.soundFileName);
            if (backGroundMediaPlayer == null) {

                backGroundMediaPlayer = new MediaPlayer();
                try {
                    backGroundMediaPlayer.setDataSource(getActivity(), uri);
                    backGroundMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    backGroundMediaPlayer.setVolume(0.09f, 0.09f);
                    backGroundMediaPlayer.prepare();
                    backGroundMediaPlayer.setLooping(true);
                    backGroundMediaPlayer.start();
                } catch (Exception e) {
                    backGroundMediaPlayer.release();
                    backGroundMediaPlayer = null;
                    throw e;
                }

            } else return;

        } catch (Exception e) {
            //Lets just ignore, no application crashes due to audio
        }

    }
}
