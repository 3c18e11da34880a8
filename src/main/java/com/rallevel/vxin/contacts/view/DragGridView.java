package com.rallevel.vxin.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.rallevel.vxin.contacts.adapter.GridDragCallback;

/**
 * Grid of pictures whose order is changed by dragging: a long press picks an item up (the
 * adapter highlights it), the item follows the finger from cell to cell (the adapter moves it)
 * and is put down where the finger lifts. The adapter must implement GridDragCallback.
 */
public class DragGridView extends GridView {

	/** Position of the picked-up item, or INVALID_POSITION when nothing is dragged. */
	private int dragPosition = AdapterView.INVALID_POSITION;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, android.view.View view,
					int position, long id) {
				GridDragCallback callback = callback();
				if (callback == null) {
					return false;
				}
				dragPosition = position;
				callback.highlightItem(position);
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
		});
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// Where the parent leaves the height open (a scrolling parent), measure the largest possible height so all rows show; keep a height it fixes
		if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
			heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthSpec, heightSpec);
	}

	private GridDragCallback callback() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof GridDragCallback ? (GridDragCallback) adapter : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == AdapterView.INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		GridDragCallback callback = callback();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (callback != null && target != AdapterView.INVALID_POSITION && target != dragPosition) {
				callback.moveItem(dragPosition, target);
				dragPosition = target;
				callback.highlightItem(target);
				notifyChanged();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = AdapterView.INVALID_POSITION;
			if (callback != null) {
				callback.highlightItem(AdapterView.INVALID_POSITION);
			}
			// Ends the long press in the grid without it counting as a click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		default:
			return true;
		}
	}

	private void notifyChanged() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
}
