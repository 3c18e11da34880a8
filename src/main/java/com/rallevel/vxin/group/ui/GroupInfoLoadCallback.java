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

    GroupInfoLoadCallback(GroupInfoActivity groupinfoactivity)
    {
        activity = groupinfoactivity;
    }

    @Override
    public void onResult(ApiResult apiresult)
    {
        // This runs for every result code and reads the data as a GroupEntry.
        GroupEntry groupentry = (GroupEntry)apiresult.getData();
        // The count uses members already held, so it reflects the last member load, not this
        // response.
        activity.memberCountText.setText((new StringBuilder(String.valueOf(activity.members.size()))).append("\u4EBA").toString());
        if (groupentry == null)
        {
            return;
        }
        activity.setTitleText(groupentry.getName());
        activity.groupName = groupentry.getName();
        activity.groupIconUrl = groupentry.getIconUrl();
        activity.remark = groupentry.getRemark();
        android.widget.TextView textview = activity.remarkText;
        String s;
        // An empty remark or the literal text "null" shows a placeholder instead.
        if (!TextUtils.isEmpty(activity.remark) && !"null".equals(activity.remark))
        {
            s = activity.remark;
        } else
        {
            s = "\u65E0";
        }
        textview.setText(s);
        // The icon loads only when a URL is present. It is appended to portalUrl and cached under
        // a path taken from the relative URL, with the default group image as fallback.
        if (!StringUtils2.isEmpty(activity.groupIconUrl))
        {
            HeadImageLoader.displayHeadImage(activity.context, (new StringBuilder(String.valueOf(ApiUrls.portalUrl))).append(activity.groupIconUrl).toString(), HeadImageLoader.getCacheFilePath(activity.groupIconUrl), activity.groupIconView, null, Integer.valueOf(R.drawable.default_group_img));
        }
    }
}
