/*
 * Static state shared across the package: path_list and Bitmap_list are BitmapCache's parallel
 * cache lists, and Clear_Bitmap empties them on a TaskExecutor thread.
 */
package com.rallevel.vxin.pic;

import com.rallevel.vxin.utils.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static List path_list = new ArrayList();
	public static List Bitmap_list = new ArrayList();
	public static List drr = new ArrayList();


	public static void Clear_Bitmap() {
		TaskExecutor.getInstance().execute(new ClearBitmapTask());
	}

}
