package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;

/**
 * Loads the card detail of a content type in the background: the same getContentTypeCardDetail
 * request as LocationCardSaveTask; only a non-empty reply is passed to the activity's parseCardDetail.
 */
class CardDetailLoadTask extends LocationCardSaveTask{
    CardDetailLoadTask(LocationCardDetailActivity activity, Context context){
        super(activity, context);
    }
    @Override
    public void handleResult(String resultStr){
        if (!TextUtils.isEmpty(resultStr)) {
            activity.parseCardDetail(resultStr);
        }
    }
}
