/*
 * Bitmap utilities: sample sizes for downsampled decoding, rounded corners, a group avatar made by
 * drawing one scaled default head up to four times onto a base bitmap, full-size decoding, video
 * thumbnails, compress-and-save, and a square crop request with saving of its result.
 * saveCompressedImage chains several of these steps. A bounds-only decode feeds
 * computePowerOfTwoSampleSize, the sampled bitmap is written as JPEG under a timestamp name, and
 * the bitmap is then recycled. saveCropResult reads the bitmap that the crop started by
 * startCropActivity returns under data, writes it and shows a rounded copy.
 */
package com.rallevel.vxin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.Toast;

import com.clock.scf.xin.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class ImageUtils2 {
	/**
	 * lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels. upperBound
	 * is the largest factor that keeps both sides at least minSideLength. A value of -1 disables
	 * either limit. E.g. 4000x3000 with 720*1080 gives ceil(sqrt(12000000/777600)) = ceil(3.93) =
	 * 4.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// When only minSideLength is set, upperBound is returned: the largest factor that still
		// meets the side minimum.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 对图片进行圆角处理
	 * 
	 * @param bitmap
	 *            位图
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int roundPixels) {
		/* 创建与原图同样大小的空白位图 */
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// The rounded rectangle is drawn first into the transparent output. SRC_IN then keeps the
		// source bitmap's pixels only where that shape is opaque, so the corners outside the
		// radius stay transparent.
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		/* 取图片宽高 */
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		/* 构造矩形 */
		RectF rectF = new RectF(rect);
		/* 将十六进制的颜色赋给画笔 */
		paint.setColor(0xff424242);
		/* 将画笔设置为抗锯齿 */
		paint.setAntiAlias(true);
		/* 清空画布 */
		canvas.drawARGB(0, 0, 0, 0);
		/* 画圆角，里面的参数依次为（构造矩形，x方向的圆角半径，y方向的圆角半径，画笔） */
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
		/* 只保留与圆角矩形重叠的部分 */
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		/* 画原图 */
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	public static Bitmap composeGroupHead(Bitmap src, int memberCount, Context context, Float width, Float height) {
		// Zero gives null. A negative count passes this check but matches no branch below, so the
		// result is a copy of src with no heads drawn.
		if (memberCount == 0) {
			return null;
		}

		// 缩放头像默认图片
		// 取得默认图片
		Bitmap headDefaul = BitmapFactory.decodeResource(context.getResources(), R.drawable.n_default_head);
		// 得到默认图片的宽，高
		int default_width = headDefaul.getWidth();
		int default_height = headDefaul.getHeight();
		// 计算缩放比例
		float scaleWidth = width / default_width;
		float scaleHeight = height / default_height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap head = Bitmap.createBitmap(headDefaul, 0, 0, default_width, default_height, matrix, true);

		// The positions assume the head is about half of src in each dimension: w/4 centres it and
		// w/2 starts the right half. E.g. w = h = 100: one member at (25,25); two at (0,25) and
		// (50,25); three at (25,0), (0,50) and (50,50); four or more at the four quadrant corners.
		int w = src.getWidth();
		int h = src.getHeight();

		// 创建一个和src大小一样的Bitmap
		Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// 将dest作为画布，将src“画”在画布上面
		Canvas canvas = new Canvas(dest);
		// 将src“画”在左上角开始位置
		canvas.drawBitmap(src, 0, 0, null);
		// 将小图“画”在适当的位置
		if (memberCount == 1) {
			// 小图在中间
			canvas.drawBitmap(head, w / 4, h / 4, null);
		}
		else if (memberCount == 2) {
			// 小图在左右两侧
			canvas.drawBitmap(head, 0, h / 4, null);
			canvas.drawBitmap(head, w / 2, h / 4, null);
		}
		else if (memberCount == 3) {
			// 小图在上方中间，左下角，右下角
			canvas.drawBitmap(head, w / 4, 0, null);
			canvas.drawBitmap(head, 0, h / 2, null);
			canvas.drawBitmap(head, w / 2, h / 2, null);
		}
		else if (Integer.valueOf(memberCount).intValue() >= 4) {
			// 小图在四个角
			canvas.drawBitmap(head, 0, 0, null);
			canvas.drawBitmap(head, w / 2, 0, null);
			canvas.drawBitmap(head, 0, h / 2, null);
			canvas.drawBitmap(head, w / 2, h / 2, null);
		}
		// 存储新合成的Bitmap对象
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// 保存
		canvas.restore();
		return dest;
	}

	/**
	 * destWidth and destHeight are the bounds-pass values unchanged, so the result is a
	 * full-resolution copy with no downsampling.
	 */
	public static Bitmap decodeBitmap(String path) {

		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 这里是整个方法的关键，inJustDecodeBounds设为true时将不为图片分配内存。
		BitmapFactory.decodeFile(path, opts);
		int srcWidth = opts.outWidth;// 获取图片的原始宽度
		int srcHeight = opts.outHeight;// 获取图片原始高度
		int destWidth = srcWidth;
		int destHeight = srcHeight;
		opts.inJustDecodeBounds = false;
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		try {
			// If the file cannot be decoded, decoded is null and this call throws. The
			// exception is caught and null is returned.
			bitmap = Bitmap.createScaledBitmap(decoded, destWidth, destHeight, true);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	public static Bitmap createVideoThumb(String videoPath, int sW, int sH) {
		// MINI_KIND requests a reduced-size frame. extractThumbnail centre-crops and scales it to
		// sW x sH and recycles the intermediate frame. An unreadable video gives null.
		Bitmap initialBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		Bitmap extracted = ThumbnailUtils.extractThumbnail(initialBitmap, sW, sH, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		return extracted;
	}
	
	public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Factors up to 8 round up to a power of two (3 becomes 4, 5 becomes 8). Larger factors
		// round up to a multiple of 8 (13 becomes 16, 17 becomes 24).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * 压缩并保存为新的图片
	 * 
	 * @param imagePath
	 * @return 成功时返回新图片路径，否则返回null
	 */
	@SuppressLint("SdCardPath")
	public static String saveCompressedImage(String imagePath, String filePath) {
		// A null or empty imagePath returns null before any file is opened.
		if (imagePath == null || imagePath.length() == 0) {
			return null;
		}
		String savePath = null;
		try {
			final FileInputStream imgIs = new FileInputStream(imagePath);
			final FileDescriptor imgInFD = imgIs.getFD();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// Only the header is read, filling outWidth and outHeight for the sample size. The
			// stream is closed before the full decode, which reopens the file by path.
			BitmapFactory.decodeFileDescriptor(imgInFD, null, opts);
			imgIs.close();
			// The limit is 777600 pixels with no side minimum; e.g. a 4000x3000 photo gets factor
			// 4 and decodes to 1000x750.
			opts.inSampleSize = computePowerOfTwoSampleSize(opts, -1, 720 * 1080);

			try {
				opts.inJustDecodeBounds = false;
				final Bitmap loadedBitmap = BitmapFactory.decodeFile(imagePath, opts);
				if (loadedBitmap == null) {
					return null;
				}
				String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				try {
					File dir = new File(filePath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// filePath is joined to the name with no separator, so it must end with a path
					// separator for the file to land inside dir.
					savePath = filePath + name;
					FileOutputStream fos;
					fos = new FileOutputStream(savePath);
					try {
						// Quality 100 keeps the most detail. The size reduction comes from the
						// sampled decode, not from compression.
						loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
					if (!loadedBitmap.isRecycled()) {
						loadedBitmap.recycle();
					}
				} catch (IOException e) {
					e.printStackTrace();
					savePath = null;
					if (!loadedBitmap.isRecycled()) {
						loadedBitmap.recycle();
					}
				}
			} catch (OutOfMemoryError ooME) {
				// An OutOfMemoryError during decoding becomes a null result instead of crashing.
				savePath = null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			savePath = null;
		} catch (IOException e) {
			e.printStackTrace();
			savePath = null;
		}
		return savePath;
	}
	
	public static void startCropActivity(Context context, Uri uri, int requestCode, int outputX, int outputY) {
		// An aspect of 1:1 asks for a square crop of outputX by outputY. return-data asks for the
		// bitmap in the result extras under data, which saveCropResult reads. context must be an
		// Activity, or the cast throws.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	private static void showToast(Context context,String text)
	{
	    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	public static boolean saveCropResult(Context context, Intent intent, ImageView imageView, String savepath)
	{
	    boolean saved = false;
	    // Null extras give false with no toast. Extras without a data bitmap show a toast and give
	    // false.
	    Bundle extras = intent.getExtras();
	    if (extras != null)
	    {
	      Bitmap croppedBitmap = (Bitmap)extras.getParcelable("data");
	      if (croppedBitmap != null)
	      {
	    	  try {
				FileOutputStream fos = new FileOutputStream(savepath);
				try {
					// Quality 60 trades detail for a smaller file.
					croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				saved = true;
	    	  } catch (Exception e) {
				saved = false;
				e.printStackTrace();
			}
	        // The view is updated whether or not the write succeeded. Only the return value
	        // reports the write.
	        Bitmap roundBitmap = ImageUtils2.roundCorners(croppedBitmap, 20);
	        BitmapDrawable rdbd = new BitmapDrawable(roundBitmap);
	        imageView.setImageDrawable(rdbd);
	      }
	      else
	      {
	        showToast(context, "图片处理异常");
	      }
	    }
	    return saved;
	}
}
