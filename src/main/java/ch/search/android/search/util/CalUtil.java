/*
 * Turns an event's title, description, location and two text timestamps into an Intent that asks a
 * calendar app to insert the event marked as busy. Each timestamp is parsed by the private helper
 * into epoch milliseconds before it becomes the begin or end extra.
 */
package ch.search.android.search.util;

import android.content.Intent;
import android.provider.CalendarContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalUtil {

    /**
     * Throws ParseException if either begin or end does not match the helper's pattern, so no
     * Intent is built for a bad timestamp; the caller still has to start the returned Intent.
     */
    public static Intent addCalEntryIntent(String title, String description, String location,
                                           String begin, String end) throws ParseException {
        //This class provides functions to create calendar entries
        LangUtil.ED("addCalEntry title:" + title + " description:" + description + " location:" + location
                + " begin:" + begin + " end" + end);

        long startDate = IcsParamTimeToTimeMillis(begin);
        long endDate = IcsParamTimeToTimeMillis(end);

        return new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
    }


    private static long IcsParamTimeToTimeMillis(String time) throws ParseException {
        // Input must be year-month-day, a space, then 24-hour hour:minute:second.
        SimpleDateFormat ics = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The times are Zurich's, whatever the device's zone.
        ics.setTimeZone(TimeZone.getTimeZone("Europe/Zurich"));
        Date date = ics.parse(time);

        // This Calendar step only round-trips the parsed Date, so the result equals
        // date.getTime().
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }
}
