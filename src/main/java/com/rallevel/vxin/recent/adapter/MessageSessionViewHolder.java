/*
 * Holds one message-session row's views, found once when the row is inflated and stored as the
 * row's tag for reuse. Before writing a resolved name into addressText, ContactNameLoadTask
 * compares headImage's tag with its session id to tell whether the row still shows that session.
 */
package com.rallevel.vxin.recent.adapter;

import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class MessageSessionViewHolder {
	final MessageSessionAdapter adapter;
	
	CircleImageView headImage;
	
	TextView addressText;
	
	TextView contentText;
	
	TextView timeText;
	
	TextView countText;

	public MessageSessionViewHolder(MessageSessionAdapter adapter, View itemView) {
		this.adapter = adapter;
		
		this.headImage = ((CircleImageView) itemView.findViewById(R.id.civ_chat_user_head));
		this.addressText = ((TextView) itemView.findViewById(R.id.tv_chat_address));
		this.contentText = ((TextView) itemView.findViewById(R.id.tv_chat_content));
		this.timeText = ((TextView) itemView.findViewById(R.id.tv_chat_reTime));
		this.countText = ((TextView) itemView.findViewById(R.id.tv_chat_count));

		itemView.setTag(this);
	}
}
