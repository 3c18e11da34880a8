/*
 * Lists TaskData entries as comment rows showing name, content, time, the first part of the
 * location, a photo grid and a voice button. On every bind, the row's mediaList JSON is parsed
 * into voice and picture TaskDataMedia lists. Download URLs come from TaskDetail in mode 0 or from
 * LocationTaskDetail in mode 1, and each constructor sets only the screen its mode uses. Pictures
 * go to an AttachAdapter inside a MyGridView sized to one column per picture. The voice icon gets
 * a VoicePlayClickListener, which reads items, mode and the detail screens back from this adapter.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.rallevel.vxin.location.activity.LocationTaskDetail;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.TaskDetail;
import com.rallevel.vxin.notice.view.MyGridView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListAdapter extends BaseAdapter {

    /**
     * Package-private so VoicePlayClickListener can scan it for an item already playing. It holds
     * a copy of the caller's list, so addItemFirst leaves the caller's list unchanged.
     */
    LinkedList items = new LinkedList();
    private Context context;
    /**
     * Used here only for its dp-to-px conversion in getView.
     */
    private com.rallevel.vxin.notice.like.PraiseManager helper;
    private LayoutInflater inflater;

    private int gridWidth;
    /**
     * Rebuilt on every bind; the field keeps only the most recent one.
     */
    private AttachAdapter innerAdapter;
    /**
     * Keeps the last voice animation started.
     */
    private AnimationDrawable animation;

    TaskDetail taskDetail;

    /**
     * 0 for a TaskDetail host and 1 for a LocationTaskDetail host; it selects the URL builder, the
     * AttachAdapter host and the playback path.
     */
    int mode = 0;

    LocationTaskDetail locationDetail;

    /**
     * Leaves mode at 0 and locationDetail null.
     */
    public NoticeListAdapter(Context context, List datas, TaskDetail taskDetail, int width) {
        this.context = context;
        this.items = new LinkedList<TaskData>(datas);
        this.taskDetail = taskDetail;
        this.gridWidth = width;

        this.inflater = LayoutInflater.from(context);

        helper = new com.rallevel.vxin.notice.like.PraiseManager();

    }

    /**
     * Leaves taskDetail null, so mode should be 1 here, since the mode 0 paths call taskDetail.
     */
    public NoticeListAdapter(Context context, List datas, LocationTaskDetail locationDetail, int width, int mode) {
        this.context = context;
        this.items = new LinkedList<TaskData>(datas);
        this.locationDetail = locationDetail;
        this.gridWidth = width;
        this.mode = mode;

        this.inflater = LayoutInflater.from(context);

        helper = new com.rallevel.vxin.notice.like.PraiseManager();

    }

    /**
     * Puts a new entry at the top and redraws the list.
     */
    public void addItemFirst(TaskData data) {
        items.addFirst(data);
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
        NoticeListViewHolder holder;
        if (convertView == null) {
            holder = new NoticeListViewHolder();
            convertView = inflater.inflate(R.layout.comment_item_new, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.task_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.task_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.task_time);
            holder.attachLayout = (LinearLayout) convertView.findViewById(R.id.ll_attchment);
            holder.attachNumView = (TextView) convertView.findViewById(R.id.task_attachmentNum);
            holder.voiceIcon = (ImageView) convertView.findViewById(R.id.attach_voice);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.info_view);

            holder.photoGrid = (MyGridView) convertView.findViewById(R.id.task_gv_share_photo_head);
            holder.locationView = (TextView) convertView.findViewById(R.id.task_location);
            holder.voiceDetailView = (TextView) convertView.findViewById(R.id.voice_detail);

            convertView.setTag(holder);
        } else {
            holder = (NoticeListViewHolder) convertView.getTag();
        }
        if (items == null || items.size() == 0) {

        } else {
            String name = ((TaskData) items.get(position)).getUserName();
            String content = ((TaskData) items.get(position)).getContent();
            String time = ((TaskData) items.get(position)).getTime();
            String mList = ((TaskData) items.get(position)).getMediaList();
            int playFlag = ((TaskData) items.get(position)).getPlayFlag();
            String location = ((TaskData) items.get(position)).getLocation();
            // Only the text before the first '|' is shown. Example: "Hall|extra" shows "Hall", and
            // a null or empty location shows "无".
            if (TextUtils.isEmpty(location)) {
                location = "无";
            } else {
                String[] locs = location.split("\\|");
                location = locs[0];
            }

            // Starts as the entry count and loses one per voice entry, so it ends as the number of
            // non-voice attachments. Example: 3 entries with one of type 3 give 2.
            int attachNum = 0;
            List mlistvoice = new LinkedList<TaskDataMedia>();
            List mlistpic = new LinkedList<TaskDataMedia>();
            if (!TextUtils.isEmpty(mList)) {
                // 解析mList
                JSONArray arrayStr = null;
                try {
                    arrayStr = new JSONArray(mList);
                    attachNum = arrayStr.length();
                    for (int i = 0; i < arrayStr.length(); i++) {
                        JSONObject objTemp;
                        objTemp = (JSONObject) arrayStr.opt(i);
                        TaskDataMedia media = new TaskDataMedia();
                        media.setName(objTemp.optString("mName"));
                        media.setDetail(objTemp.optString("mDetail"));
                        media.setType(objTemp.optString("mType"));
                        String url = "";
                        // An mId of "-1" keeps url "-1". The voice length code below checks for
                        // this marker and then reads the length from the name instead of the
                        // detail. A mode other than 0 or 1 leaves url empty.
                        if (mode == 0) {
                            if (objTemp.optString("mId").equals("-1")) {
                                url = "-1";
                            } else {
                                url = taskDetail.buildDownloadUrl(objTemp.optString("mType"),objTemp.optString("mId"));
                            }
                        }
                        else if (mode == 1) {
                            if (objTemp.optString("mId").equals("-1")) {
                                url = "-1";
                            } else {
                                url = locationDetail.getDownloadUrl(objTemp.optString("mType"), objTemp.optString("mId"));
                            }
                        }
                        media.setUrl(url);
                        // Type 3 entries go to the voice list and are not counted; every other
                        // type goes to the picture grid.
                        if (Integer.parseInt(objTemp.optString("mType")) == 3) {
                            attachNum--;
                            mlistvoice.add(media);
                        } else {
                            mlistpic.add(media);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            holder.nameView.setText(name);
            holder.contentView.setText(content);
            holder.timeView.setText(time);
            holder.locationView.setText(location);

            if (attachNum == 0) {
                holder.attachLayout.setVisibility(View.GONE);
            } else {
                holder.attachLayout.setVisibility(View.VISIBLE);
                holder.attachNumView.setText("共" + attachNum + "张");
            }

            if (mlistvoice.size() == 0) {
                holder.voiceIcon.setVisibility(View.GONE);
                holder.voiceDetailView.setVisibility(View.GONE);
            } else {
                holder.voiceIcon.setVisibility(View.VISIBLE);
                holder.voiceDetailView.setVisibility(View.VISIBLE);
                // A playFlag of 0 shows the idle icon and enables taps. Any other value shows the
                // play animation and disables the icon, so the row cannot be tapped again while
                // playing.
                if (playFlag == 0) {
                    holder.voiceIcon.setImageResource(R.drawable.attach_voice_blue);
                    holder.voiceIcon.setEnabled(true);
                    holder.voiceIcon.clearAnimation();
                } else {
                    // An animation-list set as the image comes back as an AnimationDrawable, which
                    // does not run until start is called.
                    holder.voiceIcon.setImageResource(R.anim.sound_play_anim);
                    holder.voiceIcon.setEnabled(false);
                    animation = (AnimationDrawable) holder.voiceIcon.getDrawable();
                    animation.start();
                }
                float timeLength = 0f;
                // Only the first voice entry sets the shown length. A local entry (url "-1")
                // carries its seconds after the first '&' in its name, while others carry them in
                // detail. Example: name "rec&12.7" shows 12″, because the int cast truncates.
                if (((TaskDataMedia) mlistvoice.get(0)).getUrl().equals("-1")) {
                    timeLength = Float.parseFloat(((TaskDataMedia) mlistvoice.get(0)).getName().split("&")[1]);
                } else {
                    timeLength = Float.parseFloat(((TaskDataMedia) mlistvoice.get(0)).getDetail());
                }
                holder.voiceDetailView.setText((int) timeLength + "″");
            }
            // A transparent selector hides the grid's press highlight.
            holder.photoGrid.setSelector(new ColorDrawable(0));
            if (mode == 0) {
                innerAdapter = new AttachAdapter(context, taskDetail, mlistpic, 2);
            } else if (mode == 1) {
                innerAdapter = new AttachAdapter(context, locationDetail, mlistpic, 4);
            }
            holder.photoGrid.setAdapter(innerAdapter);
            android.view.ViewGroup.LayoutParams gvVolPhotoLayoutParams = holder.photoGrid.getLayoutParams();
            // 间距
            int marginSize = helper.dpToPx(context, 16.0F);
            // Each cell is a third of the width left after 16 dp of margin, and the grid is
            // exactly as wide as its pictures, one column each. Example: gridWidth 1080 with 16 dp
            // = 48 px gives 344 px cells, so 2 pictures make a 688 px grid.
            int mWidth = (gridWidth - marginSize) / 3;

            gvVolPhotoLayoutParams.width = mWidth * (mlistpic.size());
            holder.photoGrid.setLayoutParams(gvVolPhotoLayoutParams);
            // With no pictures, both the width and the column count become 0.
            holder.photoGrid.setNumColumns(mlistpic.size());

            final int p = position;
            ((TaskData) items.get(position)).getState();
            // A fresh listener on every bind carries this row's voice list and position, so a
            // recycled view does not keep another row's list.
            holder.voiceIcon.setOnClickListener(new VoicePlayClickListener(this, mlistvoice, p));
        }
        return convertView;
    }

}
