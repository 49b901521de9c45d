/*
 * Displays the current user's profile, taken from the static mSRCUser fields, and offers a dialog
 * that loads that user's recent submissions from the server. The dialog's button sends the
 * requested count through CSServerRequestHandler. A reply with status "200" fills a list from the
 * data's rescent_submissions array. A progress wheel covers the wait and blocks repeat requests.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import me.seldanix.src.csDashboard.adapters.CSRecentSubmissionAdapter;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.models.mSRCUser;

public class HeadTeacherDetailsActivity extends Activity {
    /**
     * Created once in onCreate and reused for every load started from the dialog.
     */
    private CSServerRequestHandler requestHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_view_headteacher_details);
        // The title and every field below are read from static mSRCUser values once, at creation,
        // so later changes are not shown until the activity is created again.
        setTitle(mSRCUser.school_name);

        requestHandler = new CSServerRequestHandler(this);

        TextView view_first_name = (TextView) findViewById(R.id.htFirstName);
        TextView view_last_name = (TextView) findViewById(R.id.htLastName);
        TextView view_gender = (TextView) findViewById(R.id.htGender);
        TextView view_phone = (TextView) findViewById(R.id.htPhoneNumber);
        TextView view_email = (TextView) findViewById(R.id.htEmail);
        TextView view_dateOfHeadTeacherEmployment = (TextView) findViewById(R.id.htDateOfHeadTeacherEmployment);
        TextView view_dateOfTeacherEmployment = (TextView) findViewById(R.id.htDateOfTeacherEmployment);

        view_first_name.setText(mSRCUser.first_name);
        view_last_name.setText(mSRCUser.last_name);
        view_gender.setText(mSRCUser.gender);
        view_phone.setText(mSRCUser.phone_number);
        view_email.setText(mSRCUser.email);
        view_dateOfTeacherEmployment.setText(mSRCUser.employed_date_as_teacher);
        view_dateOfHeadTeacherEmployment.setText(mSRCUser.employed_date_as_headteacher);

        BootstrapButton loadRecentSubmissions = (BootstrapButton) findViewById(R.id.loadRecentSubmissions);
        loadRecentSubmissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh dialog with its own views and its own progress wheel.
                showDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void showDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.cs_load_recent_submission_dialog, null);
        final TextView quantityTextView = (TextView) dialogView.findViewById(R.id.quantityToLoad);
        final ListView submissionListView = (ListView) dialogView.findViewById(R.id.dataListView);
        final ProgressWheel pw = (ProgressWheel) dialogView.findViewById(R.id.progress_wheel);
        final TextView infoTextView = (TextView) dialogView.findViewById(R.id.dataAvailabilityInfoTV);

        BootstrapButton loadSubmissionButton = (BootstrapButton) dialogView.findViewById(R.id.loadRecentDataButton);
        loadSubmissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel spins while a request is in flight, so a second tap only shows a toast
                // instead of sending another request.
                if (pw.isSpinning()) {
                    Toast.makeText(HeadTeacherDetailsActivity.this, "Loading in progress, please wait", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hides the info text and the list, with INVISIBLE keeping the list's space, and
                // shows the spinning wheel until the reply arrives.
                infoTextView.setVisibility(View.GONE);
                submissionListView.setVisibility(View.INVISIBLE);
                pw.setVisibility(View.VISIBLE);
                pw.setBarColor(Color.BLUE);
                pw.spin();

                // Default to five submissions when no quantity is given
                String quantity = quantityTextView.getText().toString();
                if (quantity.equals("")) {
                    // Any other text is sent unchanged, with no check that it is a number.
                    quantity = "5";
                }

                // Both the user id and the count are sent as text.
                requestHandler.getRecentSubmissions(String.valueOf(mSRCUser.id), quantity)
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                // A null result means the request failed; e then holds the cause
                                // and is logged in the else branch.
                                if (result != null) {
                                    String status = result.get("status").getAsString();
                                    // status is compared as text, so a reply holding "200" or the
                                    // number 200 both count as success.
                                    if (status.equals(String.valueOf("200"))) {
                                        CSRecentSubmissionAdapter adapter = new CSRecentSubmissionAdapter();
                                        // The key spelling must match the reply exactly; a missing
                                        // data or rescent_submissions key throws here.
                                        adapter.submissionArray = result.get("data").getAsJsonObject().get("rescent_submissions").getAsJsonArray();

                                        submissionListView.setAdapter(adapter);
                                        pw.stopSpinning();
                                        pw.setVisibility(View.GONE);

                                        // An empty array shows the unavailable message and keeps
                                        // the list hidden; otherwise the list is revealed.
                                        if (adapter.submissionArray.size() < 1) {
                                            infoTextView.setText(R.string.data_submission_unavailable);
                                            infoTextView.setVisibility(View.VISIBLE);
                                        } else {
                                            submissionListView.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        // Any other status stops the wheel and reports failure
                                        // with a toast.
                                        pw.stopSpinning();
                                        pw.setVisibility(View.GONE);
                                        Toast.makeText(HeadTeacherDetailsActivity.this, "Could not load submissions", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Log.e("recent", "isEmpty", e);
                                    pw.stopSpinning();
                                    pw.setVisibility(View.GONE);
                                    Toast.makeText(HeadTeacherDetailsActivity.this, "Could not load submissions", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        // Not cancelable, so back presses and outside taps leave it open; the Close button, with a
        // null listener, simply dismisses it.
        new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Close", null)
                .setTitle("Recent Submissions")
                .show();
    }
}
