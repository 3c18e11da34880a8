/*
 * Plays one audio source at a time as a toggle. When idle, play() creates and starts a new
 * MediaPlayer; when already marked playing, it stops the player and resets the flag. The playing
 * flag, the player and the callback are shared with AudioCompletionListener, which releases the
 * player when playback ends. setDataSource and a callback must be set before playing.
 */
package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.rallevel.vxin.message.MessageCallback;
import com.rallevel.vxin.utils.logger.AppLogger;

public class AudioPlayer {
	private String dataSource;
	boolean playing;
	MediaPlayer mediaPlayer;
    MessageCallback callback;
	
	public void stop() {
		// Acts only while both the flag and the player report playing; the player is then
		// released, so play() must create a new one.
		if (mediaPlayer != null && playing) {
			if(mediaPlayer.isPlaying()) {
				playing = false;
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		}
	}
	
	public void play(Context context) {
		if (!playing) {
			try { 
				// A new player is created on every start. MediaPlayer.create returns null on
				// failure, and the exception from start() is then caught and logged with playing
				// left false.
				mediaPlayer = MediaPlayer.create(context,Uri.parse(dataSource)); 
				AppLogger.logError("logcat", "mMediaPlayer==null:" + (mediaPlayer == null));
				mediaPlayer.start();
                callback.release();
				playing = true;
				mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this)); 
			} catch (Exception ex) { 
				ex.printStackTrace();
			} 
		}
		else {
			if (mediaPlayer != null) {
				// 播放过程中点击播放停止
				if(mediaPlayer.isPlaying()) {
					playing = false;
					mediaPlayer.stop();
					mediaPlayer.release();
                    callback.refresh();
				}
				// 停止播放后点击播放开始
				else {
					// Here the player is marked playing but is not running, so only the flag is
					// reset and the next call starts a new player.
					playing = false;
                    callback.refresh();
				}
			}
		}
	}
	
	public void playWithCallback(MessageCallback callback, Context context) {
		this.callback = callback;
		play(context);
	}
	
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	
	public boolean isPlaying() {
		return playing;
	}
}
