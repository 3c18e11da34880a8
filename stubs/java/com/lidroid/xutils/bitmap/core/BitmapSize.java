// Stand-in for the xUtils library: BitmapSize, the largest width and height a bitmap is decoded at
// (0 means no limit).
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
	private int width;
	private int height;

	public BitmapSize() {
	}

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return "_" + width + "_" + height;
	}
}
