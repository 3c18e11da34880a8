/*
 * Shows a two-level phrase picker. PhraseLoadTask fills the list with phrase groups and keeps them
 * in groups; tapping a group swaps the list for that group's phrases, and tapping a phrase returns
 * its content to the caller under the extra "phrase". inSubView records which level is shown, and
 * PhraseListAdapter reads it to size row text. The back button steps from the phrases back to the
 * saved groups or, at group level, closes the screen.
 */
package com.rallevel.vxin.systemsms.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.contact.ContactManager;
import com.appbase.core.data.contact.RefreshHandler;
import com.appbase.core.data.contact.TaskListListener;
import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.ActionBarUtils;

import java.util.ArrayList;

public class MessagePhraseActivity extends Activity implements OnClickListener, OnItemClickListener {
	/**
	 * Static handle to the live screen; onDestroy clears it only when it still points at this
	 * instance, so a newer instance keeps its handle.
	 */
	public static MessagePhraseActivity instance;
	private Button backButton;
	private ListView listView;
	PhraseListAdapter adapter;
	private TextView titleView;
	private RelativeLayout navLayout;
	boolean inSubView;
	ArrayList groups;
	private ActionBar actionBar;

	private void initViews() {
		setContentView(R.layout.message_phrase_layout);
		setupActionBar();
		backButton = (Button) findViewById(R.id.message_phrase_back);
		listView = (ListView) findViewById(R.id.message_phrase_lv);
		titleView = (TextView) findViewById(R.id.message_phrase_navigator_title);
		navLayout = (RelativeLayout) findViewById(R.id.message_phrase_navigator_layout);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		adapter = new PhraseListAdapter(this, getLayoutInflater());
		listView.setAdapter(adapter);
		new PhraseLoadTask(this).execute();

	}

	@SuppressLint("NewApi")
	private void setupActionBar() {
		actionBar = ActionBarUtils.setupActionBarWithTitle(this, "精彩短信");
	}

	@Override
	public void onClick(View v) {
		// Without braces the else belongs to the inner if, so finish runs only for the back button
		// at group level; other views do nothing.
		if (v.getId() == R.id.message_phrase_back)
			if (inSubView) {
				navLayout.setVisibility(View.GONE);
				adapter.clear();
				// With no loaded groups the list is left empty after clearing.
				if (groups != null && groups.size()>0) {
					for (Object o: groups)
						adapter.addItem(o);
					adapter.notifyDataSetChanged();
				}
				inSubView = false;
			} else {
				finish();
			}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!inSubView) {
			navLayout.setVisibility(View.VISIBLE);
			// At group level every row holds a group item, so this cast holds; its id selects the
			// phrases, which are fetched directly on the UI thread.
			TaskListListener t = (TaskListListener) adapter.getItem(position);
			titleView.setText(t.getTitle());
			ArrayList ms = ContactManager.getInstance().getPhrasesById(t.getId());
			adapter.clear();
			for (Object o: ms)
				adapter.addItem(o);
			adapter.notifyDataSetChanged();
			inSubView = true;
		} else {
			Intent intent = new Intent();
			// RESULT_OK with the phrase extra lets SmsChatActivity append the text to its message
			// input.
			intent.putExtra("phrase", ((RefreshHandler) adapter.getItem(position)).getContent());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
