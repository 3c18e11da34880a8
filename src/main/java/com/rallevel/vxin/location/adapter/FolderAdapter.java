/*
 * Lists a folder's attachment files. Each row shows the file name, the media detail as size text
 * and an icon chosen by numeric media type. Its download/open label depends on whether a file of
 * that name exists in AppConfig.attachmentDir. Clicks on the download area go to
 * DownloadClickListener, which uses this adapter's context and FileDownloader. In selection mode
 * the selector shows and the download area hides.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.util2.FileDownloader;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

	Context context;
	private LinkedList<TaskDataMedia> items = new LinkedList<TaskDataMedia>();
	/**
	 * Package-visible, like context, so DownloadClickListener can reach it.
	 */
	FileDownloader downloader;
	private LayoutInflater inflater;
	
	private boolean selectionMode = false;
	

	public FolderAdapter(Context context, List<TaskDataMedia> itemList) {
		this.context = context;

		// A copy, so removeItem changes only this adapter's list.
		this.items = new LinkedList<TaskDataMedia>(itemList);
		inflater = LayoutInflater.from(context);
		downloader = new FileDownloader();
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must, or the list view keeps showing the
	 * removed row.
	 */
	public void removeItem(TaskDataMedia item) {
		items.remove(item);
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * Clears the downloaded flag on every item without refreshing the list.
	 */
	public void deselectAll() {
		for (TaskDataMedia item : items) {
			item.setDownloaded(false);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pidoping) {
		return items.get(pidoping);
	}

	@Override
	public long getItemId(int pidoping) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FileViewHolder holder = null;
		if (holder == null) {
			holder = new FileViewHolder(this);
			view = inflater.inflate(R.layout.folder_list_view, null);
			holder.iconImage = (ImageView) view.findViewById(R.id.file_type);
			holder.nameText = (TextView) view.findViewById(R.id.file_name);
			holder.sizeText = (TextView) view.findViewById(R.id.file_size);
			holder.downloadLayout = (RelativeLayout) view
					.findViewById(R.id.rl_down);
			holder.downloadText = (TextView) view.findViewById(R.id.down);
			holder.selectorImage = (ImageView) view
					.findViewById(R.id.file_selector);

			view.setTag(holder);
		} else {
			holder = (FileViewHolder) view.getTag();
		}

		if (items.size() == 0 || items == null) {

		} else {
			final TaskDataMedia tdm = items.get(i);
			
			if (selectionMode) {
				holder.selectorImage.setVisibility(View.VISIBLE);
				holder.downloadLayout.setVisibility(View.GONE);
			}
			// 根据已下载的状态来判断展示下载或者打开操作
			if (!TextUtils.isEmpty(tdm.getMediaName())) {
				String fileName = tdm.getMediaName();
				// The label depends only on whether a file of the same name exists, such as
				// attachmentDir/report.doc.
				String path = AppConfig.attachmentDir + "/" + fileName;
				File downFile = new File(path);
				if (!downFile.exists()) {
					holder.downloadText.setText("下载");
				} else {
					holder.downloadText.setText("打开");
				}
			}
			holder.nameText.setText(tdm.getMediaName());
			holder.sizeText.setText(tdm.getMediaDetail());

			if (!TextUtils.isEmpty(tdm.getMediaType())) {
				// Type codes 100, 101, 102 and 105 pick the word, ppt, excel and text icons, and
				// other codes keep the layout's icon. A non-numeric type throws
				// NumberFormatException.
				switch (Integer.parseInt(tdm.getMediaType())) {
				case 100:
					holder.iconImage.setImageResource(R.drawable.word_icon);
					break;

				case 101:
					holder.iconImage.setImageResource(R.drawable.ppt_icon);
					break;

				case 102:
					holder.iconImage.setImageResource(R.drawable.excel_icon);
					break;

				case 105:
					holder.iconImage
							.setImageResource(R.drawable.fileselector_txt_big);
			}

			}
			holder.downloadLayout.setOnClickListener(new DownloadClickListener(
					this, tdm));
		}

		return view;
	}
}
