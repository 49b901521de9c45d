/*
 * Shows one head teacher's contact and employment details, read from the static setHeadTeacher
 * that the launching screen must assign first. The menu can pass the same object to
 * SendMessageMainActivity as the message recipient, or refresh the stored head-teacher list. A
 * button opens a dialog that fetches this head teacher's recent submissions from the server and
 * lists them. Inside the dialog the progress wheel also serves as the busy flag: a load starts
 * only while the wheel is not spinning, and the request callback stops it, so clicks made during a
 * request only show a toast.
 */
package me.seldanix.src.csDashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.adapters.CSRecentSubmissionAdapter;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.mSRCChat.SendMessageMainActivity;

import static me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils.getJsonString;

public class CSViewHeadTeacherDetails extends Activity {
    CSServerRequestHandler requestHandler;
    CSStorageHelper storageHelper;
    /**
     * Static handover from the launching screen. It is read in onCreate, in the menu handler and
     * on each dialog load, so it must stay set while this activity is open.
     */
    public static JsonObject setHeadTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_view_headteacher_details);

        storageHelper = new CSStorageHelper(this);
        requestHandler = new CSServerRequestHandler(this);

        ((TextView) findViewById(R.id.htFirstName)).setText(getJsonString(setHeadTeacher, "first_name"));
        ((TextView) findViewById(R.id.htLastName)).setText(getJsonString(setHeadTeacher, "last_name"));
        ((TextView) findViewById(R.id.htGender)).setText(getJsonString(setHeadTeacher, "gender"));
        ((TextView) findViewById(R.id.htPhoneNumber)).setText(getJsonString(setHeadTeacher, "phone_number"));
        ((TextView) findViewById(R.id.htEmail)).setText(getJsonString(setHeadTeacher, "email"));
        ((TextView) findViewById(R.id.htDateOfTeacherEmployment)).setText(getJsonString(setHeadTeacher, "employed_date_as_teacher"));
        ((TextView) findViewById(R.id.htDateOfHeadTeacherEmployment)).setText(getJsonString(setHeadTeacher, "employed_date_as_headteacher"));


        // Each click builds a new dialog with its own views, so no list or wheel state carries
        // over from an earlier dialog.
        BootstrapButton loadRecentSubmissions = (BootstrapButton) findViewById(R.id.loadRecentSubmissions);
        loadRecentSubmissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDialog();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.cs_view_head_teacher_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The two ids are checked independently, and the method always ends by returning the
        // result of super, so a handled item still passes through the default handling.
        if (item.getItemId() == R.id.send_message) {
            // The recipient is assigned before startActivity so the new activity finds it when it
            // is created.
            SendMessageMainActivity.messageRecipient = setHeadTeacher;
            startActivity(new Intent(this, SendMessageMainActivity.class));
        }
        if (item.getItemId() == R.id.refreshList) {
            // The toast appears straight after this call returns. Nothing here waits for or
            // reports on the update finishing, and the fields already shown are not reloaded.
            requestHandler.getCSHeadTeachersAndSave();
            Toast.makeText(this, "Updating Head Teachers", Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the dialog becomes the parent of this view once setView
        // is called.
        View layout = inflater.inflate(R.layout.cs_load_recent_submission_dialog, null);

        final TextView quantityTextView = (TextView) layout.findViewById(R.id.quantityToLoad);
        final ListView recentListView = (ListView) layout.findViewById(R.id.dataListView);
        final ProgressWheel wheel = (ProgressWheel) layout.findViewById(R.id.progress_wheel);
        final TextView dataAvailabilityInfoTV = (TextView) layout.findViewById(R.id.dataAvailabilityInfoTV);

        BootstrapButton loadRecentData = (BootstrapButton) layout.findViewById(R.id.loadRecentDataButton);
        loadRecentData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spinning wheel means a request is already in flight; starting another would
                // give a second callback that writes to the same list.
                if (!wheel.isSpinning()) {
                    dataAvailabilityInfoTV.setVisibility(View.GONE);
                    recentListView.setVisibility(View.INVISIBLE);
                    wheel.setVisibility(View.VISIBLE);
                    wheel.setBarColor(Color.BLUE);
                    wheel.spin();

                    // An empty field falls back to "5". Any other text, for example "10", is sent
                    // unchanged without being checked as a number.
                    String quantity = quantityTextView.getText().toString();
                    if (quantity.equals("")) {
                        quantity = "5";
                    }

                    // The request is keyed by the head teacher's id. Its callback receives either
                    // an exception or a JsonObject result.
                    requestHandler.getRecentSubmissions(getJsonString(setHeadTeacher, "id"), quantity).setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // The wheel is stopped first on every outcome, which re-enables
                            // loading for the next click.
                            wheel.stopSpinning();
                            wheel.setVisibility(View.GONE);
                            if (result != null) {
                                // Only status "200" fills the list. A non-null result with any
                                // other status leaves the list invisible and the info text hidden,
                                // and shows no message.
                                if (result.get("status").getAsString().equals("200")) {
                                    CSRecentSubmissionAdapter recentSubmissionAdapter = new CSRecentSubmissionAdapter();
                                    // The adapter reads its rows from data.rescent_submissions in
                                    // the response.
                                    recentSubmissionAdapter.submissionArray = result.get("data").getAsJsonObject().get("rescent_submissions").getAsJsonArray();

                                    recentListView.setAdapter(recentSubmissionAdapter);
                                    wheel.stopSpinning();
                                    wheel.setVisibility(View.GONE);
                                    // An empty array shows the "unavailable" text in place of the
                                    // list. The list stays invisible, as it was set when the load
                                    // began.
                                    if (recentSubmissionAdapter.submissionArray.size() < 1) {
                                        dataAvailabilityInfoTV.setText(R.string.data_submission_unavailable);
                                        dataAvailabilityInfoTV.setVisibility(View.VISIBLE);
                                    } else {
                                        recentListView.setVisibility(View.VISIBLE);
                                    }

                                }
                            } else {
                                // A null result counts as failure; the exception argument e is not
                                // inspected.
                                Log.e("recent", "isEmpty");
                                Toast.makeText(CSViewHeadTeacherDetails.this, "Could not load recent submissions", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                } else {
                    Toast.makeText(CSViewHeadTeacherDetails.this, "Loading in progress, please wait", Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Not cancelable, so the dialog closes only through the Close button. A null listener
        // still dismisses it, using the default AlertDialog button behaviour.
        new AlertDialog.Builder(this)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("Close", null)
                .setTitle("Recent Submissions")
                .show();
    }

}
