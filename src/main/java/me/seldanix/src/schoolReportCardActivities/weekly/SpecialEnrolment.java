/*
 * Shows the special-needs enrolment form, saves what was typed when Next is pressed, then asks for
 * confirmation before opening SpecialAttendance. onCreate shows the KG/primary or JHS blocks from
 * the school category and fills the week header from Constants. onClick reads each level through
 * four parallel arrays and saves the results twice: as integer counts in SpecialEnrollmentManager,
 * and as a JSON string in the "Storage" preferences. The populate menu item reads the manager's
 * counts back into the form, so it relies on onClick having stored them first.
 */
package me.seldanix.src.schoolReportCardActivities.weekly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import me.seldanix.src.MainMenu;
import me.seldanix.src.R;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.SessionManager;
import me.seldanix.src.utils.SpecialEnrollmentManager;

/**
 * Weekly special-needs enrolment on the enrolment form: boys, girls and streams for KG1 to JHS3.
 * Nothing is sent from here; the counts cap SpecialAttendance's inputs and its submission carries
 * the stored rows under special_enrolment.
 */
public class SpecialEnrolment extends Activity implements View.OnClickListener {

    /**
     * levels, boysIDs, girlsIDs and streamIDs are parallel: index i of each array belongs to the
     * same level. A level added to one array must be added at the same place in all four, or the
     * loops pair the wrong fields or run past an array's end.
     */
    String[] levels = {"KG1", "KG2", "P1", "P2", "P3", "P4", "P5", "P6", "JHS1", "JHS2", "JHS3"};
    int[] boysIDs = {R.id.inputKG1Boys, R.id.inputKG2Boys, R.id.inputP1Boys, R.id.inputP2Boys, R.id.inputP3Boys,
            R.id.inputP4Boys, R.id.inputP5Boys, R.id.inputP6Boys, R.id.inputJHS1Boys, R.id.inputJHS2Boys, R.id.inputJHS3Boys};
    int[] girlsIDs = {R.id.inputKG1Girls, R.id.inputKG2Girls, R.id.inputP1Girls, R.id.inputP2Girls, R.id.inputP3Girls,
            R.id.inputP4Girls, R.id.inputP5Girls, R.id.inputP6Girls, R.id.inputJHS1Girls, R.id.inputJHS2Girls, R.id.inputJHS3Girls};
    int[] streamIDs = {R.id.inputKG1Streams, R.id.inputKG2Streams, R.id.inputP1Streams, R.id.inputP2Streams, R.id.inputP3Streams,
            R.id.inputP4Streams, R.id.inputP5Streams, R.id.inputP6Streams, R.id.inputJHS1Streams, R.id.inputJHS2Streams, R.id.inputJHS3Streams};

    /**
     * Rebuilt from scratch on every Next press, so it holds only the latest pass over the form.
     */
    JsonArray specialEnrolmentArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrolments);
        setTitle(mSRCUser.school_name);
        ((TextView) findViewById(R.id.topTitleView)).setText("Special Needs Enrolment");

        // The match is a case-insensitive substring test, so a category naming both "primary" and
        // "jhs" shows both blocks; the blocks are only ever made visible here, never hidden again.
        if (mSRCUser.school_category.toLowerCase().contains("primary") || mSRCUser.school_category.toLowerCase().contains("kg")) {
            findViewById(R.id.enrolmentKGHidden).setVisibility(View.VISIBLE);
        }
        if (mSRCUser.school_category.toLowerCase().contains("jhs")) {
            findViewById(R.id.enrolmentJHSHidden).setVisibility(View.VISIBLE);
        }

        // A null day count is taken to mean the week details were never chosen: the header stays
        // blank and the denial dialog is shown instead. Year, term and week are not checked
        // separately.
        if (Constants.num_school_days_in_session != null) {
            ((TextView) findViewById(R.id.headerWeek)).setText(String.format("Week %s", Constants.week));
            ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", Constants.term));
            ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
            // "1" gives "1 Day"; any other value, such as "5", gives "5 Days".
            String days = Constants.num_school_days_in_session.equals("1") ? "Day" : "Days";
            ((TextView) findViewById(R.id.headerDaysInSession)).setText(String.format("%s %s", Constants.num_school_days_in_session, days));
        } else {
            DialogClass.accessDenialDialogSRC(this, "Please Ensure you specify the year, term, week details. ");
        }

        ((Button) findViewById(R.id.enrolmentActivityNext)).setOnClickListener(this);
    }

    /**
     * Stores the counts (blank as 0) for SpecialAttendance's checks and the levels with both boys
     * and girls filled in under "Special Enrolment", then asks for confirmation.
     */
    @Override
    public void onClick(View v) {
        // Keys are the level name plus "Boys" or "Girls", for example "P3Boys" and "P3Girls",
        // giving 22 entries for the 11 levels.
        HashMap<String, Integer> map = new HashMap<>();
        specialEnrolmentArray = new JsonArray();

        for (int i = 0; i < levels.length; i++) {
            String boys = UIHelper.getTextFromEditTextView(this, boysIDs[i]);
            String girls = UIHelper.getTextFromEditTextView(this, girlsIDs[i]);
            // A blank field is stored as 0. For example, boys "" and girls "4" store P1Boys=0 and
            // P1Girls=4.
            map.put(levels[i] + "Boys", boys.isEmpty() ? 0 : Integer.parseInt(boys));
            map.put(levels[i] + "Girls", girls.isEmpty() ? 0 : Integer.parseInt(girls));

            // A JSON row is built only when both counts are filled in. Boys "3" with girls blank
            // still stores the counts (3, 0) in the map, but adds no row. Streams may be blank
            // inside a row, and all values keep the text exactly as typed.
            if (!boys.isEmpty() && !girls.isEmpty()) {
                JsonObject level = new JsonObject();
                level.addProperty("level", levels[i]);
                level.addProperty("boys", boys);
                level.addProperty("girls", girls);
                level.addProperty("streams", UIHelper.getTextFromEditTextView(this, streamIDs[i]));
                specialEnrolmentArray.add(level);
            }
        }

        // The manager is cleared and refilled on each Next press, so the counts reflect this pass
        // only.
        SpecialEnrollmentManager specialEnrollmentManager = new SpecialEnrollmentManager(this);
        specialEnrollmentManager.clear();
        specialEnrollmentManager.putEnrolment(map);

        JsonObject storedEnrolment = new JsonObject();
        storedEnrolment.add("SchoolEnrolmentData", specialEnrolmentArray);
        // commit() writes synchronously, so the stored rows are in place before the dialog can
        // start SpecialAttendance. They are wrapped as {"SchoolEnrolmentData": [...]} under the
        // key "Special Enrolment".
        getSharedPreferences("Storage", MODE_PRIVATE).edit().putString("Special Enrolment", storedEnrolment.toString()).commit();

        // The summary is built from the rows only, so a level with just one of its two counts
        // filled in does not appear in it.
        bringDialogSpecialEnrolment(this, new SessionManager(this).formDisplayMessage(specialEnrolmentArray));
    }

    /**
     * Everything was already stored before this dialog opens, so CANCEL only closes it and undoes
     * nothing. SUBMIT starts SpecialAttendance without finishing this activity, so Back returns to
     * the filled form.
     */
    private void bringDialogSpecialEnrolment(final Context contextDialog, String message) {
        new AlertDialog.Builder(contextDialog)
                .setTitle("Confirmation of Inputs")
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        contextDialog.startActivity(new Intent(contextDialog, SpecialAttendance.class));
                    }
                }).create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.enrolments, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // populate refills the boys and girls fields from the last stored special enrolment.
        if (item.getItemId() == R.id.populate) {
            // Only boys and girls are refilled, not streams. Each of the 22 keys must be present
            // in the map; onClick writes every one of them on each press.
            HashMap<String, Integer> stored = new SpecialEnrollmentManager(this).getEnrolment();
            for (int i = 0; i < levels.length; i++) {
                UIHelper.setTextToEditText(this, boysIDs[i], stored.get(levels[i] + "Boys").toString());
                UIHelper.setTextToEditText(this, girlsIDs[i], stored.get(levels[i] + "Girls").toString());
            }
            return true;
        }
        // The navigation item returns to MainMenu and leaves this form open underneath.
        if (item.getItemId() == R.id.menu_nav_id) {
            startActivity(new Intent(this, MainMenu.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
