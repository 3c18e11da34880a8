/*
 * Fills each call-log row from a CallRecord: getItemView reuses or inflates the row, then the bind
 * methods pick the name, icon, colors, layout and participant text from the record's type and
 * status codes. Every bind starts from the defaults that bindRecordType resets, because rows are
 * recycled. checkedStates and selectedNames are keyed by list position and written by
 * CallLogCheckListener as boxes change, while the click listeners open detail or conference
 * screens for the row's record. setEditMode shows or hides the check boxes and redraws.
 */
package com.rallevel.vxin.recent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;
import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.utils.DateUtils2;
import com.rallevel.vxin.utils.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打电话记录列表适配器
 */
@SuppressLint("NewApi")
public class CallLogAdapter extends AppListBaseAdapter {
	
	/**
	 * Used to inflate rows and read colors, and by the click listeners to start activities.
	 */
	Context context;
	
	/**
	 * While true, every bound row shows its check box; it changes only through setEditMode, which
	 * also redraws.
	 */
	private boolean editMode = false;
	
	public CallLogAdapter(Context context, int flag) {
		this.context = context;
		
		// Field initializers, including selectedNames = null further down, run before this body,
		// so the map assigned here is the one that stays.
		selectedNames = new HashMap();
	}

	@Override
	protected void onDataReset() {
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		
		CallLogViewHolder holder = null;
		// A null convertView means there is no recycled row. The holder constructor finds the
		// child views and stores itself as the row's tag, which the else branch reads back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.n_call_log_layout, null);
			
			holder = new CallLogViewHolder(this, convertView);
		}
		else {
			holder = (CallLogViewHolder) convertView.getTag();
		}
		
		CallRecord callLog = (CallRecord) getItem(position);
		bindRecordName(holder, callLog);
		bindRecordType(holder, callLog);
		bindRecordTime(holder, callLog);
		bindRecordEditState(holder, position);
		
		// The new listener is attached before setChecked so that a recycled box's state change
		// updates this position's entries, not those of the row it showed before. A position with
		// no entry shows unchecked.
		holder.checkBox.setOnCheckedChangeListener(new CallLogCheckListener(this, position, callLog));
		holder.checkBox.setChecked(checkedStates.get(Integer.valueOf(position)) != null
				? ((Boolean) checkedStates.get(Integer.valueOf(position))).booleanValue() : false);
		holder.normalCallLayout.setOnClickListener(new CallLogItemClickListener(this, callLog));
		holder.conferenceCallLayout.setOnClickListener(new ConferenceCallClickListener(this, callLog));
		
		return convertView;
	}

	/**
	 * Removes by index and redraws the list; removeItemSilently does the same without the redraw.
	 */
	public void removeItem(int position) {
		getItems().remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Falls back to the phone number when StringUtils2 reports the name as empty.
	 */
	private void bindRecordName(CallLogViewHolder holder, CallRecord callLog) {
		if (!StringUtils2.isEmpty(callLog.getName())) {
			holder.nameText.setText(callLog.getName());
		}
		else {
			holder.nameText.setText(callLog.getTel());
		}
	}

	private void bindRecordType(CallLogViewHolder holder, CallRecord callLog) {
		// Resets every view the other binders may change, since a recycled row still carries the
		// last record's layout, icon, wifi visibility and name color.
		holder.normalCallLayout.setVisibility(View.VISIBLE);
		holder.conferenceCallLayout.setVisibility(View.GONE);
		holder.contactNamesText.setVisibility(View.GONE);
		holder.dialTypeIcon.setBackgroundResource(0);
		holder.wifiIcon.setVisibility(View.INVISIBLE);
		holder.nameText.setTextColor(context.getResources().getColor(R.color.button_text_color));
		
		String recordType = callLog.getType();
		if ("1".equals(recordType)) {
			bindDialResultStyle(holder, callLog);
		} else if ("2".equals(recordType)) {
			bindDialTypeStyle(holder, callLog);
		} else if ("3".equals(recordType)) {
			// Any other type keeps only the defaults above, with no icon and the normal name
			// color.
			bindConferenceRow(holder, callLog);
		}
	}

	private void bindRecordTime(CallLogViewHolder holder, CallRecord callLog) {
		holder.timeText.setText(DateUtils2.formatRelativeTime(callLog.getTime()));
	}

	private void bindRecordEditState(CallLogViewHolder holder, int position) {
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		else {
			holder.checkBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Statuses 1 and 2 get the normal color and 3 or 5 get red. Any other status keeps the
	 * defaults set in bindRecordType.
	 */
	private void bindDialResultStyle(CallLogViewHolder holder, CallRecord callLog) {
		holder.wifiIcon.setVisibility(View.INVISIBLE);
		
		String dialStatus = callLog.getStatus();
		if ("1".equals(dialStatus)) {
			holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_in);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.button_text_color));
		} else if ("2".equals(dialStatus)) {
			holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_out);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.button_text_color));
		} else if ("3".equals(dialStatus) || "5".equals(dialStatus)) {
			holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_in);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.red));
		}
	}

	/**
	 * For type 2 records the wifi icon is shown. Statuses 1 and 2 get red names with the out and
	 * in icons, and 3 and 4 get the normal color with the out and in icons. Any other status keeps
	 * the defaults apart from the visible wifi icon.
	 */
	private void bindDialTypeStyle(CallLogViewHolder holder, CallRecord callLog) {
		holder.wifiIcon.setVisibility(View.VISIBLE);
		
		String dialType = callLog.getStatus();
		if ("1".equals(dialType)) {
			holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_out);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.red));
		} else if ("2".equals(dialType)) {
			holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_in);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.red));
		} else if ("3".equals(dialType)) {
			holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_out);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.button_text_color));
		} else if ("4".equals(dialType)) {
			holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_in);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.button_text_color));
		}
	}

	/**
	 * Status 20 swaps in the conference layout and 21 keeps the normal one. Both then get the out
	 * icon, the normal color, a hidden wifi icon and the participant text; any other status
	 * returns with the defaults.
	 */
	private void bindConferenceRow(CallLogViewHolder holder, CallRecord callLog) {
		holder.wifiIcon.setVisibility(View.INVISIBLE);
		
		String conferenceStatus = callLog.getStatus();
		if ("20".equals(conferenceStatus)) {
			holder.conferenceCallLayout.setVisibility(View.VISIBLE);
			holder.normalCallLayout.setVisibility(View.GONE);
		} else if ("21".equals(conferenceStatus)) {
			// status 21 only gets the shared conference style below
		} else {
			return;
		}
		
		holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_out);
		holder.nameText.setTextColor(context.getResources().getColor(R.color.button_text_color));
		holder.wifiIcon.setVisibility(View.GONE);
		bindContactNames(holder, callLog);
	}

	/**
	 * getPInfo holds comma-separated entries, and the first underscore-separated field of each is
	 * shown. Example: "Ann_1_x,Bob_2_y" builds "Ann,Bob," and ends as "Ann,Bob(2个人)"; with five
	 * entries only the first three names appear, followed by "...(5个人)".
	 */
	private void bindContactNames(CallLogViewHolder holder, CallRecord callLog) {
		String participantsInfo = callLog.getPInfo();
		String[] participantArray = participantsInfo.split(",");
		// String.split drops trailing empty strings, so a value made only of commas gives zero
		// entries and leaves the text hidden; an empty value still gives one empty entry.
		if (participantArray.length > 0) {
			holder.contactNamesText.setVisibility(View.VISIBLE);
			int displayCount = participantArray.length > 3 ? 3 : participantArray.length;
			String displayNames = "";
			for (int i = 0; i < displayCount; i++) {
				String[] nameArray = participantArray[i].split("_");
				displayNames = displayNames + nameArray[0] + ",";
			}
			
			// Drops the comma the loop leaves after the last name.
			String lastMemberPrefix = displayNames.substring(0, displayNames.length() - 1);
			String suffix;
			if (participantArray.length > 3) {
				suffix = lastMemberPrefix + "...(" + participantArray.length + "个人)";
			} else {
				suffix = lastMemberPrefix + "(" + participantArray.length + "个人)";
			}
			holder.contactNamesText.setText(suffix);
		}
	}

	/**
	 * The caller must call notifyDataSetChanged afterwards for the list to show the removal.
	 */
	public void removeItemSilently(int position) {
		getItems().remove(position);
	}

	/**
	 * Drops the given records from the list and redraws it.
	 */
	public void removeRecords(List records) {
		if (records != null) {
			getItems().removeAll(records);
			notifyDataSetChanged();
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Maps list position to the phone number of each checked row. The field itself is returned, so
	 * changes through it reach the adapter.
	 */
	public Map getSelectedNames() {
		return selectedNames;
	}

	/**
	 * Maps list position to the Boolean check state; unchecked rows hold false rather than being
	 * removed.
	 */
	public Map getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Does not redraw, so visible boxes keep their ticks until their rows are bound again; once
	 * both maps are empty, every rebound row shows unchecked.
	 */
	public void clearSelection() {
		checkedStates.clear();
		selectedNames.clear();
	}
	
	Map selectedNames = null;
	
	/**
	 * Redraws so that bindRecordEditState applies the new check box visibility to every visible
	 * row.
	 */
	public void setEditMode(boolean flag) {
		editMode = flag;
		notifyDataSetChanged();
	}
	
	public Map checkedStates = new HashMap();
	
}
