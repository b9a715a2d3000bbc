/*
 * Handles the natural end of playback: it notifies native code, undoes the music pause, and clears
 * currentPath so that replaying the same file starts it rather than toggling it off.
 */
package org.cocos2dx.extensions.speech;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    PlayCompletionListener(final AudioPlayer audioPlayer) {
        super();
        player = audioPlayer;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        SpeechEngineJava.getInstance().onPlayEnd();
        player.resumeOtherMusic();
        player.currentPath = "";
    }
}
