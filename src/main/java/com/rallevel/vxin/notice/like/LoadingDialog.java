/*
 * Progress dialog with DialogTheme that shows itself as soon as it is constructed. Showing it
 * triggers onCreate, which inflates the layout, so the text setters work on the returned instance.
 */
package com.rallevel.vxin.notice.like;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.clock.scf.xin.R;

public class LoadingDialog extends Dialog {
	private Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
		// An exception from show is swallowed, for example when the window can no longer host a
		// dialog. The dialog then stays hidden and its layout may never be inflated.
		try {
			show();
		} catch (Exception e) {
			// do nothing
		}
	}

	public LoadingDialog setContentText(String text) {
		// Needs onCreate to have inflated the layout, or findViewById returns null.
		TextView textView = (TextView) findViewById(R.id.textViewContent);
		textView.setText(text);
		return this;
	}

	public LoadingDialog setTitleText(String text) {
		TextView textView = (TextView) findViewById(R.id.alert_dialog_title);
		textView.setText(text);
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
	}
}
