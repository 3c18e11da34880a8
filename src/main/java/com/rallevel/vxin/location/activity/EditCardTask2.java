/*
 * Sends an edit of a location card's title and content to the server in the background and hands
 * the reply to the card detail activity. requestEditCard refreshes the activity's token and builds
 * the request from fields held on LocationCardDetailActivity. It logs the request text and the
 * reply to the daily log, then returns the reply. onPostExecute clears finishOnSuccess before
 * delegating to handleSaveResult.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.ArrayList;

class EditCardTask2 extends BackgroundTask
{
  final LocationCardDetailActivity activity;
  private final String title;
  private final String content;

  EditCardTask2(LocationCardDetailActivity activity, Context context, String title, String content)
  {
    super(context);
    this.activity = activity;
    this.title = title;
    this.content = content;
  }

  public String requestEditCard()
  {
	activity.token=AppConfig.getToken(activity);
	String timestamp = System.currentTimeMillis()+"";
    String ecId = AppConfig.getEcId(activity.context);
    ArrayList<String> attach = new ArrayList<String>();
    ParaIntStr contact = new ParaIntStr();
    // The token is refreshed first because this call reads activity.token. The attachment list and
    // the contact are new, empty objects, so no attachments or contact travel with the edit.
    String retStr = PersonPostsHandle.editContentType(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.fromId, activity.imsi, activity.imei, activity.token, timestamp, activity.cardType, title, content, attach, activity.homePageResult, "", activity.classify, ecId, 2, activity.location, contact);
    // getRequestStr is read straight after the call, so the log entry pairs this request with its
    // reply.
    String logStr = PersonPostsHandle.getRequestStr();
    Log.e("logcat", "editContentType\n" + retStr);
    AppLogger.writeDailyLog(GlobalContext.getContext(), activity.logPath, activity.logModule, logStr + "\n" + retStr, true);
    return retStr;
  }

  @Override
  public void onPostExecute(Object result)
  {
    handleEditCardResult((String)result);
  }

  public void handleEditCardResult(String result)
  {
    System.out.println("EditCardResult=" + result);
    // Set to false before handleSaveResult runs. UpdateMediaCardsTask sets the same flag to true
    // before making the same call.
    activity.finishOnSuccess = false;
    activity.handleSaveResult(result);
  }

  @Override
  public Object doInBackground()
  {
    return requestEditCard();
  }
}
