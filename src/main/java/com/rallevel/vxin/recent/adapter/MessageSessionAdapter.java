package com.rallevel.vxin.recent.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 短信会话列表适配器
 */
public class MessageSessionAdapter extends BaseAdapter {
	
	/**
	 * A null or empty list gives an empty adapter. The caller's list is copied, not kept.
	 */
	public MessageSessionAdapter(ArrayList itemList, Context context) {
		this.context = context;
		
		sessionList.clear();
		if (itemList != null && itemList.size() > 0) {
			sessionList.addAll(itemList);
		}

		// Sorts newest first. Every session needs a non-null time, or the comparator throws.
		Collections.sort(sessionList, new SessionTimeComparator(this));

		msgDao = MsgDbDao.getInstance();

		contactResolver = new ContactNameResolver(context);
		
		inflater = LayoutInflater.from(GlobalContext.getInstance());
	}

	/**
	 * Returns the live backing list, so changes to it show after the next notifyDataSetChanged.
	 */
	public ArrayList getSessions() {
		return sessionList;
	}

	public void removeSession(int position) {
		sessionList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input is ignored, so the current sessions stay. An empty result cannot clear
	 * the list this way.
	 */
	public void updateSessions(ArrayList itemList) {
		if (itemList == null || itemList.size() <= 0) {
			return;
		}

		setSessions(itemList);
	}

	/** Replaces the sessions, empty or not, newest first. */
	public void setSessions(ArrayList itemList) {
		sessionList.clear();
		sessionList.addAll(itemList);

		Collections.sort(sessionList, new SessionRecentFirstComparator(this));
		notifyDataSetChanged();
	}

	public int getCount() {
		if (sessionList != null) {
			return sessionList.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return sessionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		MessageSessionModel msessionModel = (MessageSessionModel) sessionList.get(position);
		MessageSessionViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.n_message_chat_item, null);
			
			holder = new MessageSessionViewHolder(this, convertView);
		}
		else {
			holder = (MessageSessionViewHolder) convertView.getTag();
		}
		
		// The badge stays INVISIBLE rather than GONE, so the row layout does not shift.
		if (msessionModel.getUnreadCount() != 0) {
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText(msessionModel.getUnreadCount() + "");
		}
		else {
			holder.countText.setVisibility(View.INVISIBLE);
		}
		
		// Tagged with the session id first. Non-group rows overwrite it below with the phone
		// number.
		holder.headImage.setTag(msessionModel.getId());
		try {
			if (msessionModel.getSessionClass() == 1) {
				String groupId = ContactGroupManager.getInstance().getGroupIdByName(context,
						msessionModel.getSessionId());
				System.out.println("SessionId>>>" + msessionModel.getSessionId() + ",Name>>>" + msessionModel.getName()
						+ ",photoUrl>>>" + groupId);
				if (!StringUtils2.isEmpty(groupId)) {
					// Slashes become "_" so the group id forms a single file name. For example,
					// "a/b" gives "a_b".
					String smallPortraitPath = AppConfig.smallHeadDir + groupId.replaceAll("/", "_");

					String bigPortraitUrl = ApiUrls.portalUrl + groupId;
					HeadImageLoader.displayHeadImage(context, bigPortraitUrl, smallPortraitPath, holder.headImage,
							msessionModel.getId(), Integer.valueOf(R.drawable.default_group_img));
				}
				else {
					holder.headImage.setImageResource(R.drawable.n_default_group_img);
				}
				
				if (!TextUtils.isEmpty(msessionModel.getName())) {
					if (!TextUtils.isEmpty(searchKeyword)) {
						holder.addressText.setText(StringUtils2.highlight(context, searchKeyword, msessionModel.getName(),
								255, 0));
					}
					else {
						holder.addressText.setText(msessionModel.getName());
					}
				}
				else {
					// The name resolves off the UI thread and is written into this holder when the
					// task finishes, unless the row shows another session by then.
					new ContactNameLoadTask(this, holder).execute(new MessageSessionModel[] { msessionModel });
				}
			}
			else {
				ArrayList cList = msessionModel.getContact();
				if ((cList != null) && (cList.size() > 0)) {
					String tel = "";
					// With several contacts, the number of the last contact whose name equals the
					// session name is used. If none match, it stays "".
					if (cList.size() != 1) {
						for (ContactModel cm : (ArrayList<ContactModel>) cList) {
							if (cm.getName().equals(msessionModel.getName())) {
								tel = cm.getPhoneNum();
							}
						}
					}
					else {
						ContactModel cm = (ContactModel) cList.get(0);
						tel = cm.getPhoneNum();
					}
					
					holder.headImage.setTag(tel);
					PersonalCardLoader personalCardLoader = new PersonalCardLoader(context, holder.headImage, null, tel);
					personalCardLoader.loadCard();
				}
				else {
					holder.headImage.setImageResource(R.drawable.n_default_head);
				}
				
				if (!TextUtils.isEmpty(msessionModel.getName())) {
					if (!TextUtils.isEmpty(searchKeyword)) {
						holder.addressText.setText(StringUtils2.highlight(context, searchKeyword, msessionModel.getName(),
								255, 0));
					}
					else {
						holder.addressText.setText(msessionModel.getName());
					}
				}
			}
			
			// Sessions without content show the placeholder text, highlighted during a search like
			// real content.
			if (!TextUtils.isEmpty(msessionModel.getNewContent())) {
				if (!TextUtils.isEmpty(searchKeyword)) {
					holder.contentText.setText(StringUtils2.highlight(context, searchKeyword, msessionModel.getNewContent(),
							255, 0));
				}
				else {
					holder.contentText.setText(msessionModel.getNewContent());
				}
			}
			else {
				if (!TextUtils.isEmpty(searchKeyword)) {
					holder.contentText.setText(StringUtils2.highlight(context, searchKeyword, "无记录", 255, 0));
				}
				else {
					holder.contentText.setText("无记录");
				}
			}
			
			String translatedTime = StringUtils2.formatTime(msessionModel.getNewTime().longValue());
			holder.timeText.setText(translatedTime);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
	
	private int lastPosition = -1;
	
	private boolean selectMode = false;
	
	public HashMap tagMap = new HashMap();
	
	Context context;
	
	private ArrayList sessionList = new ArrayList();
	private MsgDbDao msgDao;
	ContactNameResolver contactResolver;
	private LayoutInflater inflater;
	String searchKeyword;
}
