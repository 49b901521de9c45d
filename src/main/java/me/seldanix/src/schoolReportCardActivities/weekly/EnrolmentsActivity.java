/*
 * Collects weekly enrolment counts (boys, girls and streams per class level) for the signed-in
 * user's school, asks the user to confirm them, and then opens the attendance screen. onCreate
 * seeds a shared JSON payload with collector and location fields and binds the input views.
 * onResume adds year, term, week and session days from Constants. A tap on the next button saves
 * the 22 boys/girls counts through EnrolmentManager, builds the per-level array, writes it to
 * shared preferences and shows the dialog. A menu item restores the saved counts into the fields.
 * sendEnrolmentData either hands a payload to a background service or stores it locally when there
 * is no connection.
 */
package me.seldanix.src.schoolReportCardActivities.weekly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import me.seldanix.src.MainMenu;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.SchoolReportCard.EnrolmentModel;
import me.seldanix.src.models.SchoolReportCard.GeneralDataModel;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.EnrolmentManager;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.SessionManager;
import me.seldanix.src.utils.SubmissionRecorder;

public class EnrolmentsActivity extends Activity implements View.OnClickListener {
    /**
     * Payload built in stages by onCreate, onResume and takeEnrolmentData. addProperty and add on
     * an existing key replace the old value, so each resume and each tap refreshes a field instead
     * of duplicating it.
     */
    JsonObject EnrolmentJson;
    /**
     * One input per level for boys, girls and streams. KG and primary rows sit in one container
     * and JHS rows in another, and onCreate chooses which to show from the school category.
     */
    private BootstrapEditText KG1Boys;
    private BootstrapEditText KG2Boys;
    private BootstrapEditText P1Boys;
    private BootstrapEditText P2Boys;
    private BootstrapEditText P3Boys;
    private BootstrapEditText P4Boys;
    private BootstrapEditText P5Boys;
    private BootstrapEditText P6Boys;
    private BootstrapEditText JHS1Boys;
    private BootstrapEditText JHS2Boys;
    private BootstrapEditText JHS3Boys;
    private BootstrapEditText KG1Girls;
    private BootstrapEditText KG2Girls;
    private BootstrapEditText P1Girls;
    private BootstrapEditText P2Girls;
    private BootstrapEditText P3Girls;
    private BootstrapEditText P4Girls;
    private BootstrapEditText P5Girls;
    private BootstrapEditText P6Girls;
    private BootstrapEditText JHS1Girls;
    private BootstrapEditText JHS2Girls;
    private BootstrapEditText JHS3Girls;
    private BootstrapEditText KG1Stream;
    private BootstrapEditText KG2Stream;
    private BootstrapEditText P1Stream;
    private BootstrapEditText P2Stream;
    private BootstrapEditText P3Stream;
    private BootstrapEditText P4Stream;
    private BootstrapEditText P5Stream;
    private BootstrapEditText P6Stream;
    private BootstrapEditText JHS1Stream;
    private BootstrapEditText JHS2Stream;
    private BootstrapEditText JHS3Stream;

    /**
     * Text copied from the inputs by takeEnrolmentData. Each call overwrites them with the values
     * of the latest tap.
     */
    private String KG1BoysText;
    private String KG2BoysText;
    private String P1BoysText;
    private String P2BoysText;
    private String P3BoysText;
    private String P4BoysText;
    private String P5BoysText;
    private String P6BoysText;
    private String JHS1BoysText;
    private String JHS2BoysText;
    private String JHS3BoysText;
    private String KG1GirlsText;
    private String KG2GirlsText;
    private String P1GirlsText;
    private String P2GirlsText;
    private String P3GirlsText;
    private String P4GirlsText;
    private String P5GirlsText;
    private String P6GirlsText;
    private String JHS1GirlsText;
    private String JHS2GirlsText;
    private String JHS3GirlsText;
    private String KG1StreamText;
    private String KG2StreamText;
    private String P1StreamText;
    private String P2StreamText;
    private String P3StreamText;
    private String P4StreamText;
    private String P5StreamText;
    private String P6StreamText;
    private String JHS1StreamText;
    private String JHS2StreamText;
    private String JHS3StreamText;
    private Button next;
    Spinner weekNumber, term, year, daysSchoolWasInSession;
    /**
     * Carries only the level array, under the same key as EnrolmentJson, without the collector and
     * period fields. It is what gets persisted to preferences under "Enrolment".
     */
    JsonObject storedEnrolment;
    /**
     * Rows for levels that passed the emptiness checks in takeEnrolmentData. It is rebuilt on each
     * tap, reset by the dialog's cancel button, and iterated by sendEnrolmentData when saving
     * offline.
     */
    JsonArray enrolmentArray;
    Spinner[] validityChecks;
    DialogClass confirmationDialog = new DialogClass();
    /**
     * Dialog text. It starts as a prompt in onCreate, is appended to by takeEnrolmentData, and is
     * then replaced in onClick.
     */
    String message;
    String[] weekTermAndYear;
    String[] allDetailsRetrieved;
    int  user_id;
    String school;
    String[] myStrings;
    M4dDatabaseManager m4dManager;
    SessionManager sessionManager;
    /**
     * Private preferences file "Storage"; takeEnrolmentData writes the JSON array there.
     */
    SharedPreferences preferences;
    /**
     * Hidden containers for the KG/primary rows and the JHS rows, made visible in onCreate by
     * school category.
     */
    LinearLayout primary, jhs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrolments);
        EnrolmentJson = new JsonObject();
        enrolmentArray = new JsonArray();
        sessionManager = new SessionManager(this);
        preferences = getSharedPreferences("Storage", Context.MODE_PRIVATE);
        primary = (LinearLayout)findViewById(R.id.enrolmentKGHidden);
        jhs = (LinearLayout)findViewById(R.id.enrolmentJHSHidden);
        setTitle(mSRCUser.school_name);
        TextView textView = (TextView)findViewById(R.id.topTitleView);
        textView.setText("Student Enrolment");
        // Collector identity comes from the static mSRCUser fields. "SSE" is a fixed reference
        // code sent with every payload built here.
        EnrolmentJson.addProperty("data_collector_id", mSRCUser.id);
        EnrolmentJson.addProperty("data_collector_type", mSRCUser.type);
        EnrolmentJson.addProperty("question_reference_code", "SSE");
        // Location is read once, when the activity is created. A later resume does not refresh the
        // coordinates in the payload.
        GPSLocationData gpsLocationData = new GPSLocationData(this);
        EnrolmentJson.addProperty("long", gpsLocationData.longitude);
        EnrolmentJson.addProperty("lat", gpsLocationData.latitude);
        // Replaces the "Student Enrolment" text set a few lines above, so the header ends up
        // showing the school name.
        textView.setText(mSRCUser.school_name);
        // The category is lower-cased before matching, so "KG", "Kg" and "kg" all match. A
        // category such as "Primary/JHS" matches both checks and shows both containers. A null
        // category would throw here.
        if(mSRCUser.school_category.toLowerCase().contains("primary") || mSRCUser.school_category.toLowerCase().contains("kg")){
            primary.setVisibility(View.VISIBLE);
        }
        if(mSRCUser.school_category.toLowerCase().contains("jhs")){
            jhs.setVisibility(View.VISIBLE);
        }

        storedEnrolment = new JsonObject();
       
        enrolmentArray = new JsonArray();

        weekTermAndYear = new String[3];
        // Base of the confirmation text. takeEnrolmentData appends a table to it.
        message = "Please confirm your inputs \n";
        KG1Boys = (BootstrapEditText) findViewById(R.id.inputKG1Boys);
        KG1Girls = (BootstrapEditText) findViewById(R.id.inputKG1Girls);
        KG2Boys = (BootstrapEditText) findViewById(R.id.inputKG2Boys);
        KG2Girls = (BootstrapEditText) findViewById(R.id.inputKG2Girls);


        P1Boys = (BootstrapEditText) findViewById(R.id.inputP1Boys);
        P1Girls = (BootstrapEditText) findViewById(R.id.inputP1Girls);
        P2Boys = (BootstrapEditText) findViewById(R.id.inputP2Boys);
        P2Girls = (BootstrapEditText) findViewById(R.id.inputP2Girls);
        P3Boys = (BootstrapEditText) findViewById(R.id.inputP3Boys);
        P3Girls = (BootstrapEditText) findViewById(R.id.inputP3Girls);
        P4Boys = (BootstrapEditText) findViewById(R.id.inputP4Boys);
        P4Girls = (BootstrapEditText) findViewById(R.id.inputP4Girls);
        P5Boys = (BootstrapEditText) findViewById(R.id.inputP5Boys);
        P5Girls = (BootstrapEditText) findViewById(R.id.inputP5Girls);
        P6Boys = (BootstrapEditText) findViewById(R.id.inputP6Boys);
        P6Girls = (BootstrapEditText) findViewById(R.id.inputP6Girls);

        JHS1Boys = (BootstrapEditText) findViewById(R.id.inputJHS1Boys);
        JHS1Girls = (BootstrapEditText) findViewById(R.id.inputJHS1Girls);
        JHS2Boys = (BootstrapEditText) findViewById(R.id.inputJHS2Boys);
        JHS2Girls = (BootstrapEditText) findViewById(R.id.inputJHS2Girls);
        JHS3Boys = (BootstrapEditText) findViewById(R.id.inputJHS3Boys);
        JHS3Girls = (BootstrapEditText) findViewById(R.id.inputJHS3Girls);
        KG1Stream = (BootstrapEditText) findViewById(R.id.inputKG1Streams);
        KG2Stream = (BootstrapEditText) findViewById(R.id.inputKG2Streams);
        P1Stream = (BootstrapEditText) findViewById(R.id.inputP1Streams);
        P2Stream = (BootstrapEditText) findViewById(R.id.inputP2Streams);
        P3Stream = (BootstrapEditText) findViewById(R.id.inputP3Streams);
        P4Stream = (BootstrapEditText) findViewById(R.id.inputP4Streams);
        P5Stream = (BootstrapEditText) findViewById(R.id.inputP5Streams);
        P6Stream = (BootstrapEditText) findViewById(R.id.inputP6Streams);
        JHS1Stream = (BootstrapEditText) findViewById(R.id.inputJHS1Streams);
        JHS2Stream = (BootstrapEditText) findViewById(R.id.inputJHS2Streams);
        JHS3Stream = (BootstrapEditText) findViewById(R.id.inputJHS3Streams);
        validityChecks = new Spinner[]{year, term, weekNumber, daysSchoolWasInSession};
        next = (Button) findViewById(R.id.enrolmentActivityNext);
        // The only click source registered, so onClick does not need to check which view was
        // tapped.
        next.setOnClickListener(this);
    
    }

    private void populateWithOldSubmissions() {
        // Kept in the same order as keys below: index i pairs a field with its stored key. The
        // first 11 entries are boys and the next 11 are girls. Stream fields are neither stored
        // nor restored.
        int[] resourceIDs = new int[]{R.id.inputKG1Boys, R.id.inputKG2Boys, R.id.inputP1Boys, R.id.inputP2Boys, R.id.inputP3Boys,
                R.id.inputP4Boys, R.id.inputP5Boys, R.id.inputP6Boys, R.id.inputJHS1Boys, R.id.inputJHS2Boys, R.id.inputJHS3Boys,
                R.id.inputKG1Girls, R.id.inputKG2Girls, R.id.inputP1Girls, R.id.inputP2Girls, R.id.inputP3Girls,
                R.id.inputP4Girls, R.id.inputP5Girls, R.id.inputP6Girls, R.id.inputJHS1Girls, R.id.inputJHS2Girls, R.id.inputJHS3Girls};

        String[] keys = new String[22];
        keys[0] = "KG1Boys";
        keys[1] = "KG2Boys";
        keys[2] = "P1Boys";
        keys[3] = "P2Boys";
        keys[4] = "P3Boys";
        keys[5] = "P4Boys";
        keys[6] = "P5Boys";
        keys[7] = "P6Boys";
        keys[8] = "JHS1Boys";
        keys[9] = "JHS2Boys";
        keys[10] = "JHS3Boys";
        keys[11] = "KG1Girls";
        keys[12] = "KG2Girls";
        keys[13] = "P1Girls";
        keys[14] = "P2Girls";
        keys[15] = "P3Girls";
        keys[16] = "P4Girls";
        keys[17] = "P5Girls";
        keys[18] = "P6Girls";
        keys[19] = "JHS1Girls";
        keys[20] = "JHS2Girls";
        keys[21] = "JHS3Girls";

        EnrolmentManager enrolmentManager = new EnrolmentManager(this);
        HashMap<String, Integer> map = enrolmentManager.getEnrolment();
        // The loop is bounded by the map size and indexes keys directly. With the 22 keys that
        // onClick stores, i runs from 0 to 21. A map holding a key not in this list, or missing
        // one, would make map.get return null and throw.
        for (int i = 0; i < map.size(); i++) {
            String value = map.get(keys[i]).toString();
            // A stored 0 is passed on as "0", which setTextToEditText shows as an empty field, so
            // fields that were blank at save time come back blank.
            if(value.equals("0")){
                value = "0";
            }
            else{
                value = map.get(keys[i]).toString();
            }
            UIHelper.setTextToEditText(this, resourceIDs[i], value);
        }
    }

    private void initialiseSetParams() {
        TextView weekTitle = (TextView) findViewById(R.id.headerWeek);
        // Header texts come from the static Constants values, for example week "3" shows as "Week
        // 3" and term "First" as "First Term".
        weekTitle.setText(String.format("Week %s", Constants.week));

        TextView term = (TextView) findViewById(R.id.headerTerm);
        term.setText(String.format("%s Term", Constants.term));

        TextView year = (TextView) findViewById(R.id.headerYear);
        year.setText(Constants.year);

        TextView daysInSession = (TextView) findViewById(R.id.headerDaysInSession);
        String days;
        // Picks the singular form only for exactly "1": "1" gives "1 Day" and "5" gives "5 Days".
        // equals is called on the Constants value, which onResume has already checked is non-null.
        if (Constants.num_school_days_in_session.equals("1")) {
            days = "Day";
        } else {
            days = "Days";
        }
        daysInSession.setText(String.format("%s %s", Constants.num_school_days_in_session, days));

    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionManager sessionManager = new SessionManager(this);
        // Only the session-days value is checked before use. Year, term and week are assumed to
        // have been set together with it.
        if (Constants.num_school_days_in_session != null) {
            EnrolmentJson.addProperty("year", Constants.year);
            // The term is passed through SessionManager.formatTerm before being stored, while the
            // header shows the raw Constants.term.
            EnrolmentJson.addProperty("term", sessionManager.formatTerm(Constants.term));
            EnrolmentJson.addProperty("week", Constants.week);
            // The same week value is sent under both "week" and "week_number".
            EnrolmentJson.addProperty("week_number", Constants.week);
            EnrolmentJson.addProperty("school_session_days", Constants.num_school_days_in_session);
            initialiseSetParams();
        } else {
            // Without period details the payload lacks term and week, and the header is left
            // unset.
            DialogClass.accessDenialDialogSRC(this, "Please ensure you specify the year, term, week details. ");
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Opens the main menu but still lets the superclass handle the item.
        if (item.getItemId() == R.id.menu_nav_id) {
            startActivity(new Intent(this, MainMenu.class));
        }
        return super.onMenuItemSelected(featureId, item);

    }

    private JsonObject takeEnrolmentData() {
        // A fresh array on each call keeps repeated taps from piling up duplicate rows.
        enrolmentArray = new JsonArray();
        message = message + "class  boys  girls\n";
        JsonObject enrolmentKG1 = new JsonObject();
        KG1BoysText = KG1Boys.getText().toString();
        KG1GirlsText = KG1Girls.getText().toString();
        KG1StreamText = KG1Stream.getText().toString();
        enrolmentKG1.addProperty("level", "KG1");
        enrolmentKG1.addProperty("boys", KG1BoysText);
        enrolmentKG1.addProperty("girls", KG1GirlsText);
        enrolmentKG1.addProperty("streams", KG1StreamText);
        message = message + "KG1 " + KG1StreamText +" " + KG1BoysText + "       " + KG1GirlsText + " \n";
        // The two branches together reduce to "girls is non-empty": KG1 with boys "" and girls
        // "12" is kept, while boys "10" with girls "" is dropped. The other levels require both
        // counts.
        if ((!enrolmentKG1.get("boys").getAsString().isEmpty() && !enrolmentKG1.get("girls").getAsString().isEmpty()) || (enrolmentKG1.get("boys").getAsString().equals("") && !enrolmentKG1.get("girls").getAsString().equals(""))) {
            enrolmentArray.add(enrolmentKG1);
        }

        JsonObject enrolmentKG2 = new JsonObject();
        KG2BoysText = KG2Boys.getText().toString();
        KG2GirlsText = KG2Girls.getText().toString();
        KG2StreamText = KG2Stream.getText().toString();
        enrolmentKG2.addProperty("level", "KG2");
        enrolmentKG2.addProperty("boys", KG2BoysText);
        enrolmentKG2.addProperty("girls", KG2GirlsText);
        enrolmentKG2.addProperty("streams", KG2StreamText);
        message = message + "KG2 " + KG2StreamText +" " + KG2BoysText + "       " + KG2GirlsText + " \n";
        // A level is sent only when both counts are filled in. Boys "10" with girls "" still
        // appears in the message text but is left out of the array. Values stay strings, and
        // streams are not checked.
        if (!enrolmentKG2.get("boys").getAsString().isEmpty() && !enrolmentKG2.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentKG2);

        JsonObject enrolmentP1 = new JsonObject();
        P1BoysText = P1Boys.getText().toString();
        P1GirlsText = P1Girls.getText().toString();
        P1StreamText = P1Stream .getText().toString();
        enrolmentP1.addProperty("level", "P1");
        enrolmentP1.addProperty("boys", P1BoysText);
        enrolmentP1.addProperty("girls", P1GirlsText);
        enrolmentP1.addProperty("streams", P1StreamText);
         message = message + "P1" + P1StreamText + " " + P1BoysText + "       " + P1GirlsText + " \n";
        if (!enrolmentP1.get("boys").getAsString().isEmpty() && !enrolmentP1.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentP1);


        JsonObject enrolmentP2 = new JsonObject();
        P2BoysText = P2Boys.getText().toString();
        P2GirlsText = P2Girls.getText().toString();
        P2StreamText = P2Stream.getText().toString();
        enrolmentP2.addProperty("level", "P2");
        enrolmentP2.addProperty("boys", P2BoysText);
        enrolmentP2.addProperty("girls", P2GirlsText);
        enrolmentP2.addProperty("streams", P2StreamText);
        message = message + "P2 " + P2StreamText +" " + P2BoysText + "       " + P2GirlsText + " \n";
        if (!enrolmentP2.get("boys").getAsString().isEmpty() && !enrolmentP2.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentP2);

        JsonObject enrolmentP3 = new JsonObject();
        P3BoysText = P3Boys.getText().toString();
        P3GirlsText = P3Girls.getText().toString();
        P3StreamText = P3Stream.getText().toString();
        enrolmentP3.addProperty("level", "P3");
        enrolmentP3.addProperty("boys", P3BoysText);
        enrolmentP3.addProperty("girls", P3GirlsText);
        enrolmentP3.addProperty("streams", P3StreamText);
        message = message + "P3 " + P3StreamText +" " + P3BoysText + "       " + P3GirlsText + " \n";
        if (!enrolmentP3.get("boys").getAsString().isEmpty() && !enrolmentP3.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentP3);

        JsonObject enrolmentP4 = new JsonObject();
        P4BoysText = P4Boys.getText().toString();
        P4GirlsText = P4Girls.getText().toString();
        P4StreamText = P4Stream.getText().toString();
        enrolmentP4.addProperty("level", "P4");
        enrolmentP4.addProperty("boys", P4BoysText);
        enrolmentP4.addProperty("girls", P4GirlsText);
        enrolmentP4.addProperty("streams", P4StreamText);
         message = message + "P4 " + P4StreamText +" " + P4BoysText + "       " + P4GirlsText + " \n";
        if (!enrolmentP4.get("boys").getAsString().isEmpty() && !enrolmentP4.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentP4);


        JsonObject enrolmentP5 = new JsonObject();
        P5BoysText = P5Boys.getText().toString();
        P5GirlsText = P5Girls.getText().toString();
        P5StreamText = P5Stream.getText().toString();
        enrolmentP5.addProperty("level", "P5");
        enrolmentP5.addProperty("boys", P5BoysText);
        enrolmentP5.addProperty("girls", P5GirlsText);
        enrolmentP5.addProperty("streams", P5StreamText);
         message = message + "P5 " + P5StreamText +" " + P5BoysText + "       " + P5GirlsText + " \n";
        if (!enrolmentP5.get("boys").getAsString().isEmpty() && !enrolmentP5.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentP5);

        JsonObject enrolmentP6 = new JsonObject();
        P6BoysText = P6Boys.getText().toString();
        P6GirlsText = P6Girls.getText().toString();
        P6StreamText = P6Stream.getText().toString();
        enrolmentP6.addProperty("level", "P6");
        enrolmentP6.addProperty("boys", P6BoysText);
        enrolmentP6.addProperty("girls", P6GirlsText);
        enrolmentP6.addProperty("streams", P6StreamText);
         message = message + "P6 " + P6StreamText +" " + P6BoysText + "       " + P6GirlsText + " \n";
        if (!enrolmentP6.get("boys").getAsString().isEmpty() && !enrolmentP6.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentP6);


        JsonObject enrolmentJHS1 = new JsonObject();
        JHS1BoysText = JHS1Boys.getText().toString();
        JHS1GirlsText = JHS1Girls.getText().toString();
        JHS1StreamText = JHS1Stream.getText().toString();
        enrolmentJHS1.addProperty("level", "JHS1");
        enrolmentJHS1.addProperty("boys", JHS1BoysText);
        enrolmentJHS1.addProperty("girls", JHS1GirlsText);
        enrolmentJHS1.addProperty("streams", JHS1StreamText);
         message = message + "JHS1 " + JHS1StreamText +" " + JHS1BoysText + "       " + JHS1GirlsText + " \n";
        if (!enrolmentJHS1.get("boys").getAsString().isEmpty() && !enrolmentJHS1.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentJHS1);


        JsonObject enrolmentJHS2 = new JsonObject();
        JHS2BoysText = JHS2Boys.getText().toString();
        JHS2GirlsText = JHS2Girls.getText().toString();
        JHS2StreamText = JHS2Stream.getText().toString();
        enrolmentJHS2.addProperty("level", "JHS2");
        enrolmentJHS2.addProperty("boys", JHS2BoysText);
        enrolmentJHS2.addProperty("girls", JHS2GirlsText);
        enrolmentJHS2.addProperty("streams", JHS2StreamText);
        message = message + "JHS2 " + JHS2StreamText +" " + JHS2BoysText + "       " + JHS2GirlsText + " \n";
        if (!enrolmentJHS2.get("boys").getAsString().isEmpty() && !enrolmentJHS2.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentJHS2);

        JsonObject enrolmentJHS3 = new JsonObject();
        JHS3BoysText = JHS3Boys.getText().toString();
        JHS3GirlsText = JHS3Girls.getText().toString();
        JHS3StreamText = JHS3Stream.getText().toString();
        enrolmentJHS3.addProperty("level", "JHS3");
        enrolmentJHS3.addProperty("boys", JHS3BoysText);
        enrolmentJHS3.addProperty("girls", JHS3GirlsText);
        enrolmentJHS3.addProperty("streams", JHS3StreamText);
        message = message + "JHS3 " + JHS3StreamText +" " + JHS3BoysText + "       " + JHS3GirlsText + " \n";
        if (!enrolmentJHS3.get("boys").getAsString().isEmpty() && !enrolmentJHS3.get("girls").getAsString().isEmpty())
            enrolmentArray.add(enrolmentJHS3);


        // The same array goes into both objects under the same key. EnrolmentJson is returned for
        // submission, and storedEnrolment is what gets written to preferences.
        EnrolmentJson.add("SchoolEnrolmentData", enrolmentArray);
        storedEnrolment.add("SchoolEnrolmentData", enrolmentArray);

        // Save Enrolment details in the sharedPreferences file in Json format.
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously on this thread, so the JSON is on disk before the dialog
        // appears.
        editor.putString("Enrolment", storedEnrolment.toString());
        editor.commit();
        return EnrolmentJson;
    }

    private void sendEnrolmentData(JsonObject convertedFormData) {
        // The endpoint comes from a string resource and is passed to the service together with the
        // JSON.
        String url = getResources().getString(R.string.url_enrolment);
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            // The service receives the payload as a string, plus "item" and "time" labels that
            // name this as the weekly enrolment submission.
            final Intent submitService = new Intent(this, BackgroundSubmission.class);
            submitService.putExtra("jsonObject", convertedFormData.toString());
            submitService.putExtra("item", "Enrolment");
            submitService.putExtra("time", "weekly");
            submitService.putExtra("url", url);
            startService(submitService);
        } else {
            // Offline path: the whole payload is saved once as a general record, then each level
            // row is saved separately.
            m4dManager = new M4dDatabaseManager(this);
            GeneralDataModel generalDataModel = new GeneralDataModel(convertedFormData, "no Comments");
            m4dManager.saveGeneralDataModel(generalDataModel);
            generalDataModel.getId();
            // Iterates the rows from the most recent takeEnrolmentData. If the dialog's cancel has
            // reset the array since then, no rows are saved.
            for(int i = 0; i < enrolmentArray.size(); i++){
                m4dManager = new M4dDatabaseManager(this);
                JsonObject enrolmentData = enrolmentArray.get(i).getAsJsonObject();
                // Reads term and week added by onResume. If they were never added, get returns
                // null and getAsString throws.
                EnrolmentModel enrolmentDataModel = new EnrolmentModel(enrolmentData, EnrolmentJson.get("term").getAsString(), EnrolmentJson.get("week").getAsString());
                m4dManager.saveEnrolmentModel(enrolmentDataModel);
                Log.e("TESTING ENROLMENT SAVE ", enrolmentData.toString());

            }

        }
    }

    @Override
    public void onClick(View v) {
        // Integer counts keyed like populateWithOldSubmissions expects. Blank fields become 0, so
        // all 22 keys are always present.
        HashMap<String, Integer> map = new HashMap<>();
        int[] resourceIDs = new int[]{R.id.inputKG1Boys, R.id.inputKG2Boys, R.id.inputP1Boys, R.id.inputP2Boys, R.id.inputP3Boys,
                R.id.inputP4Boys, R.id.inputP5Boys, R.id.inputP6Boys, R.id.inputJHS1Boys, R.id.inputJHS2Boys, R.id.inputJHS3Boys,
                R.id.inputKG1Girls, R.id.inputKG2Girls, R.id.inputP1Girls, R.id.inputP2Girls, R.id.inputP3Girls,
                R.id.inputP4Girls, R.id.inputP5Girls, R.id.inputP6Girls, R.id.inputJHS1Girls, R.id.inputJHS2Girls, R.id.inputJHS3Girls};

        String[] keys = new String[22];
        keys[0] = "KG1Boys";
        keys[1] = "KG2Boys";
        keys[2] = "P1Boys";
        keys[3] = "P2Boys";
        keys[4] = "P3Boys";
        keys[5] = "P4Boys";
        keys[6] = "P5Boys";
        keys[7] = "P6Boys";
        keys[8] = "JHS1Boys";
        keys[9] = "JHS2Boys";
        keys[10] = "JHS3Boys";
        keys[11] = "KG1Girls";
        keys[12] = "KG2Girls";
        keys[13] = "P1Girls";
        keys[14] = "P2Girls";
        keys[15] = "P3Girls";
        keys[16] = "P4Girls";
        keys[17] = "P5Girls";
        keys[18] = "P6Girls";
        keys[19] = "JHS1Girls";
        keys[20] = "JHS2Girls";
        keys[21] = "JHS3Girls";

        EnrolmentManager enrolmentManager = new EnrolmentManager(this);
        // Stored counts are cleared before the new ones are parsed. If parsing fails part-way, the
        // manager is left empty.
        enrolmentManager.clear();
        for (int i = 0; i < resourceIDs.length; i++) {
            String value = UIHelper.getTextFromEditTextView(this, resourceIDs[i]);
            // Blank or missing text is stored as 0, for example an empty P3 girls field gives
            // "P3Girls" to 0.
            if(value == null || value.equals("")){
                map.put(keys[i], 0);
            }
            else {
                // parseInt throws NumberFormatException for text that is not an integer, for
                // example "12a", which ends the tap before any dialog is shown.
                map.put(keys[i], Integer.parseInt(value));
            }
        }
        enrolmentManager.putEnrolment(map);

        // The counts are saved to EnrolmentManager before the JSON is built, so both stores
        // reflect the same tap.
        JsonObject convertedInputs = takeEnrolmentData();
        // Replaces the text that takeEnrolmentData built, so the dialog shows SessionManager's
        // rendering of the array.
        message = sessionManager.formDisplayMessage(enrolmentArray);
        // "AttendanceActivity" is looked up by name in this package when the user presses submit.
        bringDialogEnrolment(this, convertedInputs, message, "AttendanceActivity", user_id, school, allDetailsRetrieved, weekTermAndYear);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.enrolments, menu);
        return true;
    }

    /**Shows a confirmation dialog with the given message; on submit, opens the named activity
     * from this package.
     * @param contextDialog - context instance to invoke the alert dialog
     * @param message - text shown in the dialog
     * @param newClass - simple name of the activity to open on submit
     */
    private void bringDialogEnrolment(final Context contextDialog, final JsonObject convertedInputs, String message, final String newClass, final int user_id, final String school, final String[] allDetailsRetrieved, final String[] weekTermAndYear) {
        Log.e("MESSAGE CONTENET", message);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextDialog);
        alertDialogBuilder.setTitle("Confirmation of Inputs");
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the rows so an offline save after cancel has nothing to store.
                        // EnrolmentJson still holds the previous array until the next tap.
                        enrolmentArray = new JsonArray();
                        dialog.cancel();


                    }
                })
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // newClass must be a simple class name inside the weekly package,
                            // because the package prefix is fixed here.
                            Class<?> nextActivity = Class.forName("me.seldanix.src.schoolReportCardActivities.weekly." + newClass);
                            Intent activityLauncher = new Intent(contextDialog, nextActivity);
                            contextDialog.startActivity(activityLauncher);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "populate" item refills the boys and girls fields from the counts saved on the last
        // tap.
        if(item.getItemId() == R.id.populate){
            populateWithOldSubmissions();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void saveNotificationTest(String[] requirements) {
        // A fixed accepted response, with status "200" and content "accepted", recorded once for
        // each requirement name passed in.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status", "200");
        jsonObject.addProperty("content", "accepted");

        SubmissionRecorder submissionRecorder = new SubmissionRecorder();
        for(String requirement : requirements){
            // Week, term, year and the "weekly" period are literals here rather than the Constants
            // values used elsewhere in the class.
            submissionRecorder.recordSubmission(this, jsonObject, "1", "first_term", "2014/2015", requirement, "weekly");
        }

        // Serialises the object and parses it back, then logs the result.
        String jre = jsonObject.toString();
        JsonObject jsonElement = (JsonObject) new JsonParser().parse(jre);
        Log.e("DESSSSS ", jsonElement.toString());

        M4dDatabaseManager m4dDatabaseManager = new M4dDatabaseManager(this);
        // Logs what the database now reports as accepted for the same literal period, which should
        // include the records written above.
        Log.e(" Sofar", m4dDatabaseManager.getAcceptedSubmissionsForWeek("1", "first_term", "2014/2015", "weekly").toString());
    }
}
