/*
 * A bound service that plays one background music track. A client binds, takes the service from
 * MusicBinder.getService and calls playBGMSound. Each new play stops and releases the previous
 * MediaPlayer first, so only one plays at a time. Unbinding or destroying the service stops
 * playback.
 */
package com.belmevik.library.hourlyQuizGame.backgroundmusic;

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
    private String TAG = BackGroundMusicService.class.getSimpleName();
    private final IBinder mBinder = new MusicBinder();

    public class MusicBinder extends Binder {
        public BackGroundMusicService getService() {
            return BackGroundMusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopSounds();
        return super.onUnbind(intent);
    }

    public void playBGMSound(boolean repeat) {
        playSound(MediaControllerService.Sounds.BG_MUSIC.soundFileName, repeat);
    }

    MediaPlayer mediaPlayer;

    private void playSound(String sound, boolean repeat) {
        stopSounds();

        try {
            Logger.e(TAG, "music file" + sound);
            // Builds an android.resource URI to the raw resource named by sound. prepare runs
            // synchronously on the calling thread, and any exception is printed and leaves the
            // track silent.
            Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + sound);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(BackGroundMusicService.this, path);
            mediaPlayer.setVolume(0.09f, 0.09f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(repeat);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSounds() {
        try {
            if (mediaPlayer != null) {
                // stop is wrapped on its own so that an exception from a player in the wrong state
                // still lets release run. Setting the field to null makes later calls do nothing.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSounds();
    }
}
