/*
 * Shows a paged message board for the post id, content type and target type given in the launch
 * intent. onCreate first shows any Body cached for that combination, then calls loadPage(1), which
 * runs MessageBoardLoader in the background. Each loaded Body is applied through applyBody, which
 * appends its posts to boardItems and either rebuilds the adapter (page 1) or appends the current
 * page's slice. Returning OK from the publish screen (request 2) or the detail screen (request 5)
 * reloads from page 1.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.DynamicListAdapter2;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.pelravio.utils.bean.Body;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoardActivity extends Activity implements View.OnClickListener {

	Context context;
	MessageBoardActivity activity;

	String postId;
	int contentType;
	int toType;
	private ActionBar actionBar;

	private XListView boardListView;

	private DynamicListAdapter2 boardAdapter;

	/**
	 * Passed unchanged as the "sort" extra to the publish screen.
	 */
	int sortOrder = 0;
	int totalPage;
	private String retCode;
	private String postJson;
	private Body cachedBody;

	private ImageView newPostButton;

	/**
	 * Holds the rows of every page loaded so far and is cleared whenever page 1 is requested.
	 */
	private List boardItems = new ArrayList();

	private boolean isFirstLoad = true;
	boolean isRefreshing = false;

	private BackgroundTask loadTask = null;

	String filter = null;
	private FileCache cacheManager = null;
	int pageSize = 10;

	private int offset = 0;
	int currentPage = 1;

	XListViewListener refreshListener = new MessageBoardLoadListener(MessageBoardActivity.this);

	private void initViews() {
		boardListView = (XListView) findViewById(R.id.board_list);
		boardListView.setXListViewListener(refreshListener);
		boardListView.setPullLoadEnable(true);
		newPostButton = (ImageView) findViewById(R.id.new_location);
		newPostButton.setBackgroundResource(R.drawable.new_dynamic);
		newPostButton.setOnClickListener(this);
	}

	/**
	 * Page 1 starts from an empty list. The loader gets the page number and runs without a
	 * progress dialog.
	 */
	void loadPage(int page) {
		if (page == 1) {
			boardItems.clear();
		}
		loadTask = new MessageBoardLoader(activity, context, page);
		loadTask.setShowDialog(false);
		loadTask.execute();
	}

	void applyBody(Body body) {
		retCode = body.getRetcode();
		// A missing or non-numeric totalPage throws NumberFormatException, which the JSON catch
		// below does not handle.
		totalPage = Integer.parseInt(body.getTotalPage());
		postJson = body.getPost();
		Log.v("logcat", "totalPage=" + totalPage + ";postJson=" + postJson);
		if (!TextUtils.isEmpty(postJson)) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(postJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jb = (JSONObject) jsonArray.opt(i);
					TaskData task = new TaskData();
					task.setPostId(jb.optString("postId"));
					task.setMobile(jb.optString("mobile"));
					task.setName(jb.optString("name"));
					task.setCreateAt(jb.optString("createAt"));
					task.setTotalComment(jb.optString("totalComment"));
					task.setType(jb.optString("type"));
					// optInt gives 0 for a missing ifPraise, so only a non-zero value marks the
					// row as praised.
					if (jb.optInt("ifPraise") == 0) {
						task.setPraised(false);
					} else {
						task.setPraised(true);
					}
					task.setTotalPraise(jb.optInt("totalPraise") + "");
					// A missing content key throws JSONException, which stops the remaining rows,
					// but earlier rows stay.
					String content = jb.getString("content");
					JSONObject cb = new JSONObject(content);
					task.setTitle(cb.optString("title"));
					task.setText(cb.optString("text"));
					task.setMedia(cb.optString("media"));
					task.setState(0);
					boardItems.add(task);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 主要仅仅是用来加载第一页面
		if (currentPage == 1) {
			boardAdapter = null;
			boardAdapter = new DynamicListAdapter2(context, boardItems,
					DensityUtil.getwidth(context),
					true, false, activity);
		} else {
			// Appends only the current page's rows, which assumes earlier pages filled boardItems.
			// For example, with currentPage 3, pageSize 10 and 27 items, subList(20, 27) adds 7
			// rows.
			boardAdapter.appendItems(boardItems.subList((currentPage - 1)
					* pageSize, boardItems.size()));

		}
		// The adapter is set again even when only appending.
		boardListView.setAdapter(boardAdapter);

		onRefreshComplete();

	}

	/**
	 * The offline toast appears only when no refresh is already running, and the reload is
	 * attempted either way.
	 */
	final void reloadFirstPage() {
		if (!isRefreshing && !NetworkUtils.isNetworkConnected(activity)) {
			Toast.makeText(activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
		}
		currentPage = 1;
		boardItems.clear();
		loadPage(currentPage);
	}

	/**
	 * The key joins the three launch values. For example, postId "12", type 1 and toType 0 give
	 * "getPostList&12&1&0". cacheManager must already be set, as onCreate does.
	 */
	private Body loadCachedBody() {
		Body body = null;
		String requestKey = "getPostList&" + postId + "&" + contentType + "&"
				+ toType;
		body = (Body) cacheManager.getObject(requestKey);
		return body;
	}

	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));

		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.group_list_logo);
		actionBar.setIcon(drawable);
		View view = LayoutInflater.from(this).inflate(
				R.layout.actionbar_center_type, null);
		TextView title = (TextView) view.findViewById(R.id.actionbar_center);
		title.setText("留言板");
		actionBar.setCustomView(view);
	}

	final void onRefreshComplete() {

		boardListView.stopRefresh();
		boardListView.stopLoadMore();
		boardListView.setRefreshTime(new Date().toLocaleString());
	}

	public void openPostDetail(String postId) {
		Intent intent = new Intent(context, DynamicDetailCommentActivity.class);
		intent.putExtra("postId", postId);

		// Request code 5 makes a successful return reload the first page.
		startActivityForResult(intent, 5);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				reloadFirstPage();
				break;
			case 5:
				reloadFirstPage();

			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v == newPostButton) {
			Intent intent = new Intent(context, publishPostDynamicActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("contentType", contentType);
			intent.putExtra("toType", toType);
			intent.putExtra("sort", sortOrder);

			// Request code 2 makes a successful publish reload the first page.
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_board);

		context = this;
		activity = this;
		cacheManager = FileCache.getInstance(context);

		Intent i = this.getIntent();

		postId = i.getStringExtra("id");
		contentType = i.getIntExtra("type", 0);
		toType = i.getIntExtra("toType", 0);
		initActionBar();
		initViews();
		// currentPage is still 1 here, so applying the cached Body builds a fresh adapter.
		if (loadCachedBody() == null) {
			Log.v("logcat", "bodyCache.getPost()=null");
		} else {
			cachedBody = loadCachedBody();
			applyBody(cachedBody);
			Log.v("logcat", "bodyCache.getPost()=" + cachedBody.getPost());
		}
		// loadPage(1) clears the cached rows before the fresh page arrives.
		loadPage(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return true;
	}

}
