/*
 * Loads downscaled bitmaps and rotates them to match their EXIF orientation. The cache is the pair
 * of static lists in Bimp, where path_list[i] names Bitmap_list[i]; put appends to both and drops
 * the oldest entry once there are more than 250. displayBmp and load_small_bm look in the cache
 * first. On a miss they start a worker thread that decodes in the background and posts the result
 * through handler h to the caller's callback. Because h is bound to the looper of the thread that
 * built the instance, callbacks run on that thread.
 */
package com.rallevel.vxin.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapCache {
	public Handler h = new Handler();
	public final String TAG = getClass().getSimpleName();
	public Context content;
	public static BitmapCache instance;
	public int width;

	public BitmapCache(Context content) {
		instance = this;
		this.content = content;
		this.width = DensityUtil.getwidth(content) / 6;
	}

	/**
	 * This overload skips the cache lookup, and ThumbThread never stores its result, so each call
	 * decodes the file again.
	 */
	public void displayBmp(final ImageView imageView,
						   final String thumbPath, ImageCallback callback) {
		ThumbThread thumbThread = new ThumbThread(this, thumbPath, callback, imageView);
		thumbThread.start();
	}
	/**
	 * The lower bound is the smallest factor that keeps the pixel count under maxNumOfPixels. The
	 * upper bound is the largest factor that keeps both sides at least minSideLength. A value of
	 * -1 turns either limit off. For example, 4000x3000 with a limit of 819200 gives
	 * ceil(sqrt(14.65)) = 4.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
												int minSideLength, int maxNumOfPixels) {

		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));

		// When the two bounds conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	/*
	 * 计算压缩对率
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
										int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Factors up to 8 round up to a power of two, so 3 becomes 4 and 4 stays 4.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			// Larger factors round up to a multiple of 8, so 9 or 13 become 16.
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/*
	 * 根据路径，获取图片
	 */
	public static Bitmap decodeBitmap(String path) {
		// Works in two passes. The first reads only the bounds. The second decodes with a sample
		// factor that limits the image to about 800K pixels, then rescales it to about 600K pixels
		// and applies EXIF rotation. Returns null when the file is missing or cannot be decoded.
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 设置true,在解码的时候避免内存的分配，会返回一个空的bitmap，但可以获得宽高
		BitmapFactory.decodeFile(path, opts);

		// For example, a 4000x3000 image gets a sample factor of 4 and decodes to 1000x750, which
		// is 750,000 pixels.
		opts.inSampleSize = computeSampleSize(opts, -1, 800 * 1024);
		opts.inJustDecodeBounds = false;// 如果为true，则一直返回null
		opts.inPurgeable = true;// 设定让解码器以能够以最好的方式回收；
		opts.inInputShareable = true;
		opts.inDither = false;
		opts.inPurgeable = true;// 同时设置才会有效
		opts.inTempStorage = new byte[16 * 1024];

		FileInputStream is = null;

		try {
			is = new FileInputStream(path);
			Bitmap temp = BitmapFactory.decodeFileDescriptor(is.getFD(), null,
					opts);
			if (temp == null) {
				return null;
			}

			// After the real decode, outWidth and outHeight hold the sampled size. For 1000x750
			// the scale is sqrt(614400/750000) ≈ 0.905, giving 905x678. Smaller images get a scale
			// above 1 and are enlarged.
			double scale = getScaling(opts.outWidth * opts.outHeight,
					600 * 1024);

			Bitmap bmp = Bitmap.createScaledBitmap(temp,
					(int) (opts.outWidth * scale),
					(int) (opts.outHeight * scale), true);
			bitmap = loadBitmap(path, bmp);
			temp.recycle();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			    e.printStackTrace();
			}
			// Because this sits in finally, it also runs on the early null return.
			System.gc();
		}

		return bitmap;
	}
	/**
	 * This is the factor for each side that makes the area equal des. A square root is used
	 * because both sides shrink by it.
	 */
	private static double getScaling(int src, int des) {
		return Math.sqrt((double) des / (double) src);
	}

	/**
	 * The context is used only on the first call. After that, the existing instance is returned.
	 */
	public static BitmapCache getHelper(Context context) {
		if (instance == null) {
			instance = new BitmapCache(context);
		}
		return instance;
	}

	public Bitmap getSBmp(final String path) {
		Bitmap bitmap = null;
		// The index is also checked against Bitmap_list's size because the two lists are separate
		// objects and could differ in length.
		if (Bimp.path_list.indexOf(path) >= 0
				&& Bimp.path_list.indexOf(path) < Bimp.Bitmap_list.size()) {

			bitmap = (Bitmap) Bimp.Bitmap_list.get(Bimp.path_list.indexOf(path));

			if (bitmap != null) {
				return bitmap;
			}
		} else {
			try {
				bitmap = revitionImageSize(path);
				put(path, bitmap);
				return bitmap;
			} catch (Exception e) {
				Log.e(TAG, "-------thumb == null------" + path);
			}
		}
		return null;
	}

	/**
	 * A cache hit sets the bitmap directly and synchronously, without calling the callback. A miss
	 * starts an IdThumbThread that loads MediaStore's micro thumbnail and reports back through the
	 * callback.
	 */
	public void load_small_bm(final ImageView imageView, final int num,
							  final String path, final long id, Small_ImageCallback callback) {
		Bitmap bitmap = null;
		if (Bimp.path_list.indexOf(path) >= 0
				&& Bimp.path_list.indexOf(path) < Bimp.Bitmap_list.size()) {
			bitmap = (Bitmap) Bimp.Bitmap_list.get(Bimp.path_list.indexOf(path));
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}

		IdThumbThread idThumbThread = new IdThumbThread(this, path, id, callback, imageView, num);
		idThumbThread.start();
	}

	public void put(String url, Bitmap thumb) {
		// A path already present is not added again, which keeps one entry per path.
		if (!Bimp.path_list.contains(url)) {
			Bimp.Bitmap_list.add(thumb);
			Bimp.path_list.add(url);
		}
		// 超过250个时移除最早加入的一个
		if (Bimp.Bitmap_list.size() > 250) {
			Bimp.Bitmap_list.remove(0);
			Bimp.path_list.remove(0);
		}
	}

	/**
	 * Halves the image until both sides are at most 192. For 4000x3000, i reaches 5 and the decode
	 * comes out at 125x93. The stream is opened a second time because the bounds pass consumed the
	 * first one.
	 */
	public Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(new File(path)));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		while (true) {
			if ((options.outWidth >> i <= 192)
					&& (options.outHeight >> i <= 192)) {
				break;
			}
			i += 1;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();

		return loadBitmap(path, bitmap);
	}

	public static Bitmap loadBitmap(String filePath, Bitmap bitmap) {
		// Only the three rotate orientations are mapped to a rotation. Flips, undefined
		// orientations and unreadable EXIF all leave the image at 0 degrees.
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int degree = 0;
		if (exif != null) {
			int orientation = exif.getAttributeInt("Orientation", 0);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
			}
		}
		bitmap = digreeBitmap(degree, bitmap);
		return bitmap;
	}

	// 设置图片方向
	public static Bitmap digreeBitmap(int degree, Bitmap bitmap) {
		// Rotating makes a new bitmap, and 90 or 270 degrees swaps width and height. At 0 degrees
		// the same bitmap is returned.
		if (degree != 0) {
			Matrix mtx = new Matrix();
			mtx.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
		}
		return bitmap;
	}

	/**
	 * thumbPath is preferred over sourcePath as the cache key. PathThumbThread still decodes from
	 * sourcePath, and the callback receives sourcePath. On a cache hit the callback runs
	 * synchronously on the caller's thread.
	 */
	public void displayBmp(final ImageView imageView, final String thumbPath,
						   final String sourcePath, ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			final String errMsg = "no paths pass in";
			Log.e(TAG, errMsg);
			return;
		}

		final String path;
		if (!TextUtils.isEmpty(thumbPath)) {
			path = thumbPath;
		} else if (!TextUtils.isEmpty(sourcePath)) {
			path = sourcePath;
		} else {
			return;
		}

		if (Bimp.path_list.indexOf(path) >= 0
				&& Bimp.path_list.indexOf(path) < Bimp.Bitmap_list.size()) {
			Bitmap bitmap = (Bitmap) Bimp.Bitmap_list.get(Bimp.path_list.indexOf(path));
			if (bitmap != null) {
				if (callback != null) {
					callback.imageLoad(imageView, bitmap, sourcePath);
				}
				Log.d(TAG, "hit cache");
				return;
			}
		}
		PathThumbThread pathThumbThread = new PathThumbThread(this, sourcePath, thumbPath, path, callback, imageView);
		pathThumbThread.start();
	}

	public Bitmap revitionImageSize(String path, long id) {
		// path is used only to read the EXIF orientation. The pixels come from MediaStore's micro
		// thumbnail for the given id.
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
				content.getContentResolver(), id,
				MediaStore.Images.Thumbnails.MICRO_KIND, null);
		bitmap = loadBitmap(path, bitmap);
		return bitmap;
	}

	public interface BigPicCallback {
		void imageLoad(Bitmap bitmap, String path, int count);
	}

	/**
	 * In the shown callers, params carries one path: thumbPath from ThumbCallback and sourcePath
	 * from PathThumbCallback and cache hits.
	 */
	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public interface PicCallback {
		void imageLoad(Bitmap bmp, Object... params);
	}

	/**
	 * num is passed through unchanged from load_small_bm.
	 */
	public interface Small_ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, String path, int num);
	}

	public interface TvPicCallback {
		void imageLoad(TextView tv, Bitmap bm, String cal, String name);
	}

}
