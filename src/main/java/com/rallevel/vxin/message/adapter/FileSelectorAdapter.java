/*
 * Lists MessageRecord entries with two row layouts chosen by kind. Kind 0 shows only a text; any
 * other kind shows a type icon, a selection marker, a title, a size and a date. getViewTypeCount
 * and getItemViewType keep the two layouts apart, so a recycled view always matches its row's
 * kind. setItems swaps the whole list and redraws.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.utils.TextFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileSelectorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    /**
     * The list may be null, and getCount then reports no rows.
     */
    public FileSelectorAdapter(Context context, List messages) {
        this.inflater = LayoutInflater.from(context);
        this.items = messages;
    }

    public MessageRecord getMessage(int position) {
        // Casts, so every entry must be a MessageRecord.
        return (MessageRecord) this.items.get(position);
    }

    public void setItems(List messages) {
        this.items = messages;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getViewTypeCount() {
        // getItemViewType must return a value below this count, and here it returns only 0 or 1.
        return 2;
    }

    public int getItemViewType(int position) {
        int type = ((MessageRecord) this.items.get(position)).getKind();
        // Kind 0 maps to type 0; kinds 1 to 4 and any other value map to type 1.
        return type == 0 ? 0 : 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemHolder viewHolder = null;
        TextHolder txtHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = this.inflater.inflate(R.layout.adapter_filedirselector_item, null);
                    txtHolder = new TextHolder(this);
                    txtHolder.textView = (TextView) convertView.findViewById(R.id.fileDirName);
                    convertView.setTag(txtHolder);
                    break;
                case 1:
                    convertView = this.inflater.inflate(R.layout.adapter_fileselector_item, null);
                    viewHolder = new ChatItemHolder(this);
                    viewHolder.thumb = (ImageView) convertView.findViewById(R.id.file_selector);
                    viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.file_type);
                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.fileName);
                    viewHolder.subText = (TextView) convertView.findViewById(R.id.fileSize);
                    viewHolder.dateText = (TextView) convertView.findViewById(R.id.fileDate);
                    convertView.setTag(viewHolder);
                    break;
            }
        }
        // The holder is read back from the tag even right after inflating, so both paths share the
        // binding code below.
        switch (type) {
            case 0:
                txtHolder = (TextHolder) convertView.getTag();
                break;
            case 1:
                viewHolder = (ChatItemHolder) convertView.getTag();
                break;
            default:
                break;
        }
        MessageRecord message = (MessageRecord) this.items.get(position);
        switch (type) {
            case 0:
                // For kind 0 the session id is the only text shown.
                txtHolder.textView.setText(message.getSessionId());
                break;
            case 1:
                int kind = message.getKind();
                // Kinds 1 to 4 pick an icon background; any other kind keeps what the recycled
                // view had.
                if (1 == kind) {
                    viewHolder.checkBox.setBackgroundResource(R.drawable.fileselector_word);
                } else if (2 == kind) {
                    viewHolder.checkBox.setBackgroundResource(R.drawable.fileselector_ppt);
                } else if (3 == kind) {
                    viewHolder.checkBox.setBackgroundResource(R.drawable.fileselector_excel);
                } else if (4 == kind) {
                    viewHolder.checkBox.setBackgroundResource(R.drawable.fileselector_txt);
                }
                // The read flag decides which of the two marker backgrounds is shown.
                if (message.isRead()) {
                    viewHolder.thumb.setBackgroundResource(R.drawable.fileselector_selected);
                } else {
                    viewHolder.thumb.setBackgroundResource(R.drawable.fileselector_noselect);
                }
                viewHolder.titleText.setText(message.getSessionId());
                // The size text is the start time passed through TextFormatUtils.formatFileSize,
                // and the date line formats the end time as epoch milliseconds.
                viewHolder.subText.setText(TextFormatUtils.formatFileSize(message.getStartTime()));
                // Builds a formatter on each bind. The pattern gives year-month-day, then 24-hour
                // time with seconds, in the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                viewHolder.dateText.setText(dateFormat.format(new Date(message.getEndTime())));
                break;
        }
        return convertView;
    }
}
