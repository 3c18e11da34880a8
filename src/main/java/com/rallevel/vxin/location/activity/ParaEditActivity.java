package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rallevel.vxin.location.model.LocationGroup;
import com.rallevel.vxin.notice.utils.BackgroundTask;

import java.util.ArrayList;

/**
 * Edits one custom parameter of an asset card: its possible values are listed, the chosen one is
 * written into the parameter and all parameters are saved.
 */
public class ParaEditActivity extends StateActivity {

	ArrayList paraList = new ArrayList();
	private LocationGroup editedPara;

	@Override
	void loadItems(Intent intent) {
		if (intent.getSerializableExtra("LocationEditBeanList") != null) {
			paraList = (ArrayList) intent.getSerializableExtra("LocationEditBeanList");
		}
		int position = intent.getIntExtra("position", 0);
		if (position < paraList.size()) {
			editedPara = (LocationGroup) paraList.get(position);
			setTitle(editedPara.getName());
			if (editedPara.getMembers() != null) {
				itemList = editedPara.getMembers();
			}
		}
	}

	@Override
	AdapterView.OnItemClickListener itemClickListener() {
		return new ParaItemClickListener(this);
	}

	@Override
	void putResult(Intent data) {
		data.putExtra("LocationEditBeanList", paraList);
	}

	@Override
	void save() {
		if (editedPara == null || selectedItems.isEmpty()) {
			Toast.makeText(this, "请选择参数值", Toast.LENGTH_SHORT).show();
		} else {
			editedPara.setAvatar(String.valueOf(selectedItems.get(0).getType()));
			BackgroundTask task = new ParaEditTask(this, this);
			task.start();
		}
	}
}
