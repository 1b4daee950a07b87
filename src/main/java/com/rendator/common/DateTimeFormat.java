package com.rendator.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times into the device's time.
 */
public class DateTimeFormat {

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss", GMT) as the same pattern in the device's zone; the
     * text as given when it does not parse.
     */
    public static String formatDateTime(String serverDateTime) {
        Date date = PublicMethob.getDateFromString(serverDateTime);
        if (date == null) {
            return serverDateTime;
        }
        // This formatter has no zone set, so it prints in the device's zone: 10:00 GMT shows as
        // 12:00 at GMT+2.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
