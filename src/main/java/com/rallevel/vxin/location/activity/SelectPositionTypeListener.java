/*
 * Toggles a type on each tap in the list: the tapped entry's enabled flag is flipped, the adapter
 * is told to redraw, and the entry is added to or removed from selectedTypes before the photo grid
 * is refreshed.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectPositionTypeListener implements
		android.widget.AdapterView.OnItemClickListener {
	final ChoosePositionTypeActivity activity;

	SelectPositionTypeListener(
			ChoosePositionTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		boolean enabled = activity.shownTypes.get(position).isEnabled();
		activity.shownTypes.get(position).setEnabled(!enabled);
		activity.typeAdapter.notifyDataSetChanged();
		if (activity.shownTypes.get(position).isEnabled()) {
			activity.selectedTypes.add(activity.shownTypes.get(position));
		} else {
			int index = 0;
			if (activity.selectedTypes != null) {
				while (index < activity.selectedTypes.size()) {
					// A selected entry matches when both its name and its avatar equal the tapped
					// entry's; a match is removed in place.
					if (activity.selectedTypes.get(index).getName().equals(
							activity.shownTypes.get(position).getName())
							&& activity.selectedTypes.get(index).getAvatar()
									.equals(activity.shownTypes.get(position).getAvatar())) {
						activity.selectedTypes.remove(index);
					}
					index++;
				}
			}
		}
		activity.refreshPhotoGrid();
	}
}
