/*
 * Holds the broadcast action string that UpCountSyncTask sends after refreshing post counts.
 */
package com.rallevel.vxin.dynamic.model;

public class UpCountAction {
    public static String upCountAction = "com.rallevel.vxin.dynamic.UP_COUNT";

}
