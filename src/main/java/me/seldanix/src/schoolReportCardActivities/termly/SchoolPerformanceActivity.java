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
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.SessionManager;

/**
 * Termly school records form, opened after Meetings: whether each record book is kept (yes/no),
 * plus a comment. The answers are previewed and sent when online, then SRC_Termly opens.
 */
public class SchoolPerformanceActivity extends Activity implements View.OnClickListener {

    String[] items = {"admission_register", "class_registers", "teacher_attendance_register", "log", "visitors", "sba",
            "movement", "spip", "inventory_books", "cummulative_records_books", "continous_assessment"};
    int[] spinnerIDs = {R.id.spinnerAdmissionRegister, R.id.spinnerClassRegisters, R.id.spinnerTeacherAttendanceRegister,
            R.id.spinnerLogBook, R.id.spinnerVisitorsBook, R.id.spinnerSBA, R.id.spinnerMovementBook, R.id.spinnerSPIP,
            R.id.spinnerInventoryBooks, R.id.spinnerCummulativeRecordsBooks, R.id.spinnerContinousAssessment};
    Spinner[] availability = new Spinner[items.length];
    EditText performanceComment;
    JsonObject performanceObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_src_school_performance);

        SessionManager sessionManager = new SessionManager(this);
        performanceObject = sessionManager.fetchPreferenceUserDetails(this);
        performanceObject.addProperty("data_collector_id", performanceObject.get("id").getAsString());
        performanceObject.addProperty("data_collector_type", performanceObject.get("type").getAsString());
        performanceObject.addProperty("question_reference_code", "SP");
        performanceObject.addProperty("general_name", "school_performance");
        GPSLocationData gpsLocationData = new GPSLocationData(this);
        performanceObject.addProperty("long", gpsLocationData.longitude);
        performanceObject.addProperty("lat", gpsLocationData.latitude);
        ((TextView) findViewById(R.id.school)).setText(performanceObject.get("school_name").getAsString());

        if (Constants.term != null) {
            performanceObject.addProperty("year", Constants.year);
            performanceObject.addProperty("term", sessionManager.formatTerm(Constants.term));
            performanceObject.addProperty("week", Constants.week);
            performanceObject.addProperty("school_session_days", Constants.num_school_days_in_session);
            ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", Constants.term));
            ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
        } else {
            DialogClass.accessDenialDialogSRC(this, "Please Ensure you specify the year, term, week details. ");
        }

        String[] scaleYesAndNo = getResources().getStringArray(R.array.scaleYesAndNo);
        for (int i = 0; i < items.length; i++) {
            availability[i] = (Spinner) findViewById(spinnerIDs[i]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleYesAndNo);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            availability[i].setAdapter(adapter);
        }
        performanceComment = (EditText) findViewById(R.id.schoolPerformanceComments);
        ((Button) findViewById(R.id.schoolPerformanceNext)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String message = "Please confirm your submission for School Records \n";
        JsonArray performanceArray = new JsonArray();
        for (int i = 0; i < items.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("item", items[i]);
            item.addProperty("availability", String.valueOf(availability[i].getSelectedItem()));
            performanceArray.add(item);
            message += items[i] + " : " + item.get("availability").getAsString() + "\n";
        }
        performanceObject.addProperty("comments", performanceComment.getText().toString());
        performanceObject.add("school_performance", performanceArray);
        message += "Comments : " + performanceComment.getText().toString() + "\n";

        new AlertDialog.Builder(this)
                .setTitle("Confirmation of Inputs")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (new ConnectionDetector(SchoolPerformanceActivity.this).isConnectingToInternet()) {
                            Intent intent = new Intent(SchoolPerformanceActivity.this, BackgroundSubmission.class);
                            intent.putExtra("jsonObject", performanceObject.toString());
                            intent.putExtra("item", "School Performance");
                            intent.putExtra("time", "termly");
                            intent.putExtra("url", getResources().getString(R.string.url_schoolPerformance));
                            startService(intent);
                        }
                        startActivity(new Intent(SchoolPerformanceActivity.this, SRC_Termly.class));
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
}
