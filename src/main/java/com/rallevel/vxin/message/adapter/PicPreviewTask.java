/*
 * Builds the photo viewer's list in doInBackground and then opens PhotoActivity. The single
 * position string becomes a Bundle holding a PicModel for each category-1 message in the owning
 * grid adapter's items. Sender-name lookups through the contact manager or the DAO happen inside
 * doInBackground. onPostExecute, back on the UI thread, starts the viewer with the list and the
 * position.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PicPreviewTask extends AsyncTask {

	protected Bundle loadPicList(String... params) {

		List<PicModel> picList = new ArrayList<PicModel>();
		for (MessageModel model : (List<MessageModel>) outer.items) {
			// Only category 1 messages become viewer entries; all others are skipped.
			if (model.getCategory() == 1) {
			PicModel pic = new PicModel();
			String msg_time = StringUtils2.formatTime(model.getTime().longValue(),
					"yyyy年MM月dd日 HH:mm:ss");
			pic.setMessageId(model.get_id());
			pic.setMsg_time(msg_time);
			pic.setmedia_id(model.getMediaContent());
			pic.setfromid(AppConfig.getPhone(outer.activity));
			pic.setofficeNumber(outer.officeNumber);
			pic.setfileSavePath(FileConfig.DownloadPic);
			// Type 2 gets a fixed sender label and type 1 resolves the sender's display name. Any
			// other type leaves the image path and sender unset.
			switch (model.getMsgType()) {
			case 2:
				pic.setpic_path_B(model.getMediaResource());
				pic.setMsg_who("自己");
				break;
			case 1:
				pic.setpic_path_B(model.getMediaResource());
				String name = "";
				// Type 1 reads the contact's location field from the group manager, and type 0
				// asks the DAO. An empty or missing result falls back to the raw getWho value.
				if (outer.type == 1) {
					CallRecord contact = ContactGroupManager.getInstance()
							.getContactById(outer.activity, outer.officeNumber, model.getWho());
					if (contact != null) {
						name = contact.getLocation();
					}
				} else if (outer.type == 0) {
					name = outer.msgDao.getNameForNumber(model.getWho());
				}
				if (TextUtils.isEmpty(name)) {
					name = model.getWho();
				}
				pic.setMsg_who(name);

				break;
			}
			picList.add(pic);
			}
		}

		// params[0] must be a decimal string, or Integer.valueOf throws NumberFormatException. It
		// is the grid position and is passed through unchanged as pos.
		int position = Integer.valueOf(params[0]);
		Bundle bundle = new Bundle();
		bundle.putSerializable("piclist", (ArrayList) picList);
		bundle.putInt("pos", position);
		return bundle;
	}

	final PicGridAdapter outer;
	public PicPreviewTask(
			PicGridAdapter picGridAdapter) {
		this.outer = picGridAdapter;
	}

	protected void openPhoto(Bundle bundle) {
		Intent intent = new Intent(outer.activity, PhotoActivity.class);
		intent.putExtra("CurrentItem", bundle.getInt("pos"));
		intent.putExtra("can_download", true);
		intent.putExtra("download_from_media_id", true);
		intent.putExtra("can_send", true);
		intent.putExtra("bottom_layout", 4);
		intent.putExtra("piclist", bundle.getSerializable("piclist"));
		outer.activity.startActivity(intent);
		super.onPostExecute(bundle);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf into a String[] throws ArrayStoreException if any parameter is not a
		// String.
		return loadPicList(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		openPhoto((Bundle) result);
	}
}
