/*
 * Helpers for building and showing avatar and picture bitmaps: a watermark routine that doubles a
 * bitmap and centres white text on it, a crop-and-scale helper, a full-size file decoder, and path
 * builders under AppConfig directories. Both display methods use the same branch rule. When url is
 * empty and savepath is not, the local file is shown directly. Otherwise the image is fetched
 * through ImageLoader into savepath, with a callback that finishes the display.
 */
package com.rallevel.vxin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

public class HeadImageLoader {
	private static float getTextHeight(Paint textPaint) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// This is the full line height from the (negative) ascent to the descent; e.g. ascent -28
		// and descent 7 give 35.
		return fm.descent - fm.ascent;
	}

	private static float getTextWidth(Paint textPaint, String text) {
		float w = textPaint.measureText(text);
		return w;
	}

	private static float getBaselineOffset(Paint textPaint) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// This is the distance from the top of the text box down to the baseline. drawText takes a
		// baseline y, so the value is added to the box top.
		return fm.leading - fm.ascent;
	}

	// 将图片放大两倍并在中间绘制水印文字
	public static Bitmap addTextWatermark(Activity activity, Bitmap src, String textToDraw) {
		if (src == null) {
			return null;
		}

		// The original size is read before scaling. The 2x matrix then makes a bitmap of 2dw by
		// 2dh, e.g. 60x60 becomes 120x120.
		int dw = src.getWidth();
		int dh = src.getHeight();
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(2, 2);
		// RECREATE THE NEW BITMAP
		src = Bitmap.createBitmap(src, 0, 0, dw, dh, matrix, true);

		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);// 字体颜色
		textPaint.setAntiAlias(true);// 抗锯齿
		textPaint.setTextSize(30);// 字体大小
		textPaint.setFilterBitmap(true);

		// The text is centred and then nudged 5px up and left. E.g. a 120x120 image, text width
		// 60, height 35 and baseline offset 28 give x = 30 - 5 = 25 and y = 42.5 + 28 - 5 = 65.5.
		int newWidth = src.getWidth();
		int newHeight = src.getHeight();
		// 创建一个和src大小一样的Bitmap
		Bitmap emptyBmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		// 将emptyBmp作为画布，将src“画”在画布上面
		Canvas canvas = new Canvas(emptyBmp);
		// 将src“画”在左上角开始位置
		canvas.drawBitmap(src, 0, 0, null);
		// 显示水印
		canvas.drawText(textToDraw, (newWidth - getTextWidth(textPaint, textToDraw)) / 2.0f - 5, (newHeight - getTextHeight(textPaint)) / 2.0f + getBaselineOffset(textPaint) - 5, textPaint);

		// 存储新合成的Bitmap对象
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// 保存
		canvas.restore();

		// 回收
		src.recycle();

		// src was reassigned to the scaled copy, so the recycle above frees that copy and not the
		// caller's bitmap.
		return emptyBmp;
	}

	/**
	 * Crops the w x h region at (x, y) from src and scales it by the given factors, so the result
	 * is about w*scaleWidth by h*scaleHeight. The region must lie inside src, or createBitmap
	 * throws.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int x, int y, float scaleWidth, float scaleHeight, int w, int h) {
		if (src == null) {
			return null;
		}
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(src, x, y, w, h, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Decodes the file at full size. The bounds pass only fills outWidth and outHeight, and the
	 * target size equals the source size, so no resizing happens. An undecodable file gives null.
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
			bitmap = Bitmap.createScaledBitmap(decoded, destWidth, destHeight, true);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * E.g. account a1 and name bob give smallHeadDir + a1_head_bob.jpg.
	 */
	public static String getHeadImagePath(String userAccount, String userName) {
		return AppConfig.smallHeadDir + userAccount + "_head_" + userName + ".jpg";
	}

	/**
	 * 显示头像
	 * 
	 * @param context
	 * @param url
	 * @param savepath
	 * @param imageView
	 * @param mediaId
	 * @param failedResId
	 */
	public static void displayHeadImage(Context context, String url, String savepath, ImageView imageView, String mediaId, Integer failedResId) {
		ImageUtils.getBitmapUtils(context);
		// The local file is used only when no url is given. When a url is set, failedResId is
		// shown first as a placeholder, and the download is handed to ImageLoader with an
		// ImageFileLoadCallback keyed by mediaId.
		if (StringUtils3.isEmpty(url) && !StringUtils3.isEmpty(savepath)) {
			imageView.setImageBitmap(ImageUtils2.decodeBitmap(savepath));
		} else {
			imageView.setImageResource(failedResId);
			ImageLoader.getInstance().loadImage(url, savepath, imageView, new ImageFileLoadCallback(mediaId, imageView, savepath));
		}
	}

	public static String getCacheFilePath(String url) {
		// Every slash becomes an underscore, so the url maps to one flat file name; e.g. a/b/c.jpg
		// becomes smallHeadDir + a_b_c.jpg. A null url throws here.
		String path = url.replaceAll("/", "_");
		return AppConfig.smallHeadDir + path;
	}

	/**
	 * 显示图片
	 * 
	 * @param context
	 * @param url
	 * @param savepath
	 * @param imageView
	 * @param mediaId
	 * @param loadingResId
	 * @param failedResId
	 * @param back
	 */
	public static void displayImage(Context context, String url, String savepath, ImageView imageView, String mediaId, Integer loadingResId, Integer failedResId, BitmapLoadCallBack back) {
		BitmapUtils bitmapUtils = ImageUtils.getBitmapUtils(context);
		// A null resource id falls back to R.drawable.no_pic_icon, for the loading image and the
		// failed image alike.
		if (loadingResId != null) {
			bitmapUtils.configDefaultLoadingImage(loadingResId);
		} else {
			bitmapUtils.configDefaultLoadingImage(R.drawable.no_pic_icon);
		}
		if (failedResId != null) {
			bitmapUtils.configDefaultLoadFailedImage(failedResId);
		} else {
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.no_pic_icon);
		}
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// RGB_565 drops alpha and uses two bytes per pixel, half of ARGB_8888.
		config.setBitmapConfig(Bitmap.Config.RGB_565);

		// Without a caller callback, the loaded bitmap is shown only if the view's tag still
		// equals mediaId, or if mediaId is null.
		if (back == null) {
			back = new TagCheckingLoadCallBack(mediaId, imageView);
		}

		if (StringUtils3.isEmpty(url) && !StringUtils3.isEmpty(savepath)) {
			bitmapUtils.display(imageView, "file:///" + savepath, config, back);
		} else {
			ImageDownloadCallback imageCallback = new ImageDownloadCallback(bitmapUtils, imageView, savepath, config, back);
			ImageLoader.getInstance().loadImage(url, savepath, imageView, imageCallback);
		}
	}
	
	public static String getImageFilePath(String myAccount, String mediaId) {
        // mediaId follows myAccount with no separator; e.g. a1 and m9 give bgHeadDir + a1m9.jpg.
        return AppConfig.bgHeadDir + myAccount + mediaId + ".jpg";
    }
}
