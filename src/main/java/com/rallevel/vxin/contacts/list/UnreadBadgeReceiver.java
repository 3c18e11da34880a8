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

    public UnreadBadgeReceiver(MessageListFragment paramMessageListFragment){
         owner = paramMessageListFragment;
          }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (UpCountAction.upCountAction.equals(intent.getAction())) {

            DynamicExtras extra = PostSync.getInstance().circle;

            if (extra != null) {
                if (extra.getCommentCount() > 0) {
                    String s = null;
                    if (extra.getCommentCount() > 99) {
                        s = "99+";
                    } else {
                        s = extra.getCommentCount() + "";
                    }
                    owner.groupDynamicCount.setText(s);
                    owner.groupDynamicCount.setVisibility(View.VISIBLE);
                } else {
                	owner.groupDynamicCount.setVisibility(View.GONE);
                }

                if (extra.getPraiseCount() > 0) {
                    String s = null;
                    if (extra.getPraiseCount() > 99) {
                        s = "99+";
                    } else {
                        s = extra.getPraiseCount() + "";
                    }
                    
                    owner.colleagueCircleCount.setText(s);
                    owner.colleagueCircleCount.setVisibility(View.VISIBLE);
                } else {
                	owner.colleagueCircleCount.setVisibility(View.GONE);
                }
            }

        }

    }

}
