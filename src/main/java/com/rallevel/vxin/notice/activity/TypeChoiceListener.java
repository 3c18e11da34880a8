/*
 * Maps the chosen dialog item to AddVoiceTaskActivity.selectedType: item 0 gives 1, item 1 gives
 * 4, and any other index leaves it unchanged.
 */
package com.rallevel.vxin.notice.activity;

import android.content.DialogInterface;

class TypeChoiceListener implements DialogInterface.OnClickListener {
	final AddVoiceTaskActivity activity;

	TypeChoiceListener(AddVoiceTaskActivity activity) {
		this.activity = activity;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which)
	  {
	    switch (which)
	    {
	    case 0:
	      activity.selectedType = 1;
	    break;
	    case 1:
	      activity.selectedType = 4;
	    }
	  

	}
}
