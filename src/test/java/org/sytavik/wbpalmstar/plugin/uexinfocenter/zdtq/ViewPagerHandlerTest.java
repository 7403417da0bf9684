/*
 * Checks that a VIEW_PAGER_SCROLL message sent through a ViewPagerHandler wrapping a pager turns
 * that pager to the page given in the message's first argument.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A scroll message moves the pager. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerHandlerTest {

	@Test
	public void aScrollMessageTurnsThePagerToItsPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		// Three plain pages are enough for page 2 to be a real target other than the first page.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}
		});
		activity.setContentView(pager);
		// Runs the work posted while the pager was attached, so the message below reaches a
		// settled pager.
		shadowOf(Looper.getMainLooper()).idle();

		// arg1 2 is the target page; the message is handled only in the following idle().
		new ViewPagerHandler(pager).obtainMessage(ViewPagerHandler.VIEW_PAGER_SCROLL, 2, 0).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, pager.getCurrentItem());
	}
}
