/*
 * Plays one background music track from the app's raw resources through a single MediaPlayer.
 * Clients reach it through a bound-service binder that hands back the service itself. Each new
 * playback first stops and releases the previous player, and unbinding or destroying the service
 * does the same, so at most one player is held at a time in the mediaPlayer field.
 */
package com.belmevik.library.cricketQuiz.backgroundmusic;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.utils.Logger;

public class BackGroundMusicService extends Service {

    /**
     * Null whenever nothing is playing; stopSounds sets it back to null after release.
     */
    MediaPlayer mediaPlayer;
    private final IBinder mBinder = new MusicBinder();
    private String TAG = BackGroundMusicService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopSounds();
        return super.onUnbind(intent);
    }

    public void playBGMSound(boolean isRepeat) {
        playSound(MediaControllerService.Sounds.BG_MUSIC.soundFileName, isRepeat);
    }

    private void playSound(String fileName, boolean isRepeat) {

        // Releases any earlier player before creating the next one, so repeated calls don't stack
        // players.
        stopSounds();
        try {
            Logger.e(TAG,"music file"+fileName);
            // Builds an android.resource URI from the package name and the raw-resource file name.
            Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + fileName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(BackGroundMusicService.this, path);
            // A volume of 0.09 on both channels keeps the music quiet.
            mediaPlayer.setVolume(0.09f, 0.09f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() is synchronous here, so start() can follow it directly.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(isRepeat);
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSounds() {
        try {
            if (mediaPlayer != null) {
                try {
                    // stop() can throw if the player is not in a stoppable state; that is
                    // swallowed so release() still runs.
                    mediaPlayer.stop();
                } catch (Exception e) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSounds();

    }


    public class MusicBinder extends Binder {
        public BackGroundMusicService getService() {
            return BackGroundMusicService.this;
        }
    }


}
