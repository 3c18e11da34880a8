/*
 * Toggles the like state of one post when its like icon is tapped. isTop serves as the liked flag
 * and the title as the like count string: if the post is not liked it calls addPraise, otherwise
 * removePraise, both with the post id. A result containing "成功" counts as success; it flips the
 * flag and moves the count by one, so "12" becomes "13" on a like. A toast is shown either way,
 * and notifyDataSetChanged rebinds the rows so the icon and count update.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;

/**
 * @Title:重写OnClickListener 为该方法增加一个position 方法
 */
class LikeClickListener3 implements View.OnClickListener {

	/**
	 * 点击的条目位置
	 */
	private final int position;
	final DynamicListAdapter adapter;


	LikeClickListener3(DynamicListAdapter e,int position) {
		this.adapter=e;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		if (!((TaskData) adapter.items.get(position)).isTop()) {
			String result = adapter.noticeService.addPraise(adapter.context,
					((TaskData) adapter.items.get(position)).getPostId());
			if (result.contains("成功")) {
				adapter.noticeService.showToast(adapter.context,
						"点赞成功。");
				((TaskData) adapter.items.get(position)).setTop(true);
				int likeNum = Integer
						.parseInt(((TaskData) adapter.items.get(position))
								.getTitle());
				likeNum += 1;
				((TaskData) adapter.items.get(position))
						.setTitle(likeNum + "");

			} else {
				adapter.noticeService.showToast(adapter.context,"点赞失败。");
			}
		} else {
			String result = adapter.noticeService.removePraise(adapter.context,
					((TaskData) adapter.items.get(position)).getPostId());
			if (result.contains("成功")) {
				adapter.noticeService.showToast(adapter.context,
						"取消成功。");
				((TaskData) adapter.items.get(position)).setTop(false);
				int likeNum = Integer
						.parseInt(((TaskData) adapter.items.get(position))
								.getTitle());
				likeNum--;
				((TaskData) adapter.items.get(position))
						.setTitle(likeNum + "");
			} else {
                 adapter.noticeService.showToast(adapter.context,"取消失败。");
			}

		}
		adapter.notifyDataSetChanged();

	}

}
