/*
 * Adapts InterestCallback for AttationMyLocation: each result string, such as the reply or 失败 from
 * InterestRequestTask, goes unchanged to onLoadResult.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import com.rallevel.vxin.wrokingcircle.util.InterestCallback;

class AttationLocationCallback
        implements InterestCallback {
    final AttationMyLocation activity;

    AttationLocationCallback(AttationMyLocation attationMyLocation) {
        activity = attationMyLocation;
    }

    @Override
    public void onResult(String text) {
        activity.onLoadResult(text);
    }
}
