// Stand-in for the xUtils library: HttpUtils, HTTP requests and file downloads over
// HttpURLConnection on a background thread; every RequestCallBack method runs on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final int TIMEOUT_MS = 15000;
	private static final long PROGRESS_INTERVAL_MS = 100;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});
	static void runOnMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		send(method, url, params, callBack, false);
	}

	/** isCache asks for a cached answer; this stand-in always asks the server. */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack, boolean isCache) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				doSend(method, url, params != null ? params : new RequestParams(), callBack);
			}
		});
	}

	/**
	 * Saves url to target. autoResume: when target exists, asks only for the rest and appends it.
	 * autoRename: renames the file to the name the server gives in Content-Disposition.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				doDownload(url, target, autoResume, autoRename, callBack);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T> void doSend(HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
		start(callBack);
		HttpURLConnection conn = null;
		try {
			conn = open(url, method, params);
			if (method == HttpMethod.POST) {
				writeBody(conn, params, callBack);
			}
			final int code = conn.getResponseCode();
			if (code >= 300) {
				fail(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
				return;
			}
			String text = readText(conn);
			final ResponseInfo<T> info = new ResponseInfo<T>(conn, (T) text, false);
			info.statusCode = code;
			runOnMain(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (Exception e) {
			fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void doDownload(String url, String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		start(callBack);
		HttpURLConnection conn = null;
		try {
			File file = new File(target);
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			long existing = autoResume && file.isFile() ? file.length() : 0;
			conn = open(url, HttpMethod.GET, null);
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int code = conn.getResponseCode();
			// 416: the file on disk is already whole.
			if (!(code == 416 && existing > 0)) {
				if (code >= 300) {
					fail(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
					return;
				}
				boolean append = code == 206;
				long done = append ? existing : 0;
				long length = conn.getContentLengthLong();
				long total = length >= 0 ? done + length : -1;
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, append);
				try {
					byte[] buf = new byte[8192];
					long last = 0;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						long now = System.currentTimeMillis();
						if (now - last >= PROGRESS_INTERVAL_MS) {
							last = now;
							loading(callBack, Math.max(total, done), done, false);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				loading(callBack, done, done, false);
				if (autoRename) {
					String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
					if (name != null) {
						File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
						if (file.renameTo(renamed)) {
							file = renamed;
						}
					}
				}
			}
			final ResponseInfo<File> info = new ResponseInfo<File>(conn, file, false);
			info.statusCode = code;
			runOnMain(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (Exception e) {
			fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url, HttpMethod method, RequestParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setRequestMethod(method.name());
		if (params != null) {
			for (String[] h : params.getHeaders()) {
				conn.addRequestProperty(h[0], h[1]);
			}
		}
		return conn;
	}

	/** The body: the entity if set, else multipart when there are files, else a url-encoded form. */
	private static void writeBody(HttpURLConnection conn, RequestParams params, RequestCallBack<?> callBack)
			throws IOException {
		conn.setDoOutput(true);
		HttpEntity entity = params.getBodyEntity();
		if (entity != null) {
			Header type = entity.getContentType();
			if (type != null) {
				conn.setRequestProperty("Content-Type", type.getValue());
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			entity.writeTo(bytes);
			writeAll(conn, bytes.toByteArray());
		} else if (params.hasFiles()) {
			writeMultipart(conn, params.getBodyParams(), callBack);
		} else {
			StringBuilder sb = new StringBuilder();
			for (RequestParams.Part p : params.getBodyParams()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
						.append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			writeAll(conn, sb.toString().getBytes("UTF-8"));
		}
	}

	private static void writeAll(HttpURLConnection conn, byte[] body) throws IOException {
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
	}

	private static void writeMultipart(HttpURLConnection conn, List<RequestParams.Part> parts,
			RequestCallBack<?> callBack) throws IOException {
		String boundary = "----xu" + UUID.randomUUID().toString().replace("-", "");
		// Each part is a head (bytes) and, for files, the file after it.
		List<byte[]> heads = new ArrayList<byte[]>();
		long total = 0;
		for (RequestParams.Part p : parts) {
			StringBuilder h = new StringBuilder();
			h.append("--").append(boundary).append("\r\n");
			if (p.file != null) {
				h.append("Content-Disposition: form-data; name=\"").append(p.name)
						.append("\"; filename=\"").append(p.file.getName()).append("\"\r\n");
				h.append("Content-Type: ").append(p.mimeType).append("\r\n\r\n");
				total += p.file.length();
			} else {
				h.append("Content-Disposition: form-data; name=\"").append(p.name).append("\"\r\n");
				h.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
				h.append(p.value == null ? "" : p.value);
			}
			h.append("\r\n");
			byte[] head = h.toString().getBytes("UTF-8");
			heads.add(head);
			total += head.length;
		}
		byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
		total += tail.length;
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		long done = 0;
		long last = 0;
		for (int i = 0; i < parts.size(); i++) {
			RequestParams.Part p = parts.get(i);
			byte[] head = heads.get(i);
			if (p.file != null) {
				// The head ends with the CRLF that closes the part; the file goes before it.
				out.write(head, 0, head.length - 2);
				InputStream in = new FileInputStream(p.file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						long now = System.currentTimeMillis();
						if (now - last >= PROGRESS_INTERVAL_MS) {
							last = now;
							loading(callBack, total, done, true);
						}
					}
				} finally {
					in.close();
				}
				out.write(head, head.length - 2, 2);
			} else {
				out.write(head);
			}
			done += head.length;
		}
		out.write(tail);
		out.close();
		loading(callBack, total, total, true);
	}

	private static String readText(HttpURLConnection conn) throws IOException {
		String charset = "UTF-8";
		String type = conn.getContentType();
		if (type != null) {
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					charset = part.substring(8).replace("\"", "").trim();
				}
			}
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return new String(bytes.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

	private static String fileNameOf(String disposition) {
		if (disposition == null) {
			return null;
		}
		int i = disposition.toLowerCase().indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
		name = new File(name).getName();
		return name.length() > 0 ? name : null;
	}

	private static void start(final RequestCallBack<?> callBack) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private static void loading(final RequestCallBack<?> callBack, final long total, final long current,
			final boolean isUploading) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}

	private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
