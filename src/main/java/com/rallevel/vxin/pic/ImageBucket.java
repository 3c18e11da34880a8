package com.rallevel.vxin.pic;

import java.util.LinkedList;

/**
 * One picture folder of the phone's gallery (a MediaStore bucket): its name, how many pictures it
 * holds and the pictures themselves (ImageItem), as AlbumHelper builds them.
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public LinkedList imageList;
}
