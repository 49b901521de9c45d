/*
 * Static helpers turn yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings into readable English text; on
 * any parse or input error they print the stack trace and return a single space.
 */
package me.seldanix.src.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String makeDateReadable(String dateLongString){
        String date = " ";
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("EEE, d MMM, yyyy", Locale.ENGLISH);
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Only the text before the first space is parsed, so "2021-03-05 10:00:00" becomes
            // "Fri, 5 Mar, 2021".
            date = outputDateFormat.format(inputDateFormat.parse(dateLongString.split(" ")[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String makeDateReadableWithTime(String dateLongString){
        String date = " ";
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("EEEE, dd MMM, yyyy | HH:mm", Locale.ENGLISH);
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            // For example, "2021-03-05 14:30:00" becomes "Friday, 05 Mar, 2021 | 14:30".
            date = outputDateFormat.format(inputDateFormat.parse(dateLongString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatShortDateToLong(String shortDate){
        String date = " ";
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.ENGLISH);
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // dd pads the day, so "2021-03-05" becomes "Fri, 05 Mar, 2021".
            date = outputDateFormat.format(inputDateFormat.parse(shortDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    private long getTimeInMilliseconds(String dateLong) {
        String[] dateParts = dateLong.split(" ")[0].split("-");
        Calendar cal = Calendar.getInstance();
        // Calendar months start at zero, hence the minus one; the time of day stays as getInstance
        // set it, so the result is that date at the current clock time.
        cal.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));
        return cal.getTimeInMillis();
    }

    private long getTodaysDateInMilliSeconds() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Setting year, month and date to the values just read leaves the time of day unchanged,
        // so this returns the current instant.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        return cal.getTimeInMillis();
    }
}
