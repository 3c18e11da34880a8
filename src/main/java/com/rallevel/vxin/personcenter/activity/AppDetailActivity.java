/*
 * Shows one app's detail screen and drives its download, install, open and uninstall actions. The
 * item passed in the launching Intent supplies only a package name; bindAppItem then redraws the
 * screen from the AppDownloadDao record for that package, re-deriving the status from the
 * installed and downloaded state. The record is reloaded and rebound after init, after each
 * handled message, and after the detail response stores a description. onClickEvent picks the
 * action from the same status string that bindAppItem sets. The download-progress receiver is
 * registered in onResume and removed in onPause; the package receiver is guarded by a null check.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.a.contact.ApiUrls;
import com.app.core.lib.data.result.BaseResult;
import com.rallevel.vxin.utils.http.HttpClient2;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.AppXmlUtils;
import com.rallevel.vxin.personcenter.DownloadService;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description：应用详情的Activity
 */
public class AppDetailActivity extends AppBaseActivity {
	private TextView appNameView;
	private TextView versionView;
	private TextView descriptionView;
	Button updateButton;
	private Button openButton;
	private Button uninstallButton;
	ProgressBar progressBar;
	private ImageView iconView;
	private PackageChangeReceiver packageReceiver;
	private DownloadProgressReceiver downloadReceiver;
	AppInfo appItem;
	public BitmapUtils bitmapUtils;
	/**
	 * One shared transparent start layer for every icon fade; being static, all instances of this
	 * activity reuse it.
	 */
	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
	
	
	
	/**
	 * Wraps a transparent layer and the loaded bitmap in a TransitionDrawable and runs it for 500
	 * ms, so the icon fades in instead of popping. The view's resources are used so the bitmap is
	 * scaled for that screen's density.
	 */
	void showIconWithFade(ImageView view, Bitmap res) {
		TransitionDrawable td = new TransitionDrawable(new Drawable[] { transparentDrawable,
				new BitmapDrawable(view.getResources(), res) });
		view.setImageDrawable(td);
		td.startTransition(500);
	}
	
	
	
	
	/**
	 * Fills the name, version, size and description texts, starts the icon load, re-derives the
	 * status, then sets buttons and progress from that status. bitmapUtils and all views must
	 * already be set, as initViews does before its first call.
	 */
	private void bindAppItem(AppInfo item) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Bytes to megabytes with two decimals, e.g. a size of 5242880 gives "5.00", shown as
		// "5.00M".
		String downloadedSize = df.format((double) item.getSize() / 1024 / 1024);
		StringBuilder sb = new StringBuilder();
		sb.append("版本：").append(item.getSoftVersion()).append("\t\t  大小：").append(downloadedSize).append("M");
		versionView.setText(sb.toString());
		appNameView.setText(item.getTitle());
		descriptionView.setText(TextUtils.isEmpty(item.getExtra()) ? "无" : item.getExtra());

		if (!StringUtils2.isEmpty(item.getIconUrl())) {
			bitmapUtils.display(iconView, item.getIconUrl(), new AppDetailIconCallback(this));
		}
		// 下载完成和已安装状态需要再次判断
		if (AppUtils.isAppInstalled(context, item.getPackageName())) {
			item.setStatus("1");
		} else if (item.getDownloaded() == item.getSize()) {
			item.setStatus("5");
		} else if (item.getDownloaded() > 0 && item.getDownloaded() < item.getSize()) {
			item.setStatus("6");
		}

		// Only "1" hides the update button's parent row and shows the open and uninstall buttons.
		// Every other handled status shows the row, hides both buttons, and relabels the update
		// button: update, pause, download, install or continue. Unknown statuses leave the screen
		// untouched.
		switch (item.getStatus()) {
		case "1":
			((View) updateButton.getParent()).setVisibility(View.GONE);
			openButton.setVisibility(View.VISIBLE);
			uninstallButton.setVisibility(View.VISIBLE);
			openButton.setText("打开");
			uninstallButton.setText("卸载");
			break;
		case "2":
			((View) updateButton.getParent()).setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			updateButton.setText("更新");
			break;
		case "3":
			((View) updateButton.getParent()).setVisibility(View.VISIBLE);
			// Percent done in whole numbers, e.g. 2621440 of 5242880 bytes gives 262144000 /
			// 5242880 = 50.
			progressBar.setProgress((int) (item.getDownloaded() * 100 / item.getSize()));
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			updateButton.setText("暂停");
			break;
		case "4":
			((View) updateButton.getParent()).setVisibility(View.VISIBLE);
			progressBar.setProgress(100);
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			updateButton.setText("下载");
			break;
		case "5":
			((View) updateButton.getParent()).setVisibility(View.VISIBLE);
			progressBar.setProgress(100);
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			updateButton.setText("安装");
			break;
		case "6":
			((View) updateButton.getParent()).setVisibility(View.VISIBLE);
			progressBar.setProgress((int) (item.getDownloaded() * 100 / item.getSize()));
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			updateButton.setText("继续");
			break;
		default:
			break;
		}
	}

	/**
	 * Static forwarder so code holding only an activity reference can run the private fade.
	 */
	static void access$1700(AppDetailActivity activity, ImageView view, Bitmap bitmap) {
		activity.showIconWithFade(view, bitmap);
	}

	/**
	 * Static forwarder to the private bindAppItem for code outside this instance.
	 */
	static void access$2000(AppDetailActivity activity, AppInfo item) {
		activity.bindAppItem(item);
	}

	/**
	 * The same icon is used while loading and on failure; RGB_565 drops alpha and uses two bytes
	 * per pixel.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.group_item_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.group_item_icon);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	private void initScreenTitle() {
		setTitleText("应用详情");
		// The title text is set even though the bar that shows it is hidden.
		titleBarView.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.app_detail_layout;
	}

	/**
	 * Builds an XML request from the stored phone, IMSI and IMEI plus the app id. It is sent as
	 * the single form field "xml" in a POST, and the reply goes to an AppDetailRequestCallback
	 * bound to this activity.
	 */
	public void requestAppDetail(Context context, String str_bid) {
		String xmlString = AppXmlUtils.buildDetailRequest(AppConfig.getPhone(context), AppConfig.getImsi(context),
				AppConfig.getImei(context), str_bid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("xml", xmlString);
		HttpClient2.request(context, HttpMethod.POST, ApiUrls.appDetailUrl, false, params, 
				new AppDetailRequestCallback(this));
	}


	@Override
	public void handleMessage(Message msg) {
		// Ignores the message contents and just reloads and rebinds the record; appItem must
		// already hold a package name.
		appItem = new AppDownloadDao(context).getDownloadInfo(appItem.getPackageName());
		bindAppItem(appItem);
	}

	public void parseDetailResponse(String result) {
		BaseResult baseResult = AppXmlUtils.parseResponse(result);
		// Any non-zero result code is dropped without touching the screen.
		if (baseResult.getCode() == 0) {
			String message = baseResult.getData();
			try {
				JSONObject jsonObject = new JSONObject(message);
				String desc = jsonObject.getJSONObject("app_detail_info").optString("desc");

				AppDownloadDao dao = new AppDownloadDao(context);
				ContentValues values = new ContentValues();
				values.put("app_descri", desc);
				// The description is written to the record first, so the reread below returns the
				// stored state rather than a copy patched only in memory.
				dao.updateStatus(appItem.getPackageName(), values);

				appItem = dao.getDownloadInfo(appItem.getPackageName());
				bindAppItem(appItem);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initViews() {
		initScreenTitle();
		initBitmapUtils();
		// Only this item's package name is used; the next lookup replaces it with the stored
		// record.
		appItem = (AppInfo) getIntent().getSerializableExtra("AppItem");

		appNameView = (TextView) findViewById(R.id.tv_app_name);
		versionView = (TextView) findViewById(R.id.tv_app_version);
		descriptionView = (TextView) findViewById(R.id.tv_detail_descript);
		progressBar = ((ProgressBar) findViewById(R.id.pb_download));
		iconView = (ImageView) findViewById(R.id.app_icon_iv);
		updateButton = ((Button) findViewById(R.id.btn_update));
		openButton = ((Button) findViewById(R.id.btn_open));
		uninstallButton = ((Button) findViewById(R.id.btn_uninstalled));
		updateButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
		uninstallButton.setOnClickListener(this);

		// Record lookup, first bind and detail request run in this order, so the request uses the
		// stored record's app id.
		appItem = new AppDownloadDao(context).getDownloadInfo(appItem.getPackageName());
		bindAppItem(appItem);
		requestAppDetail(context, appItem.getAppId());
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void registerPackageReceiver() {
		// The null check keeps repeated calls from registering a second receiver.
		if (packageReceiver == null) {
			packageReceiver = new PackageChangeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.appcenter.package.added");
			filter.addAction("com.appcenter.package.removed");
			filter.addAction("com.appcenter.package.replaced");
			context.registerReceiver(packageReceiver, filter);
		}
	}

	@Override
	public void unregisterPackageReceiver() {
		if (packageReceiver != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	@Override
	public void onDestroyHook() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			// Same status strings as bindAppItem: "1" launches the app, "5" installs the apk at
			// the stored path, and the rest start the download service with this title plus ".apk"
			// as the file name.
			switch (appItem.getStatus()) {
			case "1":
				try {
					AppUtils.launchApp(context, appItem.getPackageName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "2":
				DownloadService.startDownload(context, 1, appItem.getSize(),
						appItem.getDownloaded(), appItem.getDownloadUrl(), appItem.getTitle() + ".apk");
				break;
			case "3":
				// "3" passes mode 2 where "2", "4" and "6" pass 1.
				DownloadService.startDownload(context, 2, appItem.getSize(),
						appItem.getDownloaded(), appItem.getDownloadUrl(), appItem.getTitle() + ".apk");
				break;
			case "4":
				DownloadService.startDownload(context, 1, appItem.getSize(),
						appItem.getDownloaded(), appItem.getDownloadUrl(), appItem.getTitle() + ".apk");
				break;
			case "5":
				AppUtils.installApk(context, appItem.getApkPath());
				break;
			case "6":
				DownloadService.startDownload(context, 1, appItem.getSize(),
						appItem.getDownloaded(), appItem.getDownloadUrl(), appItem.getTitle() + ".apk");
				break;
			default:
				break;
			}
			break;
		case R.id.btn_open:
			try {
				AppUtils.launchApp(context, appItem.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_uninstalled:
			AppUtils.uninstallApp(context, appItem.getPackageName());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so the receiver is registered only while the screen is in the
		// foreground and never twice.
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadProgressReceiver(this);
			IntentFilter downloadFilter = new IntentFilter("com.callarix.downloader.broadcast");
			context.registerReceiver(downloadReceiver, downloadFilter);
		}
	}
}
