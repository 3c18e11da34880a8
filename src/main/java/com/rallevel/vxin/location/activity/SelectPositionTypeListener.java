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
			ChoosePositionTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		boolean flag = activity.shownTypes.get(i).isEnabled();
		activity.shownTypes.get(i).setEnabled(!flag);
		activity.typeAdapter.notifyDataSetChanged();
		// This reads the flag after it was flipped, so true means the item has just been selected.
		if (activity.shownTypes.get(i).isEnabled()) {
			activity.selectedTypes.add(activity.shownTypes.get(i));
		} else {
			// Entries are removed when both name and avatar match, not by object identity.
			int j = 0;
			if (activity.selectedTypes != null) {
				while (j < activity.selectedTypes.size()) {
					if (activity.selectedTypes.get(j).getName().equals(
							activity.shownTypes.get(i).getName())
							&& activity.selectedTypes.get(j).getAvatar()
									.equals(activity.shownTypes.get(i).getAvatar())) {
						activity.selectedTypes.remove(j);
					}
					j++;
				}
			}
		}
		activity.refreshPhotoGrid();
	}
}
