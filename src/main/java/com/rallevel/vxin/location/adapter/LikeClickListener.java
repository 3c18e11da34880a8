/*
 * Toggles the like on one post in PostListAdapter: an unliked post goes to addPraise and a liked
 * one to removePraise, and on success the isTop flag flips and the count kept in the title moves
 * by one before the list redraws.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;

 class LikeClickListener implements View.OnClickListener {
	final PostListAdapter adapter;
	private final int position;

	 LikeClickListener(PostListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(!((TaskData)adapter.posts.get(position)).isTop()){
			String result = adapter.likeHelper.addPraise(adapter.context,((TaskData)adapter.posts.get(position)).getPostId() );
			// Success is judged only by whether the returned text contains the success marker; any
			// other reply leaves the post unchanged and shows a failure toast.
			if(result.contains("成功")){
				adapter.likeHelper.showToast(adapter.context, "点赞成功。");
				((TaskData)adapter.posts.get(position)).setTop(true);
				// The title must hold a decimal integer or parseInt throws; for example a title of
				// "7" becomes "8" after a like and "6" after an unlike.
				int praiseCount = Integer.parseInt(((TaskData)adapter.posts.get(position)).getTitle());
				praiseCount = praiseCount + 1;
				((TaskData)adapter.posts.get(position)).setTitle(praiseCount + "");
			}else{
				adapter.likeHelper.showToast(adapter.context, "点赞失败。");
			}
		}else{
			String result = adapter.likeHelper.removePraise(adapter.context, ((TaskData)adapter.posts.get(position)).getPostId());
			if(result.contains("成功")){
				adapter.likeHelper.showToast(adapter.context, "取消成功。");
				((TaskData)adapter.posts.get(position)).setTop(false);
				int praiseCount = Integer.parseInt(((TaskData)adapter.posts.get(position)).getTitle());
				praiseCount = praiseCount - 1;
				((TaskData)adapter.posts.get(position)).setTitle(praiseCount + "");
			}else{
				adapter.likeHelper.showToast(adapter.context, "取消失败。");
			}
		}
		adapter.notifyDataSetChanged();
	}
}
