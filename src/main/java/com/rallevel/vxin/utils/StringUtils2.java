package com.rallevel.vxin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.rallevel.vxin.utils.pinyin.PinyinUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String, time, search highlight and picture helpers shared by the screens.
 */
public class StringUtils2 {

	/** Mainland mobile numbers: 11 digits, 1 then 3 to 9. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern DIGITS = Pattern.compile("^\\d+$");

	/** Longest side of a picture that is compressed before upload. */
	private static final int UPLOAD_MAX_SIDE = 1280;

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	public static boolean isMobileNumber(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static boolean isNumeric(String s) {
		return s != null && DIGITS.matcher(s).matches();
	}

	public static boolean isNumber(String s) {
		return isNumeric(s);
	}

	/**
	 * Keeps only the latin letters of s, so a key made only of letters comes back unchanged.
	 */
	public static String getLetters(String s) {
		StringBuilder sb = new StringBuilder();
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Full pinyin of s in lower case without separators; other characters stay as they are.
	 */
	public static String toPinyin(String s) {
		String[] parts = PinyinUtils.toPinyinArray(s);
		return parts == null ? "" : PinyinUtils.joinWithoutSeparator(parts).toLowerCase(Locale.US);
	}

	/**
	 * First letter of the pinyin of s, upper case; "#" when it does not start with a letter.
	 */
	public static String toHeadChar(String s) {
		String py = toPinyin(s);
		if (py.length() > 0) {
			char c = Character.toUpperCase(py.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	/**
	 * Today as HH:mm, yesterday as 昨天 HH:mm, this year as MM月dd日, older as yyyy年MM月dd日.
	 */
	public static String formatTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		int days = getDaysAgo(String.valueOf(time));
		if (days == 0) {
			return formatTime(time, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + formatTime(time, "HH:mm");
		} else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return formatTime(time, "MM月dd日");
		}
		return formatTime(time, "yyyy年MM月dd日");
	}

	public static String formatTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * Whole calendar days between the given time in milliseconds and today: 0 for today, 1 for
	 * yesterday; negative for a later day and -1 when the text is no number.
	 */
	public static int getDaysAgo(String millis) {
		long time;
		try {
			time = Long.parseLong(millis.trim());
		} catch (Exception e) {
			return -1;
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		startOfDay(then);
		Calendar today = Calendar.getInstance();
		startOfDay(today);
		long diff = today.getTimeInMillis() - then.getTimeInMillis();
		return (int) Math.round(diff / 86400000.0);
	}

	private static void startOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * text with every occurrence of keyword in keyColor and the rest in textColor. A colour is a
	 * colour resource id when it is one (R.color.x); any other value leaves that part in the
	 * view's own colour.
	 */
	public static CharSequence highlight(Context context, String keyword, String text,
			int keyColor, int textColor) {
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		Integer other = resolveColor(context, textColor);
		if (other != null) {
			span.setSpan(new ForegroundColorSpan(other), 0, text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Integer key = resolveColor(context, keyColor);
		if (key != null && keyword != null && keyword.length() > 0) {
			int from = text.indexOf(keyword);
			while (from >= 0) {
				span.setSpan(new ForegroundColorSpan(key), from, from + keyword.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				from = text.indexOf(keyword, from + keyword.length());
			}
		}
		return span;
	}

	public static CharSequence highlightKeyword(Context context, String keyword, String text,
			int keyColor, int textColor) {
		return highlight(context, keyword, text, keyColor, textColor);
	}

	public static CharSequence highlightText(Context context, String part, String text,
			int partColor, int textColor) {
		return highlight(context, part, text, partColor, textColor);
	}

	public static CharSequence formatTitle(Context context, String part, String text,
			int partColor, int textColor) {
		return highlight(context, part, text, partColor, textColor);
	}

	private static Integer resolveColor(Context context, int color) {
		// Application resource ids carry a package byte (0x7f); plain numbers do not.
		if (context == null || (color >>> 24) == 0) {
			return null;
		}
		try {
			return context.getResources().getColor(color);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A copy of bitmap with its corners rounded by radius pixels; 0 gives a square copy.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}

	public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}

	public static Bitmap convertBitmap(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}

	public static Bitmap processBitmap(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}

	public static Bitmap transformBitmap(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}

	public static Bitmap transform(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}

	/**
	 * Picture at path scaled to at most UPLOAD_MAX_SIDE and saved as a JPEG in the cache folder,
	 * named by the time and its position in the list. Returns the new path, or path itself when
	 * it can't be read or written.
	 */
	public static String createThumbnail(String path, int index) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return path;
		}
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > UPLOAD_MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return path;
		}
		File dir = new File(AppConfig.storageRoot + "/cache/upload");
		dir.mkdirs();
		File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			return out.getAbsolutePath();
		} catch (IOException e) {
			return path;
		} finally {
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getCachePath(String path, int index) {
		return createThumbnail(path, index);
	}

	public static String getImagePath(String path, int index) {
		return createThumbnail(path, index);
	}

	public static String convert(String path, int index) {
		return createThumbnail(path, index);
	}

	public static String thumbnailName(String path, int index) {
		return createThumbnail(path, index);
	}

	public static String buildFileInfo(String path, int index) {
		return createThumbnail(path, index);
	}

	public static String formatName(String path, int index) {
		return createThumbnail(path, index);
	}
}
