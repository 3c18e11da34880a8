package com.rallevel.vxin.location.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.utils.StringUtils3;

/**
 * Makes sure a postId exists before posts are loaded.
 */
@SuppressWarnings("rawtypes")
class AssetDongtaiLoadTask extends AsyncTask {
	final AssetDongtaiActivity activity;
	AssetDongtaiLoadTask(AssetDongtaiActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return loadPostIdInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoadResult((Boolean)result);
	}
	protected Boolean loadPostIdInBackground(Object... params){
    	boolean result = false;
    	
    	Log.i("", "postid="+activity.postId);
		// With no postId, dy_type "2" looks up the id on the server. The result is true when
		// an id was found, so loadPosts is called on this run.
		if(StringUtils3.isEmpty(activity.postId)){
			Log.i("", "postid不存在，去服务器查");
			if(("2").equals(activity.getIntent().getStringExtra("dy_type"))){
				activity.postId = PostSync.getInstance().queryAssetId(activity.context);
				result = !StringUtils3.isEmpty(activity.postId);
			}
		}else{
			result = true;
		}
    	
    	return result;
    }
	
	protected void onLoadResult(Boolean result){
		if(result){
			// Page 0 loads only when a postId is set.
			activity.loadPosts(0);
		}
	}
}
