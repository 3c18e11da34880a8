/*
 * Shows one post in detail: a header with author, time, text, attachments or video cover and the
 * users who liked it, above a pull list of comments with an input box for adding one. onCreate
 * reads credentials and the post id and builds the title bar and header. refreshData then loads
 * the post from the local database and binds it through bindHeaderData. Refresh gestures and like
 * toggles come back through reloadData, and new comments go out through AddCommentTask.
 * dataChanged decides whether leaving by the back key, the title back area or home returns
 * RESULT_OK.
 */
package com.rallevel.vxin.dynamic.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.dynamic.adapter.CommentAdapter;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.location.adapter.AttachAdapter;
import com.rallevel.vxin.notice.Praise;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageLoader;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils3;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DynamicDetailCommentActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Local folder where video covers are downloaded; bindHeaderData appends the first
	 * attachment's media name to it.
	 */
	public static String videoDir = AppConfig.APP_ROOT + "/appcenterfiles/video/";

	Context context;
	/**
	 * Same object as context, set in onCreate; the helper listeners and callbacks in this package
	 * reach the screen and its views through it.
	 */
	DynamicDetailCommentActivity activity;

	private TextView titleView;

	private TextView backView;
	private LinearLayout backTitleView;
	private LinearLayout rightMenuLayout;

	XListView commentList;
	private CommentAdapter reAdapter;
	private AttachAdapter attachAdapter;
	private List<TaskData> posts;
	/**
	 * Raw list filled from the post's getVideos and handed to CommentAdapter as the comment rows.
	 */
	private List videos;
	private List<TaskDataMedia> attachments;
	/**
	 * When true, each exit path sets RESULT_OK with an empty intent before finishing; otherwise no
	 * result is set.
	 */
	public boolean dataChanged = false;
	String postId;
	String assetId;
	private String userName;

	String backTitle;
	private View headView = null;

	private LinearLayout attachmentLayout;
	private LinearLayout videoLayout;
	private LinearLayout contentLayout;
	private LinearLayout likeLayout;
	private ImageView personIcon;
	private TextView personName;
	private TextView personTime;
	private TextView attachmentNum;
	private MyGridView attachmentGridView;
	ImageView videoCover;
	private ImageView likeView;
	private TextView contentView;
	private TextView likeNameView;
	private RelativeLayout likeNameLayout;

	String imsi;
	String token;
	String phone;
	String imei;

	// dynamic参数
	private ArrayList<Praise> praises;
	/**
	 * Sends like and unlike requests; LikeResultCallback receives their replies and also uses this
	 * manager for the failure toast.
	 */
	PraiseManager likeManager = new PraiseManager();

	private Button sendButton;
	EditText inputText;

	private List extraList;

	String extraString = "评论失败";
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	/**
	 * Created in the field initializer, before onCreate runs, and it touches the activity only
	 * when the list fires an event.
	 */
	XListViewListener listListener = new DetailListListener(this);
	private int pageSize = 10;
	int pageIndex = 1;
	
	boolean hasNetwork = false;
	
	private int selectedPosition = 0;
	
	/**
	 * The title and back texts are fixed, the right-hand image menu is hidden, and only the back
	 * area gets this activity as its click listener.
	 */
	private void initTitleBar() {
		backTitleView = (LinearLayout) findViewById(R.id.ll_back);
		rightMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		backView = (TextView) findViewById(R.id.tv_back);

		backTitleView.setOnClickListener(this);
		rightMenuLayout.setVisibility(View.GONE);

		titleView.setText("动态详情");
		backView.setText("返回");
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initViews() {
		sendButton = (Button) findViewById(R.id.iv_sure);
		inputText = (EditText) findViewById(R.id.et_text);
		sendButton.setOnClickListener(this);

		// Uses the activity field, so onCreate must assign it before calling this; the header is
		// inflated without a parent and attached to the list below.
		LayoutInflater inflater = activity.getLayoutInflater();
		headView = inflater.inflate(R.layout.dynamic_detail_head, null);

		personIcon = (ImageView) headView
				.findViewById(R.id.task_head_sculpture);
		personName = (TextView) headView.findViewById(R.id.task_person_name);
		personTime = (TextView) headView.findViewById(R.id.task_person_time);
		attachmentLayout = (LinearLayout) headView
				.findViewById(R.id.ll_detail_attachment);
		videoLayout = (LinearLayout) headView
				.findViewById(R.id.ll_attchment_video);
		videoCover = (ImageView) headView.findViewById(R.id.iv_video_cover);
		attachmentNum = (TextView) headView.findViewById(R.id.task_attachmentNum);
		contentLayout = (LinearLayout) headView.findViewById(R.id.ll_content);
		contentView = (TextView) headView.findViewById(R.id.task_content);
		likeView = (ImageView) headView.findViewById(R.id.task_like);
		likeLayout = (LinearLayout) headView.findViewById(R.id.ll_like_name);
		attachmentGridView = (MyGridView) headView
				.findViewById(R.id.gv_share_photo_head);

		likeView.setOnClickListener(this);

		likeNameLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_like_name);
		likeNameLayout.setOnClickListener(this);

		likeNameView = (TextView) headView.findViewById(R.id.task_like_name);

		commentList = (XListView) findViewById(R.id.comment_list);
		// Added as a header with no data and not selectable, so it scrolls together with the
		// comment rows, above them.
		commentList.addHeaderView(headView, null, false);

		// The backing lists start empty here, and refreshData clears and refills them, so it
		// relies on their being non-null.
		posts = new LinkedList<>();
		videos = new LinkedList<>();
		extraList = new LinkedList<>();
		attachments = new LinkedList<>();
		praises = new ArrayList<>();

		// 监听xlistView事件
		commentList.setXListViewListener(listListener);
		commentList.setPullLoadEnable(true);

	}

	/**
	 * Reads the post for postId from the local database and needs a stored row for that id. It
	 * empties the four backing lists and refills them, so repeated calls never duplicate entries.
	 * The post becomes posts[0]; praises come from its images, comment rows from its videos and
	 * header attachments from its attachments.
	 */
	final void refreshData() {
		TaskData activity = DynamicDao.getInstance(context).queryDynamicByPostId(postId);
		posts.clear();
		praises.clear();
		videos.clear();
		attachments.clear();
		
		posts.add(activity);
		praises.addAll(activity.getImages());
		videos.addAll(activity.getVideos());
		attachments.addAll(activity.getAttachments());
		// Header binding must follow the refill, since it reads posts[0], attachments and praises.
		bindHeaderData();

		reAdapter = new CommentAdapter(context, videos);
		commentList.setAdapter(reAdapter);

		if (reAdapter == null) {
			reAdapter = new CommentAdapter(context, videos);
			commentList.setAdapter(reAdapter);
		} else {
			reAdapter.setComments(videos);
		}
		// Pull-to-load is switched off after every load, so the footer stays disabled even though
		// initViews turned it on.
		commentList.setPullLoadEnable(false);
	}

	/**
	 * Precondition: posts holds the post at index 0. The author's mobile value serves as both the
	 * avatar tag and the key for PersonalCardLoader.
	 */
	private void bindHeaderData() {
		personName.setText(posts.get(0).getName());
		personTime.setText(posts.get(0).getCreateAt());

		String icon = posts.get(0).getMobile();
		if (!StringUtils3.isEmpty(icon)) {
			personIcon.setTag(icon);
			new PersonalCardLoader(context, personIcon, null, icon).loadCard();
		}

		if (attachments != null && attachments.size() != 0) {
			// 按第一个附件的类型决定：类型3或4时用大图显示视频封面
			String mediaType = attachments.get(0).getMediaType();
			// Integer.parseInt throws NumberFormatException for a non-numeric media type, so
			// stored types must be digits.
			if (3 == Integer.parseInt(mediaType) ||
					4 == Integer.parseInt(mediaType)) {
				attachmentLayout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.VISIBLE);
				String imageName = attachments.get(0).getMediaName();
				String imageID = attachments.get(0).getMediaId();
				// A media id of "-1" leaves the cover blank. Otherwise the file is fetched into
				// videoDir, and VideoCoverCallback draws the thumbnail once it arrives.
				if(!imageID.equals("-1")){
					String imagePath = videoDir + imageName;
					ImageLoader.getInstance().loadImage(imageID, imagePath,
							null, new VideoCoverCallback(this, imagePath));
				}
			} else { // 其他类型附件
				attachmentLayout.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.GONE);
				// The count comes from all attachments; for example, three images give "共3张".
				attachmentNum.setText("共" + attachments.size() + "张");
				attachAdapter = new AttachAdapter(context,
						attachments);
				attachmentGridView.setAdapter(attachAdapter);

			}
		} else {
			attachmentLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
		}
		
		// Empty or null text hides the whole content block rather than showing an empty line.
		if(TextUtils.isEmpty(posts.get(0).getPostContent())){
			contentLayout.setVisibility(View.GONE);
		}else{
			contentLayout.setVisibility(View.VISIBLE);
			contentView.setText(posts.get(0).getPostContent());
		}
		
		// isTop picks the like icon here, and in onClick it decides whether a tap removes or adds
		// a like.
		if (posts.get(0).isTop()) {
			likeView.setImageResource(R.drawable.n_dynamic_like);
		} else {
			likeView.setImageResource(R.drawable.n_dynamic_nolike);
		}

		// 获取点赞人员的id，判断是否显示点赞人员列表
		String likeName = "";
		// User ids are joined with "、", so ids a, b and c give "a、b、c"; with none the string stays
		// empty and both like rows are hidden.
		if (praises.size() > 0 && praises!= null) {
			likeName = praises.get(0).getUserId();
			if (praises.size() > 1) {
				for (int i = 1; i < praises.size(); i++) {
					likeName += ("、" + praises.get(i).getUserId());
				}
			}
		}
		if (praises.size() > 0) {
			likeLayout.setVisibility(View.VISIBLE);
			likeNameLayout.setVisibility(View.VISIBLE);
			likeNameView.setText(likeName);
		} else {
			likeLayout.setVisibility(View.GONE);
			likeNameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs LoadDetailTask with its progress dialog shown; refresh gestures and successful like
	 * changes both come through here.
	 */
	final void reloadData() {
		BackgroundTask loadUnreadTask = new LoadDetailTask(this, DynamicDetailCommentActivity.this.context);
		loadUnreadTask.setShowDialog(true);
		loadUnreadTask.execute();
	}
	
	/**
	 * 状态栏着色
	 */
	public void setupStatusBar(Activity activity) {
		// 4.4及以上版本开启
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}

		// The tint is applied on every version; only the translucent flag is limited to KitKat and
		// above.
		SystemBarTint tintManager = new SystemBarTint(activity);
		tintManager.setTintVisible(true);
		// 设置上方状态栏的颜色
		tintManager.setTintResource(R.color.titlebar_bg);
	}

	public void sendComment(Activity activity, String reContent) {
		// The activity is passed twice to AddCommentTask along with this screen; when called from
		// onClick, the content is already trimmed and non-empty.
		new AddCommentTask(this, activity, activity, reContent).execute();
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点赞人员列表
		case R.id.rl_like_name:
			Intent praiseIntent = new Intent(activity,
					PraiseListActivity.class);
    		// PraiseListActivity reads this list back under the same "praiseData" key.
    		praiseIntent.putParcelableArrayListExtra("praiseData",(ArrayList<? extends Parcelable>) praises);
			startActivity(praiseIntent);
			break;
		case R.id.iv_sure:
			String content = inputText.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				// 隐藏软键盘
				InputMethodManager inputMethodManager = (InputMethodManager) this
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// hideSoftInputFromWindow hides the keyboard when it is showing and does nothing
				// otherwise.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							inputText.getWindowToken(), 0);
				}
				sendComment(this, content);
			}
			break;
		case R.id.ll_back:
			// 隐藏软键盘
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// getCurrentFocus is used directly: et_text takes focus in the layout (requestFocus)
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Same exit path as onKeyDown and onMenuItemSelected: set a result only when something
			// changed, then finish.
			if (dataChanged) {
				setResult(Activity.RESULT_OK, new Intent());
			}
			finish();
			break;
		//点赞
		case R.id.task_like:
			// Both branches share LikeResultCallback, which calls reloadData on success so the
			// icon and like list are rebound.
			if (posts.get(0).isTop()) {
				likeManager.removePraiseAsync(context, posts.get(0)
						.getPostId(), new LikeResultCallback(this));
			} else {
				likeManager.addPraiseAsync(context, posts.get(0).getPostId(), new LikeResultCallback(this));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: context and activity are set before initViews, which inflates through
		// activity, and postId is read before refreshData queries by it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		setupStatusBar(this);
		context = this;
		activity = this;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		phone = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		// The stored IMSI wins, and the subscriber id from TelephonyManager fills in only when
		// none is stored.
		if(TextUtils.isEmpty(imsi)){
			imsi = tm.getSubscriberId();
		}

		Intent intent = getIntent();
		postId = intent.getStringExtra("postId");
		assetId = intent.getStringExtra("assetId");
		userName = AppConfig.getUserName(context);
		initTitleBar();
		initViews();
		refreshData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_null, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so the default back handling never runs for this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dataChanged) {
				setResult(Activity.RESULT_OK, new Intent());
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// 隐藏软键盘
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (dataChanged) {
				setResult(Activity.RESULT_OK, new Intent());
			}
			finish();
			break;

		default:
			break;
		}
		// Returns true for every item, so no menu selection reaches the superclass.
		return true;
	}

}
