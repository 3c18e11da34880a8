/*
 * Sends a praise add or remove for one post in the background and then updates the feed row.
 * requestPraise chooses add when the row's TaskData is not marked top and remove otherwise, and
 * returns a two-element array holding the action name and the server reply. On success
 * onPraiseResult sets the top flag and changes the count held in title; then, whether or not the
 * request succeeded, it syncs the post list, reloads the post from DynamicDao and puts that record
 * in the row.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class PraiseTask extends BackgroundTask {
		final PraiseClickListener owner;
		private final String postId;

		PraiseTask(PraiseClickListener praiseClickListener, Context context, String postId) {
			super(context);
			owner = praiseClickListener;
			this.postId = postId;
		}

		@Override
		public void onResult(Object obj) {
			onPraiseResult((String[]) obj);
		}

		public void onPraiseResult(String[] result) {
			// result[0] is "add" or "del", as set in requestPraise, and result[1] is the server
			// reply.
			String style = result[0];
			String res = result[1];

			if (res.contains("成功")) {
				((TaskData) owner.adapter.items.get(owner.position))
						.setTop(style.equals("add"));
				// title holds the praise count as a decimal string: "5" becomes "6" on add and "4"
				// on remove, and a non-numeric title throws NumberFormatException.
				String title = ((TaskData) owner.adapter.items
						.get(owner.position)).getTitle();
				if (style.equals("add")) {
					title = String.valueOf((Integer.parseInt(title) + 1));
				} else {
					title = String.valueOf((Integer.parseInt(title) - 1));
				}
				((TaskData) owner.adapter.items.get(owner.position))
						.setTitle(title);
				Toast.makeText(
						owner.adapter.context,
						style.equals("add") ? "点赞成功。" : "取消成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						owner.adapter.context,
						style.equals("add") ? "点赞失败。" : "取消失败",
						Toast.LENGTH_SHORT).show();
			}
			// This runs after both success and failure; the row is then replaced by the database
			// record, which takes the place of the flag and count set above.
			PostSync.getInstance().syncPostList(owner.adapter.context, owner.adapter.assetId, postId);
			DynamicDao dao = DynamicDao.getInstance(owner.adapter.context);
			TaskData data = dao.queryDynamicByPostId(postId);
			owner.adapter.items.set(owner.position, data);
			owner.adapter.notifyDataSetChanged();
		}
		
		public String[] requestPraise(){
			String result;
			String token = AppConfig
					.getToken(owner.adapter.context);
			String account = AppConfig
					.getPhone(owner.adapter.context);
			String imsi = AppConfig.getImsi(owner.adapter.context);
			String imei = AppConfig.getImei(owner.adapter.context);
			String timesamp = System.currentTimeMillis() + "";

			String userName = AppConfig.getUserName(owner.adapter.context);
			TelephonyManager tm = (TelephonyManager) owner.adapter.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// When no IMSI is stored, the subscriber id from TelephonyManager is used.
			if (TextUtils.isEmpty(imsi)) {
				imsi = tm.getSubscriberId();
			}
			String[] res = new String[2];
			// The comment's top flag chooses the request: false sends addPostPraise with the user
			// name, and true sends deletePostPraise.
			if (!owner.comment.isTop()) {
				result = PersonPostsHandle.addPostPraise(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), account,
						imsi, imei, token, timesamp, postId, userName);
				res[0] = "add";
			} else {
				result = PersonPostsHandle.deletePostPraise(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), account,
						imsi, imei, token, timesamp, postId);
				res[0] = "del";
			}
			res[1] = result;
			return res;
		}
		
		@Override
		public Object doInBackground() {
			return requestPraise();
		}
		
	}
