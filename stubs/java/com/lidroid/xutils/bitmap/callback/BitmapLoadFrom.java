// Stand-in for the xUtils library: BitmapLoadFrom, where a bitmap that BitmapUtils shows came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
