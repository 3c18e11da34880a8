/*
 * Shows a list of task posts, each row with a name, place, distance, card image, like and comment
 * counts, and wires each row's clicks into activities or into the like service. getView binds one
 * item to a recycled row through a ViewHolder and creates fresh click listeners holding that row's
 * position. Like clicks go through toggleLike to PraiseManager, whose callback changes the item
 * and refreshes the list. The adapter shares the items list with its caller, so addItems and the
 * callbacks change the caller's list too.
 */
package com.rallevel.vxin.wrokingcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.activity.DynamicDetailCommentActivity;
import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.notice.activity.MyTaskActivity;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.wrokingcircle.activity.MyLocationActivity;
import com.rallevel.vxin.wrokingcircle.bean.WorkingCircleBean;
import com.rallevel.vxin.wrokingcircle.callback.ResultCallback;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyTaskAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Replaced in the constructor by the caller's list, so this initial empty list is only used if
	 * no list is passed.
	 */
	ArrayList items=new ArrayList();
	Context context;
	public BitmapUtils imageLoader;
	MyTaskActivity myTaskActivity;
	
	
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);
	
	/**
	 * The context must be an Activity, because the click listeners cast it to start activities for
	 * a result.
	 */
	public MyTaskAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		likeService=new PraiseManager();
		this.imageLoader=ImageUtils.getBitmapUtils(context);
		// The same drawable is shown both while a card image loads and when it fails, so an empty
		// slot and a failed download look alike.
		imageLoader.configDefaultLoadingImage(R.drawable.business_card_pic_bg_s);
        imageLoader.configDefaultLoadFailedImage(R.drawable.business_card_pic_bg_s);
	}
	
	/**
	 * Reads the signature values from AppConfig on every call and puts mediaId last, so the result
	 * ends in "&mediaId=" followed by the id, for example "...&mediaId=abc" for id "abc".
	 */
	public String buildCardUrl(Context context, String type,
			String mediaId)
	  {
	    String token = AppConfig.getToken(context);
	    String phone = AppConfig.getPhone(context);
	    String imsi = AppConfig.getImsi(context);
	    String imei = AppConfig.getImei(context);
	    // throws NumberFormatException for a non-numeric type; the request always uses type 5
	    Integer.parseInt(type);
	    String url = serverUrl
	      + "/portal/api/downloadCard?signature=fromid:" + phone + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token + "&type="
	      + "5"
	      + "&officeNumber="
	      + phone
	      + "&timestamp=1414314499161&mediaId=";
	    return url + mediaId;
	  }
	
	/**
	 * Decides what a task row click does: 0 opens the asset card screen, and any other value hands
	 * the click to myTaskActivity.
	 */
	int mode=0;
	/**
	 * Shared by all rows and overwritten on each task click, so it only holds the value for the
	 * latest click.
	 */
	int positionTypeId=-1;
	
	private static final String serverUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.68:8181");
	PraiseManager likeService;
	private class LikeButtonOnClickListener implements
			View.OnClickListener {
		private final int position;
		
		 LikeButtonOnClickListener(int position)
		    {
		      this.position = position;
		    }
		 public void onClick(View view)
		    {
		      MyTaskAdapter.this.toggleLike(this.position);
		    }
	}
	/**
	 * Captures the post id, the row's location text (passed as taskCode) and the position when the
	 * row is bound, so a click uses the values from that bind and not from a later one.
	 */
	private class TaskItemOnClickListener implements View.OnClickListener
	  {
		ViewHolder holder=null;
	    String postId=null;
	    String taskCode=null;
	    int position=-1;
	    public TaskItemOnClickListener(ViewHolder holder,String postId,String taskCode,int position)
	    {
	    	this.holder=holder;
	    	this.postId=postId;
	    	this.taskCode=taskCode;
	    	this.position=position;
	    }
	    public void onClick(View view)
	    {
		    if(mode==0)
		    {
		    	// A null task id means the post has no server id yet, so the user gets a notice to
		    	// wait until it is published instead of opening the detail screen.
		    	if(postId==null)
		    	{
		    		Toast.makeText(context, "请等待此帖子发布成功。",Toast.LENGTH_SHORT).show();
		    	}
		    	else
		    	{
			    	 Intent intent=new Intent(context,AssetCardMainActivity.class);
			    	 intent.putExtra("postId", postId);
			    	 intent.putExtra("location",MyLocationActivity.userLocation);
			    	 intent.putExtra("TaskData", (Serializable) items.get(position));
			    	 try
			    	 {
			    		 // A missing or non-numeric position type id falls back to -1, and the
			    		 // extra is sent either way.
			    		 positionTypeId=Integer.parseInt(((WorkingCircleBean)items.get(position)).getPositionTypeId());

			    	 }catch(Exception e)
			    	 {
			    		 positionTypeId=-1;
			    		 Log.w("logcat", "invalid positiontype_id", e);
			    	 }
			    	 intent.putExtra("positiontype_id", positionTypeId);
			    	 Log.v("logcat", "LocationListAdapter.type="+((WorkingCircleBean)items.get(position)).getType()+";postId="+postId+";:"+((WorkingCircleBean)items.get(position)).getPositionTypeId());
			    	 intent.putExtra("typename", "asset");
			    	 intent.putExtra("createName", ((WorkingCircleBean)items.get(position)).getCreateName());
			    	 intent.putExtra("creatMobile", ((WorkingCircleBean)items.get(position)).getCreateMobile());
			    
					((Activity) context).startActivityForResult(intent, 4);
		    	}
		    }
		    else
		    {
		    	myTaskActivity.openLocationDetail(postId, taskCode);
		    }
	    	
	    }
	  }
	private class LikeOnClickListener implements View.OnClickListener
	  {
	    private final int position;

	    LikeOnClickListener(int position)
	    {
	      this.position = position;
	    }

	    public void onClick(View view)
	    {
	      MyTaskAdapter.this.toggleLike(this.position);
	    }
	  }
	private class OpenCommentLinkOnClickListener implements View.OnClickListener
	  {
	    private final int position;

	    OpenCommentLinkOnClickListener(int position)
	    {
	      this.position = position;
	    }

	    public void onClick(View view)
	    {
	      Intent intent = new Intent(MyTaskAdapter.this.context, DynamicDetailCommentActivity.class);
	      // Sends the item's creation time under the "postId" key, the same value toggleLike uses
	      // to identify the post.
	      intent.putExtra("postId", ((WorkingCircleBean)MyTaskAdapter.this.items.get(this.position)).getCreateTime());
	      ((Activity)MyTaskAdapter.this.context).startActivityForResult(intent, 5);
	    }
	  }
	
	private class OpenCommentOnClickListener implements View.OnClickListener
	  {
	    private final int position;

	    OpenCommentOnClickListener(int position)
	    {
	      this.position = position;
	    }

	    public void onClick(View view)
	    {
	      Intent intent = new Intent(MyTaskAdapter.this.context, DynamicDetailCommentActivity.class);
	      intent.putExtra("postId", ((WorkingCircleBean)MyTaskAdapter.this.items.get(this.position)).getCreateTime());
	      ((Activity)MyTaskAdapter.this.context).startActivityForResult(intent, 5);
	    }
	  }
	/**
	 * Only like states 0 and 1 are acted on: 0 sends a like, 1 removes it, and any other value
	 * does nothing. The list changes only later, in the result callback.
	 */
	protected void toggleLike(int position) {
	    if (((WorkingCircleBean) this.items.get(position)).getLikeState() == 0){
	    	
	    	likeService.addPraiseAsync(context, ((WorkingCircleBean) this.items.get(position)).getCreateTime(),new LikeResultCallback(position));
	    }
	    else if (((WorkingCircleBean) this.items.get(position)).getLikeState() == 1){
	         likeService.removePraiseAsync(context, ((WorkingCircleBean) this.items.get(position)).getCreateTime(), new UnlikeResultCallback(position));
	    }
	  }
	
	private class LikeResultCallback
    implements ResultCallback
  {
    private final int position;

    LikeResultCallback(int position)
    {
      this.position = position;
    }

    public void onResult(String result)
    {
      // Success is found by searching the returned text for the word for success, so any reply
      // containing it counts.
      if (result.contains("成功"))
      {
        likeService.showToast(context, "点赞成功");
        ((WorkingCircleBean)items.get(this.position)).setReadCount(1);
        ((WorkingCircleBean)items.get(this.position)).setCommentCount2(((WorkingCircleBean)items.get(this.position)).getLikeCount() + 1);
        // Refreshing makes getView bind the changed item again.
        notifyDataSetChanged();
      }
      else
      {
    	  likeService.showToast(context, "点赞失败");
      }
    }
  }
	 private class UnlikeResultCallback
	    implements ResultCallback
	  {
	    private final int position;

	    UnlikeResultCallback(int position)
	    {
	      this.position = position;
	    }

	    public void onResult(String result)
	    {
	      // Same success test as the like callback, with the changes reversed: 0 in place of 1,
	      // and one less in place of one more.
	      if (result.contains("成功"))
	      {
	        likeService.showToast(context, "取消点赞成功");
			((WorkingCircleBean)items.get(this.position)).setReadCount(0);
			  ((WorkingCircleBean)items.get(this.position)).setCommentCount2(((WorkingCircleBean)items.get(this.position)).getLikeCount() - 1);
	        notifyDataSetChanged();
	      }
	      else
	      {
	    	  likeService.showToast(context, "取消点赞失败");
	      }
	    }
	  }
	
	/**
	 * Adds to the shared list and refreshes at once, so rows appear in the order the elements are
	 * given.
	 */
	public void addItems(List elements)
	  {
		items.addAll(elements);
	    notifyDataSetChanged();
	  }
	

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so callers cannot use item ids to tell rows apart.
	 */
	public long getItemId(int position)
	{
		return 0;
	}
	
	/**
	 * Holds the looked-up child views of a row and is stored as the row's tag, so a recycled row
	 * skips findViewById.
	 */
	public final class ViewHolder
	{
		public TextView nameView;
		public TextView stateView;
		public TextView locationView;
		public TextView distanceView;
		public ImageView imageView;
		public LinearLayout taskLayout;
		public TextView likeCountView;
		public TextView commentCountView;
		public TextView personNameView;
		public TextView personTimeView;
		public TextView commentTitleView;
		public LinearLayout itemLayout;
		public ImageView likeIcon;
		
	}

	public View getView(int position, View convertView, ViewGroup parent)
	
	{
		ViewHolder holder = null;

		// A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
		// and looked up.
		if (convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			holder = new ViewHolder();

			// Inflates with no parent, so the layout parameters of the row's root are left to the
			// list view.
			convertView = inflater.inflate(R.layout.mytask_item, null);
			holder.taskLayout=(LinearLayout)convertView.findViewById(R.id.ll_task_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.task_name);
			holder.stateView = (TextView) convertView.findViewById(R.id.task_state);
			holder.locationView = (TextView) convertView.findViewById(R.id.task_location);
			holder.distanceView = (TextView) convertView.findViewById(R.id.task_km);
			holder.imageView = (ImageView) convertView.findViewById(R.id.task_image);
			holder.commentCountView=(TextView)convertView.findViewById(R.id.task_comment);
			holder.likeCountView=(TextView)convertView.findViewById(R.id.task_like);
			
			holder.personNameView=(TextView)convertView.findViewById(R.id.task_person_name);
			
			holder.personTimeView=(TextView)convertView.findViewById(R.id.task_person_time);
			holder.commentTitleView=(TextView)convertView.findViewById(R.id.comment_title);
			
			holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.ll_item);
			
			holder.likeIcon=(ImageView)convertView.findViewById(R.id.iv_like);
			convertView.setTag(holder);
		}
		// With a null or empty list a new row is returned without data or listeners.
		if(items!=null)
		{
		if(items.size()!=0)
		{
			
			WorkingCircleBean bean=((WorkingCircleBean)items.get(position));
			holder.personNameView.setText(bean.getPersonName());
			holder.personTimeView.setText(bean.getContent());
			holder.commentTitleView.setText(bean.getCommentTitle());
			// Listeners are created fresh on every bind, so a recycled row acts on its new
			// position and not the one it showed before.
			holder.commentCountView.setOnClickListener(new OpenCommentOnClickListener(position));
	    String name = ((WorkingCircleBean)items.get(position)).getTaskName();
	    String distance = ((WorkingCircleBean)items.get(position)).getDistance();
	    String locationText = ((WorkingCircleBean)items.get(position)).getLocationText();
	    LocationItem locationItem=((WorkingCircleBean)items.get(position)).getLocationItem();
	    
	    holder.likeCountView.setText(bean.getLikeCount()+"");
	    holder.commentCountView.setText(bean.getCommentCount()+"");
	    
	    // Only states 0 and 1 set an icon, so for any other state a recycled row keeps the icon it
	    // had.
	    if(bean.getLikeState()==0)
	    {
	    	holder.likeIcon.setImageResource(R.drawable.task_liked);
	    }
	    else if(bean.getLikeState()==1){
	    	holder.likeIcon.setImageResource(R.drawable.task_liked_blue);
	    }
	    
	    holder.nameView.setText(name);
	    // Without a location item the state text is cleared, so a recycled row does not show the
	    // previous row's title.
	    if(locationItem!=null)
	    {
	    holder.stateView.setText(locationItem.getTitle());
	    }
	    else
	    {
	    holder.stateView.setText("");
	    }
	    // Keeps only the text before the first "|": for "Main St 5|Block B" the row shows "Main St
	    // 5", and text with no "|" is shown in full.
	    holder.locationView.setText(locationText.indexOf("|") < 0 ? locationText : locationText.substring(0,locationText.indexOf("|")));
	    holder.distanceView.setText(distance);
	    
	   // Rows with no media id show the default card drawable directly instead of starting a
	   // download.
	   if(!TextUtils.isEmpty(((WorkingCircleBean)items.get(position)).getMediaId()))
	   {
			// The "1" passed as type only has to parse as a number, because buildCardUrl always
			// requests type 5.
			imageLoader.display(holder.imageView, buildCardUrl(context,"1",((WorkingCircleBean)items.get(position)).getMediaId()));
	   }
	   else
	   {
		   holder.imageView.setImageResource(R.drawable.business_card_pic_bg_s);
	   }
	   
	   // The like count text and the like icon both lead to toggleLike, so tapping either one
	   // gives the same like toggle.
	   holder.likeCountView.setOnClickListener(new LikeOnClickListener(position));

		holder.likeIcon.setOnClickListener(new LikeButtonOnClickListener(position));
	   // A tap on the item area opens the comment screen, while a tap on the task area opens the
	   // task.
	   holder.itemLayout.setOnClickListener(new OpenCommentLinkOnClickListener(position));
	   // The item's location text is passed as the task code, so in the non-zero mode the detail
	   // screen gets this text.
	   holder.taskLayout.setOnClickListener(new TaskItemOnClickListener(holder,((WorkingCircleBean)items.get(position)).getTaskId(),locationText,position));
		}
		}
		
		return convertView;
	}

}
