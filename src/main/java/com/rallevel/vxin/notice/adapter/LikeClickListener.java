/*
 * Toggles the like state of one row. TaskData.isTop holds whether the post is liked, and getTitle
 * holds the like count as text. The listener calls addPraise or removePraise on the adapter's
 * PraiseManager. Only when the returned message contains "成功" does it flip the flag and change the
 * count by one. The list is refreshed in every case.
 */
package com.rallevel.vxin.notice.adapter;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;

class LikeClickListener implements View.OnClickListener {
	final NoticeAdapter adapter;
	private final int position;

	LikeClickListener(NoticeAdapter noticeAdapter, int position) {
		adapter = noticeAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		boolean liked = ((TaskData) adapter.items
				.get(position)).isTop();
		if (!liked) {
			String state = adapter.likeManager.addPraise(adapter.context,
					((TaskData) adapter.items.get(position)).getPostId());
			if (state.contains("成功")) {
				((TaskData) adapter.items.get(position)).setTop(true);
				// The title must be an integer string, so "5" becomes "6" here; any other text
				// makes parseInt throw.
				int count = Integer.parseInt(((TaskData) adapter.items
						.get(position)).getTitle()) + 1;
				((TaskData) adapter.items.get(position))
						.setTitle(count + "");
			}
		} else {
			String state = adapter.likeManager.removePraise(adapter.context,
					((TaskData) adapter.items.get(position)).getPostId());
			if (state.contains("成功")) {
				((TaskData) adapter.items.get(position)).setTop(false);
				int count = Integer.parseInt(((TaskData) adapter.items
						.get(position)).getTitle()) - 1;
				((TaskData) adapter.items.get(position))
						.setTitle(count + "");
			}
		}
		// The refresh runs even when the server call did not succeed, which redraws the unchanged
		// state.
		adapter.notifyDataSetChanged();
	}
}
