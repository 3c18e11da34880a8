/*
 * Binds a list of posts (TaskData) to list rows, reusing rows through DynamicViewHolder. Each
 * getView fills in the name, relative time, text, liker names and inline comments, then either an
 * image grid or a video cover, and attaches fresh listeners that carry the row's post id and
 * position. The adapter also holds the request credentials, pageNo and the delete dialog, which
 * CommentTask, RefreshTask, DeleteClickListener and the other listeners read or change through its
 * package-private fields. It tracks which post's comment box has focus so that a rebound row can
 * restore it.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.rallevel.vxin.dynamic.activity.DynamicActivity;
import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.location.activity.MessageBoardActivity;
import com.rallevel.vxin.location.util2.ServerConfig;
import com.rallevel.vxin.notice.Praise;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateUtils2;
import com.rallevel.vxin.utils.ImageLoader;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.StringUtils3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapter {

    /**
     * The package-private fields below are read and written directly by the task and listener
     * classes in this package.
     */
    Context context;
    private String ownerName;
    /**
     * The constructor replaces this with the caller's own list, so appendItems and setItems change
     * that list too.
     */
    List items = new ArrayList();
    private int screenWidth;
    private LayoutInflater inflater;
    private PraiseManager noticeHelper;
    private ServerConfig locationHelper;
    private String tag = DynamicAdapter.class.getCanonicalName();
    DynamicActivity activity;
    MessageBoardActivity messageBoardActivity;
    private AttachmentAdapter photoAdapter;
    /**
     * When true, row 0 shows its text in a highlight color with the divider hidden.
     */
    private boolean highlightFirst = false;
    private Handler handler = null;
    private boolean itemClickAlt = false;
    private boolean canLoadImages = true;
    /**
     * Text colors of the first inflated row, captured once so that rows reused after showing the
     * highlighted first item can be set back.
     */
    private ColorStateList defaultCommentColors;
    String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");

    private int pageSize = 10;
    /**
     * Page number; CommentTask resets it to 1 after a successful comment.
     */
    int pageNo = 1;
    String imsi;
    String token;
    String imei;
    String phone;
    String assetId;
    /**
     * Id and position of the post whose comment box last gained focus, set by FocusChangeListener;
     * getView refocuses that row when it is rebound.
     */
    String focusedDynamicId;
    int focusedPosition = -1;
    private String extraParam;
    /**
     * The open delete confirmation dialog; DeleteConfirmListener dismisses it and sets this back
     * to null.
     */
    Dialog dialog = null;

    /**
     * Local folder for downloaded videos; a video's file path is this folder plus its media name.
     */
    public static String videoDirectory = AppConfig.storageRoot
            + "/appcenterfiles/video/";

    /**
     * Credentials come from AppConfig; only the IMSI falls back to the phone's subscriber id, and
     * only when the stored one is empty. type is kept as extraParam and switches getView to
     * department-style titles when it is "2".
     */
    public DynamicAdapter(Context context, String userName, List items,
                          DynamicActivity activity, int width, boolean canLoadImg,
                          boolean highlightFirst, String type, String assetId) {
        this.context = context;
        this.ownerName = userName;
        this.items = items;
        this.screenWidth = width;
        this.activity = activity;
        this.highlightFirst = highlightFirst;
        this.inflater = LayoutInflater.from(context);
        this.noticeHelper = new PraiseManager();
        this.locationHelper = new ServerConfig();
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.token = AppConfig.getToken(context);
        this.phone = AppConfig.getPhone(context);
        this.imsi = AppConfig.getImsi(context);
        this.imei = AppConfig.getImei(context);

        if (TextUtils.isEmpty(imsi)) {
            imsi = manager.getSubscriberId();
        }
        // The Handler binds to the looper of the thread that builds the adapter.
        handler = new Handler();
        this.extraParam = type;
        this.assetId = assetId;
    }


    /**
     * Builds one inline comment row: the commenter's name in one color, then a full-width colon
     * and the comment text in a second color, rendered through Html.fromHtml.
     */
    private View createCommentView(TaskData taskData) {
        View convertView = inflater.inflate(R.layout.n_comment_layout, null);
        TextView content = (TextView) convertView
                .findViewById(R.id.tv_comment_content);
        content.setText(Html
                .fromHtml("<font color=\"#353230\">" + taskData.getName()
                        + "</font><font color=\"#808080\">：" + taskData.getPostContent()
                        + "</font>"));
        return convertView;
    }

    /**
     * Turns a post's creation time into display text measured against the server time that
     * PostSync holds, not the device clock. Both strings use the yyyy-MM-dd HH:mm:ss pattern. If
     * the server time is empty, or either string fails to parse, the raw creation string is shown
     * unchanged.
     */
    private String getRelativeTime(String dateString) {
        String serverTime = PostSync.getInstance().serverTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String relativeTime = dateString;
        try {
            if (StringUtils2.isNotEmpty(serverTime)) {
                Date now = dateFormat.parse(serverTime);
                Date created = dateFormat.parse(dateString);
                relativeTime = formatDateDiff(now, created);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relativeTime;
    }

    private void loadVideoThumb(String mediaId, String filePath,
                                DynamicViewHolder DynamicViewHolder) {
        // A reused row drops the previous post's cover and tap until this post's video is there.
        DynamicViewHolder.statusIcon.setImageBitmap(null);
        DynamicViewHolder.statusIcon.setOnClickListener(null);
        DynamicViewHolder.statusIcon.setTag(filePath);
        ImageLoader.getInstance().loadImage(mediaId, filePath, null,
                new VideoThumbCallback(this, filePath, DynamicViewHolder));
    }

    /**
     * start is the reference time and end is the post's creation time. Posts more than an hour old
     * show HH:mm when created on the same calendar day as start, else yyyy-MM-dd. Younger posts
     * show whole minutes plus one: 30 seconds gives 0+1, so 1分钟前, and 10 min 20 s gives 11分钟前. A
     * creation time after start also gives 1分钟前.
     */
    public String formatDateDiff(Date start, Date end) {
        String relativeTime;
        if (isEarlierThan(start, end, Calendar.HOUR, 1)) {
            String endDay = DateUtils2.formatDate(end, "yyyyMMdd");
            String startDay = DateUtils2.formatDate(start, "yyyyMMdd");
            if (endDay.equals(startDay)) {
                relativeTime = DateUtils2.formatDate(end, "HH:mm");
            } else {
                relativeTime = DateUtils2.formatDate(end, "yyyy-MM-dd");
            }
        } else {
            long diffMilliseconds = start.getTime() - end.getTime();
            long diffSeconds = diffMilliseconds / 1000;
            long diffMinutes = diffSeconds / 60;
            if (diffMinutes < 0) {
                relativeTime = "1分钟前";
            } else if (diffMinutes < 59) {
                String lessTime = String.valueOf(diffMinutes + 1);
                relativeTime = lessTime + "分钟前";
            } else {
                // Reached from 59 whole minutes up to exactly one hour, where the hour test is
                // still false; the creation time is shown as HH:mm.
                String endTime = DateUtils2.formatDate(end, "HH:mm");
                relativeTime = endTime;
            }
        }
        return relativeTime;
    }

    /**
     * Starts a CommentTask for post nId; the EditText is read when the task runs and is cleared on
     * success.
     */
    public void sendComment(String nId, EditText comment, int position) {
        CommentTask task = new CommentTask(this, context, nId, comment,
                position);
        task.execute();
    }


    public void appendItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns true when compareDate, moved by minus units of field, is strictly before now. With
     * HOUR and 1 that means compareDate is more than an hour older than now; exactly one hour
     * gives false.
     */
    public boolean isEarlierThan(Date now, Date compareDate, int field,
                                 int minus) {
        boolean isEarlier = false;
        try {
            Calendar nowTime = Calendar.getInstance();
            nowTime.setTime(now);
            Calendar compareTime = Calendar.getInstance();
            compareTime.setTime(compareDate);
            compareTime.add(field, minus);
            isEarlier = compareTime.before(nowTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEarlier;
    }

    public void setItems(List items) {
        // The copy comes first because items may be this same list; clearing it first would leave
        // nothing to add back.
        List copy = new ArrayList(items);
        this.items.clear();
        this.items.addAll(copy);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        // A new row looks up every child view once and stores them in its tag; a reused row takes
        // the holder from the tag and resets its like state.
        if (convertView == null) {
            holder = new DynamicViewHolder();
            convertView = inflater.inflate(R.layout.dynamic_item, null);
            holder.moreIcon = (ImageView) convertView
                    .findViewById(R.id.task_head_sculpture);
            holder.divider = convertView.findViewById(R.id.top_line_schedule);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.task_person_name);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.task_person_time);
            holder.praiseLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_attchment);
            holder.praiseCountView = (TextView) convertView
                    .findViewById(R.id.task_attachmentNum);
            holder.commentLayout = (LinearLayout) convertView
                    .findViewById(R.id.rl_content);
            holder.commentCountView = (TextView) convertView
                    .findViewById(R.id.task_content);
            // Captured only from the first holder, before any row has been given the highlight
            // color.
            if (defaultCommentColors == null) {
                defaultCommentColors = holder.commentCountView.getTextColors();
            }
            holder.likeIcon = (ImageView) convertView
                    .findViewById(R.id.task_like);
            holder.searchBarLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_like);
            holder.searchContainer = (RelativeLayout) convertView
                    .findViewById(R.id.rl_comment);
            holder.imageGrid = (MyGridView) convertView
                    .findViewById(R.id.task_gv_share_photo_head);
            holder.footerLayout = (LinearLayout) convertView
                    .findViewById(R.id.info_view);
            holder.searchInput = (EditText) convertView
                    .findViewById(R.id.et_dynamic_comment);
            holder.actionLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_dynamic_comment);
            holder.detailLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_dynamic_like);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_like_view);
            holder.likeBadge = (ImageView) convertView
                    .findViewById(R.id.iv_dynamic_del);
            holder.replyLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_dynamic_comment_view);
            holder.searchButton = (Button) convertView
                    .findViewById(R.id.button_send);
            holder.loadingLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_attchment_video);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.iv_video_cover);
            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
            holder.resetLikeState();
        }

        if (items == null || items.size() == 0) {
            return convertView;
        }

        TaskData dynamic = (TaskData) items.get(position);
        String title = dynamic.getName();
        String createTime = dynamic.getCreateAt();
        String content = dynamic.getPostContent();
        String postId = dynamic.getPostId();
        boolean isParise = dynamic.isTop();
        String noticeId = dynamic.getType();
        String mMedia = dynamic.getPostMedia();
        String phoneNum = dynamic.getMobile();
        String nId = dynamic.getPostId();
        holder.detailLayout.setTag(nId);
        List praiseItems = dynamic.getImages();
        // The like area lists user ids joined with 、, so a, b, c become a、b、c. With no likes it is
        // cleared and hidden.
        if (praiseItems.size() > 0) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            String allPraiseContent = ((Praise) praiseItems.get(0)).getUserId();
            if (praiseItems.size() > 1) {
                for (int i = 1; i < praiseItems.size(); i++) {
                    allPraiseContent += "、"
                            + ((Praise) praiseItems.get(i)).getUserId();
                }
            }
            holder.contentView.setText(allPraiseContent);
        } else {
            holder.contentView.setText("");
            holder.detailLayout.setVisibility(View.GONE);
        }
        holder.actionLayout.setTag(nId);
        List commentItems = dynamic.getVideos();
        if (commentItems.size() > 0) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            // Inline comments are rebuilt on every bind, since a reused row still holds the
            // previous post's comment views.
            holder.actionLayout.removeAllViews();
            for (Object item : commentItems) {
                TaskData taskData = (TaskData) item;
                holder.actionLayout.addView(createCommentView(taskData));
            }
        } else {
            holder.actionLayout.removeAllViews();
            holder.actionLayout.setVisibility(View.GONE);
        }

        // The avatar loads from the poster's phone number; with no number the image view keeps
        // whatever it last showed.
        if (!StringUtils3.isEmpty(phoneNum)) {
            holder.moreIcon.setTag(phoneNum);
            PersonalCardLoader cardLoader = new PersonalCardLoader(context,
                    holder.moreIcon, null, phoneNum);
            cardLoader.loadCard();
        }

        // When extraParam is "2" the title becomes department-remark. The department is the text
        // after the last / in cps[2]: x/y/Sales gives Sales, and it falls back to 未知部门 when there
        // is none. The remark is cps[1], falling back to the poster's name.
        if ("2".equals(this.extraParam)) {
            ContactManager cm = ContactManager.getInstance();
            String cps[] = cm.lookupContact(dynamic.getMobile());
            final String group = cps[2];
            String groupName = null;
            if (!StringUtils3.isEmpty(group)) {
                int idx = group.lastIndexOf("/");
                if (idx > -1) {
                    groupName = group.substring(idx + 1);
                }
            }

            if (StringUtils3.isEmpty(groupName)) {
                groupName = "未知部门";
            }

            final String remark = cps[1];
            String remarkName = title;
            if (!StringUtils3.isEmpty(remark)) {
                remarkName = remark;
            }
            title = groupName + "-" + remarkName;
        }

        holder.titleView.setText(title);
        holder.timeView.setText(getRelativeTime(createTime));
        // The divider is made visible here so that a reused row that was the highlighted first
        // item does not keep it hidden.
        holder.divider.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(content)) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            if (highlightFirst && position == 0) {
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentCountView.setText(content);
                holder.commentCountView.setTextColor(context.getResources()
                        .getColor(R.color.z1a9e3));
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentCountView.setText(content);
                // Restores the captured default colors, which a reused highlighted row would
                // otherwise keep.
                holder.commentCountView.setTextColor(defaultCommentColors);
            }

        }

        if (isParise) {
            holder.likeIcon.setImageResource(R.drawable.n_dynamic_like);
        } else {
            holder.likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
        }

        // postMedia is a JSON array of objects with mName, mDetail, mType and mId. An mId of -1
        // keeps -1 as the url; any other goes through activity.getDownloadUrl. A JSONException
        // keeps the items parsed before it.
        List meidaInfo = new LinkedList();
        if (!TextUtils.isEmpty(mMedia)) {
            try {
                JSONArray jsonArray = new JSONArray(mMedia);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    TaskDataMedia minfo = new TaskDataMedia();
                    minfo.setMediaName(json.optString("mName"));
                    minfo.setMediaDetail(json.optString("mDetail"));
                    minfo.setMediaType(json.optString("mType"));
                    minfo.setUrl(json.optString("mId").equals("-1") ? "-1"
                            : activity.getDownloadUrl(json.optString("mType"),
                            json.optString("mId")));
                    meidaInfo.add(minfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (meidaInfo == null || meidaInfo.size() == 0) {
            holder.praiseLayout.setVisibility(View.GONE);
            holder.loadingLayout.setVisibility(View.GONE);
        } else {
            // Only the first media item's type decides the layout: type 3 or 4 shows the video
            // cover, and any other type shows the image grid.
            String mType = ((TaskDataMedia) meidaInfo.get(0)).getMediaType();
            if (3 == Integer.parseInt(mType) || 4 == Integer.parseInt(mType)) {
                // 显示视频
                holder.praiseLayout.setVisibility(View.GONE);
                holder.loadingLayout.setVisibility(View.VISIBLE);
                String fileName = ((TaskDataMedia) meidaInfo.get(0)).getMediaName();
                String mediaId = ((TaskDataMedia) meidaInfo.get(0)).getUrl();
                // The thumbnail loads only for a real url; with -1 the video area is shown without
                // a load.
                if (!mediaId.equals("-1"))
                    loadVideoThumb(mediaId, videoDirectory + fileName, holder);
            } else {
                // 显示图片
                holder.praiseLayout.setVisibility(View.VISIBLE);
                holder.loadingLayout.setVisibility(View.GONE);
                holder.praiseCountView.setText("共" + meidaInfo.size() + "张");
                Log.v("logcat", "isCanLoadImg=" + canLoadImages);
                // The grid gets a new AttachmentAdapter on each bind and is sized as one row: each
                // cell is a third of screenWidth less 16 dp, times the image count, with one
                // column per image. With screenWidth 1080 and 16 dp as 48 px, cells are 344 px, so
                // three images give 1032 px. When canLoadImages is false only the count text is
                // set.
                if (canLoadImages) {
                    holder.imageGrid.setSelector(new ColorDrawable(
                            Color.TRANSPARENT));
                    photoAdapter = new AttachmentAdapter(context, activity,
                            meidaInfo, 5);
                    holder.imageGrid.setAdapter(photoAdapter);
                    ViewGroup.LayoutParams para = holder.imageGrid
                            .getLayoutParams();
                    int padding = noticeHelper.dpToPx(context, 16.0F);
                    para.width = ((screenWidth - padding) / 3)
                            * meidaInfo.size();
                    holder.imageGrid.setLayoutParams(para);
                    holder.imageGrid.setNumColumns(meidaInfo.size());
                }
            }
        }

        // Listeners are created on every bind so they carry this post's id and position, not those
        // of the row's earlier post.
        holder.searchInput
                .setOnFocusChangeListener(new FocusChangeListener(this, holder,
                        nId, position));

        holder.searchContainer.setOnClickListener(new ItemOpenListener(this,
                holder, nId, position));

        // Focus follows focusedDynamicId, not the row. The send button shows only on the row bound
        // to the last focused post, and a reused row that held focus for another post drops it.
        if (nId.equals(focusedDynamicId)) {
            if (!holder.searchInput.isFocused()) {
                holder.searchInput.requestFocus();
            }
            holder.searchButton.setVisibility(View.VISIBLE);
        } else {
            if (holder.searchInput.isFocused()) {
                holder.searchInput.clearFocus();
            }
            holder.searchButton.setVisibility(View.GONE);
        }
        holder.searchButton.setOnClickListener(new SearchClickListener(this,
                holder, dynamic, position));

        holder.searchBarLayout
                .setOnClickListener(new PraiseClickListener(this, holder,
                        dynamic, position));
        // A footer tap goes to ItemActionListener when itemClickAlt is set, else to
        // ItemOpenListener, the same listener the comment container uses.
        if (itemClickAlt) {
            holder.footerLayout.setOnClickListener(new ItemActionListener(
                    this, holder, nId, position));
        } else {
            holder.footerLayout.setOnClickListener(new ItemOpenListener(this,
                    holder, nId, position));
        }

        // The delete badge appears only on posts whose mobile number matches the phone number
        // stored in AppConfig.
        if (AppConfig.getPhone(context).equals(dynamic.getMobile())) {
            holder.likeBadge.setVisibility(View.VISIBLE);
            holder.likeBadge.setOnClickListener(new DeleteClickListener(this,
                    dynamic.getPostId(), position));
        } else {
            holder.likeBadge.setVisibility(View.GONE);
        }
        return convertView;
    }
}
