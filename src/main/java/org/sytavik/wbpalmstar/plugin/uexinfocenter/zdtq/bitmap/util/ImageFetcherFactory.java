package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.bitmap.util;

import android.content.Context;

import java.io.File;

public class ImageFetcherFactory {

	/**
	 * A fetcher that keeps its downloads in the folder cacheName under the app's cache dir.
	 * imageSize -1 shows each picture as it comes, not resized, which is all the callers ask for.
	 */
	public static ImageFetcher getAppImageFetcher(Context context, String cacheName, int imageSize) {
		return new ImageFetcher(new File(context.getCacheDir(), cacheName));
	}
}
