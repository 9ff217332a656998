/*
 * A bound service that plays one sound resource at a time for its clients. A client binds, gets
 * the service from MusicBinder and calls playBGMSound. Each play first stops and releases any
 * current player, then builds a new MediaPlayer for a raw resource in the app's own package. Both
 * unbinding and destruction stop the player, so the sound does not outlast the clients or the
 * service.
 */
package com.belmevik.library.examPrepNew.backgroundmusic;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.utils.Logger;

public class ExamPrepNewBackGroundMusicService extends Service {

    /**
     * Holds the player created by the latest playSound call; it is null until the first one.
     */
    MediaPlayer mediaPlayer;
    private String TAG = ExamPrepNewBackGroundMusicService.class.getSimpleName();

    // Binder given to clients
    private final IBinder mBinder = new MusicBinder();

    /**
     * class used for the client Binder.
     */
    public class MusicBinder extends Binder {
        /**
         * Returns the outer service instance itself, so a bound client calls the service's public
         * methods on it directly.
         */
        public ExamPrepNewBackGroundMusicService getService() {
            // Return this instance so clients can call public methods
            return ExamPrepNewBackGroundMusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls onUnbind once all clients have unbound, so the music stops as soon as
        // nothing is bound.
        stopSounds();
        return super.onUnbind(intent);
    }

    /**
     * method for clients
     */
    public void playBGMSound(boolean value) {
        // value sets looping: true repeats the background track until it is stopped, and false
        // plays it once.
        playSound(MediaControllerService.Sounds.BG_MUSIC.soundFileName, value);
    }

    /**
     * Method to play Sound in background.
     */
    private void playSound(String fileName, boolean value) {
        stopSounds();  //Don't forget stop existing clip!
        try {
            Logger.e(TAG, "music file" + fileName);
            // Points at the raw resource named fileName in this app's own package, so no file path
            // is needed.
            Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + fileName);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, soundUri);
            // Both channels are set to 0.09 on MediaPlayer's 0 to 1 volume scale.
            mediaPlayer.setVolume(0.09f, 0.09f);
            // The stream type has to be set before prepare for it to take effect.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare is synchronous and blocks the calling thread until the resource is ready to
            // play.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(value);
            mediaPlayer.start();
        } catch (Exception e)  {
            e.printStackTrace();
        }
    }

    /**
     * Method to Stop Sound
     */
    public void stopSounds() {
        try {
            if(mediaPlayer  != null) {
                // stop has its own try so that a stop that throws, for example on a player in a
                // state that disallows it, still lets release run.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {

                }
                mediaPlayer.release();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the service is torn down.
        stopSounds();
    }
}
