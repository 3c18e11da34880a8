/*
 * Binds MessageModel file messages to rows and routes their taps. Rows read the static
 * MessageFileActivity.editMode and selectedItems, so every adapter on screen shows the same edit
 * state; in edit mode the whole row toggles selection through FileSelectClickListener. Outside
 * edit mode, type-2 messages take FileOpenListener on the download area and type-1 messages take
 * FileActionListener on the action text, which may lead to downloadFile. The download result then
 * updates items in place and refreshes this adapter.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.util2.FileDownloader;
import com.rallevel.vxin.message.ui.MessageFileActivity;
import com.callarix.message.api.MsgController;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    Context context;
    String sessionId;
    /**
     * Each entry must be a MessageModel, because getView casts it.
     */
    List items;
    private LayoutInflater inflater;
    private int mode;
    private FileDownloader helper;

    public FileListAdapter(Context context, List items, Handler h, String sessionId, int mode) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.helper = new FileDownloader();
        this.sessionId = sessionId;
        this.mode = mode;
    }

    public void downloadFile(MessageModel m, String sessionId, ProgressBar bar) {
        // Makes a new MsgController on each call. The callback holds the bar of the row that
        // asked, so progress lands on that bar.
        new MsgController(this.context).downloadMedia(m, sessionId, new DownloadCallback(this, bar));
    }

    public int getCount() {
        // Reads items without a null check; DateGroupAdapter only builds this adapter for a
        // non-empty children list.
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        MessageModel model = (MessageModel) this.items.get(position);
        // A holder is built once per inflated view and found again through the tag when the view
        // is recycled.
        if (convertView == null) {
            holder = new FileViewHolder(this);
            convertView = this.inflater.inflate(R.layout.msgfile_list_view, null);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.file_type);
            holder.nameText = (TextView) convertView.findViewById(R.id.file_name);
            holder.sizeText = (TextView) convertView.findViewById(R.id.file_size);
            holder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_down);
            holder.downloadText = (TextView) convertView.findViewById(R.id.down);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.isselected);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.msg_rec_progress);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        if (MessageFileActivity.editMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            // Membership is tested with contains, so it follows MessageModel's equality.
            holder.selectIcon.setImageResource(MessageFileActivity.selectedItems.contains(model)
                    ? R.drawable.checkbox_checked : R.drawable.checkbox);
            holder.downloadLayout.setVisibility(View.GONE);
            // The whole row becomes clickable so taps reach FileSelectClickListener, and the
            // download area is hidden so it takes none.
            holder.itemLayout.setClickable(true);
            holder.itemLayout.setOnClickListener(new FileSelectClickListener(this, model, holder));
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
        }
        if (!(this.items.size() == 0 || this.items == null)) {
            // Types other than 1 and 2 get no name, size, label or listener here, so a recycled
            // view keeps its previous texts.
            int type = model.getMsgType();
            String path;
            String[] s;
            // A missing size field reads as empty and a missing kind sets no icon. The pipe is
            // escaped because split takes a regex. "a.doc|12KB|1" gives name a.doc, size 12KB
            // and the word icon.
            if (type == 2) {
                // content holds "name|size|kind"
                s = model.getContent().split("\\|");
                String name = s[0];
                String size = s.length > 1 ? s[1] : "";
                String kind = s.length > 2 ? s[2] : "";
                holder.nameText.setText(name);
                holder.sizeText.setText(size);
                // The label is chosen by whether the path names an existing file; the open
                // listener repeats that check at click time.
                path = model.getMediaResource();
                if (TextUtils.isEmpty(path)) {
                    holder.downloadText.setText("下载");
                } else if (new File(path).exists()) {
                    holder.downloadText.setText("打开");
                } else {
                    holder.downloadText.setText("下载");
                }
                holder.downloadLayout.setOnClickListener(new FileOpenListener(this, path, model));
                if (!TextUtils.isEmpty(kind)) {
                    // A kind that isn't a number throws NumberFormatException; a number outside 1
                    // to 4 leaves the icon as the recycled view had it.
                    switch (Integer.valueOf(kind)) {
                        case 1:
                            holder.typeIcon.setImageResource(R.drawable.word_icon);
                            break;
                        case 2:
                            holder.typeIcon.setImageResource(R.drawable.ppt_icon);
                            break;
                        case 3:
                            holder.typeIcon.setImageResource(R.drawable.excel_icon);
                            break;
                        case 4:
                            holder.typeIcon.setImageResource(R.drawable.fileselector_txt_big);
                            break;
                    }
                }
            } else if (type == 1) {
                // For type 1 the label depends only on whether a media path is set, not on whether
                // the file exists. Kind 4 sets the text icon here.
                if (!TextUtils.isEmpty(model.getContent())) {
                    s = model.getContent().split("\\|");
                    // Without a third field the kind defaults to 0, which matches no case, so no
                    // icon is set.
                    String kind = s.length > 2 ? s[2] : "0";
                    switch (Integer.valueOf(kind)) {
                        case 1:
                            holder.typeIcon.setImageResource(R.drawable.word_icon);
                            break;
                        case 2:
                            holder.typeIcon.setImageResource(R.drawable.ppt_icon);
                            break;
                        case 3:
                            holder.typeIcon.setImageResource(R.drawable.excel_icon);
                            break;
                        case 4:
                            holder.typeIcon.setImageResource(R.drawable.fileselector_txt_big);
                            break;
                    }
                    holder.sizeText.setText(s.length > 1 ? s[1] : "");
                    holder.nameText.setText(s[0]);
                    if (TextUtils.isEmpty(model.getMediaResource())) {
                        holder.downloadText.setText("下载");
                    } else {
                        holder.downloadText.setText("打开");
                    }
                } else {
                    // Empty content falls back to placeholder name and size texts, and the label
                    // still follows the media path.
                    holder.nameText.setText("未知文件?");
                    holder.sizeText.setText("未知大小");
                    if (TextUtils.isEmpty(model.getMediaResource())) {
                        holder.downloadText.setText("下载");
                    } else {
                        holder.downloadText.setText("打开");
                    }
                }
                // The bar is hidden on each bind; DownloadConfirmListener shows it again when a
                // download starts.
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadText.setClickable(true);
                // Each bind captures this model and holder, so the listener acts on the row as it
                // is bound now.
                holder.downloadText.setOnClickListener(new FileActionListener(this, model, holder));
            }
        }
        return convertView;
    }
}
