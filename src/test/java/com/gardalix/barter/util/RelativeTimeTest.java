/*
 * Plain JUnit tests with no Robolectric. They check BarterUtils.getRelativeTime on "yyyy-MM-dd
 * HH:mm:ss" strings built from the current clock by minutesAgo, plus formatDateChinese.
 */
package com.gardalix.barter.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RelativeTimeTest {

    private static String minutesAgo(long minutes) {
        // Formats the time in the default time zone, the same one BarterUtils reads the clock in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - minutes * 60000));
    }

    @Test
    public void serverTimesReadAsHowLongAgo() {
        assertEquals("刚刚", BarterUtils.getRelativeTime(BarterUtils.getCurrentTime()));
        assertEquals("刚刚", BarterUtils.getNowRelativeTime());
        assertEquals("5分钟前", BarterUtils.getRelativeTime(minutesAgo(5)));
        // 190 minutes reads as 3 hours, so the leftover minutes are dropped.
        assertEquals("3小时前", BarterUtils.getRelativeTime(minutesAgo(3 * 60 + 10)));
        // 2 days and 5 minutes reads as 2 days.
        assertEquals("2天前", BarterUtils.getRelativeTime(minutesAgo(2 * 24 * 60 + 5)));
        String longAgo = minutesAgo(40L * 24 * 60);
        // At 40 days, the text falls back to the date itself, the first 10 characters
        // (yyyy-MM-dd).
        assertEquals(longAgo.substring(0, 10), BarterUtils.getRelativeTime(longAgo));
    }

    @Test
    public void timesInAnotherFormOrMissingAreNotTranslated() {
        // A string not in the pattern comes back unchanged, and null gives "".
        assertEquals("昨天", BarterUtils.getRelativeTime("昨天"));
        assertEquals("", BarterUtils.getRelativeTime(null));
    }

    @Test
    public void pickedBirthdayIsWrittenTheChineseWay() {
        // The leading zeros of month and day are dropped.
        assertEquals("1990年5月3日", BarterUtils.formatDateChinese("1990-05-03"));
    }
}
