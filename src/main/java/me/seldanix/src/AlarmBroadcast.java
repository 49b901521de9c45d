/*
 * Runs when the alarm broadcast arrives. It reads today's date, shows a report-card reminder toast
 * on Mondays and Fridays, then loads every itinerary from the local database and logs the name of
 * each one whose start date is tomorrow. The date fields are overwritten on every call and feed
 * only the log lines.
 */
package me.seldanix.src;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Itinerary;

// receiver going off
public class AlarmBroadcast extends BroadcastReceiver {

    /**
     * Set afresh in each onReceive; dateItSelf holds the same day of month as day.
     */
    int month,day,year,dateItSelf;
    M4dDatabaseManager m4dManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Alarm Receiver", "Received Alarm ");

        final GregorianCalendar cal = new GregorianCalendar();

        day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so the "Day Month Year" log shows March as 2.
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        dateItSelf = cal.get(Calendar.DAY_OF_MONTH);

        Log.e("The Date", cal.toString());


        Date date = new Date(System.currentTimeMillis());

        String[] month_name = {" ", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        String mydate = String.valueOf(date);
        // Date.toString begins with a three-letter English weekday such as "Mon", so token 0 picks
        // the day for the two checks below.
        String[] tokenized_date = mydate.split(" ", -1);

        if (tokenized_date[0].equals("Mon") || tokenized_date[0].equals("mon")) {

            Toast.makeText(context, " Kindly submit your School Report Card data today." + "Thank you", Toast.LENGTH_LONG).show();
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        }

        if (tokenized_date[0].equals("Fri") || tokenized_date[0].equals("fri")) {

            Toast.makeText(context, "Good morning. FRIDAY Report Card Data" + "today. Thank you", Toast.LENGTH_LONG).show();
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        }


        int check_itinerary = cal.get(Calendar.DAY_OF_MONTH);

        m4dManager = new M4dDatabaseManager(context);

        // The result may be null, so the guard below checks for null before the size.
        List<Itinerary> list_of_collection = m4dManager.getAllItinerary();

        if (list_of_collection != null && list_of_collection.size() != 0) {
            for (int i = 0; i < list_of_collection.size(); i++) {

                list_of_collection.get(i).start_date.split("-", -1);
                String title = list_of_collection.get(i).name;

                // The start date is read as year-month-day split on "-". A part that isn't a
                // number makes parseInt below throw, and fewer than three parts gives an index
                // error.
                String after_split_date[] = list_of_collection.get(i).start_date.split("-", -1);
                for (String datePart : after_split_date) {
                    Log.e("ITINERARY'S SPLIT DATE", datePart);
                    Log.e("Day Month Year ", day+"-"+month+"-"+year);
                }

                // Calendar.MONTH counts from 0, hence +1; tomorrow's date matches an itinerary starting
                // tomorrow. For example, the 14th of month index 2 matches a start date of
                // year-3-15.
                final GregorianCalendar tomorrow = (GregorianCalendar) cal.clone();
                // Adding to a clone leaves cal at today and rolls the month and year over, so 31
                // December becomes 1 January of the next year.
                tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                if (Integer.parseInt(after_split_date[0]) == tomorrow.get(Calendar.YEAR) && Integer.parseInt(after_split_date[1]) == tomorrow.get(Calendar.MONTH)+1 && Integer.parseInt(after_split_date[2]) == tomorrow.get(Calendar.DAY_OF_MONTH)) {
                    Log.e("ALArm", "HURRRRRRRAYYYYYYYY " + title);
                }
            }
        }
    }
}
