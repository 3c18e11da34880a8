/*
 * Binds AppInfo rows for the app management list. Each row's button label, text color and
 * background follow the item's status string, the icon loads through the activity's BitmapUtils
 * with a rounding callback, and a size line shows bytes as megabytes. A tap on the button goes to
 * AppButtonClickListener, which changes the status and calls notifyDataSetChanged, so the row is
 * redrawn here with its new label.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.StringUtils2;

import java.text.DecimalFormat;
import java.util.List;

class AppManageAdapter extends AppListBaseAdapter
{
	final AppManageActivity	activity;
	private LayoutInflater inflater;

	/**
	 * Row position at which installView is shown for status "1" items; it is set once by the
	 * constructor.
	 */
	private int selectedIndex = 0;

	public AppManageAdapter(AppManageActivity activity, Context context, List list, int index)
	{
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		selectedIndex = index;
		replaceItems(list);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent)
	{
		AppItemViewHolder holder;

		// A row is inflated only when no recycled view is given; otherwise the holder kept as its
		// tag is reused, so every field below must be set on each call or it keeps the previous
		// item's value.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.n_app_list_item, null);
			holder = new AppItemViewHolder(this);
			holder.noInstallView = (LinearLayout) convertView.findViewById(R.id.ll_no_install_view);
			holder.installView = (LinearLayout) convertView.findViewById(R.id.ll_install_view);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.versionText = (TextView) convertView.findViewById(R.id.tv_app_version);
			holder.actionButton = (TextView) convertView.findViewById(R.id.btn_app_down);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AppItemViewHolder)convertView.getTag();
		}

		// 应用实体
		AppInfo item = (AppInfo) getItem(position);

		// 操作按钮
		if (item.getStatus().equals("1"))
		{
			// Status "1" rows compare against selectedIndex, while every other status shows
			// noInstallView only at position 0. All other rows hide both layouts so a recycled
			// view does not carry them over.
			if (position == selectedIndex)
			{
				holder.installView.setVisibility(View.VISIBLE);
				holder.noInstallView.setVisibility(View.GONE);
			}
			else
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}

			// Status "1" uses the title bar color and the open-button background; the other labels
			// share the theme text color and the download background.
			holder.actionButton.setText("打开");
			holder.actionButton.setTextColor(activity.context.getResources().getColor(R.color.titlebar_bg));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_open_btn_bg);
		}
		else if (item.getStatus().equals("5"))
		{
			// Example: with rows of status "5", "4" and "3" at positions 0, 1 and 2, only row 0
			// shows noInstallView.
			if (position == 0)
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}

			holder.actionButton.setText("安装");
			holder.actionButton.setTextColor(activity.context.getResources().getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		}
		else if (item.getStatus().equals("6"))
		{
			if (position == 0)
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}

			holder.actionButton.setText("继续");
			holder.actionButton.setTextColor(activity.context.getResources().getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		}
		else if (item.getStatus().equals("4"))
		{
			if (position == 0)
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}

			holder.actionButton.setText("下载");
			holder.actionButton.setTextColor(activity.context.getResources().getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		}
		else if (item.getStatus().equals("2"))
		{
			if (position == 0)
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}

			holder.actionButton.setText("更新");
			holder.actionButton.setTextColor(activity.context.getResources().getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		}
		else if (item.getStatus().equals("3"))
		{
			if (position == 0)
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}

			holder.actionButton.setText("暂停");
			holder.actionButton.setTextColor(activity.context.getResources().getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		}

		// 应用名称
		holder.nameText.setText(item.getTitle());

		// 应用图标
		if (!StringUtils2.isEmpty(item.getIconUrl()))
		{
			// A new callback is made on each bind; it rounds the bitmap before setting it on this
			// row's icon.
			activity.bitmapUtils.display(holder.icon, item.getIconUrl(), new AppManageIconCallback(activity));
		}
		else
		{
			// Items with no icon URL get a fixed placeholder, which also replaces a recycled row's
			// old icon.
			holder.icon.setImageResource(R.drawable.app_add_icon);
		}

		// 文件大小
		String size = new DecimalFormat("0.00").format((1.0D * item.getSize() / 1024.0 / 1024.0));
		// Bytes are converted to megabytes with two decimals: 3670016 / 1024 / 1024 = 3.50, so the
		// line reads 版本, the version, a tab and "3.50M".
		String content = "版本"+item.getSoftVersion()+"\t " + size + "M";
		holder.versionText.setText(content);

		// 操作按钮
		TextView actionButton = holder.actionButton;
		// The listener is replaced on every bind because a recycled button would otherwise act on
		// the item it showed before.
		actionButton.setOnClickListener(new AppButtonClickListener(this, item));

		return convertView;
	}

	/**
	 * Left empty: reaching the end of the list triggers nothing here.
	 */
	@Override
	protected void onReachEnd()
	{
	}
}
