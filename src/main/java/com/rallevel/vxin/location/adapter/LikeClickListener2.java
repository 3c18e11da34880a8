/*
 * Toggles the like state of one TaskData row in a TaskAdapter. The same addAssetPraise call is
 * sent either way. When the reply contains "成功" (success), the item's top flag flips, the like
 * count kept as text in its title moves by one, the list redraws and a toast reports the result.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;

class LikeClickListener2 implements View.OnClickListener {
	private final int position;
	final TaskAdapter adapter;

	LikeClickListener2(TaskAdapter taskAdapter, int position) {
		this.adapter = taskAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// isTop() true means the item is already liked, so this branch undoes the like.
		if (((TaskData) this.adapter.items.get(this.position)).isTop()) {
			String status = this.adapter.taskService.addAssetPraise(
					this.adapter.context,
					((TaskData) this.adapter.items.get(this.position))
							.getPostId());
			if (status.contains("成功")) {
				((TaskData) this.adapter.items.get(this.position))
						.setTop(false);
				// The title must hold a decimal integer, or Integer.parseInt throws; for example
				// "5" becomes "4" here.
				int i = Integer
						.parseInt(((TaskData) this.adapter.items
								.get(this.position)).getTitle()) - 1;
				((TaskData) this.adapter.items.get(this.position))
						.setTitle(String.valueOf(i));
				// Redraws so getView swaps the like icon and shows the new count.
				this.adapter.notifyDataSetChanged();
				this.adapter.taskService.showToast(this.adapter.context,
						"取消成功");
			} else {
				this.adapter.taskService.showToast(this.adapter.context,
						"取消失败");
			}
		} else {
			String status = this.adapter.taskService.addAssetPraise(
					this.adapter.context,
					((TaskData) this.adapter.items.get(this.position))
							.getPostId());
			if (status.contains("成功")) {
				((TaskData) this.adapter.items.get(this.position)).setTop(true);
				// For example "5" becomes "6" here.
				int i = Integer
						.parseInt(((TaskData) this.adapter.items
								.get(this.position)).getTitle()) + 1;
				((TaskData) this.adapter.items.get(this.position))
						.setTitle(String.valueOf(i));
				this.adapter.notifyDataSetChanged();
				this.adapter.taskService.showToast(this.adapter.context,
						"点赞成功");
			} else {
				this.adapter.taskService.showToast(this.adapter.context,
						"点赞失败");
			}
		}
	}
}
