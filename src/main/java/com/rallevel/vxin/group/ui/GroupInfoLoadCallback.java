package com.rallevel.vxin.group.ui;

import android.text.TextUtils;

import com.clock.scf.xin.R;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.StringUtils2;

class GroupInfoLoadCallback implements ResultCallback
{
    final GroupInfoActivity activity;

    GroupInfoLoadCallback(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        // This runs for every result code and reads the data as a GroupEntry.
        GroupEntry group = (GroupEntry)result.getData();
        // The count uses members already held, so it reflects the last member load, not this
        // response.
        activity.memberCountText.setText(activity.members.size() + "\u4EBA");
        if (group == null)
        {
            return;
        }
        activity.setTitleText(group.getName());
        activity.groupName = group.getName();
        activity.groupIconUrl = group.getIconUrl();
        activity.remark = group.getRemark();
        android.widget.TextView remarkView = activity.remarkText;
        String shownRemark;
        // An empty remark or the literal text "null" shows a placeholder instead.
        if (!TextUtils.isEmpty(activity.remark) && !"null".equals(activity.remark))
        {
            shownRemark = activity.remark;
        } else
        {
            shownRemark = "\u65E0";
        }
        remarkView.setText(shownRemark);
        // The icon loads only when a URL is present. It is appended to portalUrl and cached under
        // a path taken from the relative URL, with the default group image as fallback.
        if (!StringUtils2.isEmpty(activity.groupIconUrl))
        {
            HeadImageLoader.displayHeadImage(activity.context, ApiUrls.portalUrl + activity.groupIconUrl, HeadImageLoader.getCacheFilePath(activity.groupIconUrl), activity.groupIconView, null, Integer.valueOf(R.drawable.default_group_img));
        }
    }
}
