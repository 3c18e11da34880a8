/*
 * Marker type for cancel-button click handlers that adds nothing to View.OnClickListener.
 */
package com.rallevel.vxin.utils;

import android.view.View;

public interface CancelClickListener extends View.OnClickListener {}
