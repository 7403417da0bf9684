/*
 * Stand-in for the host engine's path helper.
 */
package org.sytavik.wbpalmstar.base;

public class BUtility {

	private static final String WGT_SCHEME = "wgt://";

	/**
	 * wgt://x becomes widgetPath + x; any other path (absolute, http(s), empty) stays as it is.
	 */
	public static String makeRealPath(String path, String widgetPath, int wgtType) {
		if (path != null && path.startsWith(WGT_SCHEME)) {
			return widgetPath + path.substring(WGT_SCHEME.length());
		}
		return path;
	}
}
