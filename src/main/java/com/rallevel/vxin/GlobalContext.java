/*
 * Application subclass that stores a static reference to itself and starts the map, messaging,
 * message-database, SIP and group-chat services in a fixed order when the process starts. It also
 * holds a lazily created list of activities and a static insertion-ordered cache. Other code
 * reaches it through getInstance or getContext, which return null until onCreate has run.
 */
package com.rallevel.vxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.init.AppInitializer;
import com.callarix.im.sdk.http.config.PropertiesConfig;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.db.MessageDBHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.quasatro.ngn.NgnApplication;

/**
 * 全局环境
 * 
 */
public final class GlobalContext extends Application {
	private static GlobalContext mInstance = null;
	private ArrayList activityStack;
	public static LinkedHashMap cache = new LinkedHashMap();

	public static GlobalContext getInstance() {
		return mInstance;
	}

	private Activity mCurrentActivity = null;

	public static android.content.Context getContext() {
		return mInstance;
	}

	public void setMainActivity(Activity activity) {
		mCurrentActivity = activity;
	}

	public void clearMainActivity() {
		mCurrentActivity = null;
	}

	/**
	 * 添加到Activity栈
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new ArrayList();
		}
		activityStack.add(activity);
	}

	/**
	 * 从Activity栈删除
	 */
	public void popActivity() {
		if (activityStack != null) {
			// Precondition: at least one pushActivity since the last pop. With an empty but
			// created list, remove(size() - 1) becomes remove(-1) and throws
			// IndexOutOfBoundsException; before any push the list is null and the call does
			// nothing.
			activityStack.remove(activityStack.size() - 1);
		}
	}

	/**
	 * 初始化操作
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any initializer below, so getInstance and getContext return this object
		// instead of null for everything that runs after this line.
		mInstance = this;
		SDKInitializer.initialize(this);

		AppConfig.initMessageManager(this);
		MsgDbDao.initializeInstance(new MessageDBHelper(this));
		AppInitializer.initialize();
		NgnApplication.getInstance().initSiP(this);
		

		com.evranor.group.util.AppConfig.setApplication(this);
		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182"));
		// The group client takes its host from AppConfig.serverIp and pairs it with port 8181,
		// after the properties above have been loaded.
		com.evranor.group.util.AppConfig.setServerAddress(AppConfig.serverIp, "8181");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	@SuppressLint("NewApi")
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

}
