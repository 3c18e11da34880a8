package com.rallevel.vxin.pic;

/**
 * One picture of the gallery: its MediaStore id and file path. An item with no path is the camera
 * tile at the head of the picture grid.
 */
public class ImageItem {
	public int imageId;
	public String imagePath;
}
