/*
 * Checks DateUtils' duration strings: the plain and player formats drop the hour field at zero
 * hours, and the countdown always keeps it, zero-padded.
 */
package com.avoscloud.leanchatlib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void playerTimesShowHoursOnlyWhenThereAreAny() {
        // 3,725,000 ms is 3,725 s, that is 1 h 2 min 5 s; 125,000 ms is 2 min 5 s; 90,000 ms is 1
        // min 30 s.
        assertEquals("01:02:05", DateUtils.milliSecondsToFormatTimeString(3_725_000L));
        assertEquals("02:05", DateUtils.milliSecondsToFormatTimeString(125_000L));
        assertEquals("1:02:05", DateUtils.formatPlayerTime(3_725_000L));
        assertEquals("00:01:30", DateUtils.toCountDownTime(90_000L));
    }
}
