package com.rallevel.vxin.contacts.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.dynamic.model.DynamicExtras;
import com.rallevel.vxin.dynamic.model.UpCountAction;
import com.rallevel.vxin.dynamic.post.PostSync;

/**
 * 
 * <p>类描述 ： 接收动态计数更新的广播，刷新未读角标</p>
 */
public class UnreadBadgeReceiver extends BroadcastReceiver {
	
	final MessageListFragment owner;

    public UnreadBadgeReceiver(MessageListFragment fragment){
         owner = fragment;
          }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (UpCountAction.upCountAction.equals(intent.getAction())) {

            DynamicExtras extra = PostSync.getInstance().circle;

            if (extra != null) {
                if (extra.getCommentCount() > 0) {
                    String countText = null;
                    if (extra.getCommentCount() > 99) {
                        countText = "99+";
                    } else {
                        countText = extra.getCommentCount() + "";
                    }
                    owner.tv_new_counts_group_dynamic.setText(countText);
                    owner.tv_new_counts_group_dynamic.setVisibility(View.VISIBLE);
                } else {
                	owner.tv_new_counts_group_dynamic.setVisibility(View.GONE);
                }

                if (extra.getPraiseCount() > 0) {
                    String countText = null;
                    if (extra.getPraiseCount() > 99) {
                        countText = "99+";
                    } else {
                        countText = extra.getPraiseCount() + "";
                    }
                    
                    owner.tv_new_counts_colleague_circle.setText(countText);
                    owner.tv_new_counts_colleague_circle.setVisibility(View.VISIBLE);
                } else {
                	owner.tv_new_counts_colleague_circle.setVisibility(View.GONE);
                }
            }

        }

    }

}
