package com.rallevel.vxin.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.adapter.FileSelectorAdapter;
import com.rallevel.vxin.message.group.MessageRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Browses one folder tree (extra "type_value") for office and text files. A folder row opens the
 * folder; a file row is picked or dropped (at most FileDirSelectorActivity.maxNum). The picked
 * paths ("data") go back to FileDirSelectorActivity with result 1000, "finish" true when the user
 * is done.
 */
public class FileSelectorActivity extends Activity implements View.OnClickListener {

	private static final String[][] TYPES = { { ".doc", ".docx" }, { ".ppt", ".pptx" },
			{ ".xls", ".xlsx" }, { ".txt" } };

	ArrayList<String> selectedPaths = new ArrayList<String>();
	FileSelectorAdapter fileAdapter;
	EditText pathText;
	private String rootPath;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fileselector);
		rootPath = getIntent().getStringExtra("type_value");
		ArrayList<String> data = getIntent().getStringArrayListExtra("data");
		if (data != null) {
			selectedPaths.addAll(data);
		}
		pathText = (EditText) findViewById(R.id.fileselector_path);
		ListView listView = (ListView) findViewById(R.id.fileselector_list);
		okButton = (Button) findViewById(R.id.fileselector_ok);
		fileAdapter = new FileSelectorAdapter(this, new ArrayList());
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new FileSelectorItemClickListener(this));
		findViewById(R.id.fileselector_go).setOnClickListener(new PathGoClickListener(this));
		findViewById(R.id.fileselector_clear).setOnClickListener(
				new ClearSelectionClickListener(this));
		okButton.setOnClickListener(this);
		showDirectory(rootPath);
		refreshSelection();
	}

	/** Index of the name's type in TYPES (0 word, 1 ppt, 2 excel, 3 text), -1 when none. */
	int getFileTypeIndex(String name) {
		String lower = name.toLowerCase();
		for (int i = 0; i < TYPES.length; i++) {
			for (String ext : TYPES[i]) {
				if (lower.endsWith(ext)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The folder's rows: sub-folders (kind 0) first, then the files it accepts (kind = type + 1),
	 * each by name. A file row is marked read when it is picked.
	 */
	List loadFiles(String folder) {
		ArrayList<MessageRecord> rows = new ArrayList<MessageRecord>();
		File[] files = new File(folder).listFiles(new FileSelectorFilter(this));
		if (files == null) {
			return rows;
		}
		List<File> list = new ArrayList<File>();
		Collections.addAll(list, files);
		Collections.sort(list, new FileComparator(this));
		for (File f : list) {
			if (f.isDirectory()) {
				rows.add(new MessageRecord(f.getName(), f.getAbsolutePath(), 0, null));
			} else {
				MessageRecord r = new MessageRecord(f.getName(), f.getAbsolutePath(),
						getFileTypeIndex(f.getName()) + 1, f.length(), f.lastModified());
				r.setRead(selectedPaths.contains(f.getAbsolutePath()));
				rows.add(r);
			}
		}
		return rows;
	}

	/**
	 * The folder to show for path: the path itself when it is a readable folder inside the root
	 * (or anywhere, when insideRoot is false), else null.
	 */
	static String resolvePath(FileSelectorActivity activity, String path, boolean insideRoot) {
		if (path == null) {
			return null;
		}
		File f = new File(path);
		if (!f.isDirectory() || !f.canRead()) {
			return null;
		}
		if (insideRoot && activity.rootPath != null
				&& !f.getAbsolutePath().startsWith(new File(activity.rootPath).getAbsolutePath())) {
			return null;
		}
		return f.getAbsolutePath();
	}

	/** Shows the folder that the user typed or picked; a path that is no folder changes nothing. */
	void showDirectory(String path) {
		String folder = resolvePath(this, path, true);
		if (folder != null) {
			pathText.setText(folder);
			fileAdapter.setItems(loadFiles(folder));
		}
	}

	/** Lists the shown folder again, so the marks follow the selection. */
	static void reloadFiles(FileSelectorActivity activity, boolean keepFolder) {
		String folder = keepFolder ? activity.pathText.getText().toString() : activity.rootPath;
		activity.showDirectory(folder);
		activity.refreshSelection();
	}

	/** Shows how many files are picked and hands the list back to the folder screen. */
	void refreshSelection() {
		okButton.setText("完成(" + selectedPaths.size() + ")");
		Intent intent = new Intent();
		intent.putStringArrayListExtra("data", selectedPaths);
		intent.putExtra("finish", false);
		setResult(1000, intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("data", selectedPaths);
		intent.putExtra("finish", true);
		setResult(1000, intent);
		finish();
	}
}
