/*
 * Fetches the business card XML in the background, then parses it, caches it and fills the card
 * screen. doInBackground calls queryCard, which stamps a fresh messageId from the current time and
 * stores the server reply in the activity's cardText. onSuccess passes that string to
 * handleResult. All inputs and outputs live in fields of the owning activity.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class CardMainQueryTask extends BackgroundTask
{
  final CardMainActivity activity;

  CardMainQueryTask(CardMainActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  public String queryCard()
  {
    activity.messageId = (System.currentTimeMillis()+"");
    // Company mode queries by phone, personal mode by contactPhone; the same choice sets the cache
    // key below.
    activity.cardText = PersonCenterHandle.queryInCallCard(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.isCompany ? activity.phone : activity.contactPhone, activity.myPhone, activity.imsi, activity.imei, activity.token, activity.messageId);
    PersonCenterHandle.getRequestStr();
    return activity.cardText;
  }

  @Override
  public void onSuccess(Object result)
  {
    handleResult((String)result);
  }

  public void handleResult(String xml)
  {
    Log.v("logcat", "xml=" + xml);
    // A null or empty reply leaves both the screen and the cache unchanged.
    if ((xml != null) && (!xml.equals("")))
    {
      System.out.println("server company Xml=" + xml);
      activity.parseCardXml(xml);
      activity.cardCache.putPref(activity.isCompany ? activity.phone : activity.contactPhone, xml);
      if (activity.isCompany)
      {
        // Company results are also stored under the user's own phone followed by "companyinfo", in
        // addition to the per-contact key.
        activity.cardCache.putPref(AppConfig.getPhone(activity.context) + "companyinfo", xml);
        activity.fillCompanyView();
      }
      else{
        activity.fillPersonalView();
      }
    }
  }

  @Override
  public Object doInBackground()
  {
    return queryCard();
  }
}
