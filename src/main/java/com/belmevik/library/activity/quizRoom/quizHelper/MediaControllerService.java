/*
 * Plays quiz sounds one at a time from the app's raw resources. Clients bind to the service, get
 * it through LocalBinder and call the play methods. Each play goes through playSound, which stops
 * and releases the current MediaPlayer before creating another, so a new sound cuts off the
 * previous one, background music included. Background music loops and the other sounds play once.
 * onDestroy releases the player.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.TransactionTooLargeException;

import com.belmevik.library.utils.Logger;

/**
 * This  will control  all sounds for quiz activity.
 */
public class MediaControllerService extends Service {
    MediaPlayer mediaPlayer;
    private final IBinder mBinder = new LocalBinder();
    private String TAG = MediaControllerService.class.getSimpleName();

    /**
     * Each constant holds the raw resource name that playSound turns into an android.resource URI.
     */
    public enum Sounds {
        BG_MUSIC("quiz_bgm"), ANSWER_CLICK("tap"), ON_TIME_UP("timeout"),
        TIC_TIC("tictic"), CORRECT_ANSWER("correct"), WRONG_ANSWER("wrong"), LIFE_USED("life_used"), ELIMINATED("eliminated");

        public final String soundFileName;

        Sounds(String soundFileName) {
            this.soundFileName = soundFileName;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

     /**
      * Gives in-process clients a direct reference to this service instance.
      */
     public class LocalBinder extends Binder {
        public MediaControllerService getService(){
            return MediaControllerService.this;
        }
    }

    public void playLifeUsed() throws TransactionTooLargeException {
            playSound(Sounds.LIFE_USED.soundFileName, false);
    }


    public void playAnswerClick() throws TransactionTooLargeException {
        playSound(Sounds.ANSWER_CLICK.soundFileName, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSounds();
    }


    public void playTimeTicSound() {
        playSound(Sounds.TIC_TIC.soundFileName, false);
    }

    public void playTimeUpSound() {
        playSound(Sounds.ON_TIME_UP.soundFileName, false);
    }

    public void playCorrectAnswerSound() {
        playSound(Sounds.CORRECT_ANSWER.soundFileName, false);
    }

    public void playIncorrectAnswerSound() {
        playSound(Sounds.WRONG_ANSWER.soundFileName, false);
    }

    /**
     * Background music is passed to playSound with looping on, whatever value playLoop has.
     */
    public void playBGMSound(boolean playLoop) {
        playSound(Sounds.BG_MUSIC.soundFileName, true);
    }


    /**
     * Calling stop on a player that never started throws IllegalStateException. Catching it
     * separately lets release still run.
     */
    public void stopSounds() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {

                }
                mediaPlayer.release();
            }
        } catch (Exception w) {

        }
    }



    /**
     * prepare runs synchronously, which blocks the caller while the local raw file loads. Any
     * failure is printed and no sound plays.
     */
    private void playSound(String name, boolean isLoop) {
        stopSounds();
        try {
            Logger.e(TAG, "music file" + name);
            Uri u = Uri.parse("android.resource://" + getPackageName() + "/raw/" + name);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, u);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
