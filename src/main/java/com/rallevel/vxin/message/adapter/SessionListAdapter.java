package com.rallevel.vxin.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 *
 * @desc会话列表的Adapter
 * 
 */
public class SessionListAdapter extends BaseAdapter {
	private BitmapUtils imageLoader;
	private boolean pending = false;
	public HashMap cache = new HashMap();
	private int selectedPosition = -1;
	private ArrayList items = new ArrayList();
	Context context;
	private MsgDbDao msgDbDao;
	ContactNameResolver dbHelper;
	private LayoutInflater inflater;
	String keyword;
	/**
	 * One shared transparent layer is reused as the starting frame of every avatar fade-in.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);

	/**
	 * Copies the caller's list into the adapter's own list, so the sort below does not reorder the
	 * caller's list. A null or empty list leaves the adapter empty.
	 */
	public SessionListAdapter(ArrayList list, Context context) {
		this.context = context;
		items.clear();
		if (list != null && list.size() > 0) {
			items.addAll(list);
		}
		// Items are sorted once, here, newest first. A session with a null newTime makes the sort
		// throw.
		Collections.sort(items, new SessionTimeComparator(this));
		msgDbDao = MsgDbDao.getInstance();
		dbHelper = new ContactNameResolver(context);
		inflater = LayoutInflater.from(GlobalContext.getContext());
		initImageLoader();
	}

	private void initImageLoader() {
		imageLoader = ImageUtils.getBitmapUtils(context);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
		// but drops alpha.
		imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * Cross-fades from transparent to the bitmap over 500 ms instead of swapping the image in at
	 * once.
	 */
	final void showFadeInBitmap(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				TRANSPARENT_DRAWABLE,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(td);
		td.startTransition(500);
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the ViewHolder tag. Every field that differs between sessions must
	 * be set again here, or the previous session's values stay visible.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageSessionModel session = (MessageSessionModel) items.get(position);
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder(this);
			view = inflater.inflate(R.layout.adapter_left_menu_list_item, null);
			holder.headView = (CircleImageView) view
					.findViewById(R.id.sms_left_menu_item_head);
			holder.nameView = (TextView) view
					.findViewById(R.id.sms_left_menu_item_address);
			holder.contentView = (TextView) view
					.findViewById(R.id.sms_left_menu_item_content);
			holder.timeView = (TextView) view
					.findViewById(R.id.sms_left_menu_item_reTime);
			holder.channelIcon = (ImageView) view
					.findViewById(R.id.iv_sms_list_channel);
			holder.countView = (TextView) view
					.findViewById(R.id.sms_list_item_txt_count);
			holder.idView = (TextView) view.findViewById(R.id.msg_id);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		view.setBackgroundResource(R.drawable.commonbutton_press);
		// The channel icon is always hidden. The channel value only picks its background and the
		// base text colors.
		holder.channelIcon.setVisibility(View.INVISIBLE);
		if (session.getChannel() == 0) {
			holder.channelIcon.setBackgroundResource(R.drawable.channel_msg);
			holder.contentView.setTextColor(0xffa5a5a5);
			holder.timeView.setTextColor(0xffd0d0d0);
		} else if (session.getChannel() == 1) {
			holder.channelIcon.setBackgroundResource(R.drawable.channel_mas);
			holder.contentView.setTextColor(0xffa5a5a5);
			holder.timeView.setTextColor(0xffd0d0d0);
		}
		// This block must stay after the channel block, because unread sessions override the gray
		// colors set there.
		if (session.getUnreadCount() != 0) {
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText(session.getUnreadCount() + "");
			holder.contentView.setTextColor(0xff8bcbf7);
			holder.timeView.setTextColor(0xff8bcbf7);
		} else {
			holder.countView.setVisibility(View.INVISIBLE);
		}
		holder.idView.setText(session.getId() + "");
		// The avatar tag starts as the session id. Contact sessions replace it with the phone
		// number further down.
		holder.headView.setTag(session.getId());
		try {
			if (session.getSessionClass() == 1) {
				ContactGroupManager contactGroupManager = ContactGroupManager
						.getInstance();
				String url = contactGroupManager.getGroupIdByName(context,
						session.getSessionId());
				System.out.println("SessionId>>>" + session.getSessionId()
						+ ",Name>>>" + session.getName() + ",photoUrl>>>" + url);
				if (!StringUtils2.isEmpty(url)) {
					// Defaults are set on the shared loader just before each display, because the
					// contact branch sets different defaults on the same instance.
					imageLoader
							.configDefaultLoadingImage(R.drawable.default_group_img);
					imageLoader
							.configDefaultLoadFailedImage(R.drawable.default_group_img);
					imageLoader.display(holder.headView, ApiUrls.portalUrl
							+ url, new AvatarLoadCallback(this));
					final String cacheFilePath = HeadImageLoader
							.getCacheFilePath(url);
					HeadImageLoader.displayHeadImage(context, ApiUrls.portalUrl
							+ url, cacheFilePath, holder.headView,
							session.getId(), R.drawable.default_group_img);
				} else {
					holder.headView
							.setImageResource(R.drawable.n_default_group_img);
				}
				if (!TextUtils.isEmpty(session.getName())) {
					if (!TextUtils.isEmpty(keyword)) {
						holder.nameView.setText(StringUtils2
								.highlightKeyword(context, keyword,
										session.getName(), 0xFF, 0));
					} else {
						holder.nameView.setText(session.getName());
					}
				} else {
					// With no stored name, the name is built in the background and written back
					// into the session, so later binds show it directly.
					new SessionNameTask(this, holder)
							.execute(new MessageSessionModel[] { session });
				}
			}

			else {
				imageLoader.configDefaultLoadingImage(R.drawable.n_default_head);
				imageLoader
						.configDefaultLoadFailedImage(R.drawable.n_default_head);
				ArrayList<ContactModel> list = session.getContact();
				if (list != null && list.size() > 0) {
					String phoneNum = "";
					// With several contacts, the avatar uses the last contact whose name equals
					// the session name. If none matches, the number stays empty.
					if (list.size() != 1) {
						for (ContactModel contectModel : list) {
							if (contectModel.getName()
									.equals(session.getName())) {
								phoneNum = contectModel.getPhoneNum();
							}
						}
					} else {
						phoneNum = list.get(0).getPhoneNum();
					}
					holder.headView.setTag(phoneNum);
					new PersonalCardLoader(context, holder.headView, null,
							phoneNum).loadCard();
				} else {
					holder.headView.setImageResource(R.drawable.n_default_head);
				}
				if (!TextUtils.isEmpty(session.getName())) {
					if (!TextUtils.isEmpty(keyword)) {
						holder.nameView.setText(StringUtils2
								.highlightKeyword(context, keyword,
										session.getName(), 0xFF, 0));
					} else {
						holder.nameView.setText(session.getName());
					}
				}
			}
			if (!TextUtils.isEmpty(session.getNewContent())) {
				if (!TextUtils.isEmpty(keyword)) {
					holder.contentView.setText(StringUtils2.highlightKeyword(
							context, keyword, session.getNewContent(), 0xFF, 0));
				} else {
					holder.contentView.setText(session.getNewContent());
				}
			} else {
				// An empty last message shows a placeholder, still highlighted when a keyword is
				// set.
				if (!TextUtils.isEmpty(keyword)) {
					holder.contentView.setText(StringUtils2.highlightKeyword(
							context, keyword, "无记录", 0xFF, 0));
				} else {
					holder.contentView.setText("无记录");
				}
			}
			String time = StringUtils2.formatTime(session.getNewTime());
			holder.timeView.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
