/*
 * Checks CommonUtil's timestamp helpers on fixed inputs: the text after the space, and the span
 * between two timestamps.
 */
package com.brameria.aznature.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text and date helpers of CommonUtil, which no screen calls. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	@Test
	public void takesThePartAfterTheSpaceAndNothingWhenThereIsNoSpace() {
		assertEquals("08:30:00", CommonUtil.getStrByKongGe("2026-03-01 08:30:00"));
		assertEquals("", CommonUtil.getStrByKongGe("2026-03-01"));
	}

	@Test
	public void countsTheTimeAndTheDaysFromTheEarlierToTheLater() {
		assertEquals("1小时30分钟", CommonUtil.getHourFromDate("2026-03-01 08:00:00", "2026-03-01 09:30:00"));
		// From 15 January 08:00 to 15 February 09:00 is 31 days and an hour, and the extra hour
		// does not add a day.
		assertEquals(31, CommonUtil.getdays("2026-01-15 08:00:00", "2026-02-15 09:00:00"));
	}
}
