/*
 * Handles a user-info reply. A non-empty body is parsed as XML, and when the parsed record has a
 * non-empty location, that value is saved through AppConfig as the user name. Parse errors are
 * printed and nothing is saved, while failures and empty replies change nothing.
 */
package com.rallevel.vxin.persondynamic.posting;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.TextFormatUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.utils.http.HttpCallback;
import com.a.a.a.contact.CallRecord;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class UserInfoCallback extends HttpCallback {
	final UserInfoTask task;
	UserInfoCallback(UserInfoTask task){
		 this.task = task;
	 }
    @Override
    public void onFailure(HttpException error, String msg) {
    }

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String result = (String)responseInfo.result;
		if(!StringUtils2.isEmpty(result))
		{
			CallRecord callRecord = new CallRecord();
			try {
				// If parsing throws, callRecord keeps the empty instance created above, and the
				// remark is still set on it.
				callRecord = TextFormatUtils.parseUserInfoXml(result.getBytes());
				if(!StringUtils2.isEmpty(callRecord.getLocation()))
				{
					AppConfig.saveUserName(task.context, callRecord.getLocation());
					AppLogger.logDebug("userName=" + AppConfig.getUserName(task.context));
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			callRecord.setRemark(AppConfig.getPhone(task.context));
		}
	}
}
