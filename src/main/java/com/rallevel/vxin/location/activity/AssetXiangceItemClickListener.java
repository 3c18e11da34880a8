/*
 * Opens an album from the album list. An album whose media list parses empty goes to
 * PhotoUploadActivity, and one with media goes to PhotoFolderMoreActivity, which also receives the
 * parsed media. Both intents carry the item's post id, theme and mobile, plus the activity's
 * postId, creator mobile and toType.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.notice.TaskData;

class AssetXiangceItemClickListener implements AdapterView.OnItemClickListener {
	final AssetXiangceActivity activity;
	AssetXiangceItemClickListener(AssetXiangceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TaskData item = (TaskData) activity.listView.getAdapter().getItem(position);
		//点击相册列表的item时根据每个相册是否有附件跳转到不同的页面
		if(activity.parseMediaList(item.getPostMedia()).isEmpty()){
			//为空，则跳到 照片上传Activity
			Intent intent = new Intent(activity.context, PhotoUploadActivity.class);
			// The item's post id goes in "folderId". "postId" carries the id of the folder's owner.
			intent.putExtra("folderId", item.getPostId());
			// Both branches fill the same six extras, so a change to one should be mirrored in the
			// other.
			intent.putExtra("folderName", item.getPostTheme());
			intent.putExtra("postId", activity.postId);
			intent.putExtra("creatormobile", activity.creatorMobile);
			intent.putExtra("mobile", item.getMobile());
			intent.putExtra("toType", activity.toType);
			activity.startActivity(intent);
		}else{
			//不为空 ，则跳到 照片相册文件夹更多Activity
			Intent intent = new Intent(activity.context, PhotoFolderMoreActivity.class);
			intent.putExtra("folderId", item.getPostId());
			intent.putExtra("folderName", item.getPostTheme());
			intent.putExtra("postId", activity.postId);
			intent.putExtra("creatormobile", activity.creatorMobile);
			intent.putExtra("mobile", item.getMobile());
			intent.putExtra("toType", activity.toType);
			// The media are parsed again for this extra, because the earlier emptiness check kept
			// no result.
			intent.putExtra("mediaDatas", activity.parseMediaList(item.getPostMedia()));
			activity.startActivity(intent);
		}
	}
}
