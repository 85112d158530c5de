package com.eviware.soapui.support;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text for messages.
 */
public class DateUtil {

    public static String formatFull(Date date) {
        // Both use the default locale and time zone, so the same date reads differently on other
        // machines.
        return DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(date);
    }

    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String formatSimpleWithMillis(Date date) {
        // SimpleDateFormat is not thread safe, so a new one is made on each call. The pattern is
        // fixed, in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
    }
}
