/*
 * Lists AppInfo items one per row. Each row shows the name, the version and the size in MB, the
 * download progress, and an action button whose label, colour and visible parts depend on the
 * item's status string. Icons load through xUtils BitmapUtils with ImageLoadCallback. Each button
 * gets an ItemActionListener holding its row's ViewHolder, with the row position stored in the
 * button tag. replaceItems records each item's index by download URL in positions, then hands the
 * list to the base class.
 */
package com.rallevel.vxin.personcenter.appcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;
import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends AppListBaseAdapter {
    Context context;
    /**
     * Maps download URL to list index and is filled by replaceItems. Entries are only added or
     * overwritten, never removed, so URLs from an earlier list remain.
     */
    public HashMap positions =new HashMap();
    public BitmapUtils bitmapUtils;

    /**
     * Position to ProgressBar and position to progress TextView. They are stored only when a row
     * is inflated, not when a recycled view is reused.
     */
    public HashMap progressBars = new HashMap();
    public HashMap progressTexts = new HashMap();
    private LayoutInflater inflater;

    private static final ColorDrawable transparentDrawable = new ColorDrawable(
            android.graphics.Color.TRANSPARENT);

    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        initBitmapUtils();
    }

    final void showBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * One placeholder drawable serves both while loading and on failure. RGB_565 uses 2 bytes per
     * pixel instead of 4 for ARGB_8888.
     */
    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.group_item_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.group_item_icon);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh  = null;
        // Views are inflated and looked up only for a new row. A recycled convertView brings its
        // ViewHolder back through its tag.
        if (convertView == null) {
            vh = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.app_list_item, null);

            vh.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            vh.name = (TextView) convertView.findViewById(R.id.tv_app_name);
            vh.version = (TextView) convertView.findViewById(R.id.tv_app_version);
            vh.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_download);
            vh.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
            vh.actionButton = (TextView) convertView.findViewById(R.id.btn_app_do);

            progressBars.put(position, vh.progressBar);
            progressTexts.put(position, vh.progressText);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        AppInfo appInfo = (AppInfo) getItem(position);
        vh.name.setText(appInfo.getTitle());
        // Bytes are shown as MB with two decimals. Example: 5,242,880 / 1024 / 1024 = 5.00, shown
        // as 5.00M.
        DecimalFormat df = new DecimalFormat("0.00");
        String size = df.format(appInfo.getSize() * 1.0 / 1024 / 1024);
        vh.version.setVisibility(View.VISIBLE);
        vh.version.setText("\u7248\u672c:" + appInfo.getSoftVersion()
                + "\t  \t\u5927\u5c0f:" + size + "M");
        // Percent uses long integer division. Example: 3 of 7 bytes gives 300 / 7 = 42.
        vh.progressBar.setProgress(
                (int) (appInfo.getDownloaded() * 100 / appInfo.getSize()));
        vh.progressText.setText((int) (appInfo.getDownloaded() * 100
                / appInfo.getSize()) + "%");

         if (!StringUtils2.isEmpty(appInfo.getIconUrl())) {
             bitmapUtils.display(vh.icon, appInfo.getIconUrl(),
                 new ImageLoadCallback(AppListAdapter.this));
         }

        // A new listener is attached on every bind so it holds this row's current ViewHolder. The
        // item itself is found through the position tag set below.
        vh.actionButton.setOnClickListener(new ItemActionListener(AppListAdapter.this , vh));
        // Statuses 1, 2, 4 and 5 hide the progress area and show a blue button. Status 3 shows a
        // grey button and status 6 a blue one, and both show the progress area and hide the
        // version line. Any other status keeps the button text and colours from the recycled view.
        if (appInfo.getStatus().equals("1")) {
            vh.actionButton.setText("\u6253\u5f00");
            vh.actionButton.setBackgroundResource(R.drawable.app_blue_btn);
            ((View) (vh.progressBar.getParent())).setVisibility(View.GONE);
            vh.actionButton.setTextColor(context.getResources().getColor(R.color.white));
        } else if (appInfo.getStatus().equals("2")) {
            vh.actionButton.setText("\u66f4\u65b0");
            vh.actionButton.setBackgroundResource(R.drawable.app_blue_btn);
            ((View) (vh.progressBar.getParent())).setVisibility(View.GONE);
            vh.actionButton.setTextColor(context.getResources().getColor(R.color.white));
        } else if (appInfo.getStatus().equals("3")) {
            vh.actionButton.setText("\u6682\u505c");
            vh.actionButton.setBackgroundResource(R.drawable.app_grey_btn);
            vh.version.setVisibility(View.GONE);
            vh.actionButton
                    .setTextColor(context.getResources().getColor(R.color.app_item_action_pause));
            ((View) (vh.progressBar.getParent())).setVisibility(View.VISIBLE);
            vh.progressBar.setProgress(
                    (int) (appInfo.getDownloaded() * 100 / appInfo.getSize()));
            vh.progressText.setText(appInfo.getDownloaded() * 100 / appInfo.getSize() + "%");
        } else if (appInfo.getStatus().equals("4")) {
            vh.actionButton.setText("\u4e0b\u8f7d");
            vh.actionButton.setBackgroundResource(R.drawable.app_blue_btn);
            ((View) (vh.progressBar.getParent())).setVisibility(View.GONE);
            vh.actionButton.setTextColor(context.getResources().getColor(R.color.white));
        } else if (appInfo.getStatus().equals("5")) {
            vh.actionButton.setText("\u5b89\u88c5");
            vh.actionButton.setBackgroundResource(R.drawable.app_blue_btn);
            ((View) (vh.progressBar.getParent())).setVisibility(View.GONE);
            vh.actionButton.setTextColor(context.getResources().getColor(R.color.white));
        } else if (appInfo.getStatus().equals("6")) {
            vh.actionButton.setText("\u7ee7\u7eed");
            vh.actionButton.setBackgroundResource(R.drawable.app_blue_btn);
            vh.version.setVisibility(View.GONE);
            ((View) (vh.progressBar.getParent())).setVisibility(View.VISIBLE);
            vh.progressBar.setProgress(
                    (int) (appInfo.getDownloaded() * 100 / appInfo.getSize()));
            vh.progressText.setText(appInfo.getDownloaded() * 100 / appInfo.getSize() + "%");
            vh.actionButton.setTextColor(context.getResources().getColor(R.color.white));
        }

        // ItemActionListener reads this tag to find the item. Setting it on every bind makes a
        // recycled button point to its new row.
        vh.actionButton.setTag(position);
        return convertView;
    }

    @Override
    protected void onReachEnd() {

    }

    /**
     * A null list leaves positions unchanged and is still passed to the base class. When URLs
     * repeat, the later index wins.
     */
    @Override
    public void replaceItems(List items) {
        if (items != null) {
            for (int i = 0; i < (items.size()); i++) {
                AppInfo appInfo = (AppInfo) items.get(i);
                positions.put(appInfo.getDownloadUrl(), i);
            }
        }
        super.replaceItems(items);
    }

}
