/*
 * Tests the amount and date helpers in PublicMethob and DateTimeFormat with the default zone
 * pinned to Asia/Dubai (GMT+4, no daylight saving), so GMT conversions give fixed hours.
 * TimeZone.setDefault is JVM-wide, so the previous zone is saved first and restored after each
 * test.
 */
package com.rendator.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PublicMethobTest {
    private TimeZone deviceZone;

    @Before
    public void dubaiDevice() {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void amountsShowUpToTwoDecimals() {
        // decimalFormat rounds to two places and drops trailing zeros: 12.345 gives "12.35", and
        // 1234.5f gives "1234.5" with no grouping separator.
        assertEquals("500", PublicMethob.decimalFormat(500f));
        assertEquals("0.5", PublicMethob.decimalFormat(0.25f * 2));
        assertEquals("12.35", PublicMethob.decimalFormat(12.345));
        assertEquals("1234.5", PublicMethob.decimalFormat(1234.5f));
        assertEquals("05", PublicMethob.formatTwoNumber(5));
        assertEquals("14", PublicMethob.formatTwoNumber(14));
    }

    @Test
    public void serverTimesAreGmtBothWays() {
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Server strings are read as GMT, so 11:00 appears as 15:00 in Dubai. Text in another
        // pattern yields null rather than an exception.
        Date received = PublicMethob.getDateFromString("2021-03-07 11:00:00");
        assertEquals("2021-03-07 15:00:00", local.format(received));
        assertEquals("2021-03-07 15:00:00", DateTimeFormat.formatDateTime("2021-03-07 11:00:00"));
        assertNull(PublicMethob.getDateFromString("07/03/2021"));

        Calendar slot = Calendar.getInstance();
        slot.set(2021, Calendar.MARCH, 7, 16, 0, 0);
        // localToGMT goes the other way: local 16:00 minus 4 hours is 12:00 GMT.
        assertEquals("2021-03-07 12:00:00", local.format(PublicMethob.localToGMT(slot.getTime())));
    }

    @Test
    public void promotionDatesAndEmails() {
        // The start value carries a time and the end value does not; both parse and print as day,
        // short month and year.
        assertEquals("1 Mar 2021 - 31 Mar 2021",
                PublicMethob.getDatePromotion("2021-03-01 00:00:00", "2021-03-31"));
        assertTrue(PublicMethob.isValidEmail("name@shop.ae"));
        assertFalse(PublicMethob.isValidEmail("name@"));
        assertFalse(PublicMethob.isValidEmail(""));
    }
}
