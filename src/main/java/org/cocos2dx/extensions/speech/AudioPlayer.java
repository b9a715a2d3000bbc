/*
 * Plays one local audio file at a time through a single reused MediaPlayer. It pauses other music
 * players by broadcast while it plays, and asks them to resume when it stops or finishes. play,
 * stop and PlayCompletionListener all clear currentPath and call resumeOtherMusic, so the
 * pausedOtherMusic flag keeps each pause matched with one resume.
 */
package org.cocos2dx.extensions.speech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音播放
 */
public class AudioPlayer {
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Set only when another app's music was active at pause time, so resumeOtherMusic sends its
     * toggle only when there is something to toggle back.
     */
    private boolean pausedOtherMusic;
    Activity activity;
    String currentPath = "";
    /**
     * Static, so the volume is shared by every AudioPlayer and is applied again at each play after
     * reset.
     */
    private static float volume = 1;
    public AudioPlayer(Activity activity) {
        this.activity = activity;
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        initialize();
    }

    private void initialize() {
    }

    private void pauseOtherMusic() {
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        // The pause broadcast goes out regardless; the flag records whether there was music to
        // undo.
        if (audioManager.isMusicActive()) {
            pausedOtherMusic = true;
        }
        if (this.activity != null) {
            this.activity.sendBroadcast(intent);
        }
    }

    //播放指定路径音频
    public int play(String path) {
        // Calling play with the path already playing stops it (resuming other music, as stop does)
        // and returns 0, so a second call works as a toggle. A different path stops the current
        // sound and starts the new one.
        if (isPlaying()) {
            mediaPlayer.stop();
            if (currentPath.equals(path)) {
                currentPath = "";
                resumeOtherMusic();
                return 0;
            }
        }
        pauseOtherMusic();
        currentPath = path;
        // reset returns the player to idle, so a new data source can be set after a previous play,
        // stop or failure.
        mediaPlayer.reset();
        try {
            FileInputStream inputStream = new FileInputStream(new File(path));
            mediaPlayer.setDataSource(inputStream.getFD());
            inputStream.close();
            mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));

            // prepare is synchronous. Failures map to -1 (bad argument), -2 (wrong player state)
            // and -3 (file missing or unreadable), and currentPath stays set to the new path.
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return -1;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -2;
        } catch (IOException e) {
            e.printStackTrace();
            return -3;
        }
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
        return 0;
    }
    //停止多媒体播放
    public void stop() {
        if (isPlaying()) {
            mediaPlayer.stop();
            this.currentPath = "";
            this.resumeOtherMusic();
        }
    }
    //设置音量
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void resumeOtherMusic()
    {
        if (pausedOtherMusic) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            // togglepause flips the other player's state, which here undoes the earlier pause.
            intent.putExtra("command", "togglepause");
            pausedOtherMusic = false;
            if (this.activity != null) {
                this.activity.sendBroadcast(intent);
            }
        }
    }
    //是否播放中
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }
}
