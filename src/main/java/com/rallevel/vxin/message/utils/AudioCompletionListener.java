/*
 * Resets AudioPlayer when playback reaches its end: it stops and releases the player, clears the
 * playing flag and tells the callback to refresh, so the next play() creates a new player.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer owner;

    AudioCompletionListener(AudioPlayer player) {
        owner = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.mediaPlayer.stop();
        owner.playing = false;
        owner.mediaPlayer.release();
        owner.callback.refresh();
    }
}
