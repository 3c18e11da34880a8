/*
 * Opens the home-page editor for a tapped row. It records the row position on the host, then
 * starts EditHomePageActivity with request code 115. The intent carries the row's ItemTitle and
 * ItemText, fixed length limits of 15 and 240, and the host's admin flag as canEdit.
 */
package com.rallevel.vxin.location.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.contacts.activity.EditHomePageActivity;

import java.util.HashMap;

class EditHomePageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final AssetCardDetailFragment host;

	EditHomePageItemClickListener(AssetCardDetailFragment host) {
		super();
		this.host = host;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		host.editPosition = position;
		Intent intent = new Intent(host.context, EditHomePageActivity.class);
		// StringBuilder.append writes a missing map value as the text "null" rather than failing.
		intent.putExtra("homepage", (new StringBuilder()).append(((HashMap)host.detailData.get(position)).get("ItemTitle")).toString());
		intent.putExtra("content_text", (new StringBuilder()).append(((HashMap)host.detailData.get(position)).get("ItemText")).toString());
		intent.putExtra("card_tips", "\u6E29\u99A8\u63D0\u793A\uFF1A\u65B0\u589E\u5206\u7C7B");
		intent.putExtra("length", 15);
		intent.putExtra("text_len", 240);
		intent.putExtra("isNeedText", true);
		intent.putExtra("canEdit", host.isAdmin);
		host.startActivityForResult(intent, 115);
	}
}
