package com.rallevel.vxin.utils.commview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside contact lists. Layouts name the bar as
 * com.rallevel.vxin.utils.commview.ScrollBar$AlphabetScrollBar.
 */
public class ScrollBar {

	/**
	 * Told the letter under the finger. The screens name the callback onLetterSelected,
	 * onLetterChanged or onScroll; the bar calls onLetterSelected, and each default hands on to
	 * the next name, so whichever one a listener implements is called.
	 */
	public interface ScrollListener {

		default void onLetterSelected(String letter) {
			onLetterChanged(letter);
		}

		default void onLetterChanged(String letter) {
			onScroll(letter);
		}

		default void onScroll(String letter) {
		}
	}

	/**
	 * A column of "#" and A to Z. Touching it reports the letter under the finger to the listener
	 * and shows it in the notice TextView until the finger is lifted.
	 */
	public static class AlphabetScrollBar extends View {

		static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
				"Z" };

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private ScrollListener listener;

		private TextView noticeView;

		private int selected = -1;

		public AlphabetScrollBar(Context context) {
			super(context);
			init();
		}

		public AlphabetScrollBar(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public AlphabetScrollBar(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		private void init() {
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		}

		public void setOnTouchBarListener(ScrollListener listener) {
			this.listener = listener;
		}

		public void setTextView(TextView textView) {
			noticeView = textView;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float rowHeight = (float) getHeight() / LETTERS.length;
			for (int i = 0; i < LETTERS.length; i++) {
				paint.setColor(i == selected ? Color.BLUE : Color.DKGRAY);
				float y = rowHeight * i + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
				canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (index >= 0 && index < LETTERS.length && index != selected) {
					selected = index;
					if (listener != null) {
						listener.onLetterSelected(LETTERS[index]);
					}
					if (noticeView != null) {
						noticeView.setText(LETTERS[index]);
						noticeView.setVisibility(View.VISIBLE);
					}
					invalidate();
				}
				return true;
			default:
				selected = -1;
				if (noticeView != null) {
					noticeView.setVisibility(View.GONE);
				}
				invalidate();
				return true;
			}
		}
	}
}
