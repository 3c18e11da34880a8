/*
 * Feeds a list view of TaskData posts and wires each row's actions. getView binds the name, time,
 * text, avatar, like icon and photos or a video cover, then starts PraiseListLoadTask and
 * CommentLoadTask for the row's post. Those tasks turn XML replies into PraiseData and TaskData
 * lists and comment views through praisesFrom, commentsFrom and commentViewOf. The row listeners
 * read the adapter's package-private fields: context, items, dialog, focusedPostId, credentials
 * and pageIndex. This makes the adapter the shared state for comment, delete, focus and open
 * actions. One constructor serves the post list screen and the other the message board.
 */
package com.rallevel.vxin.location.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.AssetDongtaiActivity;
import com.rallevel.vxin.location.activity.MessageBoardActivity;
import com.rallevel.vxin.location.util2.ServerConfig;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.adapter.AttachAdapter;
import com.rallevel.vxin.notice.db.PraiseData;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageLoader;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils3;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DynamicListAdapter2 extends BaseAdapter {

	/**
	 * Folder for video files. loadVideoCover joins it with the media name, and VideoCoverCallback
	 * builds the thumbnail from that path.
	 */
	public static String videoDirPath = AppConfig.storageRoot
			+ "/appcenterfiles/video/";

	/**
	 * Holds TaskData items. Both constructors copy the given list into a new LinkedList, so
	 * appendItems and deletions change only the adapter's own list.
	 */
	LinkedList items = new LinkedList();

	Context context;

	private LayoutInflater inflater;

	private PraiseManager postManager;

	private ServerConfig commentHelper;

	private AttachAdapter photoAdapter;

	/**
	 * When true, rows use the schedule layout, and the first row's text is tinted with its top
	 * line hidden.
	 */
	private boolean showSchedule = false;

	Handler handler = null;

	/**
	 * Set only by the message-board constructor. When set, a row's info area opens the post
	 * through MessageBoardClickListener instead of OpenPostListener.
	 */
	private boolean fromMessageBoard = false;

	/**
	 * Gates building the photo grid in getView. When false, the count text still shows but no grid
	 * adapter is set.
	 */
	private boolean canLoadImages = true;

	/**
	 * A user whose phone equals this may delete any row, not just their own posts.
	 */
	private String ownerMobile;

	/**
	 * The value "2" makes getView prefix each name with the contact's department.
	 */
	private String listType;

	/**
	 * Post list constructor. It also loads the token, phone, IMSI and IMEI that CommentTask sends,
	 * and takes the subscriber id from TelephonyManager when the stored IMSI is empty.
	 */
	public DynamicListAdapter2(Context context, String ownerMobile,
			List items, AssetDongtaiActivity activity, int screenWidth,
			boolean islogBackup, boolean showSchedule, String type) {
		this.context = context;
		this.ownerMobile = ownerMobile;
		this.items = new LinkedList(items);
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.inflater = LayoutInflater.from(context);
		this.showSchedule = showSchedule;
		postManager = new PraiseManager();
		commentHelper = new ServerConfig();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(context.TELEPHONY_SERVICE);
		token = AppConfig
				.getToken(context);
		userId = AppConfig
				.getPhone(context);
		subscriberId = AppConfig
				.getImsi(context);
		imei = AppConfig
				.getImei(context);
		if (TextUtils.isEmpty(subscriberId)) {
			this.subscriberId = tm.getSubscriberId();
		}
		handler = new Handler();
		listType = type;
	}

	/**
	 * Message-board constructor. It leaves activity, ownerMobile and listType unset. As a result,
	 * the delete icon shows only on the user's own posts, and OpenPostListener starts
	 * DynamicDetailCommentActivity.
	 */
	public DynamicListAdapter2(Context context, List items, int screenWidth,
			boolean islogBackup, boolean showSchedule,
			MessageBoardActivity messageBoardActivity) {
		fromMessageBoard = true;
		this.context = context;
		this.messageBoardActivity = messageBoardActivity;
		this.items = new LinkedList(items);
		this.screenWidth = screenWidth;
		this.showSchedule = showSchedule;
		this.inflater = LayoutInflater.from(context);
		postManager = new PraiseManager();
		commentHelper = new ServerConfig();
	}

	// Gives the other classes of this package access to buildCommentView.
	static View commentViewOf(DynamicListAdapter2 adapter, TaskData comment) {
		return adapter.buildCommentView(comment);
	}

	/**
	 * Builds one comment row as HTML: the name in #353230, then a full-width colon and the text in
	 * #808080. Both values go through htmlEncode, so markup in a name or comment shows as plain
	 * text. String.valueOf turns a null into the word null.
	 */
	private View buildCommentView(TaskData comment) {
		View commentView = inflater.inflate(R.layout.n_comment_layout, null);
		TextView contentView = (TextView) commentView
				.findViewById(R.id.tv_comment_content);

		String goldColor = "#353230";
		String darkColor = "#808080";

		String htmlFormat = "<font color=\"" + goldColor + "\">"
				+ TextUtils.htmlEncode(String.valueOf(comment.getName()))
				+ "</font>" + "<font color=\"" + darkColor + "\">："
				+ TextUtils.htmlEncode(String.valueOf(comment.getPostContent()))
				+ "</font>";
		contentView.setText(Html.fromHtml(htmlFormat));
		return commentView;
	}

	/**
	 * Returns null, not an empty list, when the reply is empty, lacks 成功 or is not parseable XML.
	 * Otherwise it returns the list from parseCommentElement, which may be empty.
	 */
	List parseComments(String reponse) {
		List comments = null;
		if (!StringUtils3.isEmpty(reponse) && reponse.contains("成功")) {
			Document doc = parseXml(reponse);
			Element root = doc == null ? null : doc.getDocumentElement();
			if (root != null) {
				comments = parseCommentElement(root);
			}
		}
		return comments;
	}

	/**
	 * Takes the text of a comment child under a body child of the root; if there are several, the
	 * last one wins. That text is a JSON array, and each entry's comContent is itself a JSON
	 * string whose text field is the comment. An entry whose comContent fails to parse is skipped;
	 * any other error ends the loop but keeps the comments read so far. Example:
	 * [{"comName":"A","comContent":"{\"text\":\"hi\"}"}] gives one TaskData with name A and
	 * content hi.
	 */
	private List parseCommentElement(Element root) {
		List comments = new ArrayList();

		// 获取某个指定的节点下的所有的二级节点
		NodeList books = root.getChildNodes();
		int len = books.getLength();
		String body = null;
		for (int i = 0; i < len; i++) {
			Node b = books.item(i);

			// body
			if (b.getNodeName().equals("body")) {
				if (b.getNodeType() == Node.ELEMENT_NODE) {
					NodeList items = b.getChildNodes();
					for (int j = 0; j < items.getLength(); j++) {
						Node bookItem = items.item(j);
						if (bookItem.getNodeName().equals("comment")) {
							body = bookItem.getTextContent();
						}
					}

				}
			}
		}

		if (body != null) {
			try {
				Log.i("", "----------------commentJson=" + body);
				if (!StringUtils3.isEmpty(body)) {
					JSONArray array = new JSONArray(body);
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject obj = (JSONObject) array.opt(i);
						TaskData comment = new TaskData();
						comment.setCreateAt(obj.optString("comCreateAt"));
						comment.setMobile(obj.optString("comMobile"));
						comment.setName(obj.optString("comName"));
						comment.setPostId(obj.optString("postId"));
						String json = obj.optString("comContent");
						try {
							obj = new JSONObject(json);
							comment.setPostContent(obj.optString("text"));
							comments.add(comment);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// Flips the server order, e.g. [a, b, c] becomes [c, b, a]. An empty list passes through
		// unchanged.
		Collections.reverse(comments);
		return comments;
	}

	/**
	 * Hands the media id and local file path to ImageLoader. On success, VideoCoverCallback makes
	 * a thumbnail from that path and sets it on this row's holder.
	 */
	private void loadVideoCover(String mediaId, String mediaName,
			final DynamicViewHolder2 holder) {
		ImageLoader.getInstance().loadImage(mediaId, mediaName, null,
				new VideoCoverCallback(this, mediaName, holder));
	}

	// Gives the other classes of this package access to parsePraises.
	static List praisesFrom(DynamicListAdapter2 adapter, String reponse) {
		return adapter.parsePraises(reponse);
	}

	/**
	 * Same shape as parseComments: it returns null when the reply is empty, lacks 成功 or does not
	 * parse.
	 */
	List parsePraises(String reponse) {
		List praises = null;
		if (!StringUtils3.isEmpty(reponse) && reponse.contains("成功")) {
			Document doc = parseXml(reponse);
			Element root = doc == null ? null : doc.getDocumentElement();
			if (root != null) {
				praises = parsePraiseElement(root);
			}
		}
		return praises;
	}

	/**
	 * Reads the text of the last praise child under body as a JSON array. Each entry becomes a
	 * PraiseData with head portrait, mobile, name and praise id. An empty body gives an empty
	 * list. A JSON error ends the loop but keeps the entries already added. Unlike comments, the
	 * order is not reversed.
	 */
	private List parsePraiseElement(Element root) {
		List praise = new ArrayList();

		// 获取某个指定的节点下的所有的二级节点
		NodeList books = root.getChildNodes();
		int len = books.getLength();

		String body = null;
		for (int i = 0; i < len; i++) {
			Node b = books.item(i);

			// body
			if (b.getNodeName().equals("body")) {
				if (b.getNodeType() == Node.ELEMENT_NODE) {
					NodeList items = b.getChildNodes();
					for (int j = 0; j < items.getLength(); j++) {
						Node bookItem = items.item(j);
						if (bookItem.getNodeName().equals("praise")) {
							body = bookItem.getTextContent();
						}
					}

				}
			}
		}

		if (!TextUtils.isEmpty(body)) {
			try {
				JSONArray array = new JSONArray(body);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					PraiseData data = new PraiseData();
					JSONObject obj = (JSONObject) array.opt(i);
					data.setHeadPortrait(obj.optString("prHeadPortrait"));
					data.setMobile(obj.optString("prMobile"));
					data.setName(obj.optString("prName"));
					data.setPraiseId(obj.optString("praiseId"));
					praise.add(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return praise;
	}

	// Gives the other classes of this package access to parseComments.
	static List commentsFrom(DynamicListAdapter2 adapter, String reponse) {
		return adapter.parseComments(reponse);
	}

	/**
	 * Builds a DOM from the string. The disallow-doctype-decl feature makes input with a DOCTYPE
	 * fail to parse. Any setup or parse error is printed and null is returned, which callers treat
	 * as no result.
	 */
	private Document parseXml(String xml) {
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			// Not every parser knows this feature; parsing goes on without it.
		}
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();

			StringReader reader = new StringReader(xml);
			InputSource source = new InputSource(reader);
			doc = builder.parse(source);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * The comment text is read from commentEdit only when the task runs in the background, not at
	 * this call.
	 */
	public void submitComment(String postId, EditText commentEdit) {
		CommentTask commentTask = new CommentTask(this, context, postId,
				commentEdit);
		commentTask.execute();
	}

	/**
	 * Appends to the adapter's own copy and redraws.
	 */
	public void appendItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DynamicViewHolder2 holder;
		// A recycled row reuses the holder stored in its tag, and reset is called on it before the
		// new data is bound.
		if (convertView == null) {
			holder = new DynamicViewHolder2();
			if (showSchedule) {
				convertView = inflater.inflate(
						R.layout.dynamic_item_with_schedule, null);// 带日程
			} else {
				convertView = inflater.inflate(R.layout.dynamic_item, null);// 普通
			}

			holder.headImage = (ImageView) convertView
					.findViewById(R.id.task_head_sculpture);
			holder.topLine = convertView
					.findViewById(R.id.top_line_schedule);// 顶部横线
			holder.nameText = (TextView) convertView
					.findViewById(R.id.task_person_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.task_person_time);

			holder.attachLayout = ((LinearLayout) convertView
					.findViewById(R.id.ll_attchment));
			holder.attachCount = ((TextView) convertView
					.findViewById(R.id.task_attachmentNum));

			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.rl_content);
			holder.contentText = ((TextView) convertView
					.findViewById(R.id.task_content));
			holder.likeIcon = ((ImageView) convertView
					.findViewById(R.id.task_like));
			holder.likeContainer = ((RelativeLayout) convertView
					.findViewById(R.id.rl_like));
			holder.commentContainer = ((RelativeLayout) convertView
					.findViewById(R.id.rl_comment));
			holder.photoGrid = ((MyGridView) convertView
					.findViewById(R.id.task_gv_share_photo_head));

			holder.infoView = ((LinearLayout) convertView
					.findViewById(R.id.info_view));
			holder.commentEdit = ((EditText) convertView
					.findViewById(R.id.et_dynamic_comment));
			holder.commentLayout = ((LinearLayout) convertView
					.findViewById(R.id.ll_dynamic_comment));
			holder.likeLayout = ((LinearLayout) convertView
					.findViewById(R.id.ll_dynamic_like));
			holder.likeCount = ((TextView) convertView
					.findViewById(R.id.tv_like_view));
			holder.deleteIcon = ((ImageView) convertView
					.findViewById(R.id.iv_dynamic_del));
			holder.commentListLayout = ((LinearLayout) convertView
					.findViewById(R.id.ll_dynamic_comment_view));
			holder.sendButton = ((Button) convertView
					.findViewById(R.id.button_send));
			holder.videoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_attchment_video);
			holder.videoCover = (ImageView) convertView
					.findViewById(R.id.iv_video_cover);

			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder2) convertView.getTag();
			holder.reset();
		}
		// With nothing to bind, the freshly inflated or reset row is returned as is.
		if ((items == null) || (items.size() == 0)) {
			return convertView;
		}
		TaskData task = (TaskData) items.get(position);
		String name = task.getName();
		String time = task.getCreateAt();
		String con = task.getPostContent();
		// getTotalComment must be a decimal integer string; otherwise NumberFormatException is
		// thrown here.
		int commentNum = Integer.parseInt(task.getTotalComment());
		boolean isLove = task.isTop();
		String attr = task.getTitle();

		String postMedia = task.getPostMedia();
		String mobile = task.getMobile();

		// The post id goes into the container's tag before its load task starts. A new praise task
		// and a new comment task start on every bind of the row.
		holder.likeLayout.setTag(task.getPostId());
		new PraiseListLoadTask(this, task.getPostId(), holder.likeLayout,
				holder.likeCount).execute();

		holder.commentLayout.setTag(task.getPostId());// 评论容器
		new CommentLoadTask(this, task.getPostId(), holder.commentLayout)
				.execute();

		if (!StringUtils3.isEmpty(mobile)) {
			holder.headImage.setTag(mobile);
			PersonalCardLoader loader = new PersonalCardLoader(context,
					holder.headImage, null, mobile);
			loader.loadCard();
		}

		// For list type 2, the name becomes department-name. The department is the text after the
		// last slash of the contact's third field. The contact's second field replaces the name
		// when it is not empty. Example: "Head/Sales" and "A" give "Sales-A"; a group with no
		// slash gives "未知部门-" plus the name. getContactInfo must return at least three entries.
		if ("2".equals(listType)) {
			String[] specialInfo = ContactManager.getInstance().getContactInfo(
					task.getMobile());
			String groupName = specialInfo[2];
			String part = null;
			if (!StringUtils3.isEmpty(groupName)) {
				int idx = groupName.lastIndexOf("/");
				if (idx > -1) {
					part = groupName.substring(idx + 1);
				}
			}

			if (StringUtils3.isEmpty(part)) {
				part = "未知部门";
			}
			String realName = specialInfo[1];
			if (!StringUtils3.isEmpty(realName)) {
				name = realName;
			}

			name = part + "-" + name;
		}

		holder.nameText.setText(name);
		holder.timeText.setText(time);
		if (TextUtils.isEmpty(con)) {
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			// In schedule mode the first row's text is tinted and its top line is hidden.
			if (showSchedule && position == 0) {// 带有日程且为第一个item
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.contentText.setText(con);
				holder.contentText.setTextColor(context.getResources().getColor(
						R.color.z1a9e3));
				holder.topLine.setVisibility(View.INVISIBLE);
			} else {
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.contentText.setText(con);
			}

		}

		// The like icon follows the post's isTop flag.
		if (isLove)
			holder.likeIcon.setImageResource(R.drawable.n_dynamic_like);
		else
			holder.likeIcon.setImageResource(R.drawable.n_dynamic_nolike);

		// postMedia is a JSON array of entries with name, detail, type and id. An id of -1 stays
		// -1. Any other id becomes a download URL, from the post list screen when present or from
		// ResponseParser otherwise. A JSON error keeps the entries parsed so far.
		List attachs = new LinkedList();
		if (!TextUtils.isEmpty(postMedia)) {
			try {
				JSONArray array = new JSONArray(postMedia);
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					TaskDataMedia media = new TaskDataMedia();
					media.setMediaName(obj.optString("mName"));
					media.setMediaDetail(obj.optString("mDetail"));
					media.setMediaType(obj.optString("mType"));
					media.setMediaId(obj.optString("mId").equals("-1") ? "-1"
							: activity != null ? activity.getDownloadUrl(obj.optString("mType"),
									obj.optString("mId"))
							: com.rallevel.vxin.homepage.ResponseParser.getDownloadUrl(obj.optString("mType"), obj.optString("mId"), context));
					attachs.add(media);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ((attachs == null) || (attachs.size() == 0)) {
			holder.attachLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.GONE);
		} else {
			// Only the first attachment's type decides the mode. Types 3 and 4 show the video
			// area; any other type shows the photo grid for all attachments. The type must be an
			// integer string.
			String mediaType = ((TaskDataMedia) attachs.get(0)).getMediaType();
			if (3 != Integer.parseInt(mediaType)
					&& 4 != Integer.parseInt(mediaType)) {
				holder.attachLayout.setVisibility(View.VISIBLE);
				holder.videoLayout.setVisibility(View.GONE);
				holder.attachCount.setText("共" + attachs.size() + "张");

				Log.v("logcat", "isCanLoadImg=" + canLoadImages);

				if (canLoadImages) {
					holder.photoGrid.setSelector(new ColorDrawable(0));
					photoAdapter = new AttachAdapter(context, activity, attachs,
							activity != null ? 5 : 6);
					holder.photoGrid.setAdapter(photoAdapter);
					ViewGroup.LayoutParams lp = holder.photoGrid.getLayoutParams();
					int padding = postManager.dpToPx(context, 16);
					// Width is a third of the screen less 16dp, times the count, with one column
					// per photo. With screenWidth 1080 and 16dp as 48px, (1080-48)/3 = 344, so
					// three photos give 1032px.
					lp.width = (screenWidth - padding) / 3 * attachs.size();
					holder.photoGrid.setLayoutParams(lp);
					holder.photoGrid.setNumColumns(attachs.size());
				}
			} else {
				// 显示视频
				holder.attachLayout.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.VISIBLE);
				String mediaName = ((TaskDataMedia) attachs.get(0))
						.getMediaName();
				String mediaId = ((TaskDataMedia) attachs.get(0)).getMediaId();
				// An id of -1 has no file to fetch, so no cover is loaded and the video area stays
				// visible without one.
				if (!mediaId.equals("-1")) {
					loadVideoCover(mediaId, videoDirPath + mediaName, holder);
				}
			}
		}

		holder.commentEdit.setOnFocusChangeListener(new FocusChangeListener(
				this, holder, task.getPostId()));
		holder.commentContainer.setOnClickListener(new OpenPostListener(this,
				holder, task.getPostId(), position));

		// Shows the send button only on the row whose comment box last gained focus, so a recycled
		// row does not carry another post's button state.
		if (task.getPostId().equals(focusedPostId)) {
			holder.commentEdit.requestFocus();
			holder.sendButton.setVisibility(View.VISIBLE);
		} else {
			holder.sendButton.setVisibility(View.GONE);
		}

		// All row listeners are rebuilt on every bind, so they always hold the current task, post
		// id and position.
		holder.sendButton.setOnClickListener(new CommentButtonListener(this,
				holder, task));
		holder.likeContainer.setOnClickListener(new PraiseClickListener(this,
				holder, task, position));
		if (fromMessageBoard) {
			holder.infoView.setOnClickListener(new MessageBoardClickListener(
					this, holder, task.getPostId(), position));
		} else {
			holder.infoView.setOnClickListener(new OpenPostListener(this,
					holder, task.getPostId(), position));
		}

		String myMobile = AppConfig
				.getPhone(context);

		// The delete icon shows for the post's author or for ownerMobile. The phone from AppConfig
		// must not be null here.
		if (myMobile.equals(task.getMobile()) || myMobile.equals(ownerMobile)) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setOnClickListener(new DeleteClickListener(this,
					task.getPostId(), position));
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	MessageBoardActivity messageBoardActivity;
	AssetDongtaiActivity activity;
	private int screenWidth;
	/**
	 * The four credentials CommentTask sends on each request. They are set only by the first
	 * constructor.
	 */
	String token;
	String userId;
	String subscriberId;
	String imei;
	/**
	 * Address CommentTask posts to. DeleteTask builds its own address.
	 */
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");
	int pageSize = 10;
	/**
	 * Set back to 1 by CommentTask after a successful comment.
	 */
	int pageIndex = 1;
	/**
	 * The one open delete dialog. DeleteClickListener sets it, and the confirm and cancel
	 * listeners dismiss it and set it to null.
	 */
	Dialog dialog = null;

	/**
	 * Post id of the comment box that last gained focus. FocusChangeListener sets it, and getView
	 * reads it to bring back focus and the send button.
	 */
	String focusedPostId;

}
