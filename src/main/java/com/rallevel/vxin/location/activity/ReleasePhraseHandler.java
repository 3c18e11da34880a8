/*
 * Handler for DynamicReleasePhrase that acts only on message code 100, whose obj is the TaskBase
 * result of the release; every other code is ignored.
 */
package com.rallevel.vxin.location.activity;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.persondynamic.model.TaskBase;
import com.rallevel.vxin.utils.ToastUtils;
import android.app.Activity;

class ReleasePhraseHandler extends Handler
{

    final DynamicReleasePhrase phraseActivity;

    ReleasePhraseHandler(DynamicReleasePhrase phraseActivity)
    {
        super();
        this.phraseActivity = phraseActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 100:
                // The dialog closes first for every status. After that, -2 does nothing more, 0
                // finishes the activity with RESULT_OK, and any other status shows a toast with
                // the value of getPostId.
                phraseActivity.dismissProgressDialog();
                TaskBase taskBase = (TaskBase)message.obj;
                if (!"-2".equals(taskBase.getStatus()))
                {
                    if ("0".equals(taskBase.getStatus()))
                    {
                        phraseActivity.setResult(Activity.RESULT_OK);
                        phraseActivity.finish();
                    } else
                    {
                        ToastUtils.show(phraseActivity.context, taskBase.getPostId());
                    }
                }
                break;
            default:
                break;
        }
    }
}
