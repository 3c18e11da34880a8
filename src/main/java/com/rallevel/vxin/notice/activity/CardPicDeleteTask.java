/*
 * Deletes the picture in one slot of the card's six-slot grid and resets that slot. doInBackground
 * records the slot's media id as the activity's selectedMediaId and sends the delete. onSuccess
 * parses the reply through parseMessageXml and, only when retCode is "0", clears the slot, moves
 * the cover if needed and refreshes the grid.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.HashMap;

class CardPicDeleteTask extends BackgroundTask {

	final EditTaskTypeDetailActivity activity;
	private final int position;

	@Override
	public Object doInBackground() {
		return sendDeleteRequest();
	}

	public String sendDeleteRequest() {
		String result = null;
		// A slot's path holds its media id; a slot emptied below has an empty path.
		activity.selectedMediaId = activity.picList.get(position).getPath();
		String timestamp = String.valueOf(System.currentTimeMillis());
		result = PersonCenterHandle.deleteMedia(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.selectedMediaId,
				activity.userId, activity.imsi, activity.imei, activity.token, timestamp);
		return result;
	}

	CardPicDeleteTask(EditTaskTypeDetailActivity ettaskdetailactivity,
			Context context, int position) {
		super(context);
		this.activity = ettaskdetailactivity;
		this.position = position;
	}

	@Override
	public void onSuccess(Object response) {
		handleDeleteResult((String) response);
	}

	public void handleDeleteResult(String response) {
		System.out.println("deleteMedia_result=" + response);
		activity.parseMessageXml(response);
		if ("0".equals(activity.retCode)) {
			if ("y".equals(activity.picList.get(position).getName())) {
				// 删除封面时，需要从图片列表中选择一项作为封面
				activity.picList.get(position).setName("n");
				activity.picList.get(position).setPath("");
				activity.picList.get(position).setOrder(0);
				// Scans slots 0 to 5 in order and makes the first one with a non-zero order the
				// cover. The slot just cleared has order 0, so it is skipped, and if no slot
				// qualifies, no cover is chosen.
				for (int j = 0; j < 6; j++) {
					if (activity.picList.get(j).getOrder() != 0) {
						activity.selectPicAt(j);
						break;
					}
				}

			} else {
				activity.picList.get(position).setName("n");
				activity.picList.get(position).setPath("");
				activity.picList.get(position).setOrder(0);
			}
			activity.picList
					.get(position)
					.setUrl(
							"assets/img/business_card_pic_default.png");
			// The grid item at the same index is made to mirror the slot: default image, no cover
			// label and an empty media id.
			HashMap<String, Object> item = activity.gridItems.get(position);
			item.put("item_image", activity.picList
					.get(position).getUrl());
			item.put("item_text", ("y".equals(activity.picList
					.get(position).getName())) ? "封面" : "");
			item.put("item_mid", activity.picList
					.get(position).getPath());
			activity.gridAdapter.notifyDataSetChanged();
			
		}
	}

}
