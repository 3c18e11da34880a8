package com.rallevel.vxin.pic;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen picture that fits the area given to initImageView, zooms with two fingers (1x to
 * 4x of the fitted size) and pans while zoomed. At fitted size touches go to the parent, so a
 * ViewPager still turns pages.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();

	private ScaleGestureDetector scaleDetector;

	private int areaWidth;

	private int areaHeight;

	/** Scale of the picture when it fits the area. */
	private float fitScale = 1f;

	/** Zoom on top of fitScale. */
	private float zoom = 1f;

	private float lastX;

	private float lastY;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
				factor = newZoom / zoom;
				zoom = newZoom;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				if (zoom == 1f) {
					fit();
				} else {
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	/** Sets the area, in pixels, that the picture is fitted and centred in. */
	public void initImageView(int width, int height) {
		areaWidth = width;
		areaHeight = height;
		zoom = 1f;
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		zoom = 1f;
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		if (d == null || areaWidth <= 0 || areaHeight <= 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		fitScale = Math.min((float) areaWidth / dw, (float) areaHeight / dh);
		matrix.reset();
		matrix.postScale(fitScale, fitScale);
		matrix.postTranslate((areaWidth - dw * fitScale) / 2f, (areaHeight - dh * fitScale) / 2f);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		boolean zoomed = zoom > 1f || event.getPointerCount() > 1;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(zoomed);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (zoom > 1f && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int keepIndex = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keepIndex);
			lastY = event.getY(keepIndex);
			break;
		default:
			break;
		}
		return true;
	}
}
