/*
 * Marks one picture of a location card as its cover through the server, then updates the grid to
 * match. requestSetCover sends activity.currentPicId together with the device and token fields.
 * handleSetCoverResult logs the reply and passes it through handleSaveResult. When retCode is "0",
 * it rewrites the cover flags in picList and the chosen grid item's label, then refreshes the
 * adapter.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.HashMap;

class SetCoverTask2 extends BackgroundTask
{
  final LocationCardDetailActivity activity;
  /**
   * Index into both picList and gridItems, so the two lists must line up position by position.
   * picList must also hold at least six entries, because the loop reads indices 0 to 5.
   */
  private final int index;

  SetCoverTask2(LocationCardDetailActivity activity, Context context, int position)
  {
    super(context);
    this.activity = activity;
	index=position;
  }

  public String requestSetCover()
  {
	String timestamp =System.currentTimeMillis()+"";
		// The server receives currentPicId, while the grid update uses index; both need to refer
		// to the same picture.
		return PersonCenterHandle.setCover(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.currentPicId, activity.fromId, activity.imsi, activity.imei, activity.token, timestamp);
  }

  @Override
  public void onPostExecute(Object result)
  {
    handleSetCoverResult((String)result);
  }

  public void handleSetCoverResult(String result)
  {
    AppLogger.writeDailyLog(GlobalContext.getContext(), activity.logPath, activity.logModule, "setCover_result=" + result, true);
    // Any non-null response is passed on to handleSaveResult, which sets retCode and retMessage;
    // only retcode "0" flags the cover. Any other response shows the failure toast.
    if (result != null)
    {
      activity.finishOnSuccess = false;
     
      activity.handleSaveResult(result);      
    }
    // A null reply skips handleSaveResult, so the retCode left over from an earlier call is not
    // consulted here.
    if (result != null && "0".equals(activity.retCode))
    {
      // only the chosen picture is flagged as the cover
      for (int i = 0; i < 6; i++)
      {	  
    	  	if(i==index){
    	  		((BusinessCardBgPic) activity.picList.get(i)).setName("y");
    	  	}else{
    	  		((BusinessCardBgPic) activity.picList.get(i)).setName("n");
    	  	}
      }
      // Only the chosen grid item's label is rewritten. Other items keep whatever label they
      // already had, even though their flags were reset to "n".
      HashMap gridItem = (HashMap)activity.gridItems.get(index);           
      String itemText = "";
      if ("y".equals(((BusinessCardBgPic) activity.picList.get(index)).getName()))
    	  itemText = "封面";
      gridItem.put("item_text", itemText);
      activity.adapter.notifyDataSetChanged();      
      // The success toast appends the server's retMessage to its prefix.
      Toast.makeText(getContext(), "设置封面" + activity.retMessage, Toast.LENGTH_SHORT).show();
      return;
    }else
    	Toast.makeText(getContext(), "设置封面失败", Toast.LENGTH_SHORT).show();
  }

  @Override
  public Object doInBackground()
  {
    return requestSetCover();
  }
}
