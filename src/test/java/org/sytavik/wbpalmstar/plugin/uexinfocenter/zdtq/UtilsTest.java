/*
 * Checks the StatusUtils flags and two helpers of Utils against Robolectric's application context.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils.Utils;

/** Flags and small utils. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * A flag reads false before any set, then follows the last value set for its own tag, while
	 * setting TAG5 leaves TAG4 false.
	 */
	@Test
	public void aStatusFlagReadsFalseUntilSet() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(StatusUtils.getStatus(context, StatusUtils.TAG5));
		StatusUtils.setStatus(context, true, StatusUtils.TAG5);
		assertTrue(StatusUtils.getStatus(context, StatusUtils.TAG5));
		assertFalse(StatusUtils.getStatus(context, StatusUtils.TAG4));
		StatusUtils.setStatus(context, false, StatusUtils.TAG5);
		assertFalse(StatusUtils.getStatus(context, StatusUtils.TAG5));
	}

	/**
	 * One decimal place: 3.14 gives "3.1", and 2 keeps its zero as "2.0".
	 */
	@Test
	public void formatSingleFloatKeepsOneDecimalPlace() {
		assertEquals("3.1", Utils.formatSingleFloat(3.14f));
		assertEquals("2.0", Utils.formatSingleFloat(2f));
	}

	/**
	 * An unknown resource name throws Resources.NotFoundException instead of giving back an array.
	 */
	@Test
	public void getStringArrayThrowsForANameThatIsNoArray() {
		Context context = RuntimeEnvironment.getApplication();
		assertThrows(Resources.NotFoundException.class, () -> Utils.getStringArray(context, "no_such_array"));
	}
}
