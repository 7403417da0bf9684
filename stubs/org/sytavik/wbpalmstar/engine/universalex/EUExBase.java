/*
 * Stand-in for the host engine's plug-in base class. The engine that loads this plug-in into
 * its web view is not to be had; this plain replacement keeps only what the plug-in calls.
 */
package org.sytavik.wbpalmstar.engine.universalex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.sytavik.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {

	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView inParent) {
		mContext = context;
		mBrwView = inParent;
	}

	/** Hands a javascript: string to the page. */
	public void onCallback(String js) {
		mBrwView.loadUrl(js);
	}

	/** Puts the view into the Activity's window, at the given size and margins. */
	public void addViewToCurrentWindow(View child, RelativeLayout.LayoutParams params) {
		((Activity) mContext).addContentView(child, params);
	}

	public void removeViewFromCurrentWindow(View child) {
		if (child.getParent() instanceof ViewGroup) {
			((ViewGroup) child.getParent()).removeView(child);
		}
	}

	/** The engine calls this when the page goes away. */
	protected abstract boolean clean();
}
