/*
 * Converts the server's date text: it reformats it for display, measures milliseconds until a
 * date, formats the current date in a pattern and tells whether a date is still ahead. Each call
 * makes its own SimpleDateFormat, so no formatter is shared between threads. Parse failures are
 * rethrown as IllegalArgumentException.
 */
package app.ui;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates from the server are "yyyy-MM-dd HH:mm:ss", in the device's time zone.
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A server date written with outPattern. Throws IllegalArgumentException when date is not a
     * server date.
     */
    public static String formatDate(String date, String outPattern, Context context) {
        try {
            // Locale.US fixes how the server pattern is parsed. The output uses the device locale,
            // so "MMM" gives month names in the device's language.
            Date parsed = new SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(date);
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a server date: " + date, e);
        }
    }

    /**
     * Milliseconds from now until a date written with pattern: positive when it is ahead,
     * negative when it has passed.
     */
    public static long millisUntil(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            // A date one hour ahead gives about 3,600,000, and one an hour past gives about
            // -3,600,000.
            return parsed.getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            throw new IllegalArgumentException("date " + date + " does not match " + pattern, e);
        }
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Whether a date written with pattern (null: a server date) is still ahead.
     */
    public static boolean isUpcoming(String date, String pattern) {
        // A date that is exactly now gives 0, which counts as not upcoming.
        return millisUntil(date, pattern == null ? SERVER_PATTERN : pattern) > 0;
    }
}
