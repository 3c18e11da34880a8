/*
 * Handles a two-choice dialog: choice 0 starts picking a new image, and choice 1 deletes the
 * picture whose id was given as text. Any other index does nothing.
 */
package com.rallevel.vxin.location.card;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	final AssetCardDetailFragment host;
	private final String text;

	DialogClickListener(AssetCardDetailFragment host, String text) {
		super();
		this.host = host;
		this.text = text;
	}

	public void onClick(DialogInterface dialog, int which) {
		if(which == 0)
			host.pickImage();
		else
		if(which == 1)
			host.deletePic(text);
	}

}
