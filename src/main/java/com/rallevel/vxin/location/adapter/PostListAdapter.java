/*
 * List adapter for posts. Each getView inflates a new msgnamiclist_item row, binds the author,
 * time, content, comment total, like count and like icon from its TaskData, and parses the
 * attachment JSON into TaskDataMedia entries that a new AttachAdapter shows in a single-row grid.
 * Attachment ids become download URLs through buildDownloadUrl, which passes the stored token,
 * phone, IMSI and IMEI to PersonPostsHandle.getDownUrlIp. The like icon gets a LikeClickListener
 * and the info area an AssetCardClickListener, and both read posts and context from this adapter.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.util2.ServerConfig;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.adapter.AttachAdapter;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListAdapter extends BaseAdapter {

    /**
     * A copy of the caller's list made in the constructor; LikeClickListener edits its TaskData
     * objects in place.
     */
    LinkedList posts = new LinkedList();
    Context context;
    private LayoutInflater            inflater;
    private ServerConfig helper;
    /**
     * Shared with LikeClickListener for praise calls and toasts, and used here to convert dp to
     * pixels.
     */
    PraiseManager likeHelper;
    /**
     * Holds only the most recently created grid adapter; each row with attachments gets its own.
     */
    private AttachAdapter photoAdapter;
    /**
     * Row width in pixels, used to size the attachment grid.
     */
    private int columnWidth;
    public PostListAdapter(Context context,List posts,int columnWidth) {
	    this.context = context;
	    this.posts = new LinkedList(posts);
	    this.columnWidth = columnWidth;
        inflater = LayoutInflater.from(context);
        likeHelper = new PraiseManager();
        helper = new ServerConfig();
    }
    
    /**
     * The type argument must be a decimal string because it is parsed into the light type passed
     * on, so a non-numeric mType makes getView throw NumberFormatException.
     */
    public String buildDownloadUrl(Context context, String type, String mediaId){
		String token = AppConfig.getToken(context);
		String phone = AppConfig.getPhone(context);
		String imsi = AppConfig.getImsi(context);
		String imei = AppConfig.getImei(context);
		int lightType = Integer.parseInt(type);
		String timestamp = "1417143704255";
		String url = PersonPostsHandle.getDownUrlIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), phone, imsi, imei, token, lightType, timestamp, mediaId);
		return url;
	}

	public void addItems(List items){
		this.posts.addAll(items);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return posts.size();
	}
	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 PostViewHolder holder = null;
		 // rows are never recycled: a fresh view is inflated every time
	     if(true)
	     {
	    	 holder = new PostViewHolder(this);
	         convertView = inflater.inflate(R.layout.msgnamiclist_item, null);
	         
	         holder.name = (TextView)convertView.findViewById(R.id.task_person_name);
	         holder.time  = (TextView)convertView.findViewById(R.id.task_person_time);
	         holder.attachmentLayout  =  (LinearLayout)convertView.findViewById(R.id.ll_attchment);
	         holder.attachmentCount  =  (TextView)convertView.findViewById(R.id.task_attachmentNum);
	         holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.rl_content);
	         holder.content = (TextView)convertView.findViewById(R.id.task_content);
	         holder.likeCount = (TextView)convertView.findViewById(R.id.task_likecount);
	         holder.likeIcon = (ImageView)convertView.findViewById(R.id.task_like);
	         holder.commentCount = (TextView)convertView.findViewById(R.id.task_commentNum);
	         holder.photoGrid = (MyGridView)convertView.findViewById(R.id.task_gv_share_photo_head);
	         holder.infoView = (LinearLayout)convertView.findViewById(R.id.info_view);
	         convertView.setTag(holder);
	     }
	     else
	     {
	    	 holder = (PostViewHolder)convertView.getTag();
	     }
	     
	     if(posts!=null&&posts.size()!=0){
	     
	     String name = ((TaskData)posts.get(position)).getName();
	     String time = ((TaskData)posts.get(position)).getCreateAt();
	     String content = ((TaskData)posts.get(position)).getPostContent();
	     String comment =  ((TaskData)posts.get(position)).getTotalComment();
	     // The like state lives in isTop and the like count in the title field, the same fields
	     // LikeClickListener updates.
	     boolean praised = ((TaskData)posts.get(position)).isTop();
	     String praiseCount = ((TaskData)posts.get(position)).getTitle();
	     String attachs = ((TaskData)posts.get(position)).getPostMedia();
	     holder.name.setText(name);
	     holder.time.setText(time);
	     holder.likeCount.setText(praiseCount);
	     holder.commentCount.setText(comment);
	     // Empty or null content hides the whole content block rather than showing an empty line.
	     if(TextUtils.isEmpty(content)){
	    	 holder.contentLayout.setVisibility(View.GONE);
	     }else{
	    	 holder.contentLayout.setVisibility(View.VISIBLE);
	    	 holder.content.setText(content); 
	     }
	   
	     if(praised){
	    	 holder.likeIcon.setImageResource(R.drawable.task_liked_blue);
	     }else{
	    	 holder.likeIcon.setImageResource(R.drawable.task_liked);
	     }
	     
	     List attachments = new LinkedList();
		 // No attachment text leaves the list empty, which hides the attachment block below.
		 if(TextUtils.isEmpty(attachs)){
			
		 }else{
			 // Only the JSONArray constructor can throw here, so text that is not a JSON array is
			 // printed and treated as no attachments.
			 try {
					JSONArray array = new JSONArray(attachs);
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject attachJson = (JSONObject) array.opt(i);
						TaskDataMedia attach = new TaskDataMedia();
						attach.setName(attachJson.optString("mName"));
						attach.setDetail(attachJson.optString("mDetail"));
						attach.setType(attachJson.optString("mType"));
						String url = "";
						// An mId of "-1" keeps the literal "-1" in place of a URL, and mType picks
						// the URL type otherwise.
						if (attachJson.optString("mId").equals("-1")) {
							url = "-1";
						} else {
							url = buildDownloadUrl(context, attachJson.optString("mType"), attachJson.optString("mId"));
						}
						attach.setMediaId(url);
						attachments.add(attach);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		 }
	    
	     if(attachments==null||attachments.size()==0){
	    	 holder.attachmentLayout.setVisibility(View.GONE);
	     }else{
	    	 holder.attachmentLayout.setVisibility(View.VISIBLE);
	    	 holder.attachmentCount.setText("共"+attachments.size()+"张");
	    	 holder.photoGrid.setSelector(new ColorDrawable(0));
	    	 photoAdapter = new AttachAdapter(context, attachments, 6);
	    	 holder.photoGrid.setAdapter(photoAdapter);
			 android.view.ViewGroup.LayoutParams params = holder.photoGrid.getLayoutParams();
			 // Each column is a third of the row width less 16 dp, and the grid is that times the
			 // count; with columnWidth 720 and 16 dp at 48 px, (720-48)/3 = 224 px, so four
			 // attachments give 896 px.
			 params.width = (columnWidth - likeHelper.dpToPx(context, 16.0F)) / 3
							* attachments.size();
			 holder.photoGrid.setLayoutParams(params);
			 // One column per attachment keeps all of them on a single grid row.
			 holder.photoGrid.setNumColumns(attachments.size());
	     }
	     }
	    
	    // New listeners are set on every row, so each one carries its own position.
	    holder.likeIcon.setOnClickListener(new LikeClickListener(this, position));
	    holder.infoView
		.setOnClickListener(new AssetCardClickListener(this,holder,((TaskData)posts.get(position)).getPostId(),position, ((TaskData)posts.get(position)).getPraiseCount(),((TaskData)posts.get(position)).getShareUrl(),((TaskData)posts.get(position)).getVideoUrl(),(TaskData)posts.get(position)));
	    return convertView;
	}
	
}
