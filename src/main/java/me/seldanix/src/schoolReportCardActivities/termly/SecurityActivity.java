/*
 * Builds one termly form from per-class settings: layout, answer scale, endpoint, item keys and
 * their spinner ids. A subclass overrides these in an instance initializer, which runs before
 * onCreate. onCreate seeds formObject with user details, collector, GPS and period data, and sets
 * up one spinner per item. onClick gathers the answers into formArray, attaches them under
 * generalName and shows a preview. Confirming calls postFormData, which first stores the answers
 * through keepOffline and, only when online, also queues the whole formObject with
 * BackgroundSubmission; SRC_Termly then opens.
 */
package me.seldanix.src.schoolReportCardActivities.termly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.SessionManager;

/**
 * Termly security form: availability of a wall or fence, a gate, lights and a security man, plus
 * a comment. The answers are previewed, added to the termly bundle and sent when online.
 * SchoolPerformanceActivity is the same form with its own layout, items, scale and endpoint.
 */
public class SecurityActivity extends Activity implements View.OnClickListener {

    /**
     * onCreate reads these defaults. A subclass's initializer runs after the superclass's field
     * initializers but before the framework calls onCreate, so its values are the ones used.
     */
    int layoutID = R.layout.activity_src_security, scaleID = R.array.scaleSanitation, urlID = R.string.url_security;
    /**
     * items and spinnerIDs pair up by index. availability is sized from items, so spinnerIDs needs
     * at least as many entries, or the loop in onCreate throws.
     */
    String[] items = {"walled", "gated", "lights", "security_man"};
    int[] spinnerIDs = {R.id.spinnerWalledAvailability, R.id.spinnerGatedAvailability,
            R.id.spinnerLightsAvailability, R.id.spinnerSecurityManAvailability};
    // generalName is both the payload's general_name and the key of its answers array.
    String generalName = "security", itemName = "Security", preview = "A preview of your submission for security \n";
    Spinner[] availability;
    EditText comment;
    JsonObject formObject;
    JsonArray formArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutID);

        SessionManager sessionManager = new SessionManager(this);
        formObject = sessionManager.fetchPreferenceUserDetails(this);
        // The user's own id and type become the collector fields; the other user details stay in
        // the payload as well.
        formObject.addProperty("data_collector_id", formObject.get("id").getAsString());
        formObject.addProperty("data_collector_type", formObject.get("type").getAsString());
        formObject.addProperty("question_reference_code", "SP");
        formObject.addProperty("general_name", generalName);
        GPSLocationData gpsLocationData = new GPSLocationData(this);
        // The position is read once, when the form opens, not when it is submitted.
        formObject.addProperty("long", gpsLocationData.longitude);
        formObject.addProperty("lat", gpsLocationData.latitude);
        ((TextView) findViewById(R.id.school)).setText(formObject.get("school_name").getAsString());

        // Without a term, the year, term, week and session-day fields are not added and the dialog
        // is shown instead.
        if (Constants.term != null) {
            formObject.addProperty("year", Constants.year);
            // formatTerm matches the term form SRC_Termly uses for the termly bundle.
            formObject.addProperty("term", sessionManager.formatTerm(Constants.term));
            formObject.addProperty("week", Constants.week);
            formObject.addProperty("school_session_days", Constants.num_school_days_in_session);
            ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", Constants.term));
            ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
        } else {
            DialogClass.accessDenialDialogSRC(this, "Please Ensure you specify the year, term, week details. ");
        }

        String[] scale = getResources().getStringArray(scaleID);
        availability = new Spinner[items.length];
        for (int i = 0; i < items.length; i++) {
            availability[i] = (Spinner) findViewById(spinnerIDs[i]);
            // Each spinner gets its own adapter over the same scale array.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scale);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            availability[i].setAdapter(adapter);
        }
        comment = (EditText) findViewById(R.id.termlyComments);
        ((Button) findViewById(R.id.termlyNext)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // On every tap the preview restarts from its prefix, formArray is replaced, and the
        // comments and answers keys in formObject are overwritten. So after a cancelled dialog,
        // another tap sends only the latest answers.
        String message = preview;
        formArray = new JsonArray();
        for (int i = 0; i < items.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("item", items[i]);
            item.addProperty("availability", String.valueOf(availability[i].getSelectedItem()));
            formArray.add(item);
            // For example, item walled with the selected answer A adds the line "walled : A" to
            // the preview.
            message += items[i] + " : " + item.get("availability").getAsString() + "\n";
        }
        formObject.addProperty("comments", comment.getText().toString());
        formObject.add(generalName, formArray);
        message += "Comments : " + comment.getText().toString() + "\n";

        new AlertDialog.Builder(this)
                .setTitle("Confirmation of Inputs")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answers are stored and queued first; then the hub opens and this
                        // form finishes, so Back does not return to it.
                        postFormData();
                        startActivity(new Intent(SecurityActivity.this, SRC_Termly.class));
                        finish();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    private void postFormData() {
        // The answers are stored offline whether or not there is a connection, so termly_data
        // holds them even when they are also sent now.
        keepOffline();

        if (new ConnectionDetector(this).isConnectingToInternet()) {
            Intent intent = new Intent(this, BackgroundSubmission.class);
            intent.putExtra("jsonObject", formObject.toString());
            intent.putExtra("item", itemName);
            intent.putExtra("time", "termly");
            // The endpoint is the string resource chosen by urlID, which a subclass may replace.
            intent.putExtra("url", getResources().getString(urlID));
            startService(intent);
        }
    }

    /** Adds the answers to the offline termly bundle. */
    void keepOffline() {
        // Stored under generalName, so each form's answers sit under their own key in the bundle.
        // SchoolPerformanceActivity overrides this method to do nothing.
        new CompoundSubmission(this).addOffLineDataArray("termly_data", generalName, formArray);
    }
}
