/*
 * Stand-in for the host engine's resource look-up. Gives the id of one of the app's own
 * resources by its name, or 0 where there is none.
 */
package org.sytavik.wbpalmstar.engine.universalex;

import android.content.Context;

public class EUExUtil {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static int getResIdID(String name) {
		return getResId(name, "id");
	}

	public static int getResLayoutID(String name) {
		return getResId(name, "layout");
	}

	public static int getResDimenID(String name) {
		return getResId(name, "dimen");
	}

	public static int getResDrawableID(String name) {
		return getResId(name, "drawable");
	}

	public static int getResColorID(String name) {
		return getResId(name, "color");
	}

	private static int getResId(String name, String type) {
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}
}
