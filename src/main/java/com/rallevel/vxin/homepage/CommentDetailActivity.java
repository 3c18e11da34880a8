/*
 * Shows one post above a paged list of its comments. The header holds the author, time, text, like
 * summary, voice clip and images, and the user can like, cancel a like or write a comment.
 * initViews reads the post from the intent and shows any cached copy stored under
 * "postDetail-<postId>", then starts CommentDetailLoader for page 1. loadComments takes each page
 * and moves page and totalPages, which decide whether pull-to-load stays on. Liking runs
 * PostActionTask on TaskExecutor, and onHandleMessage reloads page 1 on success and broadcasts the
 * outcome with the row position. DetailReceiver is registered for those same actions in initData
 * and dropped in releaseResources.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.notice.Praise;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.PraiseListActivity;
import com.rallevel.vxin.notice.db.PraiseData;
import com.rallevel.vxin.persondynamic.ui.DynamicReleaseActivity;
import com.rallevel.vxin.persondynamic.view.MyGridView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListViewListener {
    
    /**
     * Shows headerView as its first row, with the comments from adapter below it.
     */
    private XListView listView;
    private View headerView;
    
    /**
     * The bottom-bar like button, whose label and icon follow comment.isTop(). It differs from
     * holder.likeButton in the header, which lists who liked the post.
     */
    Button likeButton;
    
    /**
     * Rebuilt on each showPostHeader call and stored as headerView's tag.
     */
    DetailViewHolder holder = null;
    
    /**
     * Starts as the intent's "commentDetail" extra and is replaced by the parsed cached copy when
     * one exists.
     */
    TaskData comment;
    
    DetailAdapter adapter;

    /**
     * The next page to request. loadComments advances it only when a page brings rows, and
     * refreshes and successful like changes set it back to 1.
     */
    private int page = 1;

    private int pageSize = 10;

    /**
     * Taken from comment.getLevel() after each non-empty page; pull-to-load stays on while page
     * has not passed it.
     */
    private int totalPages = 0;

    /**
     * Null while no receiver is registered, so initData registers once and releaseResources
     * unregisters once.
     */
    private DetailReceiver receiver = null;

    Context activityContext;

    /**
     * likeDrawable goes with the "取消" (cancel) label when isTop() is true; likePressDrawable goes
     * with "喜欢" (like) otherwise.
     */
    private Drawable likeDrawable;

    private Drawable likePressDrawable;

    public BitmapUtils bitmapUtils;
    
    private Bitmap headIcon;
    
    /**
     * The post's index in the calling list, -1 when the extra is missing. It is echoed in every
     * like broadcast.
     */
    private int  position ;

    /**
     * Stops both list animations first, so the list settles even when posts is null or empty. Page
     * 1 replaces the adapter rows and later pages are appended.
     */
    void loadComments(ArrayList<TaskData> posts) {
        listView.stopLoadMore();
        listView.stopRefresh();
        if (posts != null && posts.size() > 0) {
     
            if (page == 1) {
                adapter.setComments(posts);
            } else {
                adapter.appendComments(posts);
            }
            // Advanced only when rows arrived, so an empty page leaves page and totalPages as they
            // were.
            page++;
            totalPages = comment.getLevel();
        }
        // Example: after page 1 loads, page is 2. If getLevel() gave 3, pull-to-load stays on;
        // after page 3 loads, page is 4 and it is turned off.
        if (page <= totalPages) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        // Refresh stays off from initViews until the first result arrives here, whether that
        // result is empty or not.
        listView.setPullRefreshEnable(true);
        
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_detail_layout;
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Cases 1 and 3 match the action codes 1 (like) and 3 (cancel like) that onClickEvent
        // gives PostActionTask. An msg.arg2 of 0 is taken as success.
        switch (msg.what) {
            case 1:
                if (msg.arg2 == 0) {
                    // Reloads from page 1 so the header and comments pick up the new like state,
                    // then broadcasts success with the row position.
                    page = 1;
                    new CommentDetailLoader(this).execute(page, pageSize, comment.getPostId(),
                            activityContext);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    sendActionBroadcast("com.callarix.praise.action.add.Success", bundle);
                } else {
                    // The toast reads "like failed", and the failure broadcast carries the same
                    // position.
                    Toast.makeText(activityContext, "点赞失败", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    sendActionBroadcast("com.callarix.praise.action.add.Failure", bundle);
                }
                break;
            case 3:
                if (msg.arg2 == 0) {
                    page = 1;
                    new CommentDetailLoader(this).execute(page, pageSize, comment.getPostId(),
                            activityContext);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    sendActionBroadcast("com.callarix.praise.action.delete.Success", bundle);
                } else {
                    // The toast reads "cancel like failed".
                    Toast.makeText(activityContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    sendActionBroadcast("com.callarix.praise.action.delete.Failure", bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a global broadcast with the bundle as extras. initData registers DetailReceiver for
     * every praise action sent here, so this activity also hears its own broadcasts.
     */
    public void sendActionBroadcast(String action,Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(bundle);
        activityContext.sendBroadcast(intent);
    }
    

    @Override
    public void onLoadMore() {
        // Only stops the load-more footer once page has passed totalPages; while pages remain,
        // this method starts no request itself.
        if (page > totalPages) {
            listView.stopLoadMore();
        }
    }

    @Override
    public void initViews() {
        // Must be set first: everything below uses activityContext.
        activityContext = this;
        likeDrawable = activityContext.getResources().getDrawable(
                R.drawable.task_like);

        likePressDrawable = activityContext.getResources().getDrawable(
                R.drawable.task_like_press);

        // The caller must put a non-null TaskData under "commentDetail", since comment.getPostId()
        // is read below without a check.
        comment = (TaskData) getIntent().getSerializableExtra("commentDetail");
        
        position = getIntent().getIntExtra("position", -1);
        bitmapUtils = ImageUtils.getBitmapUtils(activityContext);
        headIcon = BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.comment_head_icon);
        headerView = LayoutInflater.from(activityContext).inflate(R.layout.comment_detail_header_layout, null);
        

        setContentView(R.layout.comment_detail_layout);
        
        findViewById(R.id.comment_btn).setOnClickListener(this);
        likeButton = (Button) findViewById(R.id.like_btn);
        likeButton.setOnClickListener(this);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Holds the screen width in pixels. The adapter gets it minus 300, so a 1080-pixel screen
        // gives 780.
        int height = dm.widthPixels;
        listView = (XListView) findViewById(R.id.comment_detail_list);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        adapter = new DetailAdapter(activityContext,height - 300);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
     
        // Both pull gestures stay off until loadComments receives the first result.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        
    
        // Uses the same key that CommentLoadTask writes after a parsable response, so a cached
        // copy shows at once while the network load below runs.
        String pageCache = FileCache.getInstance(activityContext).getString(
                "postDetail-" + comment.getPostId());
        if (pageCache != null) {
            try {
                comment = ResponseParser.parseCommentPage(pageCache, activityContext);
                // If a cached page parses to no post, the activity closes before any network
                // request starts.
                if (comment==null) {
                    Toast.makeText(activityContext, "没有数据！",
                            Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                showPostHeader();
                // The cached comments come from getVideos() and fill the adapter directly,
                // bypassing loadComments, so page stays at 1.
                adapter.setComments((ArrayList) comment.getVideos());
                
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } 
        }
        // Runs whether or not a cache existed or parsed. Parse failures above only print a stack
        // trace and keep the intent's post, so its id is still available here.
        new CommentDetailLoader(this).execute(page, pageSize, comment.getPostId(), activityContext);

    }

    @Override
    public void cleanUp() {
    }

    @Override
    public void initData() {
        // The null check keeps a repeated initData from registering a second receiver.
        if (receiver == null) {
            receiver = new DetailReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_SUCCESS");
            filter.addAction("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE");
            filter.addAction("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_ING");
            filter.addAction("com.callarix.praise.action.add.Failure");
            filter.addAction("com.callarix.praise.action.add.Success");
            filter.addAction("com.callarix.praise.action.delete.Failure");
            filter.addAction("com.callarix.praise.action.delete.Success");
            filter.addAction("com.callarix.praise.action.do.ing");

            registerReceiver(receiver, filter);
        }

    }
    @Override
    public void releaseResources() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Clearing the field lets a later initData register again and makes a second release
            // do nothing.
            receiver = null;
        }
    }
    @Override
    public void initListeners() {
    }
    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page 1, so loadComments replaces the rows rather than
        // appending.
        page    = 1;
        new CommentDetailLoader(this).execute(page, pageSize, comment.getPostId(), activityContext);
    }

    /**
     * Binds the header views into a new holder, then fills them from comment. That covers name,
     * time, avatar through PersonalCardLoader, text, like summary, comment count, voice clip and
     * image grid. Parts with nothing to show are set to GONE.
     */
    public void showPostHeader() {
        holder = new DetailViewHolder(this);
        holder.nameText = (TextView) headerView.findViewById(R.id.my_name_txt);
        holder.timeText = (TextView) headerView.findViewById(R.id.my_time_txt);
        holder.contentText = (TextView) headerView.findViewById(R.id.my_commont_txt);
        holder.responseText = (TextView) headerView.findViewById(R.id.comment_count_txt);
        holder.deleteText = (TextView) headerView.findViewById(R.id.my_delete_txt);
        holder.headIcon = (ImageView) headerView.findViewById(R.id.my_head_icon_iv);
        holder.likeButton = (Button) headerView.findViewById(R.id.like_sum_txt);
        holder.voiceIcon = (ImageView) headerView.findViewById(R.id.sound_iv);
        holder.voiceTimeText = (TextView) headerView.findViewById(R.id.sound_time_tx);
        holder.attachGrid = (MyGridView) headerView.findViewById(R.id.comment_item_gridview);
       headerView.setTag(holder);
        TaskData post = comment;
        if (comment != null) {
            holder.nameText.setText(post.getName());
            holder.timeText.setText(post.getCreateAt());
            // The mobile number is set as the avatar's tag before PersonalCardLoader is given the
            // same view and number.
            holder.headIcon.setTag(post.getMobile());
            PersonalCardLoader loader = new PersonalCardLoader(activityContext, holder.headIcon, null,
                    post.getMobile());
            loader.loadCard();
            String content = post.getPostContent();
            if (content != null && content.length() != 0) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(post.getPostContent());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            // The title holds the like count as a decimal string. A null title counts as 0, and a
            // non-numeric one makes Integer.parseInt throw NumberFormatException.
            int size = post.getTitle() != null ? Integer.parseInt(post.getTitle()) : 0;
            if (size > 0) {
                StringBuilder sb = new StringBuilder();
                List<Praise> praises = post.getImages();
                if (post.getImages() != null) {
                    // Likers are joined with "、" and the trailing separator is removed. For
                    // example, a title of "2" with users a and b gives "喜欢(2):a、b".
                    for (Praise like : praises) {
                        sb.append(like.getUserId()).append("、");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }
                holder.likeButton.setVisibility(View.VISIBLE);
                holder.likeButton.setText("喜欢(" + post.getTitle() + "):" + sb.toString());
                // The header like line takes clicks only when shown, and its click opens the liker
                // list in onClickEvent.
                holder.likeButton.setOnClickListener(this);
            } else {
                holder.likeButton.setVisibility(View.GONE);
            }
            holder.responseText.setText("评论(" + post.getTotalComment() + ")");
            if (comment!=null) {
                // When isTop() is true the bottom button reads "取消" and a press sends code 3.
                // Otherwise it reads "喜欢" and sends code 1.
                if (comment.isTop()) {
                    likeButton.setText("取消");
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(
                            likeDrawable, null, null, null);
                }else {
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(
                            likePressDrawable, null, null, null);
                    likeButton.setText("喜欢");
                }
            }
            holder.deleteText.setVisibility(View.GONE);
            // getAttachments() must not return null, since the loop reads it directly; a null
            // media type also throws.
            List<TaskDataMedia> medias = post.getAttachments();
            List<TaskDataMedia> images = new ArrayList<TaskDataMedia>();
            TaskDataMedia voice = null;

            // Media type "3" is the voice attachment; everything else goes to the image grid
            for (TaskDataMedia media : medias) {
                // If several attachments have type "3", the last one becomes the voice clip.
                if (media.getMediaType().equals("3")) {
                    voice = media;
                } else {
                    images.add(media);
                }
            }
            if (voice != null) {
                holder.voiceIcon.setVisibility(View.VISIBLE);
                holder.voiceTimeText.setVisibility(View.VISIBLE);
                // The media detail (the clip's seconds) is shown whole, followed by ''.
                holder.voiceTimeText.setText(voice.getMediaDetail() + "''");
                holder.voiceIcon.setImageResource(R.drawable.attach_voice);
                // A tap hands the whole post to ActivityVoiceClickListener.
                holder.voiceIcon.setOnClickListener(new ActivityVoiceClickListener(this, post));
            } else {
                holder.voiceIcon.setVisibility(View.GONE);
                holder.voiceTimeText.setVisibility(View.GONE);
            }
            // images is always a new list here, so only its size decides.
            if (images == null || images.size() == 0) {
                holder.attachGrid.setVisibility(View.GONE);
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Three equal columns fit in the screen width less 260 pixels. On a 1080-pixel
                // screen, (1080 - 260) / 3 = 273 per column and the grid is 819 wide; integer
                // division drops the remainder.
                int width = (dm.widthPixels - 200 - 60) / 3;

                holder.attachGrid.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.attachGrid.getLayoutParams();
                params.width = width * 3;
                holder.attachGrid.setLayoutParams(params);
                holder.attachGrid.setColumnWidth(width);
                // This local adapter only serves the grid and shadows the adapter field, which
                // keeps the comment list.
                GridItemAdapter adapter = new GridItemAdapter(activityContext, width, width);
                holder.attachGrid.setAdapter(adapter);
                adapter.replaceItems(images);
            }
        }
    
    }
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.comment_btn:
                // Opens the comment editor with release type 1 and this post's id, under request
                // code 200.
                Intent intent = new Intent(this, DynamicReleaseActivity.class);
                intent.putExtra("RELEASE_TYPE_Extra", 1);
                intent.putExtra("DYNAMIC_ID_Extra", comment.getPostId());
                startActivityForResult(intent, 200);
                break;
            case R.id.like_btn:
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The "do.ing" broadcast with the row position goes out before the task starts.
                sendActionBroadcast("com.callarix.praise.action.do.ing", bundle);
                // Posts where isTop() is true send code 3 to cancel; others send code 1 to like.
                // onHandleMessage handles both codes.
                if (comment.isTop()) {
                    TaskExecutor.getInstance().execute(
                            new PostActionTask(activityContext, handler, -1, comment.getPostId(),
                                    AppConfig.getUserName(activityContext), 3));
                } else {
                    TaskExecutor.getInstance().execute(
                            new PostActionTask(activityContext, handler, -1, comment.getPostId(),
                                    AppConfig.getUserName(activityContext), 1));
                }
                break;
            case R.id.like_sum_txt:
                // Opens the liker list only when there is at least one Praise. Each Praise maps
                // its praise id to id, user name to mobile and user id to name.
                if (comment.getImages()!=null&&comment.getImages().size()>0) {
                    ArrayList<PraiseData> details = new ArrayList<PraiseData>();
                    for (Praise like : (List<Praise>) comment.getImages() ) {
                        PraiseData detailData = new PraiseData();
                        detailData.setId(like.getPraiseId());
                        detailData.setMobile(like.getUserName());
                        detailData.setName(like.getUserId());
                        details.add(detailData);
                    }
                    Intent it = new Intent(this, PraiseListActivity.class);
                    it.putParcelableArrayListExtra("praiseData", details);
                   startActivity(it);
                  }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates AppConfig.attachmentDir if needed, then downloads url into it under name through
     * xUtils HttpUtils. Resume is on, automatic rename is off, and ActivityDownloadCallback is
     * passed as the request callback.
     */
    final void downloadFile(String url, String name) {
        String string = AppConfig.attachmentDir;
        File file = new File(string);
        if (!file.exists()) {
            file.mkdirs();
        }
        HttpUtils http = new HttpUtils();
        
        http.download(url, string + "/" + name, true, false, new ActivityDownloadCallback(
                this));
    }
}
