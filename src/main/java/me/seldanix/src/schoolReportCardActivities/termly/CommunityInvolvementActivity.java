/*
 * Collects the termly community involvement report for one school: four rating spinners and a
 * comment box feed a single JSON request body. onCreate seeds commObject with the stored user
 * details, the collector id and type, a fixed question_reference_code, GPS coordinates and, when a
 * term is set, year, term, week and session days. Pressing Next rebuilds the answers and a summary
 * message, and the confirmation dialog's SUBMIT attaches the answer array, hands it to
 * CompoundSubmission, sends the object when online and then moves to SRC_Termly. The activity
 * finishes itself whenever it is paused.
 */
package me.seldanix.src.schoolReportCardActivities.termly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.CustomOnItemSelectedListener;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.MsrcSystemUser;
import me.seldanix.src.utils.SessionManager;

public class CommunityInvolvementActivity extends Activity implements View.OnClickListener {

    Spinner parentInvolvement, parentNotification, Sensitise, SMC;
    Button saveComm, nextComm;
    EditText comments;
    /**
     * commObject is the one request body for the whole screen; the per-spinner objects are rebuilt
     * on each Next press and only reach it through commArray.
     */
    JsonObject parentInvolvementChoice, parentNotify, sensitise, SMCObject, commObject;
    /**
     * Holds the latest answer array; postCommInvolvementData reads this field directly, so it must
     * still hold the answers when that method runs.
     */
    JsonArray commArray;
    /**
     * Confirmation text shown in the dialog; takeCommInvolvementData restarts it, so it reflects
     * only the latest press.
     */
    String message;
    DialogClass confirmationDialog = new DialogClass();
    SessionManager sessionManager;
    MsrcSystemUser details;
    M4dDatabaseManager m4dManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_involvement2);

        commObject = new JsonObject();
        commArray = new JsonArray();
        sessionManager = new SessionManager(CommunityInvolvementActivity.this);
        details = new MsrcSystemUser(CommunityInvolvementActivity.this);
        // Replaces the empty object created just above, so every later property lands on top of
        // the stored user details.
        commObject = sessionManager.fetchPreferenceUserDetails(CommunityInvolvementActivity.this);
        // The stored details must contain id, type and school_name: Gson's get returns null for a
        // missing key, so getAsString would throw and onCreate would stop.
        commObject.addProperty("data_collector_id", commObject.get("id").getAsString());
        commObject.addProperty("data_collector_type", commObject.get("type").getAsString());

        commObject.addProperty("question_reference_code", "SP");
        GPSLocationData gpsLocationManager = new GPSLocationData(this);
        // Coordinates are copied into commObject once, right after the GPSLocationData object is
        // built, and are not refreshed at submission.
        commObject.addProperty("long", gpsLocationManager.longitude);
        commObject.addProperty("lat", gpsLocationManager.latitude);
        // Without a term the denial dialog appears but setup carries on: the spinners and buttons
        // still work, and year, term, week and school_session_days are simply absent from
        // commObject.
        if (Constants.term != null) {
            commObject.addProperty("year", Constants.year);
            // The stored term goes through SessionManager.formatTerm, while the header text uses
            // reformatTerm on the raw value.
            commObject.addProperty("term", sessionManager.formatTerm(Constants.term));
            commObject.addProperty("week", Constants.week);
            commObject.addProperty("school_session_days", Constants.num_school_days_in_session);

            initialiseSetParams();
        } else {
            confirmationDialog.accessDenialDialogSRC(CommunityInvolvementActivity.this, "Please Ensure you specify the year, term, week details. ");
        }

        TextView school = (TextView) findViewById(R.id.school);
        school.setText(commObject.get("school_name").getAsString());

        initialiseAllSpinners();
        saveComm = (Button) findViewById(R.id.commInvolvementSaveDraft);
        nextComm = (Button) findViewById(R.id.commInvolvementNext);
        comments = (EditText) findViewById(R.id.inputCommComments);

        saveComm.setOnClickListener(this);
        nextComm.setOnClickListener(this);
    }

    /**
     * Only called when Constants.term is non-null, which reformatTerm relies on because it calls
     * toLowerCase on its argument.
     */
    private void initialiseSetParams() {
        ((TextView) findViewById(R.id.headerWeek)).setText(String.format("Week %s", Constants.week));
        ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", reformatTerm(Constants.term)));
        ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
    }

    /**
     * Compares case-insensitively, so FIRST_TERM and first_term both give 1st; any other value,
     * such as term_one, comes back unchanged.
     */
    public String reformatTerm(String term) {
        if (term.toLowerCase().equals("first_term")) {
            return "1st";
        } else if (term.toLowerCase().equals("second_term")) {
            return "2nd";
        } else if (term.toLowerCase().equals("third_term")) {
            return "3rd";
        }
        return term;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camera_capture_upload_menu, menu);
        return true;
    }

    /**
     * action_settings is consumed with no action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * All four spinners load the same R.array.scaleLessonMgt choices, each through its own adapter
     * and listener; answers are later read with getSelectedItem, not taken from the listeners.
     */
    private void initialiseAllSpinners() {
        parentInvolvement = (Spinner) findViewById(R.id.SpinnerParentInvolement);
        String[] scaleLessonList = getResources().getStringArray(
                R.array.scaleLessonMgt);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                CommunityInvolvementActivity.this,
                android.R.layout.simple_spinner_item, scaleLessonList);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        parentInvolvement.setAdapter(adapter);
        parentInvolvement
                .setOnItemSelectedListener(new CustomOnItemSelectedListener());

        parentNotification = (Spinner) findViewById(R.id.SpinnerParentNotify);
        String[] scaleNotify = getResources().getStringArray(
                R.array.scaleLessonMgt);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                CommunityInvolvementActivity.this,
                android.R.layout.simple_spinner_item, scaleNotify);
        adapter1.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        parentNotification.setAdapter(adapter1);
        parentNotification
                .setOnItemSelectedListener(new CustomOnItemSelectedListener());

        Sensitise = (Spinner) findViewById(R.id.SpinnerSensitise);
        String[] scaleSensitise = getResources().getStringArray(
                R.array.scaleLessonMgt);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                CommunityInvolvementActivity.this,
                android.R.layout.simple_spinner_item, scaleSensitise);
        adapter2.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        Sensitise.setAdapter(adapter2);
        Sensitise.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        SMC = (Spinner) findViewById(R.id.SpinnerSMC);
        String[] scaleSMC = getResources().getStringArray(R.array.scaleLessonMgt);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
                CommunityInvolvementActivity.this,
                android.R.layout.simple_spinner_item, scaleSMC);
        adapter3.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        SMC.setAdapter(adapter3);
        SMC.setOnItemSelectedListener(new CustomOnItemSelectedListener());

    }

    String[] myStrings;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // takeCommInvolvementData must run first because it resets message, and the comment
            // line is appended after that reset. addProperty replaces an existing comments key, so
            // pressing Next again after CANCEL leaves one value.
            case R.id.commInvolvementNext:
                takeCommInvolvementData();
                commObject.addProperty("comments", comments.getText().toString());
                message = message + "Comments : " + comments.getText().toString() + "\n";
                bringProgressToTermlyActivities(CommunityInvolvementActivity.this, message, "GeneralIssuesActivity", myStrings);
                break;
            default:
                break;
        }

    }

    /**
     * SUBMIT uses the commArray built by the last Next press; CANCEL only dismisses the dialog,
     * leaving the fields for the next press to rebuild.
     */
    private void bringProgressToTermlyActivities(final Context ctxDialog, String message, final String nextActivity, final String[] allValuesArray) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(ctxDialog);
        builder1.setTitle("Confirmation of Inputs");
        builder1.setMessage(message).setCancelable(true)
                .setPositiveButton("SUBMIT",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Gson's add stores the array itself under Community_relation, so
                                // commObject keeps this array even after the field is replaced
                                // below.
                                commObject.add("Community_relation", commArray);
                                postCommInvolvementData(commObject);
                                // The reset must follow the post, because postCommInvolvementData
                                // passes the commArray field, not commObject, to the offline
                                // store; resetting first would hand over an empty array.
                                commArray = new JsonArray();
                                try {
                                    // The next screen is loaded by its class name; if that class
                                    // cannot be found, the stack trace is printed and this screen
                                    // stays open, with the data already handed off.
                                    Class ourClass = Class.forName("me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly");
                                    Intent ourIntent = new Intent(ctxDialog, ourClass);
                                    ourIntent.putExtra("all_details", allValuesArray);
                                    ctxDialog.startActivity(ourIntent);
                                    ((Activity) ctxDialog).finish();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert12 = builder1.create();
        alert12.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means that leaving the screen, even briefly, closes it and
        // discards the selections; starting SRC_Termly also passes through here.
        finish();
    }

    /**
     * The offline call runs whether or not a connection exists; only when ConnectionDetector
     * reports internet is a BackgroundSubmission service started with the full object as a string,
     * a label, the termly period and the endpoint from R.string.url_comm_involvement.
     */
    private void postCommInvolvementData(JsonObject postCommObject) {
        SessionManager session = new SessionManager(this);
        session.formatYear(Constants.year);
        CompoundSubmission submission = new CompoundSubmission(this);
        // Takes only the answer array, so the collector, location, term and comment fields in
        // postCommObject are not part of this call.
        submission.addOffLineDataArray("termly_data", "Community_relation", commArray);
        ConnectionDetector connectionDetector = new ConnectionDetector(CommunityInvolvementActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            String url = getResources().getString(R.string.url_comm_involvement);
            Intent background = new Intent(CommunityInvolvementActivity.this, BackgroundSubmission.class);
            // The service gets a string snapshot, so later changes to the JsonObject do not reach
            // it.
            background.putExtra("jsonObject", postCommObject.toString());
            background.putExtra("item", "Community Involvement");
            background.putExtra("time", "termly");
            background.putExtra("url", url);
            startService(background);
        }
    }

    /**
     * This rebuilds message and commArray from scratch on every call, four objects in all.
     * Each answer is its own single-key object, e.g.
     * [{"parent_involvement":...},{"parent_notification":...},{"sensitise":...},{"SMC":...}].
     * String.valueOf turns an empty selection into "null".
     */
    private void takeCommInvolvementData() {
        message = "Please confirm your submission for Termly Community " +
                "Involvement Report \n";
        commArray = new JsonArray();
        parentInvolvementChoice = new JsonObject();
        parentInvolvementChoice.addProperty("parent_involvement", String.valueOf(parentInvolvement.getSelectedItem()));
        message = message + "Parents Involvement : " + parentInvolvementChoice.get("parent_involvement").getAsString() + "\n";
        commArray.add(parentInvolvementChoice);
        parentNotify = new JsonObject();
        parentNotify.addProperty("parent_notification", String.valueOf(parentNotification.getSelectedItem()));
        message = message + "Parents Notification : " + parentNotification.getSelectedItem() + "\n";
        commArray.add(parentNotify);
        sensitise = new JsonObject();
        sensitise.addProperty("sensitise", String.valueOf(Sensitise.getSelectedItem()));
        message = message + "Sensitise : " + Sensitise.getSelectedItem() + "\n";
        commArray.add(sensitise);
        SMCObject = new JsonObject();
        SMCObject.addProperty("SMC", String.valueOf(SMC.getSelectedItem()));
        message = message + "SMC : " + SMC.getSelectedItem() + "\n";
        commArray.add(SMCObject);

    }

}
