/*
 * Caches one phrase row's icon, title and count views, stored as the row's tag.
 */
package com.rallevel.vxin.systemsms.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PhraseViewHolder {
	TextView title, num;
	ImageView icon;
	final PhraseListAdapter adapter;

	PhraseViewHolder(PhraseListAdapter a) {
		adapter = a;
	}
}
