package com.a.a.a.contact;

import android.content.Context;
import android.os.Handler;

import com.zentarel.group.app.groups.db.ContactDataSource;
import com.evranor.group.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one contact search on whatever thread executes it and posts the result to the handler as
 * message what = 1. The result's data map is keyed by category number.
 */
public class QueryTask implements Runnable {
	private Context context;
	private Handler handler;
	private int type;// 查询类别
	private String keyword;
	private ResultCallback listener;
	private String groupFilter;
	private boolean localOnly;

	public QueryTask(Context context, Handler handler, int type, String keyword, String groupFilter, boolean localOnly, ResultCallback listener) {
		super();
		this.context = context;
		this.handler = handler;
		this.type = type;
		this.keyword = keyword;
		this.listener = listener;
		this.groupFilter = groupFilter;
		this.localOnly = localOnly;

	}

	/**
	 * Each branch puts its list under its category key. Any type outside 1 to 7 returns null.
	 */
	public ApiResult queryByType(Context context) {
		ApiResult result = null;
		switch (type) {
		// 手机通讯录
		case 1: {
			ArrayList persons;
			// The local-only path builds records from install_table: the name goes in location,
			// the phone in remark, and callType is 1.
			if (localOnly) {
				persons = new ArrayList<CallRecord>();
				Map<String, String> installedPhones = ContactHelper.searchInstalledByName(context, keyword);
				for (String key : installedPhones.keySet()) {
					CallRecord c = new CallRecord();
					c.setLocation(installedPhones.get(key));
					c.setRemark(key);
					c.setCallType(1);
					persons.add(c);
				}
			} else {
				persons = ContactHelper.searchContacts(context, keyword);
			}
			HashMap data = new HashMap();
			data.put(1, persons);
			result = new ApiResult(0, "查询成功", data);
		}
			break;
		// 公司人员
		case 2: {
			ArrayList persons;
			persons = ContactManager.getInstance().queryPersons("company_person", keyword, 0, 20, localOnly);
			HashMap data = new HashMap();
			data.put(2, persons);
			result = new ApiResult(0, "查询成功", data);
		}
			break;
		// 客户人员
		case 3: {
			ArrayList persons;
			persons = ContactManager.getInstance().queryPersons("client_person", keyword, 0, 20, localOnly);
			HashMap data = new HashMap();
			data.put(3, persons);
			result = new ApiResult(0, "查询成功", data);
		}
			break;
		// 群组，结果统一放在 5 下
		case 4:
		// Types 4 and 5 run the same query and both store under key 5, so consumers read 5 either
		// way.
		case 5: {
			ArrayList groups = (ArrayList) (ContactDataSource.getInstance(context).queryByKeyword(keyword, localOnly));

			HashMap map = new HashMap();
			map.put(5, groups);

			result = new ApiResult(0, "查询成功", map);
		}
			break;
		// 全部类别
		case 6: {
			HashMap data = new HashMap();
			ArrayList cps = ContactManager.getInstance().queryPersons("company_person", keyword, 0, 20, localOnly);
			data.put(2, cps);
			cps = (ArrayList) (ContactDataSource.getInstance(context).queryByKeyword(keyword, localOnly));
			data.put(5, cps);
			// cps must point to a new list here. Otherwise the local-only records would be
			// appended to the member list already stored under key 5.
			cps = new ArrayList<CallRecord>();

			Map<String, String> installedPhones;
			if (localOnly) {
				installedPhones = ContactHelper.searchInstalledByName(context, keyword);
				for (String key : installedPhones.keySet()) {
					CallRecord c = new CallRecord();
					c.setLocation(installedPhones.get(key));
					c.setRemark(key);
					c.setCallType(1);
					cps.add(c);
				}
			} else {
				cps = ContactHelper.searchContacts(context, keyword);
			}
			data.put(1, cps);
			cps = ContactManager.getInstance().queryPersons("client_person", keyword, 0, 20, localOnly);
			data.put(3, cps);
			result = new ApiResult(0, "查询成功", data);
		}
			break;
		// 群组成员，指定群组时只查该群组
		case 7: {
			HashMap data = new HashMap();
			// A blank groupFilter searches members across all groups.
			if (!StringUtil.isBlank(groupFilter)) {
				ArrayList cps = (ArrayList) (ContactDataSource.getInstance(context).queryByGroupAndKeyword(groupFilter, keyword));
				data.put(7, cps);
			} else {
				ArrayList cps = (ArrayList) (ContactDataSource.getInstance(context).queryAllByKeyword(keyword));
				data.put(7, cps);
			}
			result = new ApiResult(0, "查询成功", data);
		}
			break;
		}

		return result;
	}

	@Override
	public void run() {
		ApiResult reslut = queryByType(context);

		// Nothing is sent when the type is unknown or no handler was given.
		if (handler != null && reslut != null) {
			handler.obtainMessage(1, reslut).sendToTarget();
		}
	}
}
