/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, a jar not served by Maven Central):
 * shows an image from a URL in an ImageView. display fetches the image over HTTP on a worker
 * thread (HttpURLConnection), decodes it with BitmapFactory and sets it on the view on the main
 * thread. Decoded images are kept in a memory cache shared by all instances, keyed by URL;
 * clearCache empties it so the next display fetches again. A failed fetch leaves the view as it
 * was and is logged.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	private static final int TIMEOUT_MS = 15000;

	private static final LruCache<String, Bitmap> CACHE =
			new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
				@Override
				protected int sizeOf(String url, Bitmap bitmap) {
					return Math.max(1, bitmap.getByteCount());
				}
			};
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils-load");
		t.setDaemon(true);
		return t;
	});
	/** The last URL asked for each view, so an older, slower answer does not overwrite a newer one. */
	private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

	private final Handler main = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	/** Empties the memory cache. */
	public void clearCache() {
		CACHE.evictAll();
	}

	/** Shows the image at url in the view, from the cache or fetched; null view or url does nothing. */
	public void display(final ImageView view, final String url) {
		if (view == null || url == null || url.isEmpty()) {
			return;
		}
		synchronized (WANTED) {
			WANTED.put(view, url);
		}
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		WORKERS.execute(() -> {
			final Bitmap bitmap = fetch(url);
			if (bitmap == null) {
				return;
			}
			CACHE.put(url, bitmap);
			main.post(() -> {
				synchronized (WANTED) {
					if (!url.equals(WANTED.get(view))) {
						return;
					}
				}
				view.setImageBitmap(bitmap);
			});
		});
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setInstanceFollowRedirects(true);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.w(TAG, "HTTP " + code + " for " + url);
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					Log.w(TAG, "not an image: " + url);
				}
				return bitmap;
			}
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "could not load " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
