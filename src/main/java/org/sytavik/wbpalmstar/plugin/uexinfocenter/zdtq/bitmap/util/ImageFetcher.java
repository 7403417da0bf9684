package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.bitmap.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows pictures from http(s) URLs: each is downloaded off the UI thread into the cache folder
 * once, then decoded and set on its ImageView on the UI thread.
 */
public class ImageFetcher {

	private static final String TAG = "ImageFetcher";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private final File mCacheDir;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** The URL each ImageView is to show now; a late download for an older one is dropped. */
	private final Map<ImageView, String> mRequests = new WeakHashMap<ImageView, String>();
	private int mLoadingResId;

	public ImageFetcher(File cacheDir) {
		mCacheDir = cacheDir;
	}

	/** The picture each ImageView shows while its own loads, and keeps if the download fails. */
	public void setLoadingImage(int resId) {
		mLoadingResId = resId;
	}

	public void loadImage(final String url, final ImageView imageView) {
		if (mLoadingResId != 0) {
			imageView.setImageResource(mLoadingResId);
		}
		mRequests.put(imageView, url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mRequests.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		File file = new File(mCacheDir, cacheName(url));
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Downloads into a temporary file first, so a broken download never stands in the cache. */
	private boolean download(String url, File file) {
		HttpURLConnection conn = null;
		File part = new File(file.getPath() + ".part");
		try {
			mCacheDir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				if (BuildDebug.DEBUG) {
					Log.d(TAG, "download " + url + ": HTTP " + conn.getResponseCode());
				}
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(file);
		} catch (IOException e) {
			if (BuildDebug.DEBUG) {
				Log.d(TAG, "download " + url + " failed", e);
			}
			part.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String cacheName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				name.append(String.format("%02x", b));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		}
	}
}
