/*
 * Scale modes for showing video: CENTER_CROP, TOP or BOTTOM.
 */
package com.rallevel.vxin.message.utils;

public enum VideoScaleType {
    CENTER_CROP, TOP, BOTTOM
}
