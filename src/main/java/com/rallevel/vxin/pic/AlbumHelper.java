/*
 * Queries MediaStore for external images and groups them into buckets keyed by bucket id, each
 * bucket holding its image items. getImagesBucketList builds the groups, copies the buckets into
 * tmpList and every image into allimageList, and records the index and folder of the camera
 * bucket. init must run first, because it supplies the ContentResolver that the query uses. After
 * the first build, tmpList acts as the cache, and later calls return it without querying again.
 */
package com.rallevel.vxin.pic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class AlbumHelper {
	private static AlbumHelper instance;
	final String TAG = getClass().getSimpleName();
	Context context;
	ContentResolver contentResolver;

	/**
	 * Maps a bucket id string to its ImageBucket. It is cleared and refilled on each uncached call
	 * to getImagesBucketList.
	 */
	HashMap bucketList = new HashMap();
	/**
	 * Holds every image of every bucket, appended bucket by bucket in the map's iteration order.
	 */
	public LinkedList allimageList = new LinkedList();

	public String camera_path;
	/**
	 * The bucket list handed to callers. Once it is non-empty, getImagesBucketList returns it as
	 * is.
	 */
	public LinkedList tmpList = new LinkedList();
	public int pic_num = 0;
	/**
	 * camera_num is the index of the camera bucket in tmpList. The value 0 also serves as "not yet
	 * found" for the first camera check.
	 */
	public int camera_num = 0;

	/**
	 * Makes one pass over the cursor. Each row either creates a bucket for a bucket id not seen
	 * before or joins the existing one, then adds an ImageItem and bumps that bucket's count.
	 */
	public void buildImagesBucketList() {

		String columns[] = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,};

		Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		// moveToFirst is false when there are no images. In that case no buckets are made and
		// pic_num keeps its old value.
		if (cur.moveToFirst()) {
			int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int photoNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int photoBucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

			pic_num = cur.getCount();
			Log.d("获取图片总数", pic_num + "");
			do {
				String image_id = cur.getString(photoIDIndex);
				String image_path = cur.getString(photoPathIndex);
				String bucket_name = cur.getString(photoNameIndex);
				String bucket_id = cur.getString(photoBucketIdIndex);

				ImageBucket bucket = (ImageBucket) bucketList.get(bucket_id);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucketList.put(bucket_id, bucket);
					bucket.imageList = new LinkedList();
					bucket.bucketName = bucket_name;
				}
				bucket.count++;
				ImageItem imageItem = new ImageItem();
				// The id arrives as a string and is parsed. A non-numeric value would throw
				// NumberFormatException.
				imageItem.imageId = Integer.parseInt(image_id);
				imageItem.imagePath = image_path;
				// addFirst puts later rows in front, so each bucket's list runs in reverse cursor
				// order, and get(0) is the bucket's last row.
				bucket.imageList.addFirst(imageItem);

			} while (cur.moveToNext());
		}
		cur.close();
	}

	public LinkedList getImagesBucketList() {
		if (0 == tmpList.size()) {
			// Both collections are cleared before rebuilding so that a rebuild cannot duplicate
			// buckets or images.
			bucketList.clear();
			allimageList.clear();
			buildImagesBucketList();

			Iterator itr = bucketList.values().iterator();
			while (itr.hasNext()) {
				ImageBucket tmpBucket = (ImageBucket) itr.next();
				tmpList.add(tmpBucket);
				// The first camera match requires a bucket named "camera" whose first image lies
				// under the external storage DCIM/Camera folder. It is only taken while camera_num
				// is still 0.
				if (0 == camera_num && tmpBucket.bucketName.equalsIgnoreCase("camera")
						&& ((ImageItem) tmpBucket.imageList.get(0)).imagePath
						.toLowerCase().startsWith(Environment.getExternalStorageDirectory() + "/dcim/camera/")) {
					// The index is the position just added. For example, a match on the third
					// bucket added gives 2.
					camera_num = tmpList.size() - 1;
					camera_path = ((ImageItem) tmpBucket.imageList.get(0)).imagePath;
					// Keeps the folder along with its trailing slash: "/sdcard/DCIM/Camera/a.jpg"
					// becomes "/sdcard/DCIM/Camera/".
					camera_path = camera_path.substring(0, camera_path.lastIndexOf("/") + 1);
					Log.e("相机。。。", camera_path + "");

				}if (tmpBucket.bucketName.equalsIgnoreCase("camera")
						&& ((ImageItem) tmpBucket.imageList.get(0)).imagePath
						.toLowerCase().startsWith("/storage/extsdcard/dcim/camera/")) {
					// This second check ignores camera_num, so a camera bucket on the external SD
					// card path replaces any earlier match.
					camera_num = tmpList.size() - 1;
					camera_path = ((ImageItem) tmpBucket.imageList.get(0)).imagePath;
					camera_path = camera_path.substring(0, camera_path.lastIndexOf("/") + 1);
					Log.e("相机。1。。", camera_path + "");

				}
				allimageList.addAll(tmpBucket.imageList);
			}

		} else {
			return tmpList;
		}

		return tmpList;
	}

	/**
	 * Only the first non-null context is kept. Later calls change nothing.
	 */
	public void init(Context context) {
		if (this.context == null) {
			this.context = context;
			contentResolver = context.getContentResolver();
		}
	}
}
