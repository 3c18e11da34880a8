package com.rallevel.vxin.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop screen's picture, fitted to the view, under a frame of the asked shape (aspectX by aspectY),
 * as large as the picture allows and centred at first; a drag moves the frame over the picture. frame
 * is in the picture's own pixels.
 */
public class CropView extends View {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap picture;
	public final Rect frame = new Rect();
	private float lastX, lastY;

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPicture(Bitmap picture, int aspectX, int aspectY) {
		this.picture = picture;
		int w = Math.min(picture.getWidth(), (int) ((long) picture.getHeight() * aspectX / aspectY));
		int h = (int) ((long) w * aspectY / aspectX);
		frame.set(0, 0, w, h);
		frame.offset((picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2);
		invalidate();
	}

	private float scale() {
		return Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (picture == null || getWidth() == 0) {
			return;
		}
		float s = scale();
		canvas.save();
		canvas.translate((getWidth() - picture.getWidth() * s) / 2, (getHeight() - picture.getHeight() * s) / 2);
		canvas.scale(s, s);
		canvas.drawBitmap(picture, 0, 0, paint);
		Paint shade = new Paint();
		shade.setColor(0x99000000);
		canvas.drawRect(0, 0, picture.getWidth(), frame.top, shade);
		canvas.drawRect(0, frame.bottom, picture.getWidth(), picture.getHeight(), shade);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
		canvas.drawRect(frame.right, frame.top, picture.getWidth(), frame.bottom, shade);
		Paint line = new Paint();
		line.setColor(Color.WHITE);
		line.setStyle(Paint.Style.STROKE);
		line.setStrokeWidth(2 / s);
		canvas.drawRect(new RectF(frame), line);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (picture == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float s = scale();
			int dx = (int) ((event.getX() - lastX) / s);
			int dy = (int) ((event.getY() - lastY) / s);
			lastX += dx * s;
			lastY += dy * s;
			dx = Math.max(-frame.left, Math.min(picture.getWidth() - frame.right, dx));
			dy = Math.max(-frame.top, Math.min(picture.getHeight() - frame.bottom, dy));
			frame.offset(dx, dy);
			invalidate();
			return true;
		}
		int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		lastX = event.getX(i);
		lastY = event.getY(i);
		return true;
	}
}
