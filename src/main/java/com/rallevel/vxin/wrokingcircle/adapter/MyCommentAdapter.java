/*
 * Backs the user's comment list built from WorkingCircleBean objects. The constructor keeps the
 * caller's list by reference, addItems appends and refreshes, and getView binds a bean into a
 * recycled mycomment_item row. Every row uses one layout: the task block is always shown and the
 * selected-item backgrounds are applied on each bind. Fresh listeners on each bind open comment
 * detail from the item area, and the asset card (or a hand-off to the activity) from the task
 * block.
 */
package com.rallevel.vxin.wrokingcircle.adapter;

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
import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.notice.activity.MyTaskActivity;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.wrokingcircle.bean.WorkingCircleBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/* 我的评论适配器 */
public class MyCommentAdapter extends BaseAdapter {

    private static final ColorDrawable transparentDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);

    /**
     * Must be an Activity, because both click listeners cast it to call startActivityForResult.
     */
    Context context;

    private LayoutInflater inflater;

    /**
     * The constructor replaces this with the caller's list, so additions through addItems are
     * visible to the caller too.
     */
    ArrayList items = new ArrayList();
    public BitmapUtils bitmapUtils;

    /**
     * Used only by MyCommentClickListener when mode is non-zero, and must be set before such a
     * tap.
     */
    MyTaskActivity activity;
    // 0: 打开详情页，其他: 交给 activity 处理
    int mode = 0;
    /**
     * Each task-block tap writes the parsed position type id here, or -1 if parsing fails.
     */
    int positionType = -1;


    private PraiseManager noticeHelper;
    public MyCommentAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        noticeHelper = new PraiseManager();
        bitmapUtils = ImageUtils.getBitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.business_card_pic_bg_s);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.business_card_pic_bg_s);

    }

    /**
     * Builds the image URL. A signature parameter joins the AppConfig phone number, IMSI, IMEI and
     * token, followed by type 5, officeNumber, a fixed timestamp and the mediaId given by the
     * caller.
     */
    public String buildCardDownloadUrl(Context ctx, String id, String mediaId) {
        String token = AppConfig.getToken(ctx);
        String officeNumber = AppConfig.getPhone(ctx);
        String imsi = AppConfig.getImsi(ctx);
        String imei = AppConfig.getImei(ctx);
        String baseUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/downloadCard?");
        // id 必须是数字，否则抛出 NumberFormatException
        Integer.parseInt(id);
        String strType = "5";
        return baseUrl + "signature=fromid:" + officeNumber + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token
                + "&type=" + strType + "&officeNumber=" + officeNumber + "&timestamp=1414314499161&mediaId=" + mediaId;
    }


    /**
     * Adds to the end of the shared list, then asks the list view to rebind its visible rows.
     */
    public void addItems(List it) {
        items.addAll(it);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyCommentViewHolder holder;

        // Views are looked up once per inflated row; recycled rows must carry a
        // MyCommentViewHolder tag.
        if (convertView == null) {
            holder = new MyCommentViewHolder(this);
            convertView = inflater.inflate(R.layout.mycomment_item, null);
            holder.taskView = (LinearLayout) convertView.findViewById(R.id.ll_task_view);
            holder.taskName = (TextView) convertView.findViewById(R.id.task_name);
            holder.taskState = (TextView) convertView.findViewById(R.id.task_state);
            holder.taskLocation = (TextView) convertView.findViewById(R.id.task_location);
            holder.taskKm = (TextView) convertView.findViewById(R.id.task_km);
            holder.taskImage = (ImageView) convertView.findViewById(R.id.task_image);
            holder.noticeBackground = (LinearLayout) convertView.findViewById(R.id.ll_notice_bg);
            holder.personName = (TextView)convertView.findViewById(R.id.task_person_name);
            holder.personTime =(TextView) convertView.findViewById(R.id.task_person_time);
            holder.commentTitle = (TextView)convertView.findViewById(R.id.comment_title);
            holder.tvTaskName = (TextView)convertView.findViewById(R.id.tv_task_name);
            holder.taskTitle = (TextView)convertView.findViewById(R.id.task_title);
            holder.taskLayout = (LinearLayout)convertView.findViewById(R.id.ll_task);
            holder.itemLayout =(LinearLayout)convertView.findViewById(R.id.ll_item);

            convertView.setTag(holder);
        } else {
            holder = (MyCommentViewHolder) convertView.getTag();
        }


        if (items == null || items.size() == 0) {
            return convertView;
        }


        WorkingCircleBean bean = (WorkingCircleBean) items.get(position);
        // Backgrounds are set on every bind, not only at inflate, so new and recycled rows look
        // the same.
        holder.noticeBackground.setBackgroundResource(R.color.selected_items);
        holder.taskView.setBackgroundResource(R.drawable.bg_more_items);

        // The task block is shown for every bean; unlike the location notice list, there is no
        // sourceId branch.
        holder.taskLayout.setVisibility(View.VISIBLE);
        holder.personName.setText(bean.getThumbUrl());
        holder.personTime.setText(bean.getCategory());
        holder.tvTaskName.setText(bean.getLocation2()+":");
        holder.taskTitle.setText(bean.getPictureUrl());
        holder.commentTitle.setText(bean.getAvatarUrl());




        String NoticeContent = ((WorkingCircleBean)items.get(position)).getTitle();
        String km = ((WorkingCircleBean)items.get(position)).getDistance();
        String locationText = ((WorkingCircleBean)items.get(position)).getLocationText();
        LocationItem lt = ((WorkingCircleBean)items.get(position)).getLocationItem();

        holder.taskName.setText(NoticeContent);

        // An empty string replaces the previous row's title when the bean has no LocationItem.
        if(lt != null){
            holder.taskState.setText(lt.getTitle());
        } else {
            holder.taskState.setText("");
        }
        // Cuts at the first '|', so "Room 3|East" shows "Room 3". locationText must be non-null.
        holder.taskLocation.setText(locationText.indexOf("|") < 0 ? locationText : locationText.substring(0,locationText.indexOf("|")));
        holder.taskKm.setText(km);

        // The placeholder is set explicitly when there is no image URL, so a recycled row drops
        // the old image.
        if (!TextUtils.isEmpty(((WorkingCircleBean) items.get(position)).getImageUrl())) {
            bitmapUtils.display(holder.taskImage, buildCardDownloadUrl(context, "1", ((WorkingCircleBean) items.get(position)).getImageUrl()));
        } else {
            holder.taskImage.setImageResource(R.drawable.business_card_pic_bg_s);
        }

        // Listeners are rebuilt on each bind so they capture this row's position.
        holder.itemLayout.setOnClickListener(new MyCommentDetailClickListener(this,position));

        // The unsplit location text becomes the listener's name argument.
        holder.taskView.setOnClickListener(new MyCommentClickListener(this,holder, ((WorkingCircleBean) items.get(position)).getPostId(),locationText,position));

        return convertView;
    }

}
