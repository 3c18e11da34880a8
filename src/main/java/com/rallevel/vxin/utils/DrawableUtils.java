/*
 * Loads the action bar background drawable from the given context's resources.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.clock.scf.xin.R;

public class DrawableUtils {
    public static Drawable getActionBarBackground(Context mContext) {
        return mContext.getResources().getDrawable(R.drawable.actionbar_bg);
    }
}
