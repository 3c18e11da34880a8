/*
 * Fetches the personal card for loader.phoneNumber in the background and passes the reply to the
 * loader for parsing. doInBackground sends one UserCard with version -1, using the loader's
 * credentials and a time-based message id, logs the request string and returns the reply.
 * handleResult parses that reply through loader.parsePersonalCardXml. The task reads and writes
 * the loader's fields, so they must be set before it runs.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.ArrayList;
import java.util.List;

class PersonalCardTask extends BackgroundTask {

	final PersonalCardLoader loader;

	PersonalCardTask(PersonalCardLoader loader, Context c) {
		super(c);
		this.loader = loader;
	}
	
	
	public String requestPersonalCard(){
		// A millisecond timestamp serves as the message id and is stored on the loader before
		// sending.
		loader.messageId = System.currentTimeMillis() + "";
		List<UserCard> userCardList = new ArrayList<UserCard>();
		UserCard card = new UserCard();
		card.setMoblie(loader.phoneNumber);
		card.setVersion(-1);
		userCardList.add(card);
		// The reply goes into loader.mood and is also returned, so doInBackground() passes the same
		// string to handleResult.
		loader.mood = PersonCenterHandle.synchroPersonalCard(ServerHost.at("203.0.113.10:8181"), loader.fromId, loader.imsi, loader.imei, loader.token, loader.messageId, userCardList);
		String request = PersonCenterHandle.getRequestStr();	
		AppLogger.writeDailyLog(GlobalContext.getContext(), loader.logDirectory, loader.logFileName, request, true);
		Log.v("logcat", "synchroPersonalCard request built");
		return loader.mood;
	}


	@Override
	public void handleResult(Object result) {
		this.handleCardXml((String)result);
	}
	
	public void handleCardXml(String xml){
		Log.v("logcat", "synchroPersonalCard——xml="+xml);
		// A null or empty reply is dropped without parsing.
		if(xml != null && !xml.equals("")){
			Log.e("logcat", "PersonalCard Xml="+xml);
			loader.parsePersonalCardXml(xml);
		}
	}


	@Override
	public Object doInBackground() {
		return requestPersonalCard();
	}
}
