package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file into a TextureView, scaled by VideoScaleType. play() before the player is
 * prepared starts playback once VideoPreparedListener reports it ready.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	private static final String TAG = "TextureVideoView";

	MediaPlayer mediaPlayer;

	float videoWidth;

	float videoHeight;

	boolean prepared;

	boolean playRequested;

	boolean autoPlay = true;

	PlayerState state = PlayerState.UNINITIALIZED;

	VideoStateListener listener;

	private VideoScaleType scaleType = VideoScaleType.CENTER_CROP;

	private String dataSource;

	public TextureVideoView(Context context) {
		super(context);
		init();
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSurfaceTextureListener(this);
	}

	static void log(String message) {
		Log.d(TAG, message);
	}

	public void setScaleType(VideoScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setDataSource(String path) {
		initPlayer();
		try {
			dataSource = path;
			mediaPlayer.setDataSource(path);
			prepared = false;
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e(TAG, "cannot open " + path, e);
		}
	}

	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
			mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
			mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
			if (isAvailable()) {
				mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
			}
		} else {
			mediaPlayer.reset();
		}
		prepared = false;
		playRequested = false;
		state = PlayerState.UNINITIALIZED;
	}

	public void play() {
		if (dataSource == null) {
			return;
		}
		playRequested = true;
		if (!prepared) {
			return;
		}
		if (state == PlayerState.END) {
			// VideoCompletionListener reset the player; it is set up again from the same file.
			setDataSource(dataSource);
			playRequested = true;
			return;
		}
		state = PlayerState.PLAY;
		mediaPlayer.start();
	}

	public void pause() {
		if (mediaPlayer != null && state == PlayerState.PLAY) {
			state = PlayerState.PAUSE;
			mediaPlayer.pause();
		}
	}

	public void stop() {
		if (mediaPlayer != null && (state == PlayerState.PLAY || state == PlayerState.PAUSE)) {
			state = PlayerState.STOP;
			mediaPlayer.stop();
			// A stopped player has to be prepared again before it can play.
			prepared = false;
			playRequested = false;
			mediaPlayer.prepareAsync();
		}
	}

	/** Scales the texture so the video keeps its aspect ratio within the view. */
	void updateTextureSize() {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		if (videoWidth / videoHeight > viewWidth / viewHeight) {
			scaleX = (videoWidth / videoHeight) / (viewWidth / viewHeight);
		} else {
			scaleY = (videoHeight / videoWidth) / (viewHeight / viewWidth);
		}
		float pivotX = viewWidth / 2;
		float pivotY;
		switch (scaleType) {
		case TOP:
			pivotY = 0;
			break;
		case BOTTOM:
			pivotY = viewHeight;
			break;
		default:
			pivotY = viewHeight / 2;
			break;
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY, pivotX, pivotY);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(new Surface(surfaceTexture));
		}
		updateTextureSize();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		updateTextureSize();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			prepared = false;
			state = PlayerState.UNINITIALIZED;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
