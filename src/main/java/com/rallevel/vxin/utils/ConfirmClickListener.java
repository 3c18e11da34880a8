/*
 * Marker type for confirm-button click handlers that adds nothing to View.OnClickListener.
 */
package com.rallevel.vxin.utils;

import android.view.View;

public interface ConfirmClickListener extends View.OnClickListener {}
