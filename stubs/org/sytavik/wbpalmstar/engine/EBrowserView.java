/*
 * Stand-in for the host engine's browser view, the web view that shows the page. It keeps, in
 * order, and prints each javascript: string the plug-in hands to the page.
 */
package org.sytavik.wbpalmstar.engine;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class EBrowserView extends WebView {

	private final List<String> mScripts = new ArrayList<String>();
	private final WidgetData mWidget = new WidgetData();

	public EBrowserView(Context context) {
		super(context);
		mWidget.m_widgetPath = context.getFilesDir().getAbsolutePath() + "/widget/";
	}

	@Override
	public void loadUrl(String url) {
		mScripts.add(url);
		System.out.println(url);
		super.loadUrl(url);
	}

	/** Every javascript: string given so far, oldest first. */
	public List<String> getScripts() {
		return mScripts;
	}

	/** The page's scale: this stand-in shows pages unscaled. */
	@Override
	public float getScale() {
		return 1;
	}

	public WidgetData getCurrentWidget() {
		return mWidget;
	}

	/** The widget (web app) that the page belongs to. */
	public static class WidgetData {
		/** The widget's folder on the device, ending in '/'. */
		public String m_widgetPath;
		public int m_wgtType;
	}
}
