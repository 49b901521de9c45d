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
 */
public class SecurityActivity extends Activity implements View.OnClickListener {

    String[] items = {"walled", "gated", "lights", "security_man"};
    int[] spinnerIDs = {R.id.spinnerWalledAvailability, R.id.spinnerGatedAvailability,
            R.id.spinnerLightsAvailability, R.id.spinnerSecurityManAvailability};
    Spinner[] availability = new Spinner[items.length];
    EditText securityComment;
    JsonObject securityObject;
    JsonArray securityArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_src_security);

        SessionManager sessionManager = new SessionManager(this);
        securityObject = sessionManager.fetchPreferenceUserDetails(this);
        securityObject.addProperty("data_collector_id", securityObject.get("id").getAsString());
        securityObject.addProperty("data_collector_type", securityObject.get("type").getAsString());
        securityObject.addProperty("question_reference_code", "SP");
        securityObject.addProperty("general_name", "security");
        GPSLocationData gpsLocationData = new GPSLocationData(this);
        securityObject.addProperty("long", gpsLocationData.longitude);
        securityObject.addProperty("lat", gpsLocationData.latitude);
        ((TextView) findViewById(R.id.school)).setText(securityObject.get("school_name").getAsString());

        if (Constants.term != null) {
            securityObject.addProperty("year", Constants.year);
            securityObject.addProperty("term", sessionManager.formatTerm(Constants.term));
            securityObject.addProperty("week", Constants.week);
            securityObject.addProperty("school_session_days", Constants.num_school_days_in_session);
            ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", Constants.term));
            ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
        } else {
            DialogClass.accessDenialDialogSRC(this, "Please Ensure you specify the year, term, week details. ");
        }

        String[] scaleSanitation = getResources().getStringArray(R.array.scaleSanitation);
        for (int i = 0; i < items.length; i++) {
            availability[i] = (Spinner) findViewById(spinnerIDs[i]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleSanitation);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            availability[i].setAdapter(adapter);
        }
        securityComment = (EditText) findViewById(R.id.securityComments);
        ((Button) findViewById(R.id.securityNext)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String message = "A preview of your submission for security \n";
        securityArray = new JsonArray();
        for (int i = 0; i < items.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("item", items[i]);
            item.addProperty("availability", String.valueOf(availability[i].getSelectedItem()));
            securityArray.add(item);
            message += items[i] + " : " + item.get("availability").getAsString() + "\n";
        }
        securityObject.addProperty("comments", securityComment.getText().toString());
        securityObject.add("security", securityArray);
        message += "Comments : " + securityComment.getText().toString() + "\n";

        new AlertDialog.Builder(this)
                .setTitle("Confirmation of Inputs")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postSecurityData();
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

    private void postSecurityData() {
        new CompoundSubmission(this).addOffLineDataArray("termly_data", "security", securityArray);

        if (new ConnectionDetector(this).isConnectingToInternet()) {
            Intent intent = new Intent(this, BackgroundSubmission.class);
            intent.putExtra("jsonObject", securityObject.toString());
            intent.putExtra("item", "Security");
            intent.putExtra("time", "termly");
            intent.putExtra("url", getResources().getString(R.string.url_security));
            startService(intent);
        }
    }
}
