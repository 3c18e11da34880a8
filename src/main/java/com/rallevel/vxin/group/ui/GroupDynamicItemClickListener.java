package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;

/**
 * Opens the tapped group post in DynamicActivity.
 */
class GroupDynamicItemClickListener
    implements AdapterView.OnItemClickListener
{

  final GroupDynamicListActivity activity;

  GroupDynamicItemClickListener(GroupDynamicListActivity groupdynamiclistactivity)
  {
    activity = groupdynamiclistactivity;
  }

  @Override
  public void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    GroupEntry groupentry = (GroupEntry)activity.dynamicListView.getAdapter().getItem(i);
    // A null item opens nothing.
    if (groupentry != null)
    {
      Intent intent = new Intent(activity, DynamicActivity.class);
      // DynamicActivity receives type -1, the post's group and post ids, and the back_title text.
      intent.putExtra("type", -1);
      intent.putExtra("groupId", groupentry.getGroupId());
      intent.putExtra("postId", groupentry.getPostId());
      intent.putExtra("back_title", "\u8FD4\u56DE");
      activity.startActivity(intent);
    }
  }
}
