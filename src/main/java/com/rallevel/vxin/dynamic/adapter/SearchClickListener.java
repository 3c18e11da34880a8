/*
 * Handles the button next to a row's inline input. It clears the adapter's focusedDynamicId and
 * hides the button, then sends the text as a comment on the row's post through
 * adapter.sendComment, or shows a toast when the text is blank. The soft keyboard is hidden in
 * both cases.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rallevel.vxin.notice.TaskData;

class SearchClickListener implements View.OnClickListener {

	final DynamicAdapter adapter;
	private DynamicViewHolder holder;
	private TaskData comment;
	private int position;

	public SearchClickListener(DynamicAdapter adapter,
			DynamicViewHolder holder, TaskData comment, int position) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.comment = comment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.focusedDynamicId = null;
		holder.searchButton.setVisibility(View.GONE);
		holder.searchInput.clearFocus();
		// Trimming makes text of only spaces count as blank, so "  " shows the toast; sendComment
		// gets the EditText itself, not the string.
		if (holder.searchInput.getText().toString().trim().length() > 0) {
			adapter.sendComment(comment.getPostId(), holder.searchInput,
					position);
		} else {
			Toast.makeText(adapter.context, "请输入搜索内容！", Toast.LENGTH_SHORT)
					.show();
		}
		// The keyboard is hidden using the tapped view's window token, after both the send and the
		// blank case.
		InputMethodManager imm = (InputMethodManager) adapter.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

	}

}
