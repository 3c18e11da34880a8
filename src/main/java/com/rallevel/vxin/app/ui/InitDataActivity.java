/*
 * Splash screen for a logged-in user. initViews sets the group server, starts the emergency
 * contact sync, LogService and AppService, and posts DelayStartRunnable to open the main screen.
 * It also starts OldFileCleaner and GroupDirCreator, each given this activity. copyGroupBgImages
 * and copyGroupRingtones copy raw resources whose names contain group_bg or group_ring into a
 * given folder. daysBetween counts whole days between a yyyy-MM-dd text and a date.
 */
package com.rallevel.vxin.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.service.AppService;
import com.rallevel.vxin.app.sync.EmergencyContactSyncTask;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.service.LogService;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InitDataActivity extends BaseActivity {

	public static final String logDirectory = AppConfig.storageRoot
			+ "/sipSDKlog";

	@Override
	public void onLeftClick() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void loadData() {
	}

	/**
	 * Both dates are cut to midnight by formatting or parsing with yyyy-MM-dd, so the time of day
	 * is ignored. now must be in that pattern or ParseException is thrown. The result is positive
	 * when returnDate is later than now.
	 */
	int daysBetween(String now, Date returnDate) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat df = dateFormat;
		Calendar cal = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		String returnDay = dateFormat.format(returnDate);
		Date mydate = df.parse(returnDay);
		cal.setTime(dateFormat.parse(now));
		long nowTime = cal.getTimeInMillis();
		c.setTime(mydate);
		long returnTime = c.getTimeInMillis();
		// 86,400,000 ms per day; for example, 172,800,000 ms apart gives 2. The quotient is
		// rounded to the nearest whole day, so a daylight-saving hour does not change the count.
		long between_days = Math.round((returnTime - nowTime) / (1000d * 3600 * 24));
		// A day count outside the int range makes parseInt throw NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_init;
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void initViews() {
		showTitleBar = false;
		showBackButton = false;
		showRightButton = false;
		showNetTip = false;
		fullScreen = true;
		com.evranor.group.util.AppConfig.setServerAddress(AppConfig.serverIp,
				"8181");
		
		new EmergencyContactSyncTask(context, handler)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		startService(new Intent(this, LogService.class));
		startService(new Intent(this, AppService.class));

		// The flag is set false right after it is read, so only the first run after it was true
		// waits 2000 ms. It is true on a fresh install, and StartActivity sets it true when it
		// sends the user to log in. Every other run waits 500 ms.
		boolean  isFirstInit =PreferenceUtils.getBooleanOrDefault(this, "sp_firstinit", true);
		PreferenceUtils.putBoolean(this, "sp_firstinit", false);
		long delayTime=2000;
		if(!isFirstInit){
			delayTime=500;
		}
		AppLogger.logDebugTagged("dev", "InitDataActivity 延时时间="+delayTime);
		handler.postDelayed(new DelayStartRunnable(this), delayTime);

		OldFileCleaner cleaner = new OldFileCleaner(this);
		cleaner.start();

		GroupDirCreator groupDirCreator = new GroupDirCreator(this);
		groupDirCreator.start();
	}
	
	public void copyGroupBgImages(String dir){
		copyRawResources(dir, "group_bg", ".jpg");
	}
	
	public void copyGroupRingtones(String dir){
		copyRawResources(dir, "group_ring", ".mp3");
	}

	/**
	 * Walks every R.raw field by reflection and copies those whose name contains namePart. For
	 * example, a field group_bg1 with suffix ".jpg" becomes dir/group_bg1.jpg, and an existing
	 * file there is overwritten. A failure on one resource is printed and the loop moves on to the
	 * next.
	 */
	private void copyRawResources(String dir, String namePart, String suffix){
		Field[] fields = R.raw.class.getFields();
		for (Field field : fields) {
			try {
				int id = getResources().getIdentifier(field.getName(), "raw",
						getPackageName());
				if (field.getName().contains(namePart)) {
					String strFile = dir + "/" + field.getName() + suffix;
					try (BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(new File(strFile)));
							BufferedInputStream inputStream = new BufferedInputStream(
									getResources().openRawResource(id))) {
						byte[] temp = new byte[1024 * 20];
						int len;
						// read returns -1 at the end of the stream, which ends the loop; data is
						// copied in 20 KB chunks.
						while ((len = inputStream.read(temp)) > 0) {
							bos.write(temp, 0, len);
						}
						bos.flush();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
