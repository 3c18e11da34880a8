package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles an item's enabled flag on tap and keeps selectedItems in step with it.
 */
class SelectPositionTypeListener implements
		android.widget.AdapterView.OnItemClickListener {
	final ChoosePositionTypeActivity activity;

	SelectPositionTypeListener(
			ChoosePositionTypeActivity choosepositiontypeactivity) {
		activity = choosepositiontypeactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		boolean flag = activity.allItems.get(i).isEnabled();
		activity.allItems.get(i).setEnabled(!flag);
		activity.adapter.notifyDataSetChanged();
		// This reads the flag after it was flipped, so true means the item has just been selected.
		if (activity.allItems.get(i).isEnabled()) {
			activity.selectedItems.add(activity.allItems.get(i));
		} else {
			// Entries are removed when both name and avatar match, not by object identity.
			int j = 0;
			if (activity.selectedItems != null) {
				while (j < activity.selectedItems.size()) {
					if (activity.selectedItems.get(j).getName().equals(
							activity.allItems.get(i).getName())
							&& activity.selectedItems.get(j).getAvatar()
									.equals(activity.allItems.get(i).getAvatar())) {
						activity.selectedItems.remove(j);
					}
					j++;
				}
			}
		}
		activity.refreshSelection();
	}
}
