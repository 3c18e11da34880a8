/*
 * A press-and-hold recording view. A press in the bottom area starts recording, and dragging above
 * a boundary line arms cancel. On release, recording either finishes or cancels through
 * CameraActionListener. onTouchEvent keeps isRecording and isHovering, and onDraw reads them to
 * paint a thin progress strip above the control area (green, or red with a cancel hint while
 * hovering) plus a centered record icon.
 */
package com.rallevel.vxin.message.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.DisplayUtils;

public class CamareView extends View {

	private int     progress;
	private Paint   paint = new Paint();
	private int     viewWidth;
	private int     viewHeight;
	private Context context;

	/**
	 * The constructors with one or three arguments keep these as raw pixels, and the two-argument
	 * one rescales three of them from dp. margin, the strip height, always stays 10 px.
	 */
	private int buttonSize    = 46;
	private int margin        = 10;
	private int controlHeight = 200;
	private int textSize      = 46;
	private CameraActionListener listener;
	private boolean isHovering = false;
	/**
	 * Progress is read as a fraction of this, so 500 fills half the strip.
	 */
	private int maxProgress = 1000;
	private boolean isRecording = false;

	public CamareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CamareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Only this constructor converts sizes from dp. It also creates a fresh Paint for onDraw.
		this.paint = new Paint();
		controlHeight = (int) DisplayUtils.dpToPx(context, 200.0F);
		buttonSize    = (int) DisplayUtils.dpToPx(context, 24.0F);
		textSize      = (int) DisplayUtils.dpToPx(context, 24.0F);
	}

	public CamareView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * onDraw zeroes progress while not recording, so values set before recording starts are
	 * dropped.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setARGB(0, 0, 0, 0);
		canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
		if (isHovering) {
			paint.setColor(Color.RED);
			if (!isRecording) {
				paint.setColor(Color.BLACK);
				canvas.drawRect(0, viewHeight - margin - controlHeight, viewWidth, viewHeight - controlHeight, paint);
				progress = 0;
			} else {
				paint.setColor(Color.BLACK);
				canvas.drawRect(0, viewHeight - margin - controlHeight, viewWidth, viewHeight - controlHeight, paint);
				paint.setColor(Color.RED);
				// The multiply runs before the integer divide: with viewWidth 1080 and progress
				// 250, the red part ends at 1080*250/1000 = 270.
				canvas.drawRect(0, viewHeight - margin - controlHeight, viewWidth * progress / maxProgress, viewHeight - controlHeight, paint);
			}

			// Shifting left by two text sizes roughly centers the four-character hint.
			if (isRecording) {
				paint.setColor(Color.RED);
				paint.setTextSize(textSize);
				canvas.drawText("松开取消", viewWidth / 2 - (textSize * 2.0F), viewHeight / 2 + 25, paint);
			}
		} else {
			paint.setColor(Color.GREEN);
			if (!isRecording) {
				paint.setColor(Color.BLACK);
				canvas.drawRect(0, viewHeight - margin - controlHeight, viewWidth, viewHeight - controlHeight, paint);
				progress = 0;
			} else {
				paint.setColor(Color.BLACK);
				canvas.drawRect(0, viewHeight - margin - controlHeight, viewWidth, viewHeight - controlHeight, paint);
				paint.setColor(Color.GREEN);
				canvas.drawRect(0, viewHeight - margin - controlHeight, viewWidth * progress / maxProgress, viewHeight - controlHeight, paint);
			}
		}
		// Loads the record icon on each draw and centers it within the bottom band that is
		// controlHeight tall.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.n_dynamic_video_record);
		Bitmap bitmap = bitmapDrawable.getBitmap();
		canvas.drawBitmap(bitmap,  (viewWidth - bitmap.getWidth()) / 2, viewHeight - (controlHeight / 2) - (bitmap.getHeight() / 2), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stores the spec sizes, not the measured size; every boundary in onDraw and onTouchEvent
		// is computed from them.
		viewWidth  = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		Log.d("CircleView", "onMeasure, height=" + viewHeight + ", width=" + viewWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The boundary is viewHeight - margin - controlHeight - 20: with height 1920 and the
		// defaults 10 and 200, it sits at y 1690.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// A press above the boundary does nothing. Below it, recording starts once, and
				// only when a listener is set.
				if (event.getY() < viewHeight - margin - controlHeight - 20) {
					break;
				}
				if (!isRecording && listener != null) {
					isRecording = true;
					listener.onRecordStart();
				}
				break;
			case MotionEvent.ACTION_MOVE :
				// Hovering follows the finger's side of the boundary and changes only the drawing;
				// the release rereads y itself.
				if (event.getY() < viewHeight - margin - controlHeight - 20) {
					isHovering = true;
				} else {
					isHovering = false;
				}
				break;
			// The checks use < on press and > on release, so a finger exactly on the boundary
			// starts a recording on press but cancels it on release.
			case MotionEvent.ACTION_UP :
				// Finish needs an active recording and a release below the line. Any other release
				// cancels an active recording.
				if (isRecording && listener != null && event.getY() > viewHeight - margin - controlHeight - 20) {
					listener.onRecordFinish();
					isRecording = false;
					isHovering = false;
					Log.d("Jorin", "1");
				} else {
					isHovering = false;
					if (isRecording && listener != null) {
						listener.onRecordCancel();
					}
					isRecording = false;
					Log.d("Jorin", "3");
				}
				break;
			case MotionEvent.ACTION_CANCEL :
				if (isRecording && listener != null) {
					listener.onRecordCancel();
				}
				isHovering = false;
				isRecording = false;
				break;

		}
		// Redraws after every event and returns true so this view keeps receiving the rest of the
		// gesture.
		invalidate();
		return true;
	}

	public void setCameraViewHandler(CameraActionListener listener) {
		this.listener = listener;
	}
}
