/*
 * Scrolls a ViewPager from messages: VIEW_PAGER_SCROLL moves it, animated, to the page in arg1,
 * while other codes only reach the base Handler.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

public class ViewPagerHandler extends Handler {
	public static final int VIEW_PAGER_SCROLL = 0;
	private ViewPager mViewPager;
	
	public ViewPagerHandler(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {		
		case VIEW_PAGER_SCROLL:
			int currPos = msg.arg1;
			mViewPager.setCurrentItem(currPos, true);
			break;
		}
		super.handleMessage(msg);
	}
}
