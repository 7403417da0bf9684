/*
 * Small helpers that print a message, read a named string-array resource, format a float to one
 * decimal place, and load an image from a file path or from the app's assets.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class Utils {
	/**
	 * Only prints to standard output; no toast appears on screen.
	 */
	public static void toast(String str) {
		System.out.println("str===> " + str);
	}

	public static String[] getStringArray(Context context, String id) {
		// getIdentifier returns 0 for an unknown name, and getStringArray then throws
		// Resources.NotFoundException.
		int resId = context.getResources().getIdentifier(id, "array", context.getPackageName());
		String[] arrays =context.getResources().getStringArray(resId);
		return arrays;
	}

	public static String formatSingleFloat(float f) {
		// Always gives one decimal digit, using the default locale's separator. With a dot
		// separator, 3.14f gives 3.1 and 5f gives 5.0.
		DecimalFormat decimalFormat=new DecimalFormat("0.0");
		return decimalFormat.format(f);
	}

	public static void loadLocalImage(Context context, String path, ImageView imageView) {
		if (path == null || imageView == null) {
			return;
		}

		try {
			// A leading slash means an absolute file path; anything else is opened from the
			// assets. A failed decode yields null, which clears the view, while an IOException is
			// printed and leaves the view unchanged.
			if (path.startsWith("/")) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				imageView.setImageBitmap(bitmap);
			} else {
				InputStream is = context.getAssets().open(path);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				imageView.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
