// Stand-in for the xUtils library: BitmapUtils, shows a local file, an asset or a web image in a
// view. Loads and decodes on a background thread, keeps web images in a disk cache and decoded
// bitmaps in a memory cache, and calls the BitmapLoadCallBack on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final int TIMEOUT_MS = 15000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** The uri each view was last asked to show, so a late load for a reused view is dropped. */
	private static final Map<View, String> LATEST = new WeakHashMap<View, String>();

	private final Context context;
	private final File diskCacheDir;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCacheDir = diskCachePath != null ? new File(diskCachePath)
				: new File(this.context.getCacheDir(), "xBitmapCache");
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingDrawable(drawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		defaultConfig.setLoadingDrawable(drawable);
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(Bitmap bitmap) {
		defaultConfig.setLoadingDrawable(new BitmapDrawable(context.getResources(), bitmap));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultConfig.setLoadFailedDrawable(drawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
		defaultConfig.setLoadFailedDrawable(drawable);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(Bitmap bitmap) {
		defaultConfig.setLoadFailedDrawable(new BitmapDrawable(context.getResources(), bitmap));
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultConfig.setBitmapConfig(config);
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
		defaultConfig.setBitmapMaxSize(maxSize);
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		return configDefaultBitmapMaxSize(new BitmapSize(maxWidth, maxHeight));
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
		display(container, uri, displayConfig, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	/**
	 * A config passed in keeps its own loading and failed drawables; where it has none, the
	 * defaults set on this BitmapUtils apply.
	 */
	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
			BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig.copy() : defaultConfig.copy();
		if (config.getLoadingDrawable() == null) {
			config.setLoadingDrawable(defaultConfig.getLoadingDrawable());
		}
		if (config.getLoadFailedDrawable() == null) {
			config.setLoadFailedDrawable(defaultConfig.getLoadFailedDrawable());
		}
		if (config.getBitmapMaxSize() == null) {
			config.setBitmapMaxSize(defaultConfig.getBitmapMaxSize());
		}
		synchronized (LATEST) {
			LATEST.put(container, uri);
		}
		if (uri == null || uri.length() == 0) {
			cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}
		final String key = uri + config.getBitmapMaxSize() + config.getBitmapConfig();
		Bitmap cached = MEMORY.get(key);
		if (cached != null) {
			cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (config.getLoadingDrawable() != null) {
			cb.setDrawable(container, config.getLoadingDrawable());
		}
		cb.onLoadStarted(container, uri, config);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				Bitmap bitmap = null;
				try {
					File file = localFile(uri);
					if (file == null && isWeb(uri)) {
						file = new File(diskCacheDir, md5(uri));
						if (file.isFile()) {
							from = BitmapLoadFrom.DISK_CACHE;
						} else {
							fetch(uri, file, container, cb, config);
						}
					}
					if (file != null) {
						bitmap = decode(file, config);
					} else if (uri.startsWith("assets/")) {
						bitmap = decode(readAll(context.getAssets().open(uri.substring(7))), config);
					} else if (uri.startsWith("drawable://")) {
						bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(uri.substring(11)));
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				HttpUtils.runOnMain(new Runnable() {
					@Override
					public void run() {
						synchronized (LATEST) {
							if (!uri.equals(LATEST.get(container))) {
								return;
							}
						}
						if (result != null) {
							MEMORY.put(key, result);
							cb.onLoadCompleted(container, uri, result, config, loadFrom);
						} else {
							cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		});
	}

	public void clearMemoryCache() {
		MEMORY.evictAll();
	}

	private Drawable drawable(int resId) {
		return context.getResources().getDrawable(resId, context.getTheme());
	}

	private static boolean isWeb(String uri) {
		return uri.startsWith("http://") || uri.startsWith("https://");
	}

	/** A file path, or a file:// uri; null for anything else. */
	private static File localFile(String uri) {
		if (uri.startsWith("file://")) {
			return new File(uri.substring(7));
		}
		if (uri.startsWith("/")) {
			return new File(uri);
		}
		return null;
	}

	private <T extends View> void fetch(String uri, File file, final T container,
			final BitmapLoadCallBack<T> cb, final BitmapDisplayConfig config) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			if (conn.getResponseCode() >= 300) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			final long total = conn.getContentLengthLong();
			diskCacheDir.mkdirs();
			File part = File.createTempFile(file.getName(), ".tmp", diskCacheDir);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			long done = 0;
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
				}
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot save " + file);
			}
			final long current = done;
			final String u = uri;
			HttpUtils.runOnMain(new Runnable() {
				@Override
				public void run() {
					cb.onLoading(container, u, config, Math.max(total, current), current);
				}
			});
		} finally {
			conn.disconnect();
		}
	}

	private static Bitmap decode(File file, BitmapDisplayConfig config) throws IOException {
		return decode(readAll(new FileInputStream(file)), config);
	}

	/** Decodes at the largest power-of-two reduction that still covers the max size. */
	private static Bitmap decode(byte[] data, BitmapDisplayConfig config) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		BitmapSize max = config.getBitmapMaxSize();
		if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= max.getWidth() && opts.outHeight / (sample * 2) >= max.getHeight()) {
				sample *= 2;
			}
			opts.inSampleSize = sample;
			opts.inJustDecodeBounds = false;
		}
		opts.inPreferredConfig = config.getBitmapConfig();
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(s.hashCode());
		}
	}
}
