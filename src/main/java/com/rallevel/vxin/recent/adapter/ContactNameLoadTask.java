package com.rallevel.vxin.recent.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.message.bean.MessageSessionModel;

import java.util.Objects;

/**
 * Builds a display name from the session's contacts on a worker thread, then writes it into the
 * session and, while the row still shows that session, into the row.
 */
public class ContactNameLoadTask extends AsyncTask {
	final MessageSessionAdapter adapter;
	
	private MessageSessionViewHolder holder;
	private MessageSessionModel lastSession;

	public ContactNameLoadTask(MessageSessionAdapter adapter, MessageSessionViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	protected Object doInBackground(Object... params) {
		MessageSessionModel session = (MessageSessionModel) params[0];
		// Kept so onPostExecute, on the UI thread, can store the result back into the same
		// session.
		lastSession = session;
		
		StringBuffer displayNames = new StringBuffer();
		for (int i = 0; i < session.getContact().size(); i++) {
			String phoneNum = session.getContact().get(i).getPhoneNum();
			String contactName = adapter.contactResolver.lookupName(phoneNum);

			// A null lookup falls back to the phone number; a separator still follows it when more names come.
			if (session.getContact().size() == 1) {
				if (contactName == null) {
					contactName = session.getContact().get(i).getPhoneNum();
				}
				displayNames.append(contactName);
			}
			else if (session.getContact().size() == 2) {
				if (i == session.getContact().size() - 1) {
					if (contactName == null) {
						contactName = session.getContact().get(i).getPhoneNum();
					}
					displayNames.append(contactName);
				}
				else {
					if (contactName == null) {
						contactName = session.getContact().get(i).getPhoneNum() + "，";
					}
					else {
						contactName = contactName + "，";
					}
					displayNames.append(contactName);
				}
			}
			else if (session.getContact().size() >= 3) {
				if (i == session.getContact().size() - 1) {
					if (contactName == null) {
						contactName = session.getContact().get(i).getPhoneNum();
					}
					else {
						contactName = contactName + "...";
					}
					displayNames.append(contactName);
				}
				else if (i < session.getContact().size() - 1) {
					if (contactName == null) {
						contactName = session.getContact().get(i).getPhoneNum() + "，";
					}
					else {
						contactName = contactName + "，";
					}
					displayNames.append(contactName);
				}
			}
		}
		
		return displayNames.toString();
	}

	@Override
	protected void onPostExecute(Object result) {
		
		String resolvedName = (String) result;
		// The row was reused for another session meanwhile (the adapter tags its head image with the session id).
		if (!Objects.equals(lastSession.getId(), holder.headImage.getTag())) {
			lastSession.setName(resolvedName);
			return;
		}
		if (lastSession.getContact().size() == 1) {
			if (resolvedName != null) {
				if (!TextUtils.isEmpty(adapter.searchKeyword)) {
					holder.addressText.setText(StringUtils2.highlight(adapter.context, adapter.searchKeyword, resolvedName, 255, 0));
				}
				else {
					holder.addressText.setText(resolvedName);
				}
				// Saving the name means the next bind shows it directly and starts no new task.
				lastSession.setName(resolvedName);
			}
		}
		else {
			if (!TextUtils.isEmpty(adapter.searchKeyword)) {
				holder.addressText.setText(StringUtils2.highlight(adapter.context, adapter.searchKeyword, resolvedName, 255, 0));
			}
			else {
				holder.addressText.setText(resolvedName);
			}
			lastSession.setName(resolvedName);
		}
	}
}
